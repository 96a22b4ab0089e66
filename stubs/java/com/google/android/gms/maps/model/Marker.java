// Google Play services stand-in (see README).
package com.google.android.gms.maps.model;

public class Marker {
}
