/*
 * Receives the outcome of resolving a location into a city name and a street address.
 */
package com.yy.ourtimes.util;

public interface LocationResultCallback {
    void getCitySuccess(String mCity);

    void getCityFail(String mGPSError);

    void getAddressSuccess(String address);

    void getAddressFail(String mGPSError);
}
