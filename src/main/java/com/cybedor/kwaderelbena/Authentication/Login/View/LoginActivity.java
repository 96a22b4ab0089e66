/*
 * An activity with no behaviour of its own; RegisterPresenter starts it after a successful
 * sign-up.
 */
package com.cybedor.kwaderelbena.Authentication.Login.View;

import android.app.Activity;

public class LoginActivity extends Activity {
}
