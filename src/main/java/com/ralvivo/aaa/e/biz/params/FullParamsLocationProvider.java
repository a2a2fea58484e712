/*
 * Adapts IFullCustomParams to ILocationProvider by forwarding lbsTime, lat and lng to it.
 */
package com.ralvivo.aaa.e.biz.params;

import android.content.Context;

import com.ralvivo.aaa.core.IFullCustomParams;
import com.ralvivo.aaa.e.common.ILocationProvider;
import com.ralvivo.aaa.e.common.Location;

public class FullParamsLocationProvider implements ILocationProvider {

    IFullCustomParams fullParams;

    public FullParamsLocationProvider(IFullCustomParams fullParams) {
        this.fullParams = fullParams;
    }

    @Override
    public long lbsTime() {
        return fullParams.lbsTime();
    }

    @Override
    public Location location(Context context, boolean force) {
        return new Location(fullParams.lat(), fullParams.lng());
    }

}
