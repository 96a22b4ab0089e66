package com.cybedor.kwaderelbena.Utils;

import android.content.*;

import com.cybedor.kwaderelbena.Models.settingsModel.SettingsModel;
import com.cybedor.kwaderelbena.Models.userModel.UserModel;
import com.google.gson.Gson;

public class SharedPrefManager {
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public SharedPrefManager(Context context) {
        prefs = context.getSharedPreferences("kwaderelbena", Context.MODE_PRIVATE);
    }

    /** The stored user; an empty one before any registration. */
    public UserModel getUserDate() {
        return gson.fromJson(prefs.getString("user", "{}"), UserModel.class);
    }

    public void setUserDate(UserModel user) {
        prefs.edit().putString("user", gson.toJson(user)).apply();
    }

    public SettingsModel getSettings() {
        return gson.fromJson(prefs.getString("settings", "{}"), SettingsModel.class);
    }

    public void setSettings(SettingsModel settings) {
        prefs.edit().putString("settings", gson.toJson(settings)).apply();
    }
}
