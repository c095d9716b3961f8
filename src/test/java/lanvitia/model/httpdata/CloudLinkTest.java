/*
 * Runs the app's HTTP layer against a local CloudServer over TLS. setUp starts the server, points
 * HttpUrlConstant at its host and registers the test on the default EventBus, where onEvent keeps
 * the latest APIMessageBean. Each test seeds the server, makes a call through HttpDataModel or
 * HttpDataModelV2, and then blocks in await until an event with the wanted id arrives. It checks
 * both the event and the server's own records. tearDown unregisters before stopping the server.
 */
package lanvitia.model.httpdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.lanvitia.webapi.bean.Cloud.CheckVerificationCodeBean;
import com.lanvitia.webapi.bean.Cloud.VerificationCodeBean;

import java.util.Map;

import de.greenrobot.event.EventBus;
import lanvitia.model.bean.cloud.BindEquipmentBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.operation.constant.HttpUrlConstant;
import standin.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/**
 * The app's link to the cloud: a V1 call through HttpDataModel and WebAPI calls through
 * HttpDataModelV2 reach the cloud stand-in and come back as the APIMessageBean events their callers
 * wait for, carrying what the server computed. (Conscrypt off: the JDK's TLS reads the trust store
 * that surefire sets, which holds the stand-in's certificate.)
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CloudLinkTest {
    /**
     * A new server is built in every setUp, so accounts, devices and issued codes do not carry
     * from one test to the next.
     */
    private CloudServer mServer;
    private APIMessageBean mEvent;

    @Before
    public void setUp() throws Exception {
        mServer = new CloudServer();
        mServer.start();
        // This runs after start and before any request, so every call in the test goes to this
        // server.
        HttpUrlConstant.selectVersionType(mServer.getHost());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        mServer.stop();
    }

    /**
     * EventBus finds this handler by its onEvent name once setUp has registered the test. Only the
     * most recent event is kept, and each new one overwrites it.
     */
    public void onEvent(APIMessageBean event) {
        mEvent = event;
    }

    /**
     * Clears the last event, then polls up to 500 times. Each pass sleeps 20 ms and idles the main
     * looper, about 10 s in all, so work queued on the main thread can run and post. It stops once
     * the stored event carries the wanted id.
     */
    private APIMessageBean await(int event) throws InterruptedException {
        mEvent = null;
        for (int i = 0; i < 500 && (mEvent == null || mEvent.event != event); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no event " + event, mEvent);
        return mEvent;
    }

    @Test
    public void bindEquipmentBindsTheDeviceAndRefusesASecondAccount() throws Exception {
        mServer.addAccount("alice", null, "alice@mail.example", CloudServer.md5("pw-alice"));
        mServer.addAccount("bob", null, "bob@mail.example", CloudServer.md5("pw-bob"));
        JsonObject fields = new JsonObject();
        fields.addProperty("n2", "Gate");
        mServer.addDevice("D100", "REG100", fields);

        HttpDataModel.getInstance(RuntimeEnvironment.getApplication()).bindEquipment(bind("alice", "pw-alice"));
        APIMessageBean event = await(41024);
        assertTrue(event.success);
        assertEquals("D100", ((DeviceInfoBean) event.data).getN());
        // The device reports the "Front" name the bind request carried, not the "Gate" it was
        // seeded with.
        assertEquals("Front", ((DeviceInfoBean) event.data).getN2());
        assertEquals(mServer.findAccount("alice").guid, mServer.getDevice("D100").owner);

        HttpDataModel.getInstance(RuntimeEnvironment.getApplication()).bindEquipment(bind("bob", "pw-bob"));
        event = await(41024);
        assertFalse(event.success);
        // The same registration code from a second account is refused, and the event data is the
        // server's DEVICE_REGISTERED value.
        assertEquals(CloudServer.DEVICE_REGISTERED, event.data);
    }

    /**
     * Builds a Register request for the seeded registration code. The password goes as its MD5
     * hash, the same hash addAccount stored.
     */
    private static BindEquipmentBean bind(String user, String password) {
        BindEquipmentBean bean = new BindEquipmentBean();
        bean.setT("Register");
        bean.setCf("false");
        bean.setSn("REG100");
        bean.setN2("Front");
        bean.setU(user);
        bean.setP(CloudServer.md5(password));
        return bean;
    }

    @Test
    public void verificationCodeIsSentThenCheckedOnce() throws Exception {
        VerificationCodeBean request = new VerificationCodeBean();
        request.setMobileNum("13800000000");
        request.setEmail("");
        request.setCheckRepeat(true);
        HttpDataModelV2.getInstance().getVerificationCod(request, 41019);
        assertTrue(await(41019).success);
        String code = mServer.getIssuedCode("13800000000");

        // Picks a code sure to differ from the issued one. If the server issued 000000 the guess
        // is 111111; otherwise it is 000000.
        CheckVerificationCodeBean wrong = check("13800000000", code.equals("000000") ? "111111" : "000000");
        HttpDataModelV2.getInstance().checkVerificationCode(wrong, 0);
        APIMessageBean event = await(0);
        assertFalse(event.success);
        assertEquals(CloudServer.CODE_NOT_MATCH, event.data);

        HttpDataModelV2.getInstance().checkVerificationCode(check("13800000000", code), 0);
        event = await(0);
        assertTrue(event.success);
        assertNotNull(((Map<?, ?>) event.data).get("VertifyResultGuid"));

        // Sending the code that already matched now gets CODE_INVALID, so a code passes only once.
        HttpDataModelV2.getInstance().checkVerificationCode(check("13800000000", code), 0);
        assertEquals(CloudServer.CODE_INVALID, await(0).data);
    }

    private static CheckVerificationCodeBean check(String mobile, String code) {
        CheckVerificationCodeBean bean = new CheckVerificationCodeBean();
        bean.setMobileNum(mobile);
        bean.setEmail("");
        bean.setCode(code);
        return bean;
    }
}
