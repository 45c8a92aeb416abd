package android.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A stretchable drawable from a raw ".9.png" bitmap (as loaded from an address): the black pixels of its
 * top and left border mark the stretched parts, those of its bottom and right border the content padding.
 * A bitmap without the markers gives a plain BitmapDrawable.
 */
public class NinePatchBuilder {

    /**
     * Builds from the raw marked bitmap: content offsets are one less than bitmap offsets, since
     * the 1-pixel border is cut away.
     */
    public static Drawable create(Resources res, Bitmap bitmap, String srcName) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] xDivs = marks(bitmap, true, 0, w);
        int[] yDivs = marks(bitmap, false, 0, h);
        // Under 3 pixels on a side nothing is left inside the border. No stretch mark on either
        // axis means the bitmap is drawn whole.
        if (w < 3 || h < 3 || xDivs.length == 0 || yDivs.length == 0) {
            return new BitmapDrawable(res, bitmap);
        }
        int[] xPad = marks(bitmap, true, h - 1, w);
        int[] yPad = marks(bitmap, false, w - 1, h);
        // The content is (w - 2) x (h - 2), and every mark from marks() is already in its
        // coordinates.
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, w - 2, h - 2);
        // Padding runs from the first bottom/right mark start to the last mark end. Example: w 22
        // (content 20) with a bottom run {3, 17} gives left 3 and right 20 - 17 = 3.
        Rect padding = new Rect(xPad.length > 0 ? xPad[0] : 0, yPad.length > 0 ? yPad[0] : 0,
                xPad.length > 0 ? w - 2 - xPad[xPad.length - 1] : 0, yPad.length > 0 ? h - 2 - yPad[yPad.length - 1] : 0);
        byte[] chunk = chunk(xDivs, yDivs, padding);
        // The framework's check rejects a malformed chunk; the trimmed content is then drawn
        // unstretched.
        if (!NinePatch.isNinePatchChunk(chunk)) {
            return new BitmapDrawable(res, content);
        }
        return new NinePatchDrawable(res, content, chunk, padding, srcName);
    }

    /** Start and end (in content pixels) of each black run along one border row or column. */
    private static int[] marks(Bitmap bitmap, boolean row, int fixed, int length) {
        // Each pixel toggles at most once, so length slots always suffice.
        int[] runs = new int[length];
        int n = 0;
        boolean inRun = false;
        // Starts at 1 and stops before length - 1, so the corner pixels are never read.
        for (int i = 1; i < length - 1; i++) {
            int pixel = row ? bitmap.getPixel(i, fixed) : bitmap.getPixel(fixed, i);
            boolean black = pixel == Color.BLACK;
            if (black != inRun) {
                // Starts and ends alternate, so even indices open runs and odd ones close them.
                runs[n++] = i - 1;
                inRun = black;
            }
        }
        // A run reaching the last content pixel closes at the content length. Example: length 10,
        // black from i 3 to 8 gives {2, 8}.
        if (inRun) {
            runs[n++] = length - 2;
        }
        int[] result = new int[n];
        System.arraycopy(runs, 0, result, 0, n);
        return result;
    }

    private static byte[] chunk(int[] xDivs, int[] yDivs, Rect padding) {
        int colors = (xDivs.length + 1) * (yDivs.length + 1);
        // 32 header bytes (4 single bytes plus 7 ints), then 4 bytes per div and per region.
        // Example: 2 x-divs and 2 y-divs give 3 x 3 = 9 regions.
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + colors)).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1).put((byte) xDivs.length).put((byte) yDivs.length).put((byte) colors);
        buffer.putInt(0).putInt(0);
        buffer.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
        buffer.putInt(0);
        for (int x : xDivs) {
            buffer.putInt(x);
        }
        for (int y : yDivs) {
            buffer.putInt(y);
        }
        for (int i = 0; i < colors; i++) {
            // Every region gets the value 1 rather than a solid colour, so each is drawn from the
            // bitmap.
            buffer.putInt(1);
        }
        return buffer.array();
    }
}
