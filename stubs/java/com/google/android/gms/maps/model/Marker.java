// Stand-in for Google Play services: see README.
package com.google.android.gms.maps.model;

public class Marker {
}
