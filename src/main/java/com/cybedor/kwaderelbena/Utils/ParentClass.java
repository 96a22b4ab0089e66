/*
 * Base activity: onCreate sets up a SharedPrefManager and a LocationManager, and the class offers
 * toast helpers for errors. Subclasses must call super.onCreate before using either field, since
 * both are null until then.
 */
package com.cybedor.kwaderelbena.Utils;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import com.cybedor.kwaderelbena.R;

public class ParentClass extends Activity {
    protected SharedPrefManager sharedPrefManager;
    protected LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPrefManager = new SharedPrefManager(this);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    public String getLang(Context context) {
        // Language of the first configured locale, such as "ar" under an Arabic setup.
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    public void makeErrorToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The throwable itself is never shown; every failure gives the same generic string.
     */
    public void handleException(Context context, Throwable throwable) {
        makeErrorToast(context, context.getString(R.string.somethingWentWrong));
    }
}
