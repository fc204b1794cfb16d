/*
 * Robolectric tests for the branch finder, contact, about, services and profile screens of
 * MainActivity. Each test runs against the stub BackendServer with a signed-in activity and
 * CALL_PHONE granted. Tests open a destination with TestSupport.open, drive spinners, buttons and
 * web chrome callbacks, and check spinner entries, view visibility, started intents and the
 * clipboard. The helpers items, pick, shown and started list spinner entries as text, select an
 * entry by its text, read a TextView and take the next started intent.
 */
package com.lorlanix;

import static com.lorlanix.TestSupport.click;
import static com.lorlanix.TestSupport.destination;
import static com.lorlanix.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.contact.ContactBottomSheet;

import com.lorlanix.ui.home.MainActivity;

import loader.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private MainActivity main;

    @Before
    public void signedIn() throws Exception {
        BackendServer.start();
        main = TestSupport.main("");
        // Granted for every test so the phone buttons start ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    /**
     * Returns every adapter entry as text via String.valueOf, including the prompt entry at index
     * 0.
     */
    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        Adapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    private void pick(int spinnerId, String item) {
        Spinner spinner = main.findViewById(spinnerId);
        // Selects the entry whose text equals item, then settles so the work triggered by the
        // selection finishes before any checks.
        spinner.setSelection(items(spinner).indexOf(item));
        settle();
    }

    private String shown(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Intent started() {
        return TestSupport.nextStarted(main);
    }

    @Test
    public void branchesCascadeFromStateToBranchDetails() {
        TestSupport.open(main, R.id.nav_branches, null);
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
        // The branch data loads behind a LoadingDialog; once it closes, the state spinner is
        // filled.
        assertTrue(TestSupport.await(() -> !loading.isShowing()));
        // Each spinner lists its prompt string first, followed by the entries from the stub
        // backend.
        assertEquals(List.of(main.getString(R.string.select_state), "MAHARASHTRA", "GUJARAT"), items(main.findViewById(R.id.sp_branch_state)));

        // Choosing a state fills the zone spinner, and choosing a zone fills the branch spinner.
        // The detail panel stays GONE until a branch is chosen.
        pick(R.id.sp_branch_state, "MAHARASHTRA");
        assertEquals(List.of(main.getString(R.string.select_zone), "PUNE ZONE", "VIDARBHA ZONE"), items(main.findViewById(R.id.sp_branch_zone)));
        pick(R.id.sp_branch_zone, "PUNE ZONE");
        assertEquals(List.of(main.getString(R.string.select_branch), "PUNE HADAPSAR", "PUNE CHAKAN", "KOLHAPUR"), items(main.findViewById(R.id.sp_branch_branch)));
        assertEquals(View.GONE, main.findViewById(R.id.ll_branch_detail).getVisibility());

        // KOLHAPUR shows the detail panel with its phone and email rows hidden.
        pick(R.id.sp_branch_branch, "KOLHAPUR");
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_branch_detail).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_branch_phone).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_branch_email).getVisibility());

        // Switching to PUNE CHAKAN must fill every field and show the phone row again; the contact
        // line shows the zone name.
        pick(R.id.sp_branch_branch, "PUNE CHAKAN");
        assertEquals("Plot 8, Logistics Park, Chakan, Pune 410501", shown(R.id.tv_branch_address));
        assertEquals("PUNE ZONE", shown(R.id.tv_branch_name));
        assertEquals("5550101002", shown(R.id.tv_branch_phone));
        assertEquals("chakan@branches.example", shown(R.id.tv_branch_email));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_branch_phone).getVisibility());

        // The share, copy and chat texts are the same four labelled lines joined by newlines.
        String details = "Address: Plot 8, Logistics Park, Chakan, Pune 410501\nContact Person: PUNE ZONE\nTelephone: 5550101002\nWrite Us: chakan@branches.example";
        click(main, R.id.ll_branch_share);
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(details, share.getStringExtra(Intent.EXTRA_TEXT));
        click(main, R.id.ll_branch_copy);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(details, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.branch_detail_copied), ShadowToast.getTextOfLatestToast());
        click(main, R.id.ll_branch_whatsapp);
        Intent chat = started();
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals(details, chat.getStringExtra(Intent.EXTRA_TEXT));
        click(main, R.id.tv_branch_map);
        // The map tap puts the address into a geo: query, encoding spaces as %20 and commas as
        // %2C.
        assertEquals("geo:0,0?q=Plot%208%2C%20Logistics%20Park%2C%20Chakan%2C%20Pune%20410501", started().getData().toString());
        click(main, R.id.iv_branch_phone);
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550101002", call.getDataString());
        click(main, R.id.iv_branch_email);
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The data is decoded before comparing so that any encoding of the address does not
        // matter.
        assertEquals("mailto:chakan@branches.example", Uri.decode(mail.getDataString()));
    }

    @Test
    public void contactUsDialsAndMails() {
        TestSupport.open(main, R.id.nav_contact_us, null);
        click(main, R.id.ll_contact_mobile_1);
        // Scans the activity's fragments for the bottom sheet; the last match wins. If none is
        // found, sheet stays null and the next line throws.
        ContactBottomSheet sheet = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ContactBottomSheet) {
                sheet = (ContactBottomSheet) fragment;
            }
        }
        assertTrue(sheet.getDialog().isShowing());
        // buttons and numbers pair by index: button i must dial string i of the first mobile's
        // three numbers.
        int[] buttons = {R.id.btn_contact_call_1, R.id.btn_contact_call_2, R.id.btn_contact_call_3};
        int[] numbers = {R.string.contact_call_1_1, R.string.contact_call_1_2, R.string.contact_call_1_3};
        for (int i = 0; i < buttons.length; i++) {
            sheet.getDialog().findViewById(buttons[i]).performClick();
            Intent call = started();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:" + main.getString(numbers[i]), call.getDataString());
        }

        // The second mobile dials its single number without a sheet.
        click(main, R.id.ll_contact_mobile_2);
        assertEquals("tel:" + main.getString(R.string.contact_call_2), started().getDataString());
        click(main, R.id.ll_contact_email_1);
        assertEquals("mailto:" + shown(R.id.tv_contact_email_1), Uri.decode(started().getDataString()));
        click(main, R.id.ll_contact_email_2);
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + main.getString(R.string.contact_email_2), Uri.decode(mail.getDataString()));
    }

    /**
     * Opens a web page screen and drives its registered chrome client directly. At progress 40 the
     * spinner shows and the page is GONE; at 100 the two swap.
     */
    private void checkPage(int destination, int webViewId, int spinnerId, String url) {
        TestSupport.open(main, destination, null);
        WebView page = main.findViewById(webViewId);
        View spinner = main.findViewById(spinnerId);
        // The last loaded URL must match url exactly.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.GONE, page.getVisibility());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void aboutUsAndServicesLoadTheirPages() {
        checkPage(R.id.nav_about_us, R.id.wv_about, R.id.pb_about, "https://fleet.example/pages/about.html");
        checkPage(R.id.nav_service, R.id.wv_service, R.id.pb_service, "https://fleet.example/pages/services.html");
    }

    @Test
    public void changePasswordOpensFromTheProfile() {
        TestSupport.open(main, R.id.nav_profile, null);
        // The profile's change-password button navigates to that screen and sets the title bar to
        // the change_password string.
        click(main, R.id.btn_profile_change_password);
        assertEquals(R.id.nav_change_password, destination(main));
        assertEquals(main.getString(R.string.change_password), shown(R.id.tv_main_title));
    }
}
