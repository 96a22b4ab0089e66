/*
 * Shows the terms text that RegisterPresenter.setSettings saved, as one full-screen TextView.
 */
package com.cybedor.kwaderelbena.User.PrivacyPolicy.View;

import android.os.Bundle;
import android.widget.TextView;

import com.cybedor.kwaderelbena.Utils.ParentClass;

public class PrivacyAndPolicyActivity extends ParentClass {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because the parent's onCreate creates sharedPrefManager.
        super.onCreate(savedInstanceState);
        TextView terms = new TextView(this);
        terms.setText(sharedPrefManager.getTerms());
        setContentView(terms);
    }
}
