/*
 * A DrawableSpan subclass adding nothing; it draws line-centred drawables.
 */
package android.shadow.branch.widgets;

import android.graphics.drawable.Drawable;

public class DrawableImageSpan extends DrawableSpan {
    public DrawableImageSpan(Drawable drawable) {
        super(drawable);
    }
}
