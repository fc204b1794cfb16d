package com.lorlanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import app.api.RetrofitHolder;

import com.lorlanix.ui.ChooseLoginActivity;
import com.lorlanix.ui.SplashActivity;
import com.lorlanix.ui.home.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.SharedPreferences;

import prefs.AppPreferences;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Rule
    public final TestRule freshClient = TestSupport.freshClient();

    @Before
    public void backend() {
        // start() only launches the server on the first call in the JVM. Later tests reuse the
        // same server and its store.
        BackendServer.start();
    }

    private static SharedPreferences prefs() {
        return AppPreferences.Store.sharedPreferences;
    }

    private static String route() {
        // setup() takes the activity through create, start and resume, so any work the splash
        // posts is already queued.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits up to 10 seconds on the main looper for a started activity; gives null if none is
        // started in that time.
        String next = TestSupport.started(splash);
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void withoutStoredLoginOpensChooseLogin() {
        // Runs with no isLogin flag stored.
        assertEquals(ChooseLoginActivity.class.getName(), route());
    }

    @Test
    public void storedLoginIsRecheckedAndRefreshed() {
        AppPreferences.putBoolean("isLogin", true);
        AppPreferences.putString("user_phone", TestSupport.MOBILE);
        AppPreferences.putString("user_fullname", "Old name");
        assertEquals(MainActivity.class.getName(), route());
        // The stored name was "Old name", so these values can only have come from the recheck
        // reply.
        assertEquals(TestSupport.FULL_NAME, prefs().getString("user_fullname", ""));
        assertEquals(TestSupport.USER_ID, prefs().getString("user_id", ""));
    }

    @Test
    public void refusedRecheckEndsStoredLogin() {
        AppPreferences.putBoolean("isLogin", true);
        // The test expects the backend to refuse this mobile, which clears the login flag.
        AppPreferences.putString("user_phone", "5550109999");
        assertEquals(ChooseLoginActivity.class.getName(), route());
        assertFalse(prefs().getBoolean("isLogin", true));
    }

    @Test
    public void failedRecheckKeepsStoredLogin() {
        // no server answers on port 9: the request fails
        RetrofitHolder.retrofit = new Retrofit.Builder().baseUrl("https://www.freight.example:9/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
        AppPreferences.putBoolean("isLogin", true);
        AppPreferences.putString("user_phone", TestSupport.MOBILE);
        AppPreferences.putString("user_fullname", "Old name");
        assertEquals(MainActivity.class.getName(), route());
        // With no usable reply, the old stored name is left in place.
        assertEquals("Old name", prefs().getString("user_fullname", ""));
        assertTrue(prefs().getBoolean("isLogin", false));

        // a reply that is not JSON, or an error status, fails the same way
        for (int status : TestSupport.BROKEN_STATUSES) {
            // serverReplies only affects screens built after it, and route() builds a new splash
            // on each pass.
            TestSupport.serverReplies(status);
            assertEquals("status " + status, MainActivity.class.getName(), route());
            assertTrue(prefs().getBoolean("isLogin", false));
        }
    }

    @Test
    public void splashClosedDuringTheWaitOpensNothing() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause().stop().destroy();
        // Sleeps in real time before settle() runs two simulated seconds of looper work, so work
        // queued before destroy comes due without starting an activity.
        Thread.sleep(2500);
        TestSupport.settle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
