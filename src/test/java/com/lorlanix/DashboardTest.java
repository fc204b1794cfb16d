/*
 * Drives the dashboard against BackendServer: the greeting and menu tiles, docket tracking with
 * its detail and share, and the lost-docket form with its validation, success and broken-reply
 * paths. Each case starts the server, takes a MainActivity from TestSupport, and waits with
 * TestSupport.await for anything that depends on a server reply.
 */
package com.lorlanix;

import static com.lorlanix.TestSupport.destination;
import static com.lorlanix.TestSupport.settle;
import static com.lorlanix.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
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

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Rule
    public final TestRule freshClient = TestSupport.freshClient();

    private MainActivity main;

    @Before
    public void signedIn() throws Exception {
        BackendServer.start();
        main = TestSupport.main("");
    }

    /**
     * Reads the text of the TextView with this id under the given root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Types the number into the docket field and taps the go control, the same path a user takes.
     */
    private void track(String docketNo) {
        type(main.getWindow().getDecorView(), R.id.et_home_docket_no, docketNo);
        TestSupport.click(main, R.id.tv_home_go);
    }

    @Test
    public void dashboardGreetsAndItsTilesOpenTheirScreens() {
        // The greeting is "Hi, " followed by the full name the session holds.
        assertEquals("Hi, " + TestSupport.FULL_NAME, text(main.getWindow().getDecorView(), R.id.tv_home_name));
        // a tap on a tile whose holder has no position yet (mid-layout) is ignored
        RecyclerView tiles = main.findViewById(R.id.rv_home_menu);
        tiles.getAdapter().createViewHolder(tiles, 0).itemView.performClick();
        assertEquals(R.id.nav_dashboard, destination(main));
        // This is the tile order on the dashboard: tile 0 opens service, tile 1 branches, and so
        // on up to tile 5, pay now.
        int[] destinations = {R.id.nav_service, R.id.nav_branches, R.id.nav_about_us, R.id.nav_contact_us, R.id.nav_gst_detail, R.id.nav_pay_now};
        for (int tile = 0; tile < destinations.length; tile++) {
            // The list is looked up again on each pass, after the return home, instead of reusing
            // the tiles reference.
            TestSupport.row(main.findViewById(R.id.rv_home_menu), tile).performClick();
            settle();
            assertEquals("tile " + tile, destinations[tile], destination(main));
            // Returns to the dashboard so the next tile is tapped from there.
            TestSupport.click(main, R.id.ll_main_home);
        }
        TestSupport.click(main, R.id.iv_home_profile);
        assertEquals(R.id.nav_profile, destination(main));

        // Selecting menu item 1 must bring back the dashboard with the docket field focused.
        main.handleMenuSelection(1);
        settle();
        assertEquals(R.id.nav_dashboard, destination(main));
        assertTrue(main.findViewById(R.id.et_home_docket_no).isFocused());
    }

    @Test
    public void unknownOrShortDocketStaysOnTheDashboard() {
        // An unknown docket reaches the server: the spinner shows, closes on the reply, and the
        // screen stays on the dashboard.
        track("DKT9999999");
        assertTrue(TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(R.id.nav_dashboard, destination(main));

        // Clears the record of dialogs so the next null check sees only dialogs opened for the
        // short number.
        ShadowDialog.reset();
        // "DKT100" is turned away before any request, since no dialog appears at all.
        track("DKT100");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(R.id.nav_dashboard, destination(main));
    }

    @Test
    public void docketDetailShowsAndSharesTheDocket() {
        track("DKT1000001");
        assertTrue(TestSupport.await(() -> destination(main) == R.id.nav_docket_detail));
        // Expected values come from the server's own record for this docket, so the checks follow
        // whatever data it holds.
        Map<String, String> docket = BackendServer.store().dockets.get("BHAVNA").get("DKT1000001");
        View root = main.findViewById(R.id.tv_docket_detail_number).getRootView();
        assertEquals("DKT1000001", text(root, R.id.tv_docket_detail_number));
        assertEquals(docket.get("DocketDate"), text(root, R.id.et_docket_detail_book_date));
        assertEquals(docket.get("Location"), text(root, R.id.et_docket_detail_start_location));
        assertEquals(docket.get("Destination"), text(root, R.id.et_docket_detail_end_location));
        assertEquals(docket.get("Consigner"), text(root, R.id.et_docket_detail_consignment_name));
        assertEquals(docket.get("Consignee"), text(root, R.id.et_docket_detail_consignee_name));
        assertEquals(docket.get("PakageNo"), text(root, R.id.et_docket_detail_no_pack));
        assertEquals(docket.get("ActualWeight"), text(root, R.id.et_docket_detail_total_weight));
        // The status text is trimmed before comparing, so surrounding whitespace does not affect
        // the check.
        assertEquals("Delivered", text(root, R.id.et_docket_detail_status).trim());
        assertEquals(docket.get("VehicleNumber"), text(root, R.id.et_docket_detail_vehicle_no));

        TestSupport.click(main, R.id.iv_docket_detail_share);
        // Share starts an ACTION_SEND intent whose text holds "label:value" lines built from
        // string resources, with no "Rec. By" line for this docket.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String sent = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(sent, sent.contains(main.getString(R.string.consignment_number) + ":DKT1000001\n"));
        assertTrue(sent, sent.contains(main.getString(R.string.vehicle_no) + ":" + docket.get("VehicleNumber")));
        assertTrue(sent, !sent.contains("Rec. By"));
    }

    /**
     * The lost-docket link is a ClickableSpan inside the text, so the test calls the first span's
     * onClick directly.
     */
    private View openLostDocket() {
        TextView link = main.findViewById(R.id.tv_home_lost_docket);
        ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class);
        spans[0].onClick(link);
        settle();
        assertEquals(R.id.nav_reset_docket, destination(main));
        return main.findViewById(R.id.btn_reset_docket_submit).getRootView();
    }

    /**
     * Fills all seven fields; only the e-mail varies between callers.
     */
    private void submitLostDocket(View form, String email) {
        type(form, R.id.et_reset_docket_consignor_name, "Shree Traders");
        type(form, R.id.et_reset_docket_consignee_name, "Om Agencies");
        type(form, R.id.et_reset_docket_booking_date, "12-03-2024");
        type(form, R.id.et_reset_docket_from_location, "PUNE");
        type(form, R.id.et_reset_docket_to_location, "SURAT");
        type(form, R.id.et_reset_docket_weight, "4 / 120");
        type(form, R.id.et_reset_docket_email, email);
        TestSupport.click(main, R.id.btn_reset_docket_submit);
    }

    @Test
    public void lostDocketFormRequiresEveryFieldAndAValidEmail() {
        View form = openLostDocket();
        // An empty submit marks all seven layouts as required and focuses the consignor name, the
        // topmost field.
        TestSupport.click(main, R.id.btn_reset_docket_submit);
        int[] layouts = {R.id.ti_reset_docket_consignor_name, R.id.ti_reset_docket_consignee_name, R.id.ti_reset_docket_booking_date,
                R.id.ti_reset_docket_from_location, R.id.ti_reset_docket_to_location, R.id.ti_reset_docket_weight, R.id.ti_reset_docket_email};
        for (int layout : layouts) {
            assertEquals(main.getString(R.string.error_field_required), TestSupport.error(form, layout));
        }
        assertTrue(form.findViewById(R.id.et_reset_docket_consignor_name).isFocused());

        // A malformed e-mail leaves only the e-mail error, focuses that field, and opens no
        // dialog.
        submitLostDocket(form, "not-an-email");
        assertEquals(main.getString(R.string.error_invalid_email), TestSupport.error(form, R.id.ti_reset_docket_email));
        assertNull(TestSupport.error(form, R.id.ti_reset_docket_consignor_name));
        assertTrue(form.findViewById(R.id.et_reset_docket_email).isFocused());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void validLostDocketRequestIsStoredAndGoesBack() {
        // As with feedback, the new entry sits at the old list size.
        int before = BackendServer.store().lostDockets.size();
        View form = openLostDocket();
        submitLostDocket(form, "shree@mail.example");
        assertTrue(TestSupport.await(() -> destination(main) == R.id.nav_dashboard));
        Map<String, String> stored = BackendServer.store().lostDockets.get(before);
        assertEquals(TestSupport.USER_ID, stored.get("user_id"));
        assertEquals("SURAT", stored.get("to_destination"));
        assertEquals("shree@mail.example", stored.get("email"));
        // The success toast names the route from the form, "PUNE to SURAT".
        assertTrue(ShadowToast.getTextOfLatestToast().contains("PUNE to SURAT"));
    }

    @Test
    public void lostDocketWithABrokenReplyClosesTheSpinnerAndStays() {
        // For each broken status the spinner must close and the form stay open; going home makes
        // the next pass reopen the form.
        for (int status : TestSupport.BROKEN_STATUSES) {
            TestSupport.serverReplies(status);
            View form = openLostDocket();
            submitLostDocket(form, "shree@mail.example");
            assertTrue("status " + status, TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
            assertEquals(R.id.nav_reset_docket, destination(main));
            TestSupport.click(main, R.id.ll_main_home);
        }
    }
}
