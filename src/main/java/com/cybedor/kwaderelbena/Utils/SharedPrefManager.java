/*
 * Keeps the registered user as Gson JSON and the terms text in the private preferences file
 * "kwaderelbena". Writes use apply(), so they return before reaching disk.
 */
package com.cybedor.kwaderelbena.Utils;

import android.content.*;

import com.cybedor.kwaderelbena.Models.userModel.UserModel;
import com.google.gson.Gson;

public class SharedPrefManager {
    private final SharedPreferences prefs;

    public SharedPrefManager(Context context) {
        prefs = context.getSharedPreferences("kwaderelbena", Context.MODE_PRIVATE);
    }

    public UserModel getUserData() {
        // With nothing stored, "{}" parses to a UserModel with default fields rather than null.
        return new Gson().fromJson(prefs.getString("user", "{}"), UserModel.class);
    }

    public void setUserData(UserModel user) {
        prefs.edit().putString("user", new Gson().toJson(user)).apply();
    }

    public String getTerms() {
        return prefs.getString("terms", "");
    }

    public void setTerms(String terms) {
        prefs.edit().putString("terms", terms).apply();
    }
}
