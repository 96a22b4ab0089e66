// Google Play services stand-in (see README).
package com.google.android.gms.common;

public class ConnectionResult {
}
