// Stand-in for the SVGA player (not served): reads an animation asset and hands it to the completion.
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class SVGAParser {
    private final Context context;

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Reads and parses the asset on the calling thread, and calls the completion before returning.
     * The SVGA player instead decodes on a worker thread.
     */
    public void decodeFromAssets(String name, ParseCompletion completion) {
        SVGAVideoEntity entity;
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            entity = new SVGAVideoEntity(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            completion.onError();
            return;
        }
        completion.onComplete(entity);
    }
}
