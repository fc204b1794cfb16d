/*
 * Robolectric tests that drive MainActivity through its side menu, bottom bar, header, toolbar
 * menu, back handling, logout confirmation, festival dialog and push-token upload. Every test
 * builds the activity with TestSupport.main against the stub BackendServer that is started before
 * each test. Each test then clicks real views, drains the main looper with settle or await, and
 * reads the current navigation destination, the visible title, started intents, shown dialogs or
 * the shared preferences store. The helpers sideRow, title and drawFrames read a side-menu row,
 * read the title bar and step the drawer animation.
 */
package com.lorlanix;

import static com.lorlanix.TestSupport.click;
import static com.lorlanix.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.festival.FestivalDialog;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorlanix.ui.ChooseLoginActivity;
import com.lorlanix.ui.home.MainActivity;

import dialog.ConfirmDialogBuilder;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import prefs.AppPreferences;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final TestRule freshClient = TestSupport.freshClient();

    @Before
    public void backend() {
        // Started before every test so that the requests the screens send during and after
        // TestSupport.main have a server to answer them.
        BackendServer.start();
    }

    /**
     * Returns the side-menu row at a given adapter position. The tests here use positions 0 to 11;
     * rows 9, 10 and 11 share the app, rate it and log out.
     */
    private static View sideRow(MainActivity main, int position) {
        return TestSupport.row(main.findViewById(R.id.rv_side_menu), position);
    }

    /**
     * Yields null when the title view is not VISIBLE. This lets a screen with a hidden title bar,
     * such as the dashboard, match a null entry in the expected titles.
     */
    private static String title(MainActivity main) {
        TextView title = main.findViewById(R.id.tv_main_title);
        return title.getVisibility() == View.VISIBLE ? title.getText().toString() : null;
    }

    /** The drawer's slide runs as its window draws frames. */
    private static void drawFrames(MainActivity main) {
        // Each of the 40 rounds advances the main looper by 20 ms and draws the decor view onto an
        // offscreen bitmap, 800 ms of simulated time in all. The bitmap is sized to the decor, so
        // the window must already be laid out with a nonzero width and height, or createBitmap
        // throws.
        View decor = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas);
        }
    }

    @Test
    public void sideMenuRowsReachTheirDestinationsWithTitles() throws Exception {
        MainActivity main = TestSupport.main("");
        // The header greets the signed-in user by the full name that TestSupport provides.
        assertEquals("Hi, " + TestSupport.FULL_NAME, ((TextView) main.findViewById(R.id.tv_header_title)).getText().toString());
        // a tap on a row whose holder has no position yet (mid-layout) is ignored
        RecyclerView side = main.findViewById(R.id.rv_side_menu);
        // createViewHolder returns a holder that was never bound or attached, so it has no adapter
        // position; the assertion below proves the start destination is unchanged.
        side.getAdapter().createViewHolder(side, 0).itemView.performClick();
        settle();
        assertEquals(R.id.nav_dashboard, TestSupport.destination(main));
        // Indexed by side-menu position 0 to 8; positions 0 and 1 both expect the dashboard.
        int[] destinations = {R.id.nav_dashboard, R.id.nav_dashboard, R.id.nav_about_us, R.id.nav_branches, R.id.nav_service,
                R.id.nav_pay_now, R.id.nav_gst_detail, R.id.nav_contact_us, R.id.nav_notification};
        // Positions 0 and 1 expect null because the dashboard hides the title bar and title() then
        // returns null.
        String[] titles = {null, null, main.getString(R.string.about_us), main.getString(R.string.branches), main.getString(R.string.services),
                main.getString(R.string.pay_now), main.getString(R.string.gst_msme_details), main.getString(R.string.contact_us),
                main.getString(R.string.notification)};
        // Walks from position 8 down to 0, so every row except row 0 is tapped while a different
        // screen is showing.
        for (int position = 8; position >= 0; position--) {
            sideRow(main, position).performClick();
            settle();
            assertEquals("row " + position, destinations[position], TestSupport.destination(main));
            assertEquals("row " + position, titles[position], title(main));
            // the docket-tracker row opens the dashboard, whose row is highlighted
            int highlighted = position == 1 ? 0 : position;
            assertTrue("row " + position, sideRow(main, highlighted).isSelected());
            // Checks that one other row is not selected: row 1 when row 0 is highlighted,
            // otherwise row 0. For example, at position 5, row 5 must be selected and row 0 must
            // not.
            assertFalse("row " + position, sideRow(main, highlighted == 0 ? 1 : 0).isSelected());
        }

        // Row 9 wraps its ACTION_SEND share in a chooser intent; the shared text must end with the
        // app's store listing address.
        sideRow(main, 9).performClick();
        settle();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.lorlanix"));

        // Row 10 opens the store through a market: URI for this package.
        sideRow(main, 10).performClick();
        settle();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.lorlanix", rate.getDataString());
        // with no store app installed the tap does nothing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric throws ActivityNotFoundException when startActivity
        // is given an intent that nothing resolves. The checks below require the tap to start
        // nothing and leave the activity running.
        sideRow(main, 10).performClick();
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void logoutYesClearsTheSessionAndOpensChooseLogin() throws Exception {
        MainActivity main = TestSupport.main("");
        // Row 11 shows a ConfirmDialogBuilder before anything is cleared.
        sideRow(main, 11).performClick();
        settle();
        ConfirmDialogBuilder confirm = (ConfirmDialogBuilder) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(main.getString(R.string.are_you_sure_you_wanted_to_logout), ((TextView) confirm.findViewById(R.id.tv_confirm_message)).getText().toString());
        confirm.findViewById(R.id.btn_confirm_positive).performClick();
        settle();
        assertFalse(confirm.isShowing());
        // Tapping yes must remove user_id and leave isLogin false in the preferences store.
        assertFalse(AppPreferences.Store.sharedPreferences.contains("user_id"));
        assertFalse(AppPreferences.Store.sharedPreferences.getBoolean("isLogin", false));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChooseLoginActivity.class.getName(), next.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK removes MainActivity and the rest of its task, so
        // pressing back on the login chooser cannot return to the signed-in screen. The flags must
        // match exactly.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutNoOnlyClosesTheDialog() throws Exception {
        MainActivity main = TestSupport.main("");
        sideRow(main, 11).performClick();
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm_negative).performClick();
        settle();
        assertFalse(confirm.isShowing());
        // isLogin stays true, so the signed-in session survives tapping no.
        assertTrue(AppPreferences.Store.sharedPreferences.getBoolean("isLogin", false));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void bottomBarHeaderAndToolbarOpenTheirScreens() throws Exception {
        MainActivity main = TestSupport.main("");
        click(main, R.id.ll_main_feedback);
        assertEquals(R.id.nav_feedback, TestSupport.destination(main));
        click(main, R.id.ll_main_home);
        assertEquals(R.id.nav_dashboard, TestSupport.destination(main));
        // The header settings icon opens the profile, titled with the my_account string.
        click(main, R.id.iv_header_setting);
        assertEquals(R.id.nav_profile, TestSupport.destination(main));
        assertEquals(main.getString(R.string.my_account), title(main));
        // The toolbar item is clicked through the activity shadow's menu handling, so settle runs
        // before the destination is read.
        shadowOf(main).clickMenuItem(R.id.action_notification);
        settle();
        assertEquals(R.id.nav_notification, TestSupport.destination(main));

        // CALL_PHONE is granted first so the call button starts ACTION_CALL. The dialled number
        // must equal the number shown in the bottom bar.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(main, R.id.ll_main_call);
        Intent call = TestSupport.nextStarted(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + ((TextView) main.findViewById(R.id.tv_main_call_number)).getText(), call.getDataString());
    }

    @Test
    public void backClosesTheDrawerThenStepsBack() throws Exception {
        MainActivity main = TestSupport.main("");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The cast to Bundle selects the navigate(int, Bundle) overload and passes no arguments.
        main.navController.navigate(R.id.nav_branches, (Bundle) null);
        // Passing false for animate opens the drawer fully at once.
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it. The close is animated, so drawFrames must run
        // before the drawer state is checked, and the branches screen stays.
        main.onBackPressed();
        drawFrames(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(R.id.nav_branches, TestSupport.destination(main));
        // With the drawer closed, back pops to the dashboard.
        main.onBackPressed();
        settle();
        assertEquals(R.id.nav_dashboard, TestSupport.destination(main));

        main.navController.navigate(R.id.nav_notification, (Bundle) null);
        settle();
        // Waits until the notification list holds at least one item from the stub before tapping
        // row 0.
        TestSupport.await(() -> ((RecyclerView) main.findViewById(R.id.rv_notification)).getAdapter().getItemCount() > 0);
        TestSupport.row(main.findViewById(R.id.rv_notification), 0).performClick();
        settle();
        assertEquals(R.id.nav_notification_detail, TestSupport.destination(main));
        main.onBackPressed();
        settle();
        assertEquals(R.id.nav_notification, TestSupport.destination(main));

        main.navController.navigate(R.id.nav_dashboard, (Bundle) null);
        // On the dashboard, the start destination, back finishes the activity instead of popping.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void storedFestivalOpensItsDialogWithTheImage() throws Exception {
        // The festival value stored on the stub is passed in, and a showing FestivalDialog must be
        // the latest dialog.
        MainActivity main = TestSupport.main(BackendServer.store().festival.get());
        Dialog festival = ShadowDialog.getLatestDialog();
        assertTrue(festival instanceof FestivalDialog);
        assertTrue(festival.isShowing());
        // await returns whether the progress bar reached GONE, so an image that never loads fails
        // this assert.
        assertTrue(TestSupport.await(() -> festival.findViewById(R.id.pb_festival).getVisibility() == View.GONE));
        assertTrue(((ImageView) festival.findViewById(R.id.iv_festival)).getDrawable() != null);
        festival.findViewById(R.id.iv_festival_close).performClick();
        settle();
        assertFalse(festival.isShowing());
    }

    @Test
    public void festivalNullOpensNothing() throws Exception {
        // The literal string "null" must show no dialog at all.
        TestSupport.main("null");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pushTokenIsUploadedForTheStoredUser() throws Exception {
        // Removing this user's stored token first means the later await proves that this launch
        // uploaded it.
        BackendServer.store().pushTokens.remove(TestSupport.USER_ID);
        TestSupport.main("");
        // The launch must also subscribe the client to the app's messaging topic.
        assertTrue(FirebaseMessaging.getInstance().topics.contains("bhavna_roadways"));
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // Polls until the backend holds the client's current token under USER_ID.
        assertTrue(TestSupport.await(() -> token.equals(BackendServer.store().pushTokens.get(TestSupport.USER_ID))));

        // a reply that is not JSON is dropped and the main screen stays usable
        TestSupport.serverReplies(200);
        MainActivity main = TestSupport.main("");
        // After the non-JSON reply, the feedback button must still navigate.
        click(main, R.id.ll_main_feedback);
        assertEquals(R.id.nav_feedback, TestSupport.destination(main));
    }
}
