package lanvitia.view.activity;

import static lanvitia.view.activity.ConfigSteps.next;
import static lanvitia.view.activity.ConfigSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.uniarch.mobile.phone.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAudioRecord;

import lanvitia.TestWorld;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.wrapper.JavaScriptEZAPP;
import lanvitia.view.dialog.SettingDialog;
import standin.device.DeviceModel;

/** A camera's alarm sound: opened from its configuration page, recorded, converted and posted to it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AlarmAudioActivityTest {
    @Rule
    public TestWorld world = new TestWorld();

    @After
    public void quietMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordedSoundIsConvertedAndPostedToTheCamera() throws Exception {
        DeviceInfoBean ipc = ConfigSteps.savedDevice(world, "Garden IPC");
        MainActivity main = Robolectric.buildActivity(MainActivity_.class, new Intent()).setup().get();
        SettingDialog dialog = new SettingDialog(main, ipc);
        dialog.show();
        tap(dialog.findViewById(R.id.dms_rl_setting));
        // Opens the AlarmAudioActivity page that the dialog's setting tap leads to, for the saved
        // device's ID.
        AlarmAudioActivity audio = ConfigSteps.functionScreen(main, ipc.getDeviceID(), 0, "14", AlarmAudioActivity_.class);

        // the microphone: a tone at the pace a real one delivers it
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Fills each buffer with a repeating byte ramp (i * 7 wraps within a byte), so the
                // recording holds no silence.
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (byte) (i * 7);
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Restoring the interrupt flag lets the recording thread notice when it is
                    // asked to stop.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        // Granted before the customize tap, so recording starts without a permission prompt.
        shadowOf(audio.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(audio.findViewById(R.id.button_customize));
        // About 300 ms of recording, roughly fifteen reads at 20 ms each, before the name is
        // entered and saved.
        Thread.sleep(300);
        ((EditText) audio.findViewById(R.id.editText_audioName)).setText("Welcome");
        tap(audio.findViewById(R.id.aad_ib_save));

        DeviceModel.Channel camera = world.device("Garden IPC").channels.get(0);
        assertTrue(TestWorld.waitFor(() -> "Welcome.wav".equals(camera.audioFileName)));
        // an 8 kHz WAV: its 44-byte header and the recorded samples
        assertTrue(camera.audioFileSize > 44);
        assertEquals(0, (camera.audioFileSize - 44) % 2);
    }
}
