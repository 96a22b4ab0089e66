/*
 * Declares the registration calls a presenter offers the sign-up screen: loading settings, filling
 * the country, area and city spinners, loading certifications into a list, and submitting either a
 * plain user sign-up or a fuller one with image parts.
 */
package com.cybedor.kwaderelbena.Authentication.Register.Presenter;

import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import okhttp3.MultipartBody;

public interface RegisterViewPresenter {
    void setSettings();

    void getCountries(Spinner spinnerCountry, Spinner spinnerArea, Spinner spinnerCity);

    /**
     * Takes the EditText views rather than their text, so reading and checking the fields is left
     * to the implementer; each Boolean says whether that image list was ever picked.
     */
    void register(EditText username, EditText mobile, EditText email, EditText password,
                  String deviceToken, String cityId, String user, EditText etExperience, String lat, String lng,
                  EditText comercialLiscence, List<MultipartBody.Part> workImages,
                  Boolean selectedList, String categories,
                  List<MultipartBody.Part> certificateImages,
                  Boolean selectedCertificateList, String uploadCertificate);

    void registerUser(EditText username, EditText mobile, EditText email, EditText password, String deviceToken, String cityId, String client, String mLatitudeText, String mLongitudeText);

    void getCertificates(RecyclerView recyclerView, String categories);
}
