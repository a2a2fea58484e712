/*
 * Adapts an AdData into a Material that also serves as an ISplashMaterial. Each content getter
 * forwards to the wrapped data and returns null, or -1 for image mode, when no data was given. The
 * material type is fixed at 3, isValid always returns true, showIn does nothing, and the material
 * opts out of activity-lifecycle recycling.
 */
package com.ralvivo.aaa.e.mediation.source;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralvivo.aaa.e.mediation.api.AdData;
import com.ralvivo.aaa.e.mediation.api.SplashListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WrappedMaterial extends Material implements ISplashMaterial {

    private AdData delegate;

    public WrappedMaterial(AdData data) {
        delegate = data;
    }

    public boolean isValid() {
        return true;
    }

    @Override
    public int getMaterialType() {
        return 3;
    }

    @Override
    public String getECPMLevel() {
        return null;
    }

    /**
     * Reads the request context attached to this material, so that context must be set before the
     * call.
     */
    public int getBiddingPrice() {
        return getRequestContext().biddingprice;
    }

    @Override
    public String getAdvId() {
        return delegate != null ? delegate.getAdvId() : null;
    }

    @Override
    public String getAppName() {
        return delegate != null ? delegate.getAppName() : null;
    }

    @Override
    public String getDesc() {
        return delegate != null ? delegate.getDesc() : null;
    }

    @Override
    public String getDownloadUrl() {
        return delegate != null ? delegate.getDownloadUrl() : null;
    }

    @Override
    public String getEndCardUrl() {
        return delegate != null ? delegate.getEndCardUrl() : null;
    }

    @Override
    public String getIconUrl() {
        return delegate != null ? delegate.getIconUrl() : null;
    }

    @Override
    public List<Image> getImageList() {
        // The image JSON must be an array. Each element becomes an Image through optString, so
        // ["a","b"] yields two images. Malformed JSON, or a null delegate or JSON, gives null
        // rather than an empty list.
        try {
            if (delegate != null && delegate.getImageJson() != null) {
                JSONArray array = new JSONArray(delegate.getImageJson());
                int size = array.length();
                ArrayList<Image> list = new ArrayList<Image>(size);
                for (int i = 0; i < size; i++) {
                    list.add(new Image(array.optString(i)));
                }
                return list;
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    @Override
    public int getImageMode() {
        return delegate != null ? delegate.getImageMode() : -1;
    }

    @Override
    public String getPackageName() {
        return delegate != null ? delegate.getPackageName() : null;
    }

    @Override
    public String getTitle() {
        return delegate != null ? delegate.getTitle() : null;
    }

    @Override
    public String getUrl() {
        return delegate != null ? delegate.getUrl() : null;
    }

    @Override
    public String getVideoUrl() {
        return delegate != null ? delegate.getVideoUrl() : null;
    }

    @Override
    public boolean isDownload() {
        // Counts as a download whenever a package name is present, whatever the download URL
        // holds.
        return delegate != null && delegate.getPackageName() != null;
    }

    public void showIn(Activity activity, ViewGroup spaceContainer, SplashListener splashListener) {

    }

    @Override
    public boolean shouldRecycleWithActivityLifecycle() {
        return false;
    }
}
