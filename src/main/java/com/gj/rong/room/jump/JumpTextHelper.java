package com.gj.rong.room.jump;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.gj.rong.R;
import com.gj.rong.message.MessageJumpInfo;

import java.util.List;

import tv.zenlemex.core.util.AppUtils;

/**
 * Message text whose linked words (each jump's text, where it first stands) become tappable spans.
 */
public class JumpTextHelper {

    /**
     * @param color      the links' colour; 0 for the app's link colour
     * @param clickable  whether the text view is made to pass taps to the links
     */
    public static CharSequence buildJumpText(String text, List<MessageJumpInfo> jumps, TextView textView, int color,
                                             boolean clickable, OnJumpClickListener listener) {
        // A null text becomes empty, so every jump is skipped.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        int linkColor = color != 0 ? color : AppUtils.getColor(R.color.color_46a6ff);
        // jumps must not be null, since the loop would throw.
        for (MessageJumpInfo jump : jumps) {
            // Only the first occurrence is linked. For "A and A" with jump text "A", only the
            // first A taps. Two jumps with the same words both land there.
            int start = TextUtils.isEmpty(jump.text) ? -1 : spannable.toString().indexOf(jump.text);
            if (start < 0) {
                continue;
            }
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick(jump);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(linkColor);
                    // Links draw in linkColor with no underline.
                    ds.setUnderlineText(false);
                }
            }, start, start + jump.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (clickable) {
            // Without a link movement method, taps never reach the ClickableSpans.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return spannable;
    }
}
