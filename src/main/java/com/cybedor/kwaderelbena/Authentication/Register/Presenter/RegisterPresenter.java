/*
 * Drives the registration screen: it loads settings and the country, area and city place lists
 * into spinners, checks form fields, builds text parts for the request and posts the registration.
 * On success it stores the returned user and opens the login screen. Every request goes through
 * call(), which runs the request on the io scheduler and delivers the answer on the main thread.
 * An answer whose isValue() is true goes to the caller's callback; otherwise its message is shown
 * as an error toast, and a failed request goes to activity.handleException.
 */
package com.cybedor.kwaderelbena.Authentication.Register.Presenter;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.*;

import com.cybedor.kwaderelbena.Authentication.Login.View.LoginActivity;
import com.cybedor.kwaderelbena.Authentication.Register.View.RegisterActivity;
import com.cybedor.kwaderelbena.Models.baseModel.BaseModel;
import com.cybedor.kwaderelbena.Models.placeModel.PlaceModel;
import com.cybedor.kwaderelbena.Models.userModel.UserModel;
import com.cybedor.kwaderelbena.Network.MainServices;
import com.cybedor.kwaderelbena.Provider.Adapters.CertificationsAdapter;
import com.cybedor.kwaderelbena.R;
import com.cybedor.kwaderelbena.Utils.*;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.*;
import java.util.function.Consumer;

import okhttp3.*;

public class RegisterPresenter implements RegisterViewPresenter {
    private final RegisterActivity activity;
    private final SharedPrefManager sharedPrefManager;
    /**
     * One service instance per presenter, shared by every request below.
     */
    private final MainServices mainServices = RetroWeb.getClient().create(MainServices.class);
    /**
     * Id of the last city picked in the city spinner; it stays 0 until a city is picked.
     */
    public int cityId;

    public RegisterPresenter(RegisterActivity activity, SharedPrefManager sharedPrefManager) {
        this.activity = activity;
        this.sharedPrefManager = sharedPrefManager;
    }

    @Override
    public void setSettings() {
        // Saves the "terms" entry of the settings map into preferences, where the terms text is
        // read back later.
        call(mainServices.getSettings(), settings -> sharedPrefManager.setTerms(settings.getData().get("terms")));
    }

    @Override
    public void getCountries(Spinner spinnerCountry, Spinner spinnerArea, Spinner spinnerCity) {
        // Chained loading: countries are fetched with parent 0, and picking a country fetches its
        // areas, picking an area fetches its cities, and picking a city stores its id. Each pick
        // replaces the next spinner's adapter and listener, so areas from an earlier country do
        // not linger.
        fill("countries", 0, spinnerCountry, country -> fill("areas", country.getId(), spinnerArea, area ->
                fill("cities", area.getId(), spinnerCity, city -> cityId = city.getId())));
    }

    private void fill(String list, int parentId, Spinner spinner, Consumer<PlaceModel> onPick) {
        call(mainServices.getPlaces(list, parentId), places -> {
            // ArrayAdapter shows each PlaceModel through its toString().
            spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, places.getData()));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the same list handed to the adapter, so the picked model is
                    // the one displayed.
                    onPick.accept(places.getData().get(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        });
    }

    @Override
    public void register(EditText username, EditText mobile, EditText email, EditText password,
                         String deviceToken, String cityId, String user, EditText etExperience, String lat, String lng,
                         EditText comercialLiscence, List<MultipartBody.Part> workImages,
                         Boolean selectedList, String categories,
                         List<MultipartBody.Part> certificateImages,
                         Boolean selectedCertificateList, String uploadCertificate) {
        // Checks run in order and stop at the first failure: text fields, then work images, then
        // certificate images, the last only when uploadCertificate is the string "true".
        if (isEmpty(username, mobile, email, password, etExperience, comercialLiscence)) {
            return;
        } else if (!selectedList) {
            activity.makeErrorToast(activity, activity.getString(R.string.chooseWorkImages));
        } else if (uploadCertificate.equals("true") && !selectedCertificateList) {
            activity.makeErrorToast(activity, activity.getString(R.string.chooseCertificateImages));
        } else {
            // Keys are the server's field names; EditText values are turned into their text by
            // fields().
            Map<String, RequestBody> fields = fields("name", username, "mobile", mobile, "email", email,
                    "password", password, "device_token", deviceToken, "city_id", cityId, "type", user, "lat", lat,
                    "lng", lng, "experience", etExperience, "commercial_licence", comercialLiscence,
                    "categories", categories);
            send(mainServices.register(fields, workImages, certificateImages));
        }
    }

    @Override
    public void registerUser(EditText username, EditText mobile, EditText email, EditText password, String deviceToken, String cityId, String client, String mLatitudeText, String mLongitudeText) {
        // The client path needs only four text fields and sends no images.
        if (!isEmpty(username, mobile, email, password)) {
            send(mainServices.registerUser(fields("name", username, "mobile", mobile, "email", email,
                    "password", password, "device_token", deviceToken, "city_id", cityId, "type", client,
                    "lat", mLatitudeText, "lng", mLongitudeText)));
        }
    }

    @Override
    public void getCertificates(RecyclerView recyclerView, String categories) {
        // The adapter is attached before the request, so the list shows empty and is filled when
        // the answer arrives.
        CertificationsAdapter certificationsAdapter = new CertificationsAdapter(activity, activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(certificationsAdapter);
        call(mainServices.getCertification("Bearer " + sharedPrefManager.getUserData().getToken(), categories), certifications -> {
            certificationsAdapter.addAll(certifications.getData());
            certificationsAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Trims before testing, so "  " counts as empty. Only the first empty field gets the error
     * mark, and true is returned at once.
     */
    private boolean isEmpty(EditText... editTexts) {
        for (EditText editText : editTexts) {
            if (editText.getText().toString().trim().isEmpty()) {
                editText.setError(activity.getString(R.string.required));
                return true;
            }
        }
        return false;
    }

    /** Names and values in turn; an EditText gives its text. */
    private Map<String, RequestBody> fields(Object... namesAndValues) {
        Map<String, RequestBody> fields = new HashMap<>();
        // Reads arguments in pairs: for fields("name", et, "lat", "30"), "name" maps to et's text
        // and "lat" maps to "30". A null value becomes the text "null" through String.valueOf, and
        // a repeated name keeps its last value.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Object value = namesAndValues[i + 1];
            fields.put((String) namesAndValues[i], RequestBody.create(MediaType.parse("text/plain"),
                    String.valueOf(value instanceof EditText ? ((EditText) value).getText() : value)));
        }
        return fields;
    }

    /**
     * Shared by both registration paths. On success it shows the server message, stores the
     * returned user and starts LoginActivity.
     */
    private void send(Observable<BaseModel<UserModel>> request) {
        call(request, user -> {
            Toast.makeText(activity, user.getMsg(), Toast.LENGTH_LONG).show();
            sharedPrefManager.setUserData(user.getData());
            activity.startActivity(new Intent(activity, LoginActivity.class));
        });
    }

    private <T extends BaseModel<?>> void call(Observable<T> request, Consumer<T> onValue) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(answer -> {
            // When isValue() is false, the callback is skipped and only the server message is
            // shown.
            if (answer.isValue()) {
                onValue.accept(answer);
            } else {
                activity.makeErrorToast(activity, answer.getMsg());
            }
        }, e -> activity.handleException(activity, e));
    }
}
