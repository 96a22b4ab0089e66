package com.cybedor.kwaderelbena.Authentication.Register.View;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import com.cybedor.kwaderelbena.Authentication.Login.View.LoginActivity;
import com.cybedor.kwaderelbena.R;
import com.cybedor.kwaderelbena.User.PrivacyPolicy.View.PrivacyAndPolicyActivity;
import com.cybedor.kwaderelbena.Utils.RetroWeb;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    BackendServer backend;

    @Before
    public void startServer() throws Exception {
        backend = new BackendServer(0);
        RetroWeb.baseUrl = "http://localhost:" + backend.server.getAddress().getPort() + "/";
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (int i = 10; i < 22; i++) {
            Files.write(new File(pictures, i + ".png").toPath(), new byte[]{(byte) i});
        }
    }

    @After
    public void stopServer() {
        backend.server.stop(0);
    }

    RegisterActivity start(String type, String categories) throws Exception {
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
    void pick(RegisterActivity activity, View tap, int first, int count) throws Exception {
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

    void fill(RegisterActivity activity, String email) {
        activity.etUsername.setText("Ali");
        activity.etMobile.setText(email.substring(0, 3));
        activity.etEmail.setText(email);
        activity.etPassword.setText("secret");
        activity.etExperience.setText("5");
        activity.etComercialLiscence.setText("L-1");
        activity.checkboxTermsAndConditions.setChecked(true);
    }

    int shown(RecyclerView recyclerView) {
        return recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
    }

    @Test
    public void clientScreenHidesWorkerPartsAndTakesStoredDeviceToken() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("mobile_token", 0).edit().putString("m_token", "t1").commit();
        RegisterActivity activity = start("client", null);
        for (View view : new View[]{activity.rlExperience, activity.rlComercialLiscence, activity.relativeRequestImage,
                activity.tvWorkImages, activity.tvPolicy, activity.relativeTermsAndConditions}) {
            assertEquals(View.GONE, view.getVisibility());
        }
        assertEquals("t1", activity.deviceToken);
    }

    @Test
    @Config(qualifiers = "ar")
    public void workerScreenShowsWorkerPartsAndArabicCode() throws Exception {
        RegisterActivity activity = start("worker", "2");
        assertEquals(View.VISIBLE, activity.rlExperience.getVisibility());
        assertEquals(View.VISIBLE, activity.relativeRequestImage.getVisibility());
        assertEquals("+669", activity.tvCode.getText().toString());
    }

    @Test
    public void pickingCountryThenAreaShowsOnlyTheirPlacesAndSetsCityId() throws Exception {
        RegisterActivity activity = start("client", null);
        assertEquals("[Cairo, Alexandria]", items(activity.spinnerArea));
        activity.spinnerCountry.setSelection(1);
        settle();
        assertEquals("[Riyadh]", items(activity.spinnerArea));
        assertEquals("[Olaya]", items(activity.spinnerCity));
        assertEquals(4, activity.registerPresenter.cityId);
    }

    String items(Spinner spinner) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.append(i == 0 ? "" : ", ").append(spinner.getItemAtPosition(i));
        }
        return "[" + items + "]";
    }

    @Test
    public void policyScreenShowsServerTerms() throws Exception {
        RegisterActivity activity = start("worker", "2");
        activity.tvPolicy.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PrivacyAndPolicyActivity policy = Robolectric.buildActivity(PrivacyAndPolicyActivity.class, intent).setup().get();
        TextView terms = (TextView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(BackendServer.TERMS, terms.getText().toString());
    }
}
