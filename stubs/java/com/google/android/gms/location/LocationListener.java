// Google Play services stand-in (see README).
package com.google.android.gms.location;

public interface LocationListener extends android.location.LocationListener {
}
