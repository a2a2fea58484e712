/*
 * Returns a Location for a Context with a force flag, plus a long value from lbsTime.
 */
package com.ralvivo.aaa.e.common;

import android.content.Context;

public interface ILocationProvider {
    long lbsTime();

    Location location(Context context, boolean force);
}
