/*
 * Finds a device position, asks the backend for the city at that position, and stores city and
 * country in PreferenceStore. requestLocation first compares the GPS switch with the value saved
 * last time. It then takes the newest last-known fix from the enabled providers, or asks once for
 * a fresh fix when there is none, and hands the fix to nameCity for the network call. The optional
 * callback hears gpsIsChange, then either success or faile. A callback can hear nothing at all
 * when a single fix is requested and never arrives.
 */
package com.soldetec.business.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.AppGlobals;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's city: the phone's last known position (or, with none, one fix asked for), named by
 * the backend's position service and kept as the "position" every request carries.
 */
public class LocationManager2 {
    private static final LocationManager2 INSTANCE = new LocationManager2();

    public interface LocationCallback {
        void success();

        void faile();

        /** The GPS switch changed since the last request. */
        void gpsIsChange();
    }

    public static LocationManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * Same as requestLocation with a callback. startLocation runs the same steps with no callback.
     */
    public void start(LocationCallback callback) {
        requestLocation(callback);
    }

    public void startLocation() {
        requestLocation(null);
    }

    public void requestLocation(final LocationCallback callback) {
        Context context = AppGlobals.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsOn = manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // The default is the current state, so the very first call never reports a change.
        boolean hadGps = PreferenceStore.getBoolean("key_location_gps_on", gpsOn);
        // The new state is saved before the callback runs, so each change is reported once.
        PreferenceStore.putBoolean("key_location_gps_on", gpsOn);
        // gpsIsChange comes in addition to the later success or faile, not instead of it.
        if (callback != null && hadGps != gpsOn) {
            callback.gpsIsChange();
        }

        Location location = lastKnownLocation(context, manager);
        if (location == null) {
            // A provider is looked up only with location permission granted. getBestProvider with
            // true returns only enabled providers, and null when none is enabled.
            String provider = permitted(context, manager) ? manager.getBestProvider(new Criteria(), true) : null;
            if (provider != null) {
                // No cached fix on this phone: one fix from the location service, then on with it.
                manager.requestSingleUpdate(provider, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location fix) {
                        nameCity(fix, callback);
                    }

                    @Override
                    public void onStatusChanged(String name, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String name) {
                    }

                    @Override
                    public void onProviderDisabled(String name) {
                    }
                }, Looper.getMainLooper());
            } else if (callback != null) {
                // Without permission or an enabled provider, the request fails at once. With no
                // callback it ends silently.
                callback.faile();
            }
            return;
        }
        nameCity(location, callback);
    }

    /** The backend names the position's city, kept for every request. */
    private void nameCity(Location location, final LocationCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Coordinates go as the decimal strings from String.valueOf, with longitude under "lng"
        // and latitude under "lat".
        params.put("lng", String.valueOf(location.getLongitude()));
        params.put("lat", String.valueOf(location.getLatitude()));
        HttpClient.post(ApiUrls.positionUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject data = null;
                try {
                    data = new JSONObject(result).optJSONObject("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only a "city" key counts as success. The country is stored with optString, which
                // gives an empty string when that key is missing.
                if (data != null && data.has("city")) {
                    PreferenceStore.putString("key_location_city", data.optString("city"));
                    PreferenceStore.putString("key_location_country", data.optString("country"));
                    if (callback != null) {
                        callback.success();
                    }
                } else if (callback != null) {
                    callback.faile();
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.faile();
                }
            }
        });
    }

    private Location lastKnownLocation(Context context, LocationManager manager) {
        if (!permitted(context, manager)) {
            return null;
        }
        Location best = null;
        // Only enabled providers are read. The fix with the latest getTime() wins, so an older but
        // more precise fix is passed over.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    private static boolean permitted(Context context, LocationManager manager) {
        // Only coarse location permission is checked, and a null manager counts as not permitted.
        return manager != null && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
