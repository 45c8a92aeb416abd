package com.gj.rong.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the emoji codes "[/uXXXX]" of message text as their emoji. The text keeps its length: each code
 * is drawn as its emoji by a span over it.
 */
public class EmojiParser {
    /**
     * A code has four to six hex digits. For example, "[/u1F600]" stands for code point U+1F600.
     */
    private static final Pattern CODE = Pattern.compile("\\[/u([0-9a-fA-F]{4,6})]");

    public static SpannableString parse(String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher m = CODE.matcher(spannable);
        while (m.find()) {
            // A value above 0x10FFFF makes Character.toChars throw IllegalArgumentException.
            String emoji = new String(Character.toChars(Integer.parseInt(m.group(1), 16)));
            // The span is exclusive at both ends, so text typed next to a code does not join it.
            spannable.setSpan(new EmojiSpan(emoji), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** Draws one emoji in place of the code it covers. */
    public static class EmojiSpan extends ReplacementSpan {
        public final String emoji;

        EmojiSpan(String emoji) {
            this.emoji = emoji;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The width is the emoji's, not the code's, so the line is laid out as if only the
            // emoji were there.
            return Math.round(paint.measureText(emoji));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // The emoji is drawn on the row's baseline y with the row's own paint.
            canvas.drawText(emoji, x, y, paint);
        }
    }
}
