/*
 * A DrawableSpan subclass adding nothing; it draws line-centred drawables.
 */
package android.shadow.branch.widgets;

import android.graphics.drawable.Drawable;

public class IconSpan extends DrawableSpan {
    public IconSpan(Drawable drawable) {
        super(drawable);
    }
}
