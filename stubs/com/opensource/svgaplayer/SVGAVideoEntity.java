// Stand-in for the SVGA player (not served): an animation read from an asset, in this stand-in's plain form,
// a JSON object {"width":w,"height":h,"fps":f,"frames":n}.
package com.opensource.svgaplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SVGAVideoEntity {
    final int width;
    final int height;
    final int fps;
    final int frames;

    SVGAVideoEntity(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        width = o.getInt("width");
        height = o.getInt("height");
        fps = o.getInt("fps");
        frames = o.getInt("frames");
        if (width <= 0 || height <= 0 || fps <= 0 || frames <= 0) {
            throw new JSONException("bad animation size: " + json);
        }
    }

    long durationMillis() {
        return frames * 1000L / fps;
    }
}
