/*
 * Immutable pair of float lat and lng values, returned by ILocationProvider.location.
 */
package com.ralvivo.aaa.e.common;

public class Location {
    public final float lat;
    public final float lng;

    public Location(float lat, float lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
