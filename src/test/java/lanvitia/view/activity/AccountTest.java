/*
 * Robolectric tests that walk the account flows through real activities against the test world's
 * cloud: e-mail and phone login, registration, saved-account start-up and logout, password reset
 * and change, rename, e-mail change, and refused input. Each test then checks both the cloud's
 * account data and the values stored through SharedXmlUtil. Every screen is built through build(),
 * which records its controller so that closeScreens can tear the screens down, newest first, after
 * each test. follow and open take the intent the previous screen started, check its target class,
 * and build the next screen from that same intent so its extras arrive. startMain and loggedIn
 * bring up the main screen as a returning user and move it to the Mine tab. loggedIn also waits
 * until the start-up login has stored a token.
 */
package lanvitia.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.uniarch.mobile.phone.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import lanvitia.TestWorld;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.view.custom.CountryCodePickerSideBar;
import standin.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountTest {
    @Rule
    public TestWorld world = new TestWorld();

    /**
     * Controllers in the order their screens were built; closeScreens walks this list from the
     * end.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    /**
     * Every activity in these tests goes through here, so none escapes the teardown after the
     * test.
     */
    private <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        mOpened.add(controller);
        return controller;
    }

    /** The screens of a test leave the app's event bus, so that the next test's events reach only its own */
    @After
    public void closeScreens() {
        for (int i = mOpened.size() - 1; i >= 0; i--) {
            try {
                mOpened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or destroyed
            }
        }
    }

    /** The main screen as a returning user opens it (the first-run guide seen), on the Mine tab */
    private MainActivity startMain() {
        // The key carries the version number, here "hasShownGuideActivity126", and it is written
        // before the screen is built so creation already reads it.
        SharedXmlUtil.getInstance(TestWorld.context()).write("hasShownGuideActivity" + 126, false);
        MainActivity main = build(MainActivity_.class, new Intent(TestWorld.context(), MainActivity_.class)).setup().get();
        // The Mine tab is only tapped once the main screen reports its device tab; a timeout fails
        // the test here rather than at a later step.
        assertTrue(TestWorld.waitFor(() -> main.getCurrentTab() == MainActivity.TAB_DEVICE));
        main.findViewById(R.id.am_tv_mine).performClick();
        TestWorld.waitFor(() -> true);
        return main;
    }

    /**
     * Consumes the next started intent, so a second call sees the one after it; the failure
     * message adds the latest toast, which is where a refused step shows its reason.
     */
    private <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from + ", toast " + ShadowToast.getTextOfLatestToast(), next);
        // The class name is compared because the started component is the generated subclass with
        // the trailing underscore.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T act = build(cls, next).setup().get();
        TestWorld.waitFor(() -> true);
        return act;
    }

    /**
     * Sets the text directly, with no key events; a screen reads the value when its button is
     * clicked.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void loginFromTheMineTab() {
        // The cloud keeps the MD5 of the password; later checks compare against CloudServer.md5 of
        // the expected password.
        world.cloud.addAccount("ann", null, "ann@example.com", CloudServer.md5("secret12"));
        MainActivity main = startMain();
        main.findViewById(R.id.fm_rl_login).performClick();
        LoginActivity login = follow(main, LoginActivity_.class);
        // Chooses the e-mail way of logging in before the address and password are typed.
        login.findViewById(R.id.login_email).performClick();
        type(login, R.id.acaUserEmail, "ann@example.com");
        type(login, R.id.al_et_password, "secret12");
        login.findViewById(R.id.al_bt_login).performClick();
        // A successful login shows as the login screen finishing; the stored uid must then equal
        // the cloud account's guid.
        assertTrue(TestWorld.waitFor(login::isFinishing));
        SharedXmlUtil xml = SharedXmlUtil.getInstance(login);
        assertTrue(xml.read("islogin", false));
        assertEquals(world.cloud.findAccount("ann").guid, xml.read("uid", null));
    }

    /**
     * Like follow, but returns the controller, so the test can later pause and resume that screen.
     */
    private <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from + ", toast " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        ActivityController<T> c = build(cls, next).setup();
        TestWorld.waitFor(() -> true);
        return c;
    }

    /**
     * The search narrows the list, and the first row's view is taken from the adapter and clicked.
     * The picker finishing marks the choice as made.
     */
    private static void pickCountry(Activity picker, String name) {
        type(picker, R.id.editText_search, name);
        ListView list = picker.findViewById(R.id.acp_lv_countryList);
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(TestWorld.waitFor(picker::isFinishing));
    }

    @Test
    public void registerByEmail() {
        ActivityController<LoginActivity_> login = build(LoginActivity_.class,
                new Intent(TestWorld.context(), LoginActivity_.class)).setup();
        login.get().findViewById(R.id.al_tv_registered).performClick();
        ActivityController<RegisteredActivity_> reg = open(login.get(), RegisteredActivity_.class);
        reg.get().findViewById(R.id.country_select).performClick();
        pickCountry(follow(reg.get(), CountryPickerActivity_.class), "Germany");
        // Pausing and resuming replays returning to the registration screen after the picker
        // closes; the test later requires "DE" as the stored country code.
        reg.pause().resume();
        TestWorld.waitFor(() -> true);
        type(reg.get(), R.id.register_emile, "new@example.com");
        ((CheckBox) reg.get().findViewById(R.id.arp_cb_agree)).setChecked(true);
        reg.get().findViewById(R.id.arp_bt_getVerifyCode).performClick();
        // The code is issued before the next screen starts, so the two waits run in that order,
        // and the code can then be read back from the cloud.
        TestWorld.waitFor(() -> world.cloud.getIssuedCode("new@example.com") != null);
        TestWorld.waitFor(() -> shadowOf(reg.get()).peekNextStartedActivity() != null);
        VerifyCodeActivity verify = follow(reg.get(), VerifyCodeActivity_.class);
        type(verify, R.id.avc_et_verifyCode, world.cloud.getIssuedCode("new@example.com"));
        verify.findViewById(R.id.avc_bt_next).performClick();
        TestWorld.waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        RegisteredPasswordSetActivity set = follow(verify, RegisteredPasswordSetActivity_.class);
        type(set, R.id.ars_et_password, "Newpass123");
        set.findViewById(R.id.ars_bt_sign).performClick();
        // The whole chain ends with the original login screen finishing, after which the new
        // account exists and is stored as logged in.
        assertTrue(TestWorld.waitFor(() -> login.get().isFinishing()));
        assertNotNull(world.cloud.findAccount("new@example.com"));
        SharedXmlUtil xml = SharedXmlUtil.getInstance(TestWorld.context());
        assertTrue(xml.read("islogin", false));
        assertEquals("new@example.com", xml.read("email_text", null));
        assertEquals("DE", xml.read("countryCode", null));
    }

    /** A device of the cloud bound to the account */
    private void bindDevice(CloudServer.Account account, String n, String name) {
        JsonObject fields = new JsonObject();
        fields.addProperty("n2", name);
        // The device gets the registration value "REG" plus its id, for example "REGD200", its
        // name in field n2, and the account's guid as owner.
        world.cloud.addDevice(n, "REG" + n, fields).owner = account.guid;
    }

    /**
     * Scans the device list manager's full list for a device whose N equals the given id; an empty
     * list yields false.
     */
    private static boolean listed(String n) {
        for (DeviceInfoBean device : DeviceListManager.getInstance().getAllDeviceList(TestWorld.context())) {
            if (n.equals(device.getN())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void savedAccountLogsInAtStartAndLogsOutFromTheMineTab() {
        CloudServer.Account bob = world.savedAccount("bob@example.com", "secret12");
        bindDevice(bob, "D200", "Porch");
        MainActivity main = startMain();
        SharedXmlUtil xml = SharedXmlUtil.getInstance(main);
        // Both the bound device showing up and the token being stored are required, since the
        // start-up login produces both.
        assertTrue(TestWorld.waitFor(() -> listed("D200") && xml.read("UcsToken", null) != null));
        assertNotNull(xml.read("UcsToken", null));
        // The stored server address must be the host of the cloud that answered the login.
        assertEquals(world.cloud.getHost(), xml.read("serverAddress", null));

        main.findViewById(R.id.fm_btn_login_out).performClick();
        // Logging out must drop the account's device from the list, clear the login flag and show
        // the login row again.
        assertTrue(TestWorld.waitFor(() -> !listed("D200")));
        assertFalse(xml.read("islogin", true));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fm_rl_login).getVisibility());
        main.findViewById(R.id.fm_rl_login).performClick();
        follow(main, LoginActivity_.class);
    }

    @Test
    public void resetAForgottenPassword() {
        world.cloud.addAccount("cid", null, "cid@example.com", CloudServer.md5("oldpass12"));
        ActivityController<LoginActivity_> login = build(LoginActivity_.class,
                new Intent(TestWorld.context(), LoginActivity_.class)).setup();
        login.get().findViewById(R.id.login_email).performClick();
        type(login.get(), R.id.acaUserEmail, "cid@example.com");
        // The typed address must be carried into the forgotten-password screen, as the next
        // assertion checks.
        login.get().findViewById(R.id.al_tv_forgotPassWord).performClick();
        ForgetPasswordActivity forget = follow(login.get(), ForgetPasswordActivity_.class);
        assertEquals("cid@example.com", ((EditText) forget.findViewById(R.id.retrieve_emile)).getText().toString());
        forget.findViewById(R.id.arp_bt_getVerifyCode).performClick();
        TestWorld.waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        VerifyCodeActivity verify = follow(forget, VerifyCodeActivity_.class);
        type(verify, R.id.avc_et_verifyCode, world.cloud.getIssuedCode("cid@example.com"));
        verify.findViewById(R.id.avc_bt_next).performClick();
        TestWorld.waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        RetrievePasswordSetActivity set = follow(verify, RetrievePasswordSetActivity_.class);
        type(set, R.id.ars_et_password, "Newpass123");
        set.findViewById(R.id.ars_bt_sign_new_password).performClick();
        assertTrue(TestWorld.waitFor(() -> login.get().isFinishing()));
        // The cloud now holds the MD5 of the new password, and the phone stores the same value
        // after the automatic login.
        assertEquals(CloudServer.md5("Newpass123"), world.cloud.findAccount("cid").passwordMd5);
        SharedXmlUtil xml = SharedXmlUtil.getInstance(TestWorld.context());
        assertTrue(xml.read("islogin", false));
        assertEquals(CloudServer.md5("Newpass123"), xml.read("passwordAfterMD5", null));
    }

    /** An account saved on the phone, logged in by the start; the main screen on the Mine tab */
    private ActivityController<MainActivity_> loggedIn(String email, String password) {
        world.savedAccount(email, password);
        ActivityController<MainActivity_> main = build(MainActivity_.class,
                new Intent(TestWorld.context(), MainActivity_.class));
        // Written after the saved account is set up and before setup(), so the main screen starts
        // as a returning user.
        SharedXmlUtil.getInstance(TestWorld.context()).write("hasShownGuideActivity" + 126, false);
        main.setup();
        TestWorld.closeSplash(main.get());
        // The token appearing shows that the saved account's login at start-up has completed.
        assertTrue(TestWorld.waitFor(() -> SharedXmlUtil.getInstance(TestWorld.context()).read("UcsToken", null) != null));
        main.get().findViewById(R.id.am_tv_mine).performClick();
        TestWorld.waitFor(() -> true);
        return main;
    }

    private AccountInfoActivity openAccountInfo(Activity main) {
        main.findViewById(R.id.fm_rl_user_info).performClick();
        return follow(main, AccountInfoActivity_.class);
    }

    @Test
    public void renameShowsInTheCloudAndOnTheMineTab() {
        ActivityController<MainActivity_> main = loggedIn("dan@example.com", "secret12");
        AccountInfoActivity info = openAccountInfo(main.get());
        assertEquals("dan", ((TextView) info.findViewById(R.id.aci_tv_username)).getText().toString());
        info.findViewById(R.id.aai_rl_username).performClick();
        ModifyNicknameActivity rename = follow(info, ModifyNicknameActivity_.class);
        type(rename, R.id.amn_et_nickname, "Danny");
        rename.findViewById(R.id.amu_btn_confirm).performClick();
        assertTrue(TestWorld.waitFor(rename::isFinishing));
        assertEquals("Danny", world.cloud.findAccount("dan@example.com").userName);
        // Pausing and resuming the main screen makes the Mine tab show the name as it now stands.
        main.pause().resume();
        assertEquals("Danny", ((TextView) main.get().findViewById(R.id.fm_tv_username)).getText().toString());
    }

    @Test
    public void passwordChangeLogsInAgainWithTheNewPassword() {
        ActivityController<MainActivity_> main = loggedIn("eve@example.com", "secret12");
        AccountInfoActivity info = openAccountInfo(main.get());
        info.findViewById(R.id.aai_tv_modify_pass).performClick();
        ModifyPassOneActivity one = follow(info, ModifyPassOneActivity_.class);
        type(one, R.id.ampo_et_pass, "secret12");
        one.findViewById(R.id.ampo_btn_next).performClick();
        ModifyPassTwoActivity two = follow(one, ModifyPassTwoActivity_.class);
        type(two, R.id.ampo_et_pass, "Changed99");
        type(two, R.id.ampo_et_pass2, "Changed99");
        two.findViewById(R.id.ampo_btn_next).performClick();
        // The Mine tab opens the login screen, which the password screen hands the account to.
        assertTrue(TestWorld.waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null));
        // The password screen hands the account on 500 ms later: the login screen is to be listening by then.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        // Built step by step instead of through setup(), which would also run postCreate.
        LoginActivity login = build(LoginActivity_.class, next).create().start().resume().visible().get();
        assertTrue(TestWorld.waitFor(login::isFinishing));
        assertEquals(CloudServer.md5("Changed99"), world.cloud.findAccount("eve@example.com").passwordMd5);
        SharedXmlUtil xml = SharedXmlUtil.getInstance(TestWorld.context());
        assertTrue(xml.read("islogin", false));
        assertEquals(CloudServer.md5("Changed99"), xml.read("passwordAfterMD5", null));
    }

    @Test
    public void changeTheBoundEmail() {
        // Codes go first to the current address and then to the new one, and each is read back
        // from the cloud and typed in.
        ActivityController<MainActivity_> main = loggedIn("fay@example.com", "secret12");
        AccountInfoActivity info = openAccountInfo(main.get());
        info.findViewById(R.id.aai_rl_email).performClick();
        GetCodeActivity getCode = follow(info, GetCodeActivity_.class);
        getCode.findViewById(R.id.agc_bt_getVerifyCode).performClick();
        TestWorld.waitFor(() -> shadowOf(getCode).peekNextStartedActivity() != null);
        VerifyCodeActivity verify = follow(getCode, VerifyCodeActivity_.class);
        type(verify, R.id.avc_et_verifyCode, world.cloud.getIssuedCode("fay@example.com"));
        verify.findViewById(R.id.avc_bt_next).performClick();
        TestWorld.waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        EnterNewPhoneMailActivity enter = follow(verify, EnterNewPhoneMailActivity_.class);
        type(enter, R.id.amc_et_new_mobile, "fay.new@example.com");
        enter.findViewById(R.id.amc_btn_confirm).performClick();
        TestWorld.waitFor(() -> shadowOf(enter).peekNextStartedActivity() != null);
        VerificationModifyAct modify = follow(enter, VerificationModifyAct_.class);
        type(modify, R.id.avc_et_verifyCode, world.cloud.getIssuedCode("fay.new@example.com"));
        modify.findViewById(R.id.avc_bt_next).performClick();
        assertTrue(TestWorld.waitFor(modify::isFinishing));
        // The account is found by its name, and its e-mail must now be the new address, both in
        // the cloud and in the stored "email_text".
        assertEquals("fay.new@example.com", world.cloud.findAccount("fay").email);
        assertEquals("fay.new@example.com", SharedXmlUtil.getInstance(TestWorld.context()).read("email_text", null));
    }

    @Test
    public void phoneLoginInACountryPickedByIndexAndSearch() {
        world.cloud.addAccount("gus", "4915112345678", null, CloudServer.md5("secret12"));
        ActivityController<LoginActivity_> login = build(LoginActivity_.class,
                new Intent(TestWorld.context(), LoginActivity_.class)).setup();
        login.get().findViewById(R.id.login_phone).performClick();
        login.get().findViewById(R.id.oversean_phone_region).performClick();
        CountryPickerActivity picker = follow(login.get(), CountryPickerActivity_.class);
        // The side index moves the list to the first country of a letter.
        View index = picker.findViewById(R.id.sidrbar);
        // The touch lands 6.5 letter heights down, in the middle of slot 6 counting from 0. For
        // example, with 26 letters on a 520-pixel bar each slot is 20 pixels, so y is 130. The
        // assertion below expects that slot to be G.
        float g = index.getHeight() * (6.5f / CountryCodePickerSideBar.LETTERS.length);
        // Only a down event at x 2 is sent; the index reacts to it by showing the letter and
        // moving the list.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, g, 0));
        TestWorld.waitFor(() -> true);
        ListView list = picker.findViewById(R.id.acp_lv_countryList);
        assertEquals("G", ((TextView) picker.findViewById(R.id.acp_tv_dialog)).getText().toString());
        View first = list.getAdapter().getView(list.getFirstVisiblePosition(), null, list);
        assertTrue(((TextView) first.findViewById(R.id.textView_countryName)).getText().toString().startsWith("G"));
        pickCountry(picker, "Germany");
        // The picked country is read from the login screen's static field, which is set before the
        // screen resumes.
        assertEquals("DE", LoginActivity.countryCode);

        login.pause().resume();
        // After the resume, the login screen shows Germany's dialling code.
        assertEquals("+49", ((TextView) login.get().findViewById(R.id.phone_code)).getText().toString());
        // The number is typed without the country code; the cloud account holds it with 49 in
        // front, as 4915112345678.
        type(login.get(), R.id.acaUserPhone, "15112345678");
        type(login.get(), R.id.al_et_password, "secret12");
        login.get().findViewById(R.id.al_bt_login).performClick();
        assertTrue(TestWorld.waitFor(() -> login.get().isFinishing()));
        SharedXmlUtil xml = SharedXmlUtil.getInstance(TestWorld.context());
        assertEquals(world.cloud.findAccount("gus").guid, xml.read("uid", null));
        assertEquals("DE", xml.read("countryCode", null));
    }

    private static String text(int id) {
        return TestWorld.context().getString(id);
    }

    @Test
    public void wrongPasswordAtLoginShowsTheCloudsErrorAndStoresNothing() {
        world.cloud.addAccount("hal", null, "hal@example.com", CloudServer.md5("secret12"));
        LoginActivity login = build(LoginActivity_.class,
                new Intent(TestWorld.context(), LoginActivity_.class)).setup().get();
        login.findViewById(R.id.login_email).performClick();
        type(login, R.id.acaUserEmail, "hal@example.com");
        type(login, R.id.al_et_password, "wrong-one");
        login.findViewById(R.id.al_bt_login).performClick();
        // A wrong password shows as the cloud's mismatch error in a toast, and the screen stays
        // open.
        assertTrue(TestWorld.waitFor(() -> text(R.string.err_code_usepwd_notmatch).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        SharedXmlUtil xml = SharedXmlUtil.getInstance(login);
        assertFalse(xml.read("islogin", false));
        assertNull(xml.read("uid", null));
        assertNull(xml.read("passwordAfterMD5", null));
        // A failed login stores no uid, no password hash and no list of saved accounts.
        assertNull(xml.read("LoginAccountList", null));
    }

    @Test
    public void wrongVerificationCodeGoesNoFurther() {
        world.cloud.addAccount("ivy", null, "ivy@example.com", CloudServer.md5("secret12"));
        // The forgotten-password screen as the login screen's e-mail way opens it
        Intent intent = new Intent(TestWorld.context(), ForgetPasswordActivity_.class);
        intent.putExtra("retrieveMode", 2);
        intent.putExtra("mobilephone", "ivy@example.com");
        ForgetPasswordActivity forget = build(ForgetPasswordActivity_.class, intent).setup().get();
        TestWorld.waitFor(() -> true);
        forget.findViewById(R.id.arp_bt_getVerifyCode).performClick();
        TestWorld.waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        VerifyCodeActivity verify = follow(forget, VerifyCodeActivity_.class);
        String code = world.cloud.getIssuedCode("ivy@example.com");
        // Chooses a code that differs from the issued one: "111111" if the cloud issued "000000",
        // otherwise "000000".
        type(verify, R.id.avc_et_verifyCode, code.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.avc_bt_next).performClick();
        assertTrue(TestWorld.waitFor(() -> text(R.string.err_code_verification_code_notmatch).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(verify).getNextStartedActivity());
        // The verification code is refused, no further screen starts, and the password in the
        // cloud is unchanged.
        assertEquals(CloudServer.md5("secret12"), world.cloud.findAccount("ivy").passwordMd5);
    }

    @Test
    public void aPhoneOrEmailThatTheRulesRefuseGetsNoCode() {
        Intent intent = new Intent(TestWorld.context(), RegisteredActivity_.class);
        intent.putExtra("RegisterMode", 2);
        RegisteredActivity register = build(RegisteredActivity_.class, intent).setup().get();
        TestWorld.waitFor(() -> true);
        // This address has no dot after the @, and the screen refuses it with the email_error
        // toast before asking for any code.
        type(register, R.id.register_emile, "jo@example");
        ((CheckBox) register.findViewById(R.id.arp_cb_agree)).setChecked(true);
        register.findViewById(R.id.arp_bt_getVerifyCode).performClick();
        assertEquals(text(R.string.email_error), ShadowToast.getTextOfLatestToast());

        // The domestic build's forgotten-password screen takes a mainland mobile number only
        intent = new Intent(TestWorld.context(), ForgetPasswordActivity_.class);
        intent.putExtra("retrieveMode", 0);
        intent.putExtra("mobilephone", "no");
        // VERSION_TYPE is static, so it is saved, set to 1 for this screen, and restored in
        // finally; this keeps other tests unaffected even if building the screen throws.
        int versionType = HttpUrlConstant.VERSION_TYPE;
        HttpUrlConstant.VERSION_TYPE = 1;
        ForgetPasswordActivity forget;
        try {
            forget = build(ForgetPasswordActivity_.class, intent).setup().get();
            TestWorld.waitFor(() -> true);
            // A ten-digit number, which the domestic rule refuses with mobile_error.
            type(forget, R.id.arRegname, "2380013800");
            forget.findViewById(R.id.arp_bt_getVerifyCode).performClick();
        } finally {
            HttpUrlConstant.VERSION_TYPE = versionType;
        }
        // Checked after the restore; the toast text does not depend on the static field.
        assertEquals(text(R.string.mobile_error), ShadowToast.getTextOfLatestToast());

        TestWorld.waitFor(() -> true);
        // The cloud issued a code for neither input, and neither screen started another.
        assertNull(world.cloud.getIssuedCode("jo@example"));
        assertNull(world.cloud.getIssuedCode("2380013800"));
        assertNull(shadowOf(register).getNextStartedActivity());
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    @Test
    public void passwordChangeWithTheWrongOldPasswordStops() {
        world.savedAccount("kim@example.com", "secret12");
        ModifyPassOneActivity one = build(ModifyPassOneActivity_.class,
                new Intent(TestWorld.context(), ModifyPassOneActivity_.class)).setup().get();
        // This differs from the saved password by its last character; the step stops with a
        // wrong-password toast, opens no next screen, and leaves the cloud's password unchanged.
        type(one, R.id.ampo_et_pass, "secret13");
        one.findViewById(R.id.ampo_btn_next).performClick();
        assertEquals(text(R.string.NETDEV_E_USER_WRONG_PASSWD), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(one).getNextStartedActivity());
        assertEquals(CloudServer.md5("secret12"), world.cloud.findAccount("kim@example.com").passwordMd5);
    }
}
