// Google Play services stand-in (see README).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

public class GoogleMap {
    /**
     * Ignores the listener; this stub has no markers.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
