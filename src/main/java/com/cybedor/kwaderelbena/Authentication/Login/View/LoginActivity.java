package com.cybedor.kwaderelbena.Authentication.Login.View;

import android.app.Activity;

/** The login screen that the register screen leads to; logging in is not part of these files. */
public class LoginActivity extends Activity {
}
