/*
 * Robolectric tests for the Pay Now and GST/MSME document screens of MainActivity. Each test runs
 * against the stub BackendServer with a signed-in activity built before it. The Pay Now test
 * checks both tab labels and their bold font, then the share, copy and chat actions, comparing
 * intents, clipboard text and toasts. The documents test grants storage permission, then shares,
 * views and downloads the PDFs, comparing the written bytes with the bundled assets. It also
 * checks that a failed copy produces no toast and no file.
 */
package com.lorlanix;

import static com.lorlanix.TestSupport.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lorlanix.ui.home.MainActivity;

import CustomViews.pdfviewer.PDFViewActivity;

import app.permission.PdfPermissionListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import pdfviewer.config.PDFConfig;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentDocumentsTest {
    /**
     * Rebuilt by signedIn before every test, so no test sees another test's screen state.
     */
    private MainActivity main;

    @Before
    public void signedIn() throws Exception {
        BackendServer.start();
        main = TestSupport.main("");
    }

    @Test
    public void payNowTabsShareTheScanCardAndTheBankDetails() {
        TestSupport.open(main, R.id.nav_pay_now, null);
        TabLayout tabs = main.findViewById(R.id.tl_pay_now);
        assertEquals(2, tabs.getTabCount());
        assertEquals(main.getString(R.string.scan_and_pay), tabs.getTabAt(0).getText().toString());
        assertEquals(main.getString(R.string.rtgs_details), tabs.getTabAt(1).getText().toString());
        for (int tab = 0; tab < 2; tab++) {
            // The TabLayout's first child is the tab strip, and each child of that strip is one
            // tab view; only its TextView children carry the label font.
            ViewGroup tabView = (ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab);
            for (int child = 0; child < tabView.getChildCount(); child++) {
                if (tabView.getChildAt(child) instanceof TextView) {
                    // Under Robolectric's legacy typeface shadow, the font description records the
                    // asset path the typeface was created from, which must be the bold font file.
                    ShadowLegacyTypeface font = Shadow.extract(((TextView) tabView.getChildAt(child)).getTypeface());
                    assertEquals("fonts/TREBUC_Bold.TTF", font.getFontDescription().getFamilyName());
                }
            }
        }

        // The scan card is shared as an image through a content Uri placed in EXTRA_STREAM.
        click(main, R.id.ll_scan_share);
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, card.getAction());
        assertEquals("image/*", card.getType());
        assertTrue(card.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);

        click(main, R.id.ll_rtgs_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        String details = share.getStringExtra(Intent.EXTRA_TEXT);
        // The bank details text must start with the company label and app name and contain the
        // IFSC label and code, each part ending in a newline.
        assertTrue(details, details.startsWith(main.getString(R.string.company_name) + main.getString(R.string.app_name) + "\n"));
        assertTrue(details, details.contains(main.getString(R.string.ifsc_code) + main.getString(R.string.rtgs_ifsc_code) + "\n"));
        // Copy must put exactly the shared text on the clipboard and show the copied toast.
        click(main, R.id.ll_rtgs_copy);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(details, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.rtgs_details_copied), ShadowToast.getTextOfLatestToast());
        // The chat share targets one fixed package and carries the same text.
        click(main, R.id.ll_rtgs_whatsapp);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals(details, chat.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Reads a whole asset into memory and closes the stream even if reading throws; used to
     * compare written PDFs byte for byte.
     */
    private static byte[] asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void gstDocumentsShareViewAndDownload() throws Exception {
        // The permission is granted and the public Downloads folder is created up front so the
        // download can write its file there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        TestSupport.open(main, R.id.nav_gst_detail, null);
        RecyclerView documents = main.findViewById(R.id.rv_gst_detail);
        assertEquals(main.getString(R.string.gst_certificate), ((TextView) TestSupport.row(documents, 0).findViewById(R.id.tv_gst_title)).getText().toString());
        assertEquals(main.getString(R.string.msme_certificate), ((TextView) TestSupport.row(documents, 1).findViewById(R.id.tv_gst_title)).getText().toString());

        // Sharing row 0 must leave a byte-exact copy of the GST asset in the cache directory and
        // share it through the file-provider Uri for cache/gst_certificate.pdf.
        TestSupport.row(documents, 0).findViewById(R.id.tv_gst_share).performClick();
        Intent share = TestSupport.nextStarted(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        assertEquals("content://com.lorlanix.fileprovider/cache/gst_certificate.pdf", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertArrayEquals(asset("gst_certificate.pdf"), Files.readAllBytes(new File(main.getCacheDir(), "gst_certificate.pdf").toPath()));

        // Viewing row 1 starts the PDF viewer with a PDFConfig whose folderName is the row title
        // and whose fileUri is the absolute path of the cached file.
        TestSupport.row(documents, 1).findViewById(R.id.tv_gst_view).performClick();
        Intent view = TestSupport.nextStarted(main);
        assertEquals(PDFViewActivity.class.getName(), view.getComponent().getClassName());
        PDFConfig config = (PDFConfig) view.getSerializableExtra("PDFConfig");
        assertEquals(main.getString(R.string.msme_certificate), config.folderName);
        assertEquals(new File(main.getCacheDir(), "msme_certificate.pdf").getAbsolutePath(), config.fileUri);

        // The download finishes asynchronously, so await waits for any toast before the text and
        // the copied bytes are checked.
        TestSupport.row(documents, 1).findViewById(R.id.tv_gst_download).performClick();
        assertTrue(TestSupport.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals(main.getString(R.string.pdf_downloaded), ShadowToast.getTextOfLatestToast());
        File downloaded = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "msme_certificate.pdf");
        assertArrayEquals(asset("msme_certificate.pdf"), Files.readAllBytes(downloaded.toPath()));

        // a document whose copy fails is not reported as downloaded
        ShadowToast.reset();
        // ShadowToast.reset clears the earlier downloaded toast first. The listener, built for an
        // asset name that does not exist, is then invoked directly with a null argument; no toast
        // and no file in Downloads must follow.
        new PdfPermissionListener(3, "missing.pdf", main, "Missing").onPermissionGranted(null);
        TestSupport.settle();
        assertNull(ShadowToast.getLatestToast());
        assertFalse(new File(downloaded.getParentFile(), "missing.pdf").exists());
    }
}
