package com.cybedor.kwaderelbena.Authentication.Login.View;

import android.app.Activity;
import android.os.Bundle;

import com.cybedor.kwaderelbena.R;

/** The login screen that the register screen leads to; logging in is not part of these files. */
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.login);
    }
}
