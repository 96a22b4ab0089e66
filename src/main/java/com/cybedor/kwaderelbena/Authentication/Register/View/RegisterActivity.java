/*
 * Runs the sign-up screen for client and non-client accounts, with the intent's "type" extra
 * deciding which fields show. A RegisterPresenter fills the location spinners and submits the
 * form, while a map and a fused location client keep lat and lng current. Work and certificate
 * images return from the album picker under one request code, and imageType decides which list
 * they join. On submit the stored Uris become multipart parts handed to the presenter. Map
 * lifecycle calls are forwarded, and location updates and the certification request are released
 * in onDestroy.
 */
package com.cybedor.kwaderelbena.Authentication.Register.View;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.cybedor.kwaderelbena.Authentication.Login.View.LoginActivity;
import com.cybedor.kwaderelbena.Authentication.Register.Presenter.RegisterPresenter;
import com.cybedor.kwaderelbena.Models.certificationModel.CertificationsModel;
import com.cybedor.kwaderelbena.Network.MainServices;
import com.cybedor.kwaderelbena.Provider.Adapters.CertificationImagesAdapter;
import com.cybedor.kwaderelbena.Provider.Adapters.CertificationsAdapter;
import com.cybedor.kwaderelbena.R;
import com.cybedor.kwaderelbena.User.Adapters.ImagesAdapter;
import com.cybedor.kwaderelbena.User.PrivacyPolicy.View.PrivacyAndPolicyActivity;
import com.cybedor.kwaderelbena.Utils.ParentClass;
import com.cybedor.kwaderelbena.Utils.RetroWeb;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import spencerstudios.com.bungeelib.Bungee;

public class RegisterActivity extends ParentClass implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, GoogleMap.OnMarkerClickListener,
        RegisterView {
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.rlExperience)
    RelativeLayout rlExperience;
    @BindView(R.id.rlComercialLiscence)
    RelativeLayout rlComercialLiscence;
    @BindView(R.id.rlUser)
    RelativeLayout rlUser;
    @BindView(R.id.rlProvider)
    RelativeLayout rlProvider;
    @BindView(R.id.tvWorkImages)
    TextView tvWorkImages;
    @BindView(R.id.relativeRequestImage)
    RelativeLayout relativeRequestImage;
    @BindView(R.id.rvWorkPics)
    RecyclerView rvWorkPics;
    @BindView(R.id.rvCertification)
    RecyclerView rvCertification;

    @BindView(R.id.spinnerCountry)
    Spinner spinnerCountry;
    @BindView(R.id.spinnerArea)
    Spinner spinnerArea;
    @BindView(R.id.spinnerCity)
    Spinner spinnerCity;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.etUsername)
    EditText etUsername;
    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etExperience)
    EditText etExperience;
    @BindView(R.id.etComercialLiscence)
    EditText etComercialLiscence;
    @BindView(R.id.tvCode)
    TextView tvCode;
    @BindView(R.id.relativeTermsAndConditions)
    RelativeLayout relativeTermsAndConditions;

    @BindView(R.id.checkboxTermsAndConditions)
    CheckBox checkboxTermsAndConditions;
    @BindView(R.id.mapView)
    MapView map;
    /**
     * Set in onMapReady; the location client is built there only when fine-location permission is
     * already granted.
     */
    private GoogleMap gmap;
    private GoogleApiClient client;
    private LocationRequest locationRequest;
    /**
     * Holds the certification request's subscription so onDestroy can dispose it.
     */
    private Disposable disposable;
    /**
     * Both stay empty strings until the first location fix arrives, so a submit before that passes
     * empty coordinates to the presenter.
     */
    String lat = "", lng = "";
    /**
     * Kept unless the "mobile_token" preferences hold a non-empty "m_token" value, read in initUi.
     */
    String deviceToken = "tokenToBeChanged";
    private static int PICK_IMAGE_REQUEST = 1;
    File file, certificatefile;
    /**
     * Each picked work image is appended to files, imageModelList and ImageList, and to imagesUrl
     * when its Uri parses as a URL; only ImageList feeds the upload parts built in tvRegister.
     */
    List<Bitmap> imageModelList = new ArrayList<>();
    ArrayList<File> files = new ArrayList<>();
    ArrayList<Uri> ImageList = new ArrayList<>();
    MultipartBody.Part multipartImage;
    List<MultipartBody.Part> parts = new ArrayList<>();
    List<URL> imagesUrl = new ArrayList<>();
    /**
     * Becomes true on the first work-image picker result and is passed to the presenter.
     */
    boolean selectedList = false;

    @BindView(R.id.tvPolicy)
    TextView tvPolicy;
    Bitmap bitmap;

    /**
     * Certificate counterparts of the work-image lists; ImageCertificateList is the one turned
     * into upload parts.
     */
    List<Bitmap> certificateimageModelList = new ArrayList<>();
    ArrayList<File> certificatefiles = new ArrayList<>();
    ArrayList<Uri> ImageCertificateList = new ArrayList<>();

    CertificationsAdapter certificationsAdapter;
    @BindView(R.id.rvCertificationImages)
    RecyclerView rvCertificationImages;

    RegisterPresenter registerPresenter;
    List<MultipartBody.Part> certificateparts = new ArrayList<>();
    List<URL> imagesCertificateUrl = new ArrayList<>();
    boolean selectedCertificateList = false;
    /**
     * Set just before each picker launch; both launches use request code 2000, so this field, not
     * requestCode, routes the result in onActivityResult.
     */
    String imageType = "";
    /**
     * Stays "false" unless a loaded certification has status "true"; it travels to the presenter
     * as a string.
     */
    String uploadCertificate = "false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must happen before any view field is touched, including map on the next lines.
        ButterKnife.bind(this);
        Bundle mapViewBundle = null;
        if (savedInstanceState != null) {
            // Reads the map state under the same key that onSaveInstanceState writes, so the map
            // view gets back what it saved.
            mapViewBundle = savedInstanceState.getBundle("YOUR_GOOGLE_MAPS_API_KEY");
        }
        map.onCreate(mapViewBundle);
        map.getMapAsync(this);
        // Visibility is set before initUi starts any network work.
        handlingType();
        initUi();
    }

    private void initUi() {
        certificationsAdapter = new CertificationsAdapter(this, this);
        // Certifications are fetched only for the "worker" type; other non-client types get the
        // provider fields but an empty certification list.
        if (getIntent().getStringExtra("type").equals("worker")) {
            getCertificates();
        }
        if (getLang(this).equals("ar")) {
            tvCode.setText("+669");
        }
        // The presenter must exist before these calls; tvRegister later reads its cityId, which
        // reflects the spinner selection at submit time.
        registerPresenter = new RegisterPresenter(this, sharedPrefManager);
        registerPresenter.getCountries(spinnerCountry, spinnerArea, spinnerCity);
        registerPresenter.setSettings();

        SharedPreferences prefs = getSharedPreferences("mobile_token",
                MODE_PRIVATE);
        // An empty or missing stored token leaves the default in place.
        if (!prefs.getString("m_token", "").equals("")) {
            deviceToken = prefs.getString("m_token", "");
        }
        Log.e("deviceToken", deviceToken + "GOOD");
    }

    private void handlingType() {
        // Clients lose the experience, licence, work-image and terms views; the else branch
        // re-shows the first four but leaves tvPolicy and the terms row as the layout set them.
        if (getIntent().getStringExtra("type").equals("client")) {
            rlExperience.setVisibility(View.GONE);
            rlComercialLiscence.setVisibility(View.GONE);
            relativeRequestImage.setVisibility(View.GONE);
            tvWorkImages.setVisibility(View.GONE);
            tvPolicy.setVisibility(View.GONE);
            relativeTermsAndConditions.setVisibility(View.GONE);
        } else {
            rlExperience.setVisibility(View.VISIBLE);
            rlComercialLiscence.setVisibility(View.VISIBLE);
            relativeRequestImage.setVisibility(View.VISIBLE);
            tvWorkImages.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.tvRegister)
    void tvRegister() {
        // The GPS check runs first, so neither account type can submit while the GPS provider is
        // off.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == false) {
            makeErrorToast(this, getString(R.string.openGps));
        } else if (getIntent().getStringExtra("type").equals("client")) {
            registerPresenter.registerUser(etUsername, etMobile, etEmail, etPassword, deviceToken,
                    String.valueOf(registerPresenter.cityId), getIntent().getStringExtra("type"), lat, lng);
        } else {
            // Non-client accounts must tick the terms box before any parts are built.
            if (!checkboxTermsAndConditions.isChecked()) {
                makeErrorToast(this, getString(R.string.pleaseAgreeToTermsAndConditions));
            } else {

                // Both part lists are rebuilt from the Uri lists on every tap; without clearing,
                // two taps with three work images would send six parts.
                parts.clear();
                certificateparts.clear();
                for (int i = 0; i < ImageList.size(); i++) {
                    Log.e("workImages", ImageList.get(i) + "images");
                    parts.add(prepareFilePart("images[]", ImageList.get(i)));
                }

                for (int i = 0; i < ImageCertificateList.size(); i++) {
                    Log.e("workImages", ImageCertificateList.get(i) + "images");
                    // Certificates go under "certifications[]" and work images under "images[]",
                    // so the two sets stay apart in the request.
                    certificateparts.add(prepareFilePart("certifications[]", ImageCertificateList.get(i)));
                }
                registerPresenter.register(etUsername, etMobile, etEmail, etPassword, deviceToken,
                        String.valueOf(registerPresenter.cityId), getIntent().getStringExtra("type"), etExperience, lat, lng,
                        etComercialLiscence, parts, selectedList, getIntent().getStringExtra("categories"),
                        certificateparts, selectedCertificateList, uploadCertificate);
            }
        }
    }

    @OnClick(R.id.rlRegister)
    void rlRegister() {
        startActivity(new Intent(this, LoginActivity.class));
        Bungee.split(this);
    }

    @OnClick(R.id.tvPolicy)
    void goToTermsAndConditions() {
        startActivity(new Intent(this, PrivacyAndPolicyActivity.class));
    }

    @OnClick(R.id.relativeRequestImage)
    void rlAddImage() {
        imageType = "work_images";
        multipleSelectImageBrowse();
    }

    private void getCertificates() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvCertification.setLayoutManager(linearLayoutManager);
        // Sends the stored user token as a Bearer header together with the categories extra from
        // the intent.
        RetroWeb.getClient().create(MainServices.class).getCertification("Bearer " + sharedPrefManager.getUserData().getToken(),
                getIntent().getStringExtra("categories"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CertificationsModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(CertificationsModel certificationsModel) {
                        if (certificationsModel != null) {
                            if (certificationsModel.isValue()) {
                                Log.e("data_size", String.valueOf(certificationsModel.getData().size()));
                                // An empty list hides the certification view, leaving
                                // uploadCertificate at "false".
                                if (certificationsModel.getData().isEmpty()) {
                                    rvCertification.setVisibility(View.GONE);
                                } else {
                                    // certificate images are required when any certification is marked as needed
                                    for (int i = 0; i < certificationsModel.getData().size(); i++) {
                                        if (certificationsModel.getData().get(i).getCertificationStatus()
                                                .equals("true")) {
                                            uploadCertificate = "true";
                                        }
                                    }
                                    certificationsAdapter.addAll(certificationsModel.getData());
                                    certificationsAdapter.notifyDataSetChanged();
                                }
                            } else {
                                makeErrorToast(RegisterActivity.this, getString(R.string.somethingWentWrong));
                                rvCertification.setVisibility(View.GONE);
                            }

                        } else {
                            makeErrorToast(RegisterActivity.this, getString(R.string.somethingWentWrong));
                            rvCertification.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures go to the shared handler, and the list is
                        // hidden the same way.
                        handleException(RegisterActivity.this, e);
                        rvCertification.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Attached right after subscribing; because onNext is delivered on the main thread, it
        // runs after this method returns, so results land in an already attached adapter.
        rvCertification.setAdapter(certificationsAdapter);
    }

    @Override
    public void chooseImage() {
        // Certificate selection always goes through openGallery, which limits the picker to one
        // image per pick.
        openGallery();
    }

    private void openGallery() {
        imageType = "certificate_images";
        Intent intent = new Intent(this, AlbumSelectActivity.class);
        intent.putExtra("limit", 1);
        startActivityForResult(intent, 2000);
    }

    /**
     * The limit of 10 matches the cap checked in onActivityResult, but that cap also counts images
     * already held.
     */
    public void multipleSelectImageBrowse() {
        Intent intent = new Intent(this, AlbumSelectActivity.class);
        intent.putExtra("limit", 10);
        startActivityForResult(intent, 2000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or missing data leaves every list and flag unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (imageType.equals("work_images")) {
                ImagesAdapter imagesAdapter = new ImagesAdapter(this, ImageList, selectedList);
                LinearLayoutManager linearLayoutManager =
                        new LinearLayoutManager(this,
                                LinearLayoutManager.HORIZONTAL, false);
                rvWorkPics.setLayoutManager(linearLayoutManager);
                // The flag is set before the size check, so it is true even when the batch below
                // is rejected.
                selectedList = true;
                ArrayList<Image> images = data.getParcelableArrayListExtra("images");
                // Holding 7 images and picking 4 gives 11, which is over 10, so the whole batch is
                // dropped and nothing is added.
                int fileSize = images.size() + ImageList.size();
                if (fileSize <= 10) {
                    for (int i = 0; i < images.size(); i++) {
                        file = new File(images.get(i).path);
                        Uri img = Uri.fromFile(file);
                        files.add(file);
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        imageModelList.add(bitmap);
                        ImageList.add(img);
                        try {
                            // A Uri that fails to parse as a URL is only printed; the image still
                            // stays in the other lists and is still uploaded.
                            URL url = new URL(img.toString());
                            imagesUrl.add(url);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }

                    }
                    imagesAdapter.addAll(ImageList);
                    imagesAdapter.notifyDataSetChanged();
                    rvWorkPics.setAdapter(imagesAdapter);
                }
                Log.e("list", imageModelList.size() + "qqw");
            } else {
                rvCertificationImages.setVisibility(View.VISIBLE);
                // A fresh adapter is built per result over the whole accumulated list, so earlier
                // picks still show after a new one.
                CertificationImagesAdapter certificationImagesAdapter = new CertificationImagesAdapter(this, ImageCertificateList, selectedCertificateList);
                LinearLayoutManager linearLayoutManager =
                        new LinearLayoutManager(this,
                                LinearLayoutManager.VERTICAL, false);
                rvCertificationImages.setLayoutManager(linearLayoutManager);
                selectedCertificateList = true;
                ArrayList<Image> images = data.getParcelableArrayListExtra("images");
                for (int i = 0; i < images.size(); i++) {
                    certificatefile = new File(images.get(i).path);
                    Uri img = Uri.fromFile(certificatefile);
                    certificatefiles.add(certificatefile);
                    Bitmap bitmap = BitmapFactory.decodeFile(certificatefile.getAbsolutePath());
                    certificateimageModelList.add(bitmap);
                    ImageCertificateList.add(img);
                    try {
                        URL url = new URL(img.toString());
                        imagesCertificateUrl.add(url);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                }
                certificationImagesAdapter.addAll(ImageCertificateList);
                certificationImagesAdapter.notifyDataSetChanged();
                rvCertificationImages.setAdapter(certificationImagesAdapter);

                Log.e("list", certificateimageModelList.size() + "qqw");
            }

        }
    }

    private MultipartBody.Part prepareFilePart(String partName, Uri fileUri) {
        File file = new File(fileUri.getPath());
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Asks for a balanced-power fix about every second; updates continue until onDestroy
        // removes them.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Without fine-location permission no updates are requested, and lat and lng stay empty.
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(client, locationRequest, this);

        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update overwrites the previous coordinates, so submit sends the latest fix.
        lat = String.valueOf(location.getLatitude());
        lng = String.valueOf(location.getLongitude());
        Log.e("laltlalt", lat + "GOOd");
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        gmap = googleMap;
        gmap.setOnMarkerClickListener(this);
        // The location client is built here, not in onCreate, so location tracking starts only
        // once the map is ready and permission is held.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            buildGoogleApiClient();
            gmap.setMyLocationEnabled(true);
        }
    }

    protected synchronized void buildGoogleApiClient() {
        client = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        // A successful connection calls back into onConnected, which starts the updates.
        client.connect();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Creates the nested bundle under the key onCreate reads if it is not there yet, then lets
        // the map write into it.
        Bundle mapViewBundle = outState.getBundle("YOUR_GOOGLE_MAPS_API_KEY");
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle("YOUR_GOOGLE_MAPS_API_KEY", mapViewBundle);
        }

        map.onSaveInstanceState(mapViewBundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        map.onDestroy();
        // Updates are removed only from a connected client; a client never built, or not
        // connected, is skipped.
        if (client != null && client.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(client, this);
            client.disconnect();
        }
        // Disposing stops a pending certification response from touching views after the screen is
        // gone.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        map.onLowMemory();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default marker handling.
        return false;
    }
}
