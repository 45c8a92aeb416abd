/*
 * Supplies Html with a placeholder drawable per image and fills it in when the image loader calls
 * back. The loaded image becomes level 1 of the holder, scaled down in proportion if it is wider
 * than maxWidth. The text view's text is then set again so the text lays out with the new bounds.
 */
package com.gj.rong.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.gj.basemodule.image.DrawableCallback;
import com.gj.basemodule.image.ImageLoaderUtil;

/**
 * Loads the images of rich text through the app's loader and shows each, at most maxWidth wide, in the
 * text view once it arrives.
 */
public class TextImageGetter implements Html.ImageGetter {
    private final TextView textView;
    private final int maxWidth;

    public TextImageGetter(TextView textView, int maxWidth) {
        this.textView = textView;
        this.maxWidth = maxWidth;
    }

    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable holder = new LevelListDrawable();
        ImageLoaderUtil.getInstance().loadDrawable(textView.getContext(), source, Integer.MIN_VALUE, Integer.MIN_VALUE, new DrawableCallback() {
            @Override
            public void onDrawableLoaded(Drawable drawable) {
                if (drawable == null) {
                    return;
                }
                int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
                if (w > maxWidth) {
                    // Keeps the aspect ratio with integer math, multiplying before dividing: a
                    // 1000x500 image with maxWidth 600 becomes 600x300 (500*600/1000).
                    h = h * maxWidth / w;
                    w = maxWidth;
                }
                holder.addLevel(1, 1, drawable);
                holder.setBounds(0, 0, w, h);
                holder.setLevel(1);
                // Setting the same text again makes the view measure the image spans with the
                // holder's new bounds; until then the holder has empty bounds and takes no space.
                // A null image leaves it that way.
                textView.setText(textView.getText());
            }
        });
        return holder;
    }
}
