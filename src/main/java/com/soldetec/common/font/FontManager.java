package com.soldetec.common.font;

import android.graphics.Typeface;

/**
 * The typeface of the app's coin and step figures; the system's bold face.
 */
public class FontManager {
    private static final FontManager INSTANCE = new FontManager();

    public static FontManager getInstance() {
        return INSTANCE;
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    public Typeface getDigitTypeface() {
        return getTypeface();
    }

    public Typeface getNumberTypeface() {
        return getTypeface();
    }
}
