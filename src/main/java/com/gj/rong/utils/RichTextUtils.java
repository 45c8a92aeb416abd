package com.gj.rong.utils;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;

/**
 * Message text written as HTML (styles, links, images) shown as styled text.
 */
public class RichTextUtils {

    public static SpannableString parse(Context context, String text, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        // In legacy mode, block elements are separated by blank lines. imageGetter and tagHandler
        // may be null.
        return new SpannableString(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler));
    }
}
