// Google Play services stand-in (see README).
package com.google.android.gms.location;

import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class LocationServices {
    public static final Object API = new Object();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static class FusedLocationProviderApi {
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            // Uses only GPS at the set interval; the real fused provider chooses sources by
            // priority.
            client.getContext().getSystemService(LocationManager.class).requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, request.interval, 0, listener, Looper.getMainLooper());
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            client.getContext().getSystemService(LocationManager.class).removeUpdates(listener);
        }
    }
}
