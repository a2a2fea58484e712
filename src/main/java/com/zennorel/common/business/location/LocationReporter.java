/*
 * Finds the newest last-known position among the enabled providers, stores its longitude and
 * latitude in KeyValueStore, then posts them with the common params to the IdProvider URL and
 * stores the province, city and district from the answer's data object. The getters read those
 * stored strings, so they return "" until a report has saved them and keep older values when a
 * later report finds nothing. The class is one shared instance with no fields of its own.
 */
package com.zennorel.common.business.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.zennorel.common.AwsParam;
import com.zennorel.common.business.http.HttpCallback;
import com.zennorel.common.business.http.HttpHelper;
import com.zennorel.common.business.http.HttpRequest;
import com.zennorel.common.business.prefs.KeyValueStore;
import com.zennorel.common.config2.IdProvider;
import com.zennorel.common.util.PermissionUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's last known position, and the province, city and district the geo service names
 * for it. All values are kept, so the params carry the last place known.
 */
public class LocationReporter {
    private static final LocationReporter INSTANCE = new LocationReporter();

    public static LocationReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the last known position (with location permission) and asks the geo service for its
     * place names.
     */
    public void report(Context context) {
        // Only coarse location permission is checked; without it, or without a context, nothing is
        // read or sent.
        if (context == null || !PermissionUtil.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return;
        }
        Location location = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                // Keeps the fix with the latest time across providers, e.g. a network fix from a
                // minute ago wins over a GPS fix from an hour ago.
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            // A permission taken away between the check and the read ends the report quietly.
            return;
        }
        if (location == null) {
            return;
        }
        // Coordinates are saved before the request, so they stay stored even when the geo call
        // fails.
        KeyValueStore.getInstance().putString("key_location_lng", String.valueOf(location.getLongitude()));
        KeyValueStore.getInstance().putString("key_location_lat", String.valueOf(location.getLatitude()));

        // Copied, so the added lng and lat go into this request's map only.
        Map<String, String> params = new HashMap<>(AwsParam.getAppCommonParamMap());
        params.put("lng", getLng());
        params.put("lat", getLat());
        HttpRequest request = new HttpRequest.Builder().url(IdProvider.getPrimaryId()).params(params).post().build();
        HttpHelper.request(request, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject data = new JSONObject(result).optJSONObject("data");
                    if (data != null) {
                        // optString gives "" for a missing field, so an answer without a city
                        // overwrites a stored city with "".
                        KeyValueStore.getInstance().putString("key_location_province", data.optString("province"));
                        KeyValueStore.getInstance().putString("key_location_city", data.optString("city"));
                        KeyValueStore.getInstance().putString("key_location_district", data.optString("district"));
                    }
                } catch (Exception e) {
                    // An answer that is not JSON is printed and ignored; the saved coordinates
                    // remain.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    public String getLng() {
        return KeyValueStore.getInstance().getString("key_location_lng", "");
    }

    public String getLat() {
        return KeyValueStore.getInstance().getString("key_location_lat", "");
    }

    public String getProvince() {
        return KeyValueStore.getInstance().getString("key_location_province", "");
    }

    public String getCity() {
        return KeyValueStore.getInstance().getString("key_location_city", "");
    }

    public String getDistrict() {
        return KeyValueStore.getInstance().getString("key_location_district", "");
    }
}
