/*
 * Tests the app's two ways of reaching a simulated NVR. One is the SDK login through
 * DeviceListManager, answered by ShadowPlayerWrapper. The other is LAPI GET calls through
 * LAPIAsyncTask to a LapiServer running on a local port. setUp clears DeviceModel, resets the
 * shadow, and builds one NVR with two channels before starting its server. tearDown stops every
 * server after each test. localDevice builds the bean the app would hold for that NVR, and only
 * the password changes from test to test.
 */
package standin.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;

/** The two doors to a device: the native SDK (through the shadow) and LAPI over HTTP. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDoorsTest {
    /**
     * Rebuilt before each test; its ip, port and user come from DeviceModel defaults.
     */
    private DeviceModel.Device mNvr;

    @Before
    public void setUp() throws Exception {
        DeviceModel.clear();
        ShadowPlayerWrapper.reset();
        mNvr = new DeviceModel.Device();
        mNvr.name = "Test NVR";
        mNvr.type = DeviceModel.NVR;
        mNvr.password = "nvr12345";
        mNvr.serial = "SIMTESTNVR";
        mNvr.timeZone = "GMT+08:00";
        mNvr.addChannel("Entrance");
        mNvr.addChannel("Cashier");
        DeviceModel.add(mNvr);
        // Must come after DeviceModel.add, since the login and LAPI calls both use this started
        // device.
        LapiServer.start(mNvr);
    }

    @After
    public void tearDown() {
        LapiServer.stopAll();
    }

    private DeviceInfoBean localDevice(String id, String password) {
        DeviceInfoBean bean = new DeviceInfoBean();
        bean.setDeviceID(id);
        bean.setN2(mNvr.name);
        // Login type and media protocol are both set to 0, and the address and port are the NVR's
        // own.
        bean.setLoginType(0);
        bean.setMediaProtocol(0);
        bean.setsDevIP(mNvr.ip);
        bean.setwDevPort(mNvr.port);
        bean.setsUserName(mNvr.user);
        bean.setsPassword(password);
        return bean;
    }

    @Test
    public void deviceListManagerLogsInNvrAndListsItsChannels() {
        DeviceInfoBean bean = localDevice("nvr-ok", "nvr12345");

        int ret = DeviceListManager.getInstance().loginEquipment(bean, true, false, false);

        // A result of 0 is a successful login.
        assertEquals(0, ret);
        List<ChannelInfoBean> channels = ChannelListManager.getInstance().getChannelInfoByDeviceID("nvr-ok");
        List<String> names = new ArrayList<>();
        for (ChannelInfoBean channel : channels) {
            names.add(channel.getVideoChlDetailInfoBean().getSzChlName());
        }
        // The channels keep the order in which they were added to the NVR.
        assertEquals("[Entrance, Cashier]", names.toString());
    }

    @Test
    public void wrongPasswordFailsTheLoginWithTheSdkError() {
        DeviceInfoBean bean = localDevice("nvr-bad", "wrong");

        int ret = DeviceListManager.getInstance().loginEquipment(bean, true, false, false);

        assertEquals(ShadowPlayerWrapper.ERR_WRONG_PASSWORD, ret);
        // A failed login adds no channels for the device.
        assertTrue(ChannelListManager.getInstance().getChannelInfoByDeviceID("nvr-bad").isEmpty());
    }

    @Test
    public void lapiCallWithDigestAuthGetsTheDeviceDataOrFailsOnWrongPassword() {
        String url = "http://127.0.0.1:" + mNvr.port + "/LAPI/V1.0/System/Time";
        final String[] body = new String[1];
        final int[] error = {0};
        LAPIAsyncTaskCallBack callBack = new LAPIAsyncTaskCallBack() {
            @Override
            public void onSuccess(String response) {
                body[0] = response;
            }

            @Override
            public void onFailure(int errorCode) {
                error[0] = errorCode;
            }
        };

        // The checks right after this call rely on the callback having run before doGet returns.
        LAPIAsyncTask.getInstance().doGet(url, localDevice("nvr-lapi", "nvr12345"), callBack);
        assertNotNull(body[0]);
        // The body carries the NVR's time zone set in setUp.
        assertTrue(body[0], body[0].contains("\"TimeZone\":\"GMT+08:00\""));

        // Cleared, so the next call cannot pass on the first call's body.
        body[0] = null;
        LAPIAsyncTask.getInstance().doGet(url, localDevice("nvr-lapi-bad", "wrong"), callBack);
        assertEquals(null, body[0]);
        // 401 is HTTP Unauthorized: the digest check rejects the wrong password.
        assertEquals(401, error[0]);
    }
}
