// Google Play services stand-in (see README).
package com.google.android.gms.location;

import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class LocationServices {
    public static final Object API = new Object();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    /** Passes Android's GPS fixes on at the request's interval. */
    public static class FusedLocationProviderApi {
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            client.getContext().getSystemService(LocationManager.class).requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, request.interval, 0, listener::onLocationChanged, Looper.getMainLooper());
        }
    }
}
