// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: an express ad's view, a placeholder
// with a "×", that reports its rendering, showing, clicks and closing.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdPlaceholder;

public class NativeExpressADView extends FrameLayout {
    private final String posId;
    private final NativeExpressADListener listener;

    NativeExpressADView(Context context, String posId, NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
    }

    public void render() {
        removeAllViews();
        addView(AdPlaceholder.withCorner(AdPlaceholder.view(getContext(), AdPlaceholder.title(posId),
                () -> listener.onADClicked(this)), "×", () -> listener.onADClosed(this)));
        AdPlaceholder.onShown(this, () -> listener.onADExposure(this));
        AdPlaceholder.post(() -> listener.onRenderSuccess(this));
    }

    public void destroy() {
        removeAllViews();
    }
}
