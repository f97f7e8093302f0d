/*
 * Results are reported synchronously on the calling thread, city before address. Each early exit
 * reports both as failed.
 */
package com.yy.ourtimes.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.List;
import java.util.Locale;

/**
 * Resolves a location fix into a city and an address with the platform Geocoder. Blocking: run it
 * off the main thread.
 */
public enum LocationUtil {
    INSTANCE;

    public void resolveAddress(Context context, Location location, LocationResultCallback callback) {
        if (location == null) {
            callback.getCityFail("no location");
            callback.getAddressFail("no location");
            return;
        }
        // Without a geocoder backend, getFromLocation cannot resolve anything, so both results
        // fail at once.
        if (!Geocoder.isPresent()) {
            callback.getCityFail("no geocoder");
            callback.getAddressFail("no geocoder");
            return;
        }
        try {
            // Only the best match is asked for (max 1). The lookup may block on the network and
            // can throw IOException, which the catch below reports.
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                callback.getCityFail("no address found");
                callback.getAddressFail("no address found");
                return;
            }
            Address address = addresses.get(0);
            // When the locality is null, the admin area is used instead. If both are null, the
            // city fails but the address may still succeed.
            String city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
            if (city != null) {
                callback.getCitySuccess(city);
            } else {
                callback.getCityFail("no city in address");
            }
            StringBuilder line = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                line.append(address.getAddressLine(i));
            }
            callback.getAddressSuccess(line.toString());
        } catch (Exception e) {
            callback.getCityFail(e.toString());
            callback.getAddressFail(e.toString());
        }
    }
}
