/*
 * Robolectric tests run RegisterActivity against a local BackendServer and point RetroWeb.baseUrl
 * at it. They check which parts show for each user type, the chained place spinners, validation
 * messages in their order, image-pick limits, what the server received and what was stored, and
 * GPS handling. Because replies arrive on the io thread, settle() alternates real sleeps with
 * main-looper idling before any assertion on results. Helpers open the screen with an intent, pick
 * images through AlbumSelectActivity, fill and submit the form, and read the first user the
 * backend recorded.
 */
package com.cybedor.kwaderelbena.Authentication.Register.View;

import android.content.Intent;
import android.location.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import backend.BackendServer;
import com.cybedor.kwaderelbena.R;
import com.cybedor.kwaderelbena.User.PrivacyPolicy.View.PrivacyAndPolicyActivity;
import com.cybedor.kwaderelbena.Utils.*;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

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
        // Port 0 asks for any free port, which is read back on the next line.
        backend = new BackendServer(0);
        // This is set before any activity is built, because each presenter creates its service
        // when it is constructed.
        RetroWeb.baseUrl = "http://localhost:" + backend.server.getAddress().getPort() + "/";
        gps = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // GPS is on by default; the client test turns it off for one attempt.
        shadowOf(gps).setProviderEnabled(GPS_PROVIDER, true);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Creates eleven files, 10.png to 20.png, giving the picker indices 0 to 10, which the
        // worker test reaches with 7 + 4 items.
        for (int i = 10; i < 21; i++) {
            new File(pictures, i + ".png").createNewFile();
        }
    }

    @After
    public void stop() {
        backend.server.stop(0);
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
    }

    RegisterActivity open(String type, String categories) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("type", type).putExtra("categories", categories);
        // setup() runs the activity through create, start and resume.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the io thread answer and the main looper run what it posted. */
    void settle() {
        // Fifteen rounds of 40 ms real sleep plus 20 ms of looper time give about 600 ms for
        // replies to arrive and their callbacks to run.
        for (int i = 0; i < 15; i++) {
            LockSupport.parkNanos(40_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    void pick(RegisterActivity activity, View tap, int first, int count) {
        tap.performClick();
        // The picker is built from the intent the tap started, so it gets the same extras the
        // screen sent.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        AlbumSelectActivity picker = Robolectric.buildActivity(AlbumSelectActivity.class, request).setup().get();
        // Clicks items first through first + count - 1; for example, first 3 and count 4 click 3,
        // 4, 5 and 6.
        for (int i = first; i < first + count; i++) {
            ((ListView) picker.findViewById(android.R.id.list)).performItemClick(null, i, i);
        }
        picker.findViewById(android.R.id.button1).performClick();
        // Hands the picker's result back as the activity's onActivityResult.
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    String register(RegisterActivity activity, String text) {
        // Every field gets the same text; passing "" leaves them all empty to trip the required
        // check.
        for (EditText field : new EditText[]{activity.etMobile, activity.etEmail, activity.etPassword,
                activity.etExperience, activity.etComercialLiscence, activity.etUsername}) {
            field.setText(text);
        }
        activity.findViewById(R.id.tvRegister).performClick();
        settle();
        // If the call showed no new toast, this returns the text of an earlier one.
        return ShadowToast.getTextOfLatestToast();
    }

    String kept(String... keys) {
        String values = "";
        for (String key : keys) {
            // Reads only the first recorded user; a key it lacks appears as "null", as in "client
            // 1 null".
            values += " " + backend.users.get(0).get(key);
        }
        return values.trim();
    }

    String opened(RegisterActivity activity) {
        // The short class name is relative to the package and starts with ".".
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    @Config(qualifiers = "ar")
    public void screenShowsPartsByTypeHidesEmptyCertificationsAndOpensTermsAndLogin() {
        // The activity reads its device token from this preference, checked below as "t1".
        RuntimeEnvironment.getApplication().getSharedPreferences("mobile_token", 0).edit().putString("m_token", "t1").commit();
        RegisterActivity client = open("client", null);
        assertEquals(View.GONE, client.rlExperience.getVisibility());
        RegisterActivity worker = open("worker", "3");
        assertEquals(View.VISIBLE, worker.rlExperience.getVisibility());
        assertEquals(View.GONE, worker.rvCertification.getVisibility());
        assertEquals("t1 +669", client.deviceToken + " " + client.tvCode.getText());
        worker.tvPolicy.performClick();
        // The terms screen is built from the intent started by the policy tap; its first content
        // child shows the terms that the settings request stored.
        ViewGroup content = Robolectric.buildActivity(PrivacyAndPolicyActivity.class,
                shadowOf(worker).getNextStartedActivity()).setup().get().findViewById(android.R.id.content);
        assertEquals(BackendServer.TERMS, ((TextView) content.getChildAt(0)).getText().toString());
        worker.findViewById(R.id.rlRegister).performClick();
        assertEquals(".Authentication.Login.View.LoginActivity", opened(worker));
    }

    @Test
    public void countryShowsOnlyItsAreasCitySetsCityIdAndAFailedCallChangesNothing() {
        RegisterActivity activity = open("client", null);
        // Country 1 gives one area, Muscat, whose city Seeb sets cityId to 2.
        activity.spinnerCountry.setSelection(1);
        settle();
        assertEquals("Muscat 1 Seeb 2", activity.spinnerArea.getSelectedItem() + " " + activity.spinnerArea.getCount()
                + " " + activity.spinnerCity.getSelectedItem() + " " + activity.registerPresenter.cityId);
        // With the server stopped, the next place request fails, so the generic error toast
        // appears and the area spinner keeps its old list.
        backend.server.stop(0);
        activity.spinnerCountry.setSelection(0);
        settle();
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals("Muscat 1", activity.spinnerArea.getSelectedItem() + " " + activity.spinnerArea.getCount());
    }

    @Test
    public void clientRegistersOnceWithGpsOnAndEveryFieldAndOpensLogin() {
        RegisterActivity activity = open("client", null);
        // With GPS off, registration is refused even though every field is filled.
        shadowOf(gps).setProviderEnabled(GPS_PROVIDER, false);
        assertEquals("Please turn on GPS", register(activity, "Ali"));
        shadowOf(gps).setProviderEnabled(GPS_PROVIDER, true);
        // The username is checked first among the empty fields, so it is the one marked.
        register(activity, "");
        assertEquals("Required", activity.etUsername.getError().toString());
        assertTrue(backend.users.isEmpty());
        assertEquals("Registered", register(activity, "Ali"));
        assertEquals("client 1 null", kept("type", "city_id", "images[]"));
        assertEquals(kept("token"), new SharedPrefManager(activity).getUserData().getToken());
        assertEquals(".Authentication.Login.View.LoginActivity", opened(activity));
        // The backend rejects the same data a second time; the answer's message comes through
        // call()'s error toast.
        assertEquals("This email or mobile is already registered", register(activity, "Ali"));
    }

    @Test
    public void workerSeesCertificationsAndRegistersWithUpToTenWorkImagesAndEachCertificatePick() {
        RegisterActivity activity = open("worker", "1");
        // Category "1" yields two certificates and requires certificate upload.
        assertEquals("2 true", activity.rvCertification.getAdapter().getItemCount() + " " + activity.uploadCertificate);
        pick(activity, activity.relativeRequestImage, 0, 3);
        // The two picks add up to 3 + 4 = 7 kept images; the next pick of 4 would make 11, over
        // the limit of ten, so the count stays 7.
        pick(activity, activity.relativeRequestImage, 3, 4);
        assertEquals(7, activity.rvWorkPics.getAdapter().getItemCount());
        pick(activity, activity.relativeRequestImage, 7, 4);
        assertEquals(7, activity.rvWorkPics.getAdapter().getItemCount());
        View upload = activity.rvCertification.getChildAt(0);
        // Two picks on the first certificate row, of two images and then one, leave two entries,
        // which are sent as two certifications.
        pick(activity, upload, 2, 2);
        pick(activity, upload, 3, 1);
        assertEquals(2, activity.rvCertificationImages.getAdapter().getItemCount());
        activity.checkboxTermsAndConditions.setChecked(true);
        assertEquals("Registered", register(activity, "Ali"));
        assertEquals("worker 7 2 1", kept("type", "images[]", "certifications[]", "categories"));
    }

    @Test
    public void workerWithoutTermsWorkImagesOrNeededCertificateSendsNothing() {
        RegisterActivity activity = open("worker", "1");
        // Messages come in this order: terms, then work images, then certificate images; none of
        // these attempts reaches the backend.
        assertEquals("Please agree to the terms and conditions", register(activity, "Ali"));
        activity.checkboxTermsAndConditions.setChecked(true);
        assertEquals("Please add images of your work", register(activity, "Ali"));
        pick(activity, activity.relativeRequestImage, 0, 1);
        assertEquals("Please add your certificate images", register(activity, "Ali"));
        assertTrue(backend.users.isEmpty());
    }

    @Test
    public void gpsFixesSetCoordinatesOnlyWithPermission() {
        RegisterActivity denied = open("client", null);
        // Permission is granted only after the first activity is opened, so only the second one
        // listens for fixes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        RegisterActivity granted = open("client", null);
        // Each fix is followed by three seconds of looper time; the later fix, latitude 31, is the
        // one kept, and longitude stays 0.0.
        for (double latitude : new double[]{30, 31}) {
            Location fix = new Location(GPS_PROVIDER);
            fix.setLatitude(latitude);
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(gps).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertEquals("", denied.lat + denied.lng);
        register(granted, "Ali");
        assertEquals("31.0 0.0", kept("lat", "lng"));
        // Destroying the activity must remove its location listener.
        granted.onDestroy();
        assertTrue(shadowOf(gps).getLocationUpdateListeners().isEmpty());
    }
}
