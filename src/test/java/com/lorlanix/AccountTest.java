/*
 * Drives the main screen through feedback, profile and notifications against BackendServer,
 * checking both what the screen shows and what the server stored. Each case starts the server,
 * takes a MainActivity from TestSupport and navigates by clicks. Loops over
 * TestSupport.BROKEN_STATUSES set each status with serverReplies and check that the screen
 * recovers. Replies are waited for with TestSupport.await rather than assumed to have arrived.
 */
package com.lorlanix;

import static com.lorlanix.TestSupport.click;
import static com.lorlanix.TestSupport.destination;
import static com.lorlanix.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlanix.ui.home.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import prefs.AppPreferences;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * A TestSupport rule applied around every test in the class.
     */
    @Rule
    public final TestRule freshClient = TestSupport.freshClient();

    private MainActivity main;

    @Before
    public void signedIn() throws Exception {
        // Runs before every test; each test then works on the MainActivity returned by
        // TestSupport.main.
        BackendServer.start();
        main = TestSupport.main("");
    }

    private String shown(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Opens feedback from the main menu, checks that navigation landed there, and returns the root
     * view around the submit button so field lookups cover the whole form.
     */
    private View feedbackForm() {
        click(main, R.id.ll_main_feedback);
        assertEquals(R.id.nav_feedback, destination(main));
        return main.findViewById(R.id.btn_feedback_submit).getRootView();
    }

    /**
     * Fills every field with fixed values; only the e-mail varies, so the caller decides whether
     * the form is valid.
     */
    private void submitFeedback(View form, String email) {
        type(form, R.id.et_feedback_name, "Asha");
        type(form, R.id.et_feedback_emali, email);
        type(form, R.id.et_feedback_mobile, TestSupport.MOBILE);
        type(form, R.id.et_feedback_message, "Quick delivery, thanks");
        click(main, R.id.btn_feedback_submit);
    }

    @Test
    public void feedbackFormRequiresEveryFieldAndAValidEmail() {
        View form = feedbackForm();
        click(main, R.id.btn_feedback_submit);
        for (int layout : new int[] {R.id.ti_feedback_name, R.id.ti_feedback_emali, R.id.ti_feedback_mobile, R.id.ti_feedback_message}) {
            assertEquals(main.getString(R.string.error_field_required), TestSupport.error(main, layout));
        }
        assertTrue(form.findViewById(R.id.et_feedback_name).isFocused());

        // With "asha@" only the e-mail fails; the name error from the previous tap is gone because
        // each submit clears errors first, and no dialog opens.
        submitFeedback(form, "asha@");
        assertEquals(main.getString(R.string.error_invalid_email), TestSupport.error(main, R.id.ti_feedback_emali));
        assertNull(TestSupport.error(main, R.id.ti_feedback_name));
        assertTrue(form.findViewById(R.id.et_feedback_emali).isFocused());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void validFeedbackIsStoredAndGoesBack() {
        // The new entry's index is the list size before submitting, so the test reads its own
        // entry even when earlier tests left others.
        int before = BackendServer.store().feedback.size();
        View form = feedbackForm();
        submitFeedback(form, "asha@mail.example");
        assertTrue(TestSupport.await(() -> destination(main) == R.id.nav_dashboard));
        Map<String, String> stored = BackendServer.store().feedback.get(before);
        assertEquals(TestSupport.USER_ID, stored.get("user_id"));
        assertEquals("Quick delivery, thanks", stored.get("message"));
        assertEquals("asha@mail.example", stored.get("email"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("feedback"));
    }

    @Test
    public void feedbackWithABrokenReplyClosesTheSpinnerAndStays() {
        // For each status the spinner must close and the screen stay on feedback; going home
        // before the next pass means a fresh form is opened.
        for (int status : TestSupport.BROKEN_STATUSES) {
            TestSupport.serverReplies(status);
            submitFeedback(feedbackForm(), "asha@mail.example");
            assertTrue("status " + status, TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
            assertEquals(R.id.nav_feedback, destination(main));
            click(main, R.id.ll_main_home);
        }
    }

    @Test
    public void profileShowsTheSessionAndUpdatesTheEmail() {
        // The stored e-mail is read before the profile opens, so the field can be compared with
        // the session.
        String email = AppPreferences.Store.sharedPreferences.getString("user_email", "");
        click(main, R.id.iv_home_profile);
        assertEquals(TestSupport.FULL_NAME, shown(R.id.et_profile_name));
        assertEquals(TestSupport.MOBILE, shown(R.id.et_profile_mobile));
        assertEquals(email, shown(R.id.et_profile_email));

        type(main.getWindow().getDecorView(), R.id.et_profile_email, "asha@");
        click(main, R.id.btn_profile_update);
        assertEquals(main.getString(R.string.error_invalid_email), TestSupport.error(main, R.id.ti_profile_email));
        assertNull(ShadowDialog.getLatestDialog());

        // nanoTime makes the address unique per run, so the await below cannot match a value
        // stored by an earlier run.
        String updated = "asha." + System.nanoTime() + "@mail.example";
        type(main.getWindow().getDecorView(), R.id.et_profile_email, updated);
        click(main, R.id.btn_profile_update);
        assertNull(TestSupport.error(main, R.id.ti_profile_email));
        assertTrue(TestSupport.await(() -> updated.equals(BackendServer.store().usersByMobile.get(TestSupport.MOBILE).get("email"))));
        assertTrue(TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // The toast text is also the failure message, so a mismatch shows what was actually
        // toasted.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(updated));
    }

    @Test
    public void profileUpdateWithABrokenReplyClosesTheSpinner() {
        for (int status : TestSupport.BROKEN_STATUSES) {
            TestSupport.serverReplies(status);
            click(main, R.id.iv_home_profile);
            type(main.getWindow().getDecorView(), R.id.et_profile_email, "asha.new@mail.example");
            click(main, R.id.btn_profile_update);
            assertTrue("status " + status, TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
            assertEquals(R.id.nav_profile, destination(main));
            click(main, R.id.ll_main_home);
        }
    }

    @Test
    public void notificationsListAndOpenTheirDetail() {
        TestSupport.open(main, R.id.nav_notification, null);
        RecyclerView list = main.findViewById(R.id.rv_notification);
        // The list fills asynchronously; three rows are expected, and once they arrive the spinner
        // is gone and the list is shown.
        assertTrue(TestSupport.await(() -> list.getAdapter().getItemCount() == 3));
        assertEquals(View.GONE, main.findViewById(R.id.pb_notification).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());

        // a tap on a row whose holder has no position yet (mid-layout) is ignored
        list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0)).itemView.performClick();
        assertEquals(R.id.nav_notification, destination(main));

        // Row 2 holds "Welcome aboard", which is checked before the row is tapped.
        View welcome = TestSupport.row(list, 2);
        assertEquals("Welcome aboard", ((TextView) welcome.findViewById(R.id.tv_notification_title)).getText().toString());
        welcome.performClick();
        TestSupport.settle();
        assertEquals(R.id.nav_notification_detail, destination(main));
        assertEquals("Welcome aboard", shown(R.id.tv_notification_detail_title));
        assertEquals("Track your consignments and find the nearest branch from the app.", shown(R.id.tv_notification_detail_message));
        // The detail screen shows the date as day, short month, year and 12-hour time.
        assertEquals("04 Mar 2024, 09:15 AM", shown(R.id.tv_notification_detail_date));
        ImageView image = main.findViewById(R.id.iv_notification_detail_img);
        // the stand-in's solid image, not the logo placeholder
        int colour = BitmapFactory.decodeFile(System.getProperty("stub.data") + "/images/notice-welcome.png").getPixel(0, 0);
        assertTrue(TestSupport.await(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5) == colour));
    }

    @Test
    public void refusedNotificationListToastsTheMessage() {
        // An unknown user_id makes the server refuse the list; its message is toasted and the list
        // stays empty.
        AppPreferences.putString("user_id", "999");
        TestSupport.open(main, R.id.nav_notification, null);
        assertTrue(TestSupport.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals("User not found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_notification)).getAdapter().getItemCount());
    }

    @Test
    public void brokenNotificationReplyHidesTheSpinner() {
        // For every status the spinner must end hidden and the list empty, so a failed reply never
        // leaves the spinner showing.
        for (int status : TestSupport.BROKEN_STATUSES) {
            TestSupport.serverReplies(status);
            TestSupport.open(main, R.id.nav_notification, null);
            assertTrue("status " + status, TestSupport.await(() -> main.findViewById(R.id.pb_notification).getVisibility() == View.GONE));
            assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_notification)).getAdapter().getItemCount());
        }
    }
}
