// Stand-in for the Juhe ad SDK (com.voguetool.sdk), which no registry serves: where a feed ad's video plays.
package com.voguetool.sdk.client.media;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaAdView extends FrameLayout {
    public MediaAdView(Context context) {
        super(context);
    }
}
