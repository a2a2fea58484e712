package com.soldetec.common.text;

import android.text.Html;
import android.text.Spanned;

/**
 * Turns the HTML of the app's tip strings into styled text.
 */
public class TextFormatter {

    public static Spanned format(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }
}
