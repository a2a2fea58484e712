package com.ralvivo.aaa.e.components.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.common.ILocationProvider;
import com.ralvivo.aaa.e.common.ISPUtils;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.utils.IHandlerUtils;
import com.ralvivo.aaa.e.utils.IPermissionChecker;

import java.util.concurrent.atomic.AtomicBoolean;

public class LocationProviderImpl implements ILocationProvider {

    public static final String KEY_LATITUDE = StringDecryptor.decrypt("");
    public static final String KEY_LONGITUDE = StringDecryptor.decrypt("");
    public static final String KEY_FIX_TIME = StringDecryptor.decrypt("");

    private com.ralvivo.aaa.e.common.Location cachedLocation;
    private long lastFixTime;
    private IPermissionChecker permissionChecker;
    private ISPUtils spUtils;
    private IHandlerUtils handler;
    private AtomicBoolean requesting = new AtomicBoolean(false);
    private Location lastKnownLocation;
    private long lastQueryTime = -1;

    private static final long CACHE_TTL_MS = 1000L * 60 * 30;
    private static final long CHECK_INTERVAL_MS = 1000L * 60;

    public LocationProviderImpl() {
        spUtils = CM.use(ISPUtils.class);
        handler = CM.use(IHandlerUtils.class);
        permissionChecker = CM.use(IPermissionChecker.class);
    }

    @Override
    public long lbsTime() {
        return lastFixTime;
    }

    @Override
    public com.ralvivo.aaa.e.common.Location location(final Context context, boolean requireFresh) {

        if (cachedLocation != null && !isCacheExpired()) {
            return cachedLocation;
        }

        cachedLocation = loadCachedLocation(context);
        lastFixTime = spUtils.getLong(context, KEY_FIX_TIME, -1L);

        if (cachedLocation != null && !isCacheExpired()) {
            return cachedLocation;
        }

        return fetchLocation(context, requireFresh);
    }

    private boolean isLocationStale() {
        return lastQueryTime == -1 || System.currentTimeMillis() - lastQueryTime > CHECK_INTERVAL_MS;
    }

    private com.ralvivo.aaa.e.common.Location loadCachedLocation(Context context) {
        float lat = spUtils.getFloat(context, KEY_LATITUDE, -1.0f);
        float lon = spUtils.getFloat(context, KEY_LONGITUDE, -1.0f);

        if (lat != -1f && lon != -1f) {
            return new com.ralvivo.aaa.e.common.Location(lat, lon);
        }
        return null;
    }

    private com.ralvivo.aaa.e.common.Location fetchLocation(final Context context, boolean requireFresh) {
        if (!hasLocationPermission(context)) {
            return null;
        }

        final LocationManager locationManager = (LocationManager) context.getSystemService(StringDecryptor.decrypt(""));
        if (locationManager == null) {
            return null;
        }

        try {
            Location lastLoc = getBestLastKnownLocation(locationManager);

            if (lastLoc != null && isValidLocation(lastLoc)) {
                saveLocation(context, lastLoc);
                cachedLocation = new com.ralvivo.aaa.e.common.Location((float) lastLoc.getLatitude(), (float) lastLoc.getLongitude());
                lastFixTime = System.currentTimeMillis();
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    requestFreshLocation(context, locationManager, requireFresh);
                }
            });
        } catch (Throwable t) {
            //ignored
        }

        return cachedLocation;
    }

    private boolean isCacheExpired() {
        return lastFixTime == -1 || System.currentTimeMillis() - lastFixTime > CACHE_TTL_MS;
    }

    private Location getBestLastKnownLocation(LocationManager locationManager) {
        if (lastKnownLocation != null && !isLocationStale()) {
            return lastKnownLocation;
        }

        lastQueryTime = System.currentTimeMillis();

        Location location = getLastKnownLocation(locationManager, StringDecryptor.decrypt(""));
        if (location == null) {
            location = getLastKnownLocation(locationManager, StringDecryptor.decrypt(""));
        }
        if (location == null) {
            location = getLastKnownLocation(locationManager, StringDecryptor.decrypt(""));
        }

        if (location != null) {
            lastKnownLocation = location;
        }

        return lastKnownLocation;
    }

    @SuppressLint({"MissingPermission"})
    private static Location getLastKnownLocation(LocationManager lm, String provider) {
        try {
            return lm.getLastKnownLocation(provider);
        } catch (Throwable t) {
            return null;
        }
    }

    // With preferGps only one provider is considered, otherwise the first enabled of three
    private String pickProvider(LocationManager locationManager, boolean preferGps) {
        if (preferGps) {
            if (locationManager.isProviderEnabled(StringDecryptor.decrypt(""))) {
                return StringDecryptor.decrypt("");
            }
            return null;
        }

        if (locationManager.isProviderEnabled(StringDecryptor.decrypt(""))) {
            return StringDecryptor.decrypt("");
        }
        if (locationManager.isProviderEnabled(StringDecryptor.decrypt(""))) {
            return StringDecryptor.decrypt("");
        }
        if (locationManager.isProviderEnabled(StringDecryptor.decrypt(""))) {
            return StringDecryptor.decrypt("");
        }

        return null;
    }

    // Requests a single update; the timeout task drops the listener if no fix arrives in time
    @SuppressLint({"MissingPermission"})
    private void requestFreshLocation(final Context context, final LocationManager locationManager, boolean requireFresh) {
        if (!requesting.compareAndSet(false, true)) {
            return;
        }

        final LocationTimeoutTask timeoutTask = new LocationTimeoutTask();
        timeoutTask.locationManager = locationManager;

        final LocationListener listener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                if (location != null && isValidLocation(location)) {
                    cachedLocation = new com.ralvivo.aaa.e.common.Location((float) location.getLatitude(), (float) location.getLongitude());
                    lastFixTime = System.currentTimeMillis();
                    saveLocation(context, location);
                }

                requesting.set(false);
                handler.removeCallbacks(timeoutTask);
                removeListener(locationManager, this);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };

        timeoutTask.locationListener = listener;

        boolean requested = false;
        try {
            String provider = pickProvider(locationManager, requireFresh);
            if (!TextUtils.isEmpty(provider)) {
                locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
                handler.postDelayed(timeoutTask, 1000L * 30);
                requested = true;
            }
        } catch (Throwable t) {
            //ignored
        }

        if (!requested) {
            removeListener(locationManager, listener);
            requesting.set(false);
        }
    }

    private void removeListener(LocationManager locationManager, LocationListener locationListener) {
        if (locationManager == null || locationListener == null) {
            return;
        }

        try {
            locationManager.removeUpdates(locationListener);
        } catch (Throwable t) {
            //ignored
        }
    }

    private void saveLocation(Context context, Location location) {
        if (isValidLocation(location)) {
            spUtils.putFloat(context, KEY_LATITUDE, (float) location.getLatitude());
            spUtils.putFloat(context, KEY_LONGITUDE, (float) location.getLongitude());
            spUtils.putLong(context, KEY_FIX_TIME, System.currentTimeMillis());
        }
    }

    private boolean isValidLocation(Location location) {
        return location.getLatitude() != 0 && location.getLongitude() != 0;
    }

    private boolean hasLocationPermission(Context context) {
        return permissionChecker.checkPermission(context, StringDecryptor.decrypt("")) == PackageManager.PERMISSION_GRANTED
                || permissionChecker.checkPermission(context, StringDecryptor.decrypt("")) == PackageManager.PERMISSION_GRANTED;
    }

    private class LocationTimeoutTask implements Runnable {
        public LocationManager locationManager;
        public LocationListener locationListener;

        @Override
        public void run() {
            requesting.set(false);
            removeListener(locationManager, locationListener);
        }
    }
}
