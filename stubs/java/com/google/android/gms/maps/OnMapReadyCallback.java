// Stand-in for Google Play services, whose AARs need the Play services app that no machine here has.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
