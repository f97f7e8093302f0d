/*
 * Obtains one device location fix and resolves it into a city and an address. startLocating
 * registers for updates from the best enabled provider. The first onLocationChanged stores the
 * fix, reports the coordinates to HiidoSDK, unregisters, and starts a LocationUpdateTask thread.
 * That thread calls LocationUtil.resolveAddress, which reports back through the
 * LocationResultCallback methods implemented here. The location field is written by the listener
 * callback and read by that worker thread.
 */
package com.yy.ourtimes.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.ourtimes.model.callback.LiveCallbacks;

public class LocationTracker implements LocationListener, LocationResultCallback {

    private static final String LOG_TAG = "location";
    Location location;
    Context context;
    private String city;
    private String address;
    private LocationManager locationManager;

    public LocationTracker(Context context) {
        this.context = context;
        // city and address start as empty strings rather than null and keep that value until a
        // non-empty result arrives.
        city = "";
        address = "";
    }


    public void startLocating() {
        // stopUpdates nulls the manager, so it is fetched again here, and startLocating can be
        // called again after a fix.
        locationManager = (locationManager == null) ? (LocationManager) context.getSystemService(Context.LOCATION_SERVICE) : locationManager;

        Criteria locationCriteria = new Criteria();
        locationCriteria = setLocation(locationCriteria);
        // With enabledOnly set to true, this returns null when no provider is enabled; in that
        // case nothing is requested and no location callback fires.
        String provider = locationManager.getBestProvider(locationCriteria, true);

        if (provider != null) {
            try {
                // Updates come at most every 1000 ms and 1000 m. An exception here, such as a
                // SecurityException when location permission is missing, is only logged.
                locationManager.requestLocationUpdates(provider, 1000, 1000, this);
            } catch (Exception e) {
                Logger.info(LOG_TAG, "request location updates failed", e);
            }
        }
    }


    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        if (this.location != null) {
            HiidoSDK.a().a(this.location.getLongitude(), this.location.getLatitude(), this.location.getAltitude());
        }
        //一旦获取到位置，关闭轮询
        stopUpdates();
        //如果有经纬度，再获取城市和地址
        requestReverseGeocode();
    }

    private void requestReverseGeocode() {
        if (this.location != null) {
            new Thread(new LocationUpdateTask(this)).start();
        }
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

    @Override
    public void getCitySuccess(String city) {
        Logger.info(LOG_TAG, "get city success: %s", city);

        // An empty city keeps the previous value and sends no LiveLocation notification. Only a
        // city change notifies observers; an address change does not.
        if (!TextHelper.isEmpty(city)) {
            this.city = city;
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.LiveLocation.class).onLocationUpdate();
        }

    }

    @Override
    public void getCityFail(String message) {
        Logger.error(LOG_TAG, "get city fail message: %s", message);
    }

    @Override
    public void getAddressSuccess(String address) {
        Logger.info(LOG_TAG, "get Address success: %s", address);
        if (!TextHelper.isEmpty(address)) {
            this.address = address;
        }
    }

    @Override
    public void getAddressFail(String message) {
        Logger.error(LOG_TAG, "get address fail message: %s", message);
    }

    private Criteria setLocation(Criteria userLocationCriteria) {
        userLocationCriteria.setAccuracy(Criteria.ACCURACY_FINE);
        userLocationCriteria.setAltitudeRequired(false);
        userLocationCriteria.setBearingRequired(false);
        userLocationCriteria.setCostAllowed(false);
        userLocationCriteria.setPowerRequirement(Criteria.POWER_LOW);
        userLocationCriteria.setSpeedRequired(false);
        return userLocationCriteria;
    }


    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    /**
     * Latitude and longitude read 0 until the first fix arrives.
     */
    public float getLatitude() {
        return this.location != null ? (float) this.location.getLatitude() : 0.0F;
    }

    public float getLongitude() {
        return this.location != null ? (float) this.location.getLongitude() : 0.0F;
    }

    private void stopUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
    }


}
