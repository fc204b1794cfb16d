/*
 * Robolectric tests for the sign-in activities: the login chooser, registration and mobile-number
 * login. Every test runs against the stub BackendServer with TestSupport's freshClient rule around
 * it. Tests type into fields, tap buttons and check the started activity, field errors, toasts and
 * the keys saved in the shared preferences store. One test links registration and login through a
 * generated mobile number, clearing preferences between the two. Another loops over the status
 * codes in TestSupport.BROKEN_STATUSES.
 */
package com.lorlanix;

import static com.lorlanix.TestSupport.click;
import static com.lorlanix.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lorlanix.ui.ChooseLoginActivity;
import com.lorlanix.ui.home.MainActivity;
import com.lorlanix.ui.login.LoginActivity;
import com.lorlanix.ui.register.RegisterActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import prefs.AppPreferences;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public final TestRule freshClient = TestSupport.freshClient();

    @Before
    public void backend() {
        BackendServer.start();
    }

    /**
     * The preferences store that these tests read the session keys from: user_id, user_fullname,
     * user_phone, user_email, status and isLogin.
     */
    private static SharedPreferences prefs() {
        return AppPreferences.Store.sharedPreferences;
    }

    @Test
    public void chooseLoginOpensLoginRegisterAndPortal() {
        // setup takes the activity through create, start and resume so its buttons respond to
        // clicks.
        ChooseLoginActivity choose = Robolectric.buildActivity(ChooseLoginActivity.class).setup().get();
        click(choose, R.id.btn_choose_login);
        // started gives the class name of the next started activity, compared here with the
        // expected activity class.
        assertEquals(LoginActivity.class.getName(), TestSupport.started(choose));
        click(choose, R.id.btn_choose_register);
        assertEquals(RegisterActivity.class.getName(), TestSupport.started(choose));
        click(choose, R.id.btn_choose_portal);
        Intent portal = TestSupport.nextStarted(choose);
        assertEquals(Intent.ACTION_VIEW, portal.getAction());
        assertEquals("https://www.transport-portal.example/", portal.getDataString());
    }

    @Test
    public void registerThenLoginWithTheSameMobile() throws Exception {
        // Builds a ten-character number from the prefix 55502 and five zero-padded digits of
        // nanoTime modulo 100000. For example, a remainder of 42 gives 5550200042, so repeated
        // runs seldom reuse a registered number.
        String mobile = String.format("55502%05d", System.nanoTime() % 100000);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register.getWindow().getDecorView(), R.id.et_register_full_name, "Ravi Kulkarni");
        type(register.getWindow().getDecorView(), R.id.et_register_mobile, mobile);
        type(register.getWindow().getDecorView(), R.id.et_register_email, "ravi@mail.example");
        click(register, R.id.btn_register);
        assertEquals(MainActivity.class.getName(), TestSupport.started(register));
        // The backend's record for this mobile supplies the user_id that the client must have
        // saved.
        Map<String, String> user = BackendServer.store().usersByMobile.get(mobile);
        assertEquals(user.get("user_id"), prefs().getString("user_id", ""));
        assertEquals("Ravi Kulkarni", prefs().getString("user_fullname", ""));
        assertTrue(prefs().getBoolean("isLogin", false));
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // Registration must also upload the client's push token under the new user_id.
        assertEquals(token, BackendServer.store().pushTokens.get(user.get("user_id")));

        // commit clears the preferences synchronously, so the login below starts signed out.
        prefs().edit().clear().commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.et_login_mobile, mobile);
        click(login, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), TestSupport.started(login));
        assertTrue(login.isFinishing());
        assertEquals(user.get("user_id"), prefs().getString("user_id", ""));
        assertEquals(mobile, prefs().getString("user_phone", ""));
        assertEquals("ravi@mail.example", prefs().getString("user_email", ""));
        // The status value is saved as the string "1".
        assertEquals("1", prefs().getString("status", ""));
        assertTrue(prefs().getBoolean("isLogin", false));
    }

    @Test
    public void loginRefusesEmptyShortAndUnknownMobiles() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With an empty mobile, the field shows the required error; with the seven-digit 5550100,
        // it shows the too-short error.
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.error_field_required), TestSupport.error(login, R.id.ti_login_mobile));
        type(login.getWindow().getDecorView(), R.id.et_login_mobile, "5550100");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.error_phone_to_short), TestSupport.error(login, R.id.ti_login_mobile));
        // A ten-digit unknown number passes the local checks, so the field error clears and the
        // refusal arrives as a toast from the server.
        type(login.getWindow().getDecorView(), R.id.et_login_mobile, "5550109999");
        click(login, R.id.btn_login);
        assertNull(TestSupport.error(login, R.id.ti_login_mobile));
        assertTrue(TestSupport.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals("Mobile number is not registered", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(prefs().getBoolean("isLogin", false));
    }

    @Test
    public void registerRefusesMissingNameShortPhoneAndTakenMobile() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With the name empty and a four-digit mobile, both errors show at once and focus moves to
        // the name field.
        type(register.getWindow().getDecorView(), R.id.et_register_mobile, "5550");
        click(register, R.id.btn_register);
        assertEquals(register.getString(R.string.error_field_required), TestSupport.error(register, R.id.ti_register_full_name));
        assertEquals(register.getString(R.string.error_phone_to_short), TestSupport.error(register, R.id.ti_register_mobile));
        assertTrue(register.findViewById(R.id.et_register_full_name).isFocused());
        type(register.getWindow().getDecorView(), R.id.et_register_full_name, "Someone");
        // TestSupport.MOBILE is already registered on the stub, so the server refuses it with a
        // toast and nothing starts.
        type(register.getWindow().getDecorView(), R.id.et_register_mobile, TestSupport.MOBILE);
        click(register, R.id.btn_register);
        assertTrue(TestSupport.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals("Mobile number is already registered", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void registerWithABrokenReplyClosesTheSpinnerAndStays() {
        for (int status : TestSupport.BROKEN_STATUSES) {
            // Each status is set on the stub before a fresh activity is built. The latest dialog
            // must close, nothing may start and isLogin must stay false.
            TestSupport.serverReplies(status);
            RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            type(register.getWindow().getDecorView(), R.id.et_register_full_name, "Ravi Kulkarni");
            type(register.getWindow().getDecorView(), R.id.et_register_mobile, "5550299999");
            click(register, R.id.btn_register);
            assertTrue("status " + status, TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
            assertNull(shadowOf(register).getNextStartedActivity());
            assertFalse(prefs().getBoolean("isLogin", false));
        }
    }
}
