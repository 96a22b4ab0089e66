package com.cybedor.kwaderelbena.Authentication.Login.View;

import android.app.Activity;

/** Logging in is not part of these files. */
public class LoginActivity extends Activity {
}
