package com.cybedor.kwaderelbena.Models.settingsModel;

public class SettingsModel {
    private String terms = "";

    public String getTerms() {
        return terms;
    }
}
