/*
 * Opens each information page in Robolectric and reads what its WebView loaded through shown(),
 * which waits past javascript: loads for the first real address. The About rows, the help page and
 * the customer service mail are reached through SettingTest's helpers. The registration entry is
 * built directly. Whether the cloud has help.html decides between the online help and the local
 * asset. The PDF tests serve manuals from the test cloud or from a local socket server, then check
 * the copy saved in the device manual directory and the pages the RecyclerView shows, including a
 * download that spans a screen recreation.
 */
package lanvitia.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import lanvitia.TestWorld;
import lanvitia.operation.util.SDCardUtil;

/** The policy, agreement, licences, help, customer service and product manual pages. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class InfoPagesTest {
    @Rule
    public TestWorld world = new TestWorld();

    /**
     * Polls the shadow WebView until its last loaded URL exists and is not a javascript: call, so
     * a script run into the page is not taken for the page's address. It returns that URL.
     */
    private static String shown(Activity page, int webView) {
        TestWorld.waitFor(() -> shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl() != null
                && !shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl().startsWith("javascript"));
        return shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void policyAgreementAndLicencesFromAbout() throws Exception {
        Activity about = SettingTest.openFromMine(R.id.fm_rl_about);
        int[] rows = {R.id.aa_rl_privacy_policy, R.id.aa_rl_service_agreement, R.id.aa_rl_licenses};
        // A null entry means the licences row, whose expected address is read from the current
        // setting's overseasOpenSourceLicensesUrl, not written out here.
        String[] pages = {"http://127.0.0.1/privacy.html", "http://127.0.0.1/service.html", null};
        for (int i = 0; i < rows.length; i++) {
            Thread.sleep(550); // taps closer than 500 ms count as one
            about.findViewById(rows[i]).performClick();
            Activity page = SettingTest.start(about);
            // The privacy page keeps its content in as_webview_content, while the other About
            // pages use aosl_wv_web.
            String url = shown(page, page instanceof PrivacyPolicyActivity ? R.id.as_webview_content : R.id.aosl_wv_web);
            assertEquals(pages[i] == null ? lanvitia.application.BaseApplication.mCurrentSetting.overseasOpenSourceLicensesUrl : pages[i], url);
        }
    }

    @Test
    public void serviceAgreementFromRegistration() {
        // As the registration screen opens it (arp_tv_service), with no extras
        Activity page = Robolectric.buildActivity(ServiceAgreementActivity_.class, new Intent()).setup().get();
        assertEquals("http://127.0.0.1/service.html", shown(page, R.id.as_webview_content));
    }

    @Test
    public void helpIsTheOnlinePageOrTheLocalOneWhenItIsMissing() {
        // The first tap comes before the cloud has help.html, so the local asset page opens. Both
        // addresses carry the same id and type query.
        Activity feedback = SettingTest.openFromMine(R.id.fm_btn_helpFeedback);
        feedback.findViewById(R.id.aa_tv_help).performClick();
        Activity help = SettingTest.start(feedback);
        assertEquals("file:///android_asset/html_en/faq.html?id=Guard&type=Android", shown(help, R.id.ah_wv_help));

        // Once the cloud serves /help.html, a second tap on the same feedback screen opens the
        // online page.
        world.cloud.putFile("/help.html", "<html>FAQ</html>".getBytes(StandardCharsets.UTF_8));
        feedback.findViewById(R.id.aa_tv_help).performClick();
        help = SettingTest.start(feedback);
        assertEquals("http://127.0.0.1/help.html?id=Guard&type=Android", shown(help, R.id.ah_wv_help));
    }

    @Test
    public void customerServiceWritesToSupport() {
        Activity feedback = SettingTest.openFromMine(R.id.fm_btn_helpFeedback);
        feedback.findViewById(R.id.aa_tv_service).performClick();
        Activity service = SettingTest.start(feedback);
        service.findViewById(R.id.acs_tv_support_email).performClick();
        // The support address is handed to a chooser, so the mail intent is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The prefix check accepts both SEND and SENDTO actions.
        assertTrue(mail.getAction().startsWith("android.intent.action.SEND"));
    }

    @Test
    public void productManualIsDownloadedAndShown() throws Exception {
        // A small PDF whose page tree counts two 200 by 200 pages, which is enough for the viewer
        // to list two items.
        byte[] pdf = ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj 2 0 obj<</Type/Pages/Kids[3 0 R 4 0 R]/Count 2>>endobj "
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj 4 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\n"
                + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII);
        world.cloud.putFile("/manual/ipc.pdf", pdf);
        // The manual page's link to the PDF, as DeviceManualActivity hands it on
        Intent intent = new Intent().putExtra("PDFURL", "http://127.0.0.1/manual/ipc.pdf");
        Activity display = Robolectric.buildActivity(PDFDisplayActivity_.class, intent).setup().get();
        File saved = new File(SDCardUtil.getDeviceManualDirectory(), "ipc.pdf");
        // waitFor gives true only once the saved file has the full served length and the loading
        // background has left the screen. Both conditions are needed, so a half-written file with
        // the spinner still up does not pass.
        assertTrue(TestWorld.waitFor(() -> saved.length() == pdf.length && display.findViewById(R.id.apd_rl_loading_bg).getVisibility() != android.view.View.VISIBLE));
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
        // its pages, one under the other
        androidx.recyclerview.widget.RecyclerView pages = display.findViewById(R.id.pdfView);
        assertTrue(TestWorld.waitFor(() -> pages.getChildCount() > 0));
        // Each page item is a TextView, and the first reads Page 1 of 2.
        assertEquals("Page 1 of 2", ((android.widget.TextView) pages.getChildAt(0)).getText().toString());
        assertEquals(2, pages.getAdapter().getItemCount());
        assertEquals(android.view.View.GONE, display.findViewById(R.id.apd_tv_load_fail).getVisibility());

        // A manual the cloud doesn't have: the failure is shown and no part of it is kept
        intent = new Intent().putExtra("PDFURL", "http://127.0.0.1/manual/nvr.pdf");
        Activity missing = Robolectric.buildActivity(PDFDisplayActivity_.class, intent).setup().get();
        assertTrue(TestWorld.waitFor(() -> missing.findViewById(R.id.apd_tv_load_fail).getVisibility() == android.view.View.VISIBLE));
        assertTrue(!new File(SDCardUtil.getDeviceManualDirectory(), "nvr.pdf").exists());

        // A file that is no PDF (a web page under the manual's name) downloads but can't be shown
        world.cloud.putFile("/manual/dvr.pdf", "<html>Not found</html>".getBytes(StandardCharsets.UTF_8));
        intent = new Intent().putExtra("PDFURL", "http://127.0.0.1/manual/dvr.pdf");
        Activity notPdf = Robolectric.buildActivity(PDFDisplayActivity_.class, intent).setup().get();
        assertTrue(TestWorld.waitFor(() -> notPdf.findViewById(R.id.apd_tv_load_fail).getVisibility() == android.view.View.VISIBLE));
    }

    /** The screen is recreated while its manual is still coming in: the new screen doesn't take the part so far for the whole manual. */
    @Test
    public void manualStillDownloadingIsNotTakenAsComplete() throws Exception {
        // A comment line of 65536 spaces, made by turning a char array's NUL characters into
        // spaces, makes the body large enough that half of it is a real partial download. The
        // document has one page.
        byte[] pdf = ("%PDF-1.4\n%" + new String(new char[65536]).replace('\0', ' ') + "\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj "
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj 3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\n"
                + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII);
        java.util.concurrent.CountDownLatch slowLink = new java.util.concurrent.CountDownLatch(1);
        // Port 0 lets the system pick a free port, with a backlog of 5, bound to loopback only.
        // Because of the try-with-resources, the socket is closed before the finally block
        // releases the latch.
        try (java.net.ServerSocket server = new java.net.ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"))) {
            // a slow link: the first request gets half the body, and the rest once slowLink opens; later ones get it whole
            new Thread(() -> {
                // n counts accepted connections, so only the first one is held halfway. Each
                // connection gets its own thread, so a held one does not block the next accept.
                for (int n = 0; ; n++) {
                    boolean first = n == 0;
                    try {
                        java.net.Socket s = server.accept();
                        new Thread(() -> {
                            try (java.net.Socket c = s) {
                                // Reads one chunk of the request and ignores it, because every
                                // request gets the same reply.
                                c.getInputStream().read(new byte[4096]);
                                java.io.OutputStream out = c.getOutputStream();
                                // The header announces the full length, so the client can tell the
                                // first response is incomplete while it waits.
                                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + pdf.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                                out.write(pdf, 0, pdf.length / 2);
                                out.flush();
                                if (first) {
                                    // The first connection sends its second half only after the
                                    // latch opens or 20 seconds pass.
                                    slowLink.await(20, java.util.concurrent.TimeUnit.SECONDS);
                                }
                                out.write(pdf, pdf.length / 2, pdf.length - pdf.length / 2);
                            } catch (Exception e) {
                                // the screen went away
                            }
                        }).start();
                    } catch (java.io.IOException e) {
                        // accept throws once the server socket is closed, which ends this loop and
                        // its thread.
                        return;
                    }
                }
            }).start();
            Intent intent = new Intent().putExtra("PDFURL", "http://127.0.0.1:" + server.getLocalPort() + "/manual/slow.pdf");
            org.robolectric.android.controller.ActivityController<PDFDisplayActivity_> screen =
                    Robolectric.buildActivity(PDFDisplayActivity_.class, intent).setup();
            android.widget.ProgressBar progress = screen.get().findViewById(R.id.apd_pb_loading);
            // Only half the bytes are sent at first, so progress stops near 50. Waiting for at
            // least 40 shows the first download is under way before the recreate.
            assertTrue(TestWorld.waitFor(() -> progress.getProgress() >= 40));
            // The recreated screen makes a new request, connection 1, which gets the whole body at
            // once.
            screen.recreate();
            File saved = new File(SDCardUtil.getDeviceManualDirectory(), "slow.pdf");
            androidx.recyclerview.widget.RecyclerView pages = screen.get().findViewById(R.id.pdfView);
            assertTrue(TestWorld.waitFor(() -> pages.getChildCount() > 0));
            // The saved file must equal the whole manual. A copy cut off at the first connection's
            // half would fail here.
            assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
            assertEquals(android.view.View.GONE, screen.get().findViewById(R.id.apd_tv_load_fail).getVisibility());
        } finally {
            // Opens the latch even when an assertion failed, so the first connection's thread does
            // not sit out its 20 seconds.
            slowLink.countDown();
        }
    }
}
