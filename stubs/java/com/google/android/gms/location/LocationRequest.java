// Google Play services stand-in (see README).
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    long interval;

    public void setInterval(long millis) {
        interval = millis;
    }

    /**
     * Ignored in this stub; only the interval is used.
     */
    public void setFastestInterval(long millis) {
    }

    public void setPriority(int priority) {
    }
}
