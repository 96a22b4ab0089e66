package com.cybedor.kwaderelbena.Authentication.Register.View;

import android.app.Activity;
import android.content.Intent;
import android.location.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import com.cybedor.kwaderelbena.Authentication.Login.View.LoginActivity;
import com.cybedor.kwaderelbena.User.PrivacyPolicy.View.PrivacyAndPolicyActivity;
import com.cybedor.kwaderelbena.R;
import com.cybedor.kwaderelbena.Utils.*;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    BackendServer backend;
    LocationManager gps;

    @Before
    public void start() throws Exception {
        backend = new BackendServer(0);
        gps = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        RetroWeb.baseUrl = "http://localhost:" + backend.server.getAddress().getPort() + "/";
        shadowOf(gps).setProviderEnabled(GPS_PROVIDER, true);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (int i = 10; i < 21; i++) {
            new File(pictures, i + ".png").createNewFile();
        }
    }

    @After
    public void stop() {
        backend.server.stop(0);
    }

    RegisterActivity open(String type, String categories) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("type", type).putExtra("categories", categories);
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the io thread answer and the main looper run what it posted. */
    void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Taps the view, ticks pictures first to first + count - 1 in the picker, and hands its answer back. */
    void pick(RegisterActivity activity, View tap, int first, int count) {
        tap.performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        AlbumSelectActivity picker = Robolectric.buildActivity(AlbumSelectActivity.class, request).setup().get();
        ListView list = picker.findViewById(android.R.id.list);
        for (int i = first; i < first + count; i++) {
            list.performItemClick(null, i, i);
        }
        picker.findViewById(android.R.id.button1).performClick();
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Fills the form, taps Register and answers the toast shown. */
    String register(RegisterActivity activity, String username) throws Exception {
        activity.etUsername.setText(username);
        for (EditText field : new EditText[]{activity.etMobile, activity.etEmail, activity.etPassword,
                activity.etExperience, activity.etComercialLiscence}) {
            field.setText("1");
        }
        activity.findViewById(R.id.tvRegister).performClick();
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    int shown(RecyclerView recyclerView) {
        recyclerView.measure(0, 0);
        return recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
    }

    @Test
    public void clientScreenHidesWorkerPartsAndKeepsStoredDeviceToken() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("mobile_token", 0).edit().putString("m_token", "t1").commit();
        RegisterActivity activity = open("client", null);
        for (View view : new View[]{activity.rlExperience, activity.rlComercialLiscence, activity.relativeRequestImage,
                activity.tvWorkImages, activity.tvPolicy, activity.relativeTermsAndConditions}) {
            assertEquals(View.GONE, view.getVisibility());
        }
        assertEquals("t1", activity.deviceToken);
    }

    @Test
    @Config(qualifiers = "ar")
    public void workerScreenShowsWorkerPartsAndArabicCode() throws Exception {
        RegisterActivity activity = open("worker", "2");
        assertEquals(View.VISIBLE, activity.rlExperience.getVisibility());
        assertEquals(View.VISIBLE, activity.relativeRequestImage.getVisibility());
        assertEquals("+669", activity.tvCode.getText().toString());
    }

    @Test
    public void countryThenAreaShowOnlyTheirPlacesAndCitySetsCityId() throws Exception {
        RegisterActivity activity = open("client", null);
        assertEquals(2, activity.spinnerArea.getCount());
        activity.spinnerCountry.setSelection(1);
        settle();
        assertEquals("Muscat", activity.spinnerArea.getSelectedItem().toString());
        assertEquals(1, activity.spinnerArea.getCount());
        assertEquals("Seeb", activity.spinnerCity.getSelectedItem().toString());
        assertEquals(2, activity.registerPresenter.cityId);
    }

    @Test
    public void policyScreenShowsServerTerms() throws Exception {
        RegisterActivity activity = open("worker", "2");
        activity.tvPolicy.performClick();
        Activity policy = Robolectric.buildActivity(PrivacyAndPolicyActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView terms = (TextView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(BackendServer.TERMS, terms.getText().toString());
    }

    @Test
    public void failedCallShowsErrorAndLeavesSpinners() throws Exception {
        backend.server.stop(0);
        RegisterActivity activity = open("client", null);
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.spinnerCountry.getCount());
    }

    @Test
    public void clientRegistersOnceAndOpensLogin() throws Exception {
        RegisterActivity activity = open("client", null);
        assertEquals("Registered", register(activity, "Ali"));
        Map<String, Object> user = backend.users.get(0);
        assertEquals("Ali client 1 null", user.get("name") + " " + user.get("type") + " " + user.get("city_id") + " " + user.get("images[]"));
        assertEquals(user.get("token"), new SharedPrefManager(activity).getUserDate().getToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("This email or mobile is already registered", register(activity, "Ali"));
    }

    @Test
    public void clientWithGpsOffOrEmptyFieldSendsNothing() throws Exception {
        RegisterActivity activity = open("client", null);
        shadowOf(gps).setProviderEnabled(GPS_PROVIDER, false);
        assertEquals("Please turn on GPS", register(activity, "Ali"));
        shadowOf(gps).setProviderEnabled(GPS_PROVIDER, true);
        register(activity, "");
        assertEquals("Required", activity.etUsername.getError().toString());
        assertTrue(backend.users.isEmpty());
    }

    @Test
    public void workerRegistersWithImagesAndCertificate() throws Exception {
        RegisterActivity activity = open("worker", "1");
        pick(activity, activity.relativeRequestImage, 0, 2);
        pick(activity, activity.rvCertification.getChildAt(0).findViewById(R.id.btnUpload), 2, 1);
        activity.checkboxTermsAndConditions.setChecked(true);
        assertEquals("Registered", register(activity, "Ali"));
        Map<String, Object> user = backend.users.get(0);
        assertEquals("worker 2 1 1", user.get("type") + " " + user.get("images[]") + " " + user.get("certifications[]") + " " + user.get("categories"));
        assertEquals(user.get("token"), new SharedPrefManager(activity).getUserDate().getToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void workerWithoutTermsImagesOrRequiredCertificateSendsNothing() throws Exception {
        RegisterActivity activity = open("worker", "1");
        assertEquals("Please agree to the terms and conditions", register(activity, "Ali"));
        activity.checkboxTermsAndConditions.setChecked(true);
        assertEquals("Please add images of your work", register(activity, "Ali"));
        pick(activity, activity.relativeRequestImage, 0, 1);
        assertEquals("Please add your certificate images", register(activity, "Ali"));
        assertTrue(backend.users.isEmpty());
    }

    @Test
    public void certificationsOfCategoriesAreListedAndAskForImages() throws Exception {
        RegisterActivity activity = open("worker", "1");
        assertEquals(2, shown(activity.rvCertification));
        assertEquals("true", activity.uploadCertificate);
    }

    @Test
    public void categoriesWithoutCertificationsHideTheList() throws Exception {
        RegisterActivity activity = open("worker", "3");
        assertEquals(View.GONE, activity.rvCertification.getVisibility());
        assertEquals("false", activity.uploadCertificate);
    }

    @Test
    public void eachCertificatePickAddsOneImage() throws Exception {
        RegisterActivity activity = open("worker", "2");
        View upload = activity.rvCertification.getChildAt(0).findViewById(R.id.btnUpload);
        pick(activity, upload, 0, 2);
        pick(activity, upload, 1, 1);
        assertEquals(2, shown(activity.rvCertificationImages));
        assertEquals(View.VISIBLE, activity.rvCertificationImages.getVisibility());
    }

    @Test
    public void workImagesAddUpToTenAndALargerBatchIsDropped() throws Exception {
        RegisterActivity activity = open("worker", "2");
        pick(activity, activity.relativeRequestImage, 0, 3);
        pick(activity, activity.relativeRequestImage, 3, 4);
        assertEquals(7, shown(activity.rvWorkPics));
        pick(activity, activity.relativeRequestImage, 7, 4);
        assertEquals(7, shown(activity.rvWorkPics));
        activity.checkboxTermsAndConditions.setChecked(true);
        register(activity, "Ali");
        assertEquals(7, backend.users.get(0).get("images[]"));
    }

    @Test
    public void gpsFixesSetCoordinatesOnlyWithPermission() throws Exception {
        RegisterActivity denied = open("client", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        RegisterActivity granted = open("client", null);
        for (double latitude : new double[]{30, 31}) {
            Location fix = new Location(GPS_PROVIDER);
            fix.setLatitude(latitude);
            fix.setLongitude(32);
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(gps).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertEquals("31.0 32.0", granted.lat + " " + granted.lng);
        assertEquals("", denied.lat + denied.lng);
    }

    @Test
    public void loginRowOpensLogin() throws Exception {
        RegisterActivity activity = open("client", null);
        activity.findViewById(R.id.rlRegister).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
