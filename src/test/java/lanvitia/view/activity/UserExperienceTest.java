/*
 * Checks that the log screen sends logs. logScreen writes one earlier log file, points the app's
 * mail settings at a loopback host and port, switches logging on and returns the screen. One test
 * runs an SMTP server on that port and expects one mail with a zipped log attached. The other
 * gives a port where nothing listens and expects the phone's mail app to be offered instead.
 */
package lanvitia.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.uniarch.mobile.phone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.subethamail.smtp.helper.SimpleMessageListener;
import org.subethamail.smtp.helper.SimpleMessageListenerAdapter;
import org.subethamail.smtp.server.SMTPServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lanvitia.TestWorld;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.SharedXmlUtil;

/** Sending the logs: by SMTP to a mail server on loopback, or by the phone's mail app when that fails. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UserExperienceTest {
    @Rule
    public TestWorld world = new TestWorld();

    /**
     * Port 0 makes the system pick a free port. The socket closes on return, so nothing listens
     * there afterwards, which the fallback test relies on.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** The log screen with the log switched on, a log of an earlier run, and the mail server at port. */
    private static Activity logScreen(int port) throws Exception {
        // A phone's storage is mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The mail host and port are stored before the screen opens, so sending reads them from
        // the shared settings.
        SharedXmlUtil.getInstance(TestWorld.context()).write("logMailHost", "127.0.0.1");
        SharedXmlUtil.getInstance(TestWorld.context()).write("logMailPort", port);
        // The log file's name is 14 digits, the same shape as the zip name the mailing test later
        // matches.
        try (Writer log = new OutputStreamWriter(new java.io.FileOutputStream(new File(SDCardUtil.getDiagnosisLogRocordDirectory(), "20240101000000.log")))) {
            log.write("2024-01-01 00:00:00.000 MainActivity: started\n");
        }
        Activity feedback = SettingTest.openFromMine(R.id.fm_btn_helpFeedback);
        feedback.findViewById(R.id.aa_rl_ue).performClick();
        Activity logs = SettingTest.start(feedback);
        // Send only appears after the log switch is turned on, and turning it on also persists
        // LocalLogMode as true.
        assertEquals(View.GONE, logs.findViewById(R.id.aue_bt_send).getVisibility());
        logs.findViewById(R.id.aue_cb_log_switch).performClick();
        assertEquals(View.VISIBLE, logs.findViewById(R.id.aue_bt_send).getVisibility());
        assertTrue(SharedXmlUtil.getInstance(logs).read("LocalLogMode", false));
        return logs;
    }

    @Test
    public void logsAreMailedZipped() throws Exception {
        // deliver runs on the SMTP server's thread while the test polls the list from its own
        // thread, so a thread-safe list is used.
        List<String> mails = new CopyOnWriteArrayList<>();
        SMTPServer server = new SMTPServer(new SimpleMessageListenerAdapter(new SimpleMessageListener() {
            @Override
            public boolean accept(String from, String recipient) {
                return true;
            }

            @Override
            public void deliver(String from, String recipient, InputStream data) throws java.io.IOException {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads until the stream reports its end.
                for (int n; (n = data.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // ISO-8859-1 maps each byte to one char, so the raw message text survives intact.
                // Putting the recipient first lets startsWith check it.
                mails.add(recipient + "\n" + out.toString("ISO-8859-1"));
            }
        }));
        server.setBindAddress(InetAddress.getLoopbackAddress());
        server.setPort(freePort());
        server.start();
        try {
            Activity logs = logScreen(server.getPort());
            logs.findViewById(R.id.aue_bt_send).performClick();
            assertTrue(TestWorld.waitFor(() -> mails.size() == 1));
            assertTrue(mails.get(0).startsWith("log-report@mail.example"));
            // (?s) lets . cross line breaks. The attachment's filename may be quoted and must be
            // 14 digits followed by .zip.
            assertTrue(mails.get(0).matches("(?s).*filename=\"?\\d{14}\\.zip.*"));
        } finally {
            // Runs even when an assertion fails, so the server never outlives the test.
            server.stop();
        }
    }

    @Test
    public void withoutTheMailServerTheMailAppIsOffered() throws Exception {
        Activity logs = logScreen(freePort());
        logs.findViewById(R.id.aue_bt_send).performClick();
        // peek leaves the intent in place, so getNextStartedActivity below can still take it.
        assertTrue(TestWorld.waitFor(() -> {
            Intent next = shadowOf(logs).peekNextStartedActivity();
            return next != null && Intent.ACTION_CHOOSER.equals(next.getAction());
        }));
        // The chooser carries the actual mail intent in EXTRA_INTENT, which holds the address and
        // one attached file.
        Intent mail = shadowOf(logs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("log-report@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(1, mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }
}
