/*
 * Lets the user enter a Wi‑Fi name and password, pick WPA or no password, and repeatedly send them
 * as a byte packet through WiFiSender until stopped. The start button's label is the running
 * state: a click on "start" validates input, then setStartedState encodes the values with
 * getConfigBytes, sends them, locks the inputs and upserts the entry into a JSON list kept in
 * shared preferences. setStoppedState undoes the UI and stops the sender, and runs from the stop
 * click, a confirmed back press and onDestroy. On each resume, after location checks on Android 10
 * and later, checkNetworkConnect reads the current SSID and inputWifiPassword fills the fields
 * from any saved entry.
 */
package lanvitia.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uniarch.mobile.phone.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;

import lanvitia.model.bean.custom.WiFiSettingWiFiInfo;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.PermissionUtils;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharePreferencesUtils;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.operation.util.WiFiSender;

@EActivity(R.layout.activity_wifi_setting)
public class WiFiSettingActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @ViewById
    EditText wfs_et_wifi_name;
    @ViewById
    EditText wfs_et_wifi_pw;
    @ViewById
    TextView wfs_tv_wifi_pw;
    @ViewById
    ImageView wfs_tv_wifi_pw_visibiity;
    @ViewById
    View wfs_ll_pw;
    @ViewById
    TextView wfs_tv_wifi_chioce_pw_type;
    @ViewById
    View wfs_ll_pw_type;
    @ViewById
    TextView wfs_bt_wifi_setting_start;
    @ViewById
    View wfs_ll_guide_started;
    @ViewById
    View wifi_start_tip;
    @ViewById
    ImageView wfs_iv_wifi_pw_delete;
    @ViewById
    ImageView wfs_iv_wifi_name_delete;
    @ViewById
    View wfs_ll_guide_stopped;
    @ViewById
    View at_ib_back;
    @ViewById
    ImageView iv_wifi_start;

    /**
     * Saved entries, one per network name: loaded in initViews, replaced or appended in
     * setStartedState and looked up in inputWifiPassword.
     */
    private List<WiFiSettingWiFiInfo> mWiFiSettingWiFiInfos;
    private WiFiSender mWiFiSender;
    /**
     * Main-looper handler handed to the sender in initViews.
     */
    private Handler mHandler;

    /**
     * Snapshot taken by choiceNonePW so that choiceWAPPW can restore the password if the name has
     * not changed in between.
     */
    private String mTempName;
    private String mTempPW;

    private boolean mIsPWVisible = false;

    /**
     * These values are both indexes into mPWTyptStrings and the passWordType stored per entry;
     * inputWifiPassword compares against the literals 0 and 1, which must stay in step with them.
     */
    private static final int PW_TYPE_WPA = 0;
    private static final int PW_TYPE_NONE = 1;

    /**
     * Labels from R.array.wifiPWType; the current type is known only by comparing the selector's
     * text against these.
     */
    private String[] mPWTyptStrings;
    private AlertDialog dialog;//密码加密方式选择框

    @Click(R.id.at_ib_back)
    void backToForward() {
        // A "stop" label means sending is running, so the user is asked first; only a which value
        // of 1 stops and closes, and any other answer keeps the screen.
        if (wfs_bt_wifi_setting_start.getText().toString().equals(getString(R.string.wifi_stop))) {
            DialogUtil.showAskDialog(this,
                    R.string.dialog_title_notify, R.string.setting_wifi_stopWiFi_title,
                    R.string.text_yes, R.string.text_no,
                    new DialogUtil.OnClickDialogBtnListenner() {
                        @Override
                        public void onClickDialogBtn(int which) {
                            if (which == 1) {
                                setStoppedState();
                                finish();
                            }
                        }
                    }, false);
        } else
            finish();
    }

    @Click(R.id.wfs_bt_wifi_setting_start)
    void startWiFiSetting() {
         if (wfs_bt_wifi_setting_start.getText().toString().equals(getString(R.string.wifi_start))) {
             // Names with non-ASCII characters are rejected before any other check.
             if (StringUtil.containUnASCII(wfs_et_wifi_name.getText().toString())) {
                 ToastUtil.longShow(this, getString(R.string.wifi_setting_failed_for_name_CN));
                 return;
             }

             // For WPA, blank name or password is refused, then the untrimmed length must be at
             // least 8, e.g. "  abcde " is 8 characters and passes.
             if (wfs_tv_wifi_chioce_pw_type.getText().equals(mPWTyptStrings[PW_TYPE_WPA])) {//选择的加密方式是“WPA”
                 //密码或wifi名称为空，Toast弹框提示：密码错误
                 if (TextUtils.isEmpty(wfs_et_wifi_name.getText().toString().trim())  || TextUtils.isEmpty(wfs_et_wifi_pw.getText().toString().trim())) {
                     ToastUtil.longShow(this, R.string.password_error);
                     return;
                 }
                 if (wfs_et_wifi_pw.getText().toString().length() < 8) {
                     ToastUtil.longShow(this, R.string.wifi_setting_password_toast);
                     return;
                 }
             }
             else{
                 // With no password only a non-blank name is required.
                 if (TextUtils.isEmpty(wfs_et_wifi_name.getText().toString().trim())) {
                     ToastUtil.longShow(this, R.string.password_error);
                     return;
                 }
             }
             setStartedState();
         } else if (wfs_bt_wifi_setting_start.getText().toString().equals(getString(R.string.wifi_stop)))
             setStoppedState();
    }

    @Click(R.id.wfs_ll_pw_type)
    void choicePWType() {
        // The tapped position is used as the index into mPWTyptStrings.
        DialogUtil.showTitleAndListDialog(this, getString(R.string.setting_wifi_encryptiontype_title), Arrays.asList(mPWTyptStrings), new DialogUtil.ItemListClickListener() {
            @Override
            public void itemClick(int position) {
                switch (position) {
                    case 0:
                        if(dialog != null)
                            dialog.dismiss();
                        // Picking the type already shown does nothing, so choiceNonePW cannot
                        // overwrite its snapshot with the already cleared password field.
                        if (!wfs_tv_wifi_chioce_pw_type.getText().equals(mPWTyptStrings[0]))
                            choiceWAPPW();
                        break;
                    case 1:
                        if(dialog != null)
                            dialog.dismiss();
                        if (!wfs_tv_wifi_chioce_pw_type.getText().equals(mPWTyptStrings[1]))
                            choiceNonePW();
                        break;
                }
            }
        });
    }

    /**
     * The password comes back only if the name still equals the snapshot, e.g. name "Home" with
     * "secret123", switch to none and back with "Home" restores "secret123"; after renaming, the
     * field stays as it is.
     */
    private void choiceWAPPW() {
        if (wfs_et_wifi_name.getText().toString().equals(mTempName))
            wfs_et_wifi_pw.setText(mTempPW);
        wfs_tv_wifi_chioce_pw_type.setText(mPWTyptStrings[0]);
        wfs_ll_pw.setVisibility(View.VISIBLE);
        wfs_et_wifi_pw.setVisibility(View.VISIBLE);
        wfs_tv_wifi_pw_visibiity.setVisibility(View.VISIBLE);
        wfs_tv_wifi_pw.setEnabled(true);
        // Needed because the type label changed, which alters the rule for enabling the start
        // button.
        changeStartButtonEnable();
    }

    /**
     * Snapshot first, since the password field is cleared below.
     */
    private void choiceNonePW() {
        mTempPW = wfs_et_wifi_pw.getText().toString();
        mTempName =  wfs_et_wifi_name.getText().toString();
        wfs_tv_wifi_chioce_pw_type.setText(mPWTyptStrings[1]);
        wfs_tv_wifi_chioce_pw_type.setGravity(Gravity.RIGHT);
        // The label is already set to no password here, so the change handler this fires sees that
        // type when it re-evaluates the start button.
        wfs_et_wifi_pw.setText("");
        // INVISIBLE rather than GONE keeps the layout space of the password row.
        wfs_et_wifi_pw.setVisibility(View.INVISIBLE);
        wfs_tv_wifi_pw_visibiity.setVisibility(View.INVISIBLE);
        wfs_tv_wifi_pw.setEnabled(false);
    }

    @Click(R.id.wfs_iv_wifi_name_delete)
    void resetWiFiName() {
        wfs_et_wifi_name.setText("");
    }

    @Click(R.id.wfs_tv_wifi_pw_visibiity)
    void changePWVisibiity() {
        // Toggles between masked and plain text and swaps the eye icon to match.
        if (mIsPWVisible) {
            mIsPWVisible = false;
            wfs_tv_wifi_pw_visibiity.setImageResource(R.drawable.ciphertext);
            wfs_et_wifi_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            mIsPWVisible = true;
            wfs_tv_wifi_pw_visibiity.setImageResource(R.drawable.view_pass);
            wfs_et_wifi_pw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    @Click(R.id.wfs_iv_wifi_pw_delete)
    void resetWiFiPW() {
        wfs_et_wifi_pw.setText("");
    }

    /**
     * Focus moves change which delete icon may show.
     */
    @FocusChange(R.id.wfs_et_wifi_pw)
    void pwGetFocus() {
        setPWDeleteIconVisibility();
    }

    @FocusChange(R.id.wfs_et_wifi_name)
    void ssidGetFocus() {
        setNameDeleteIconVisibility();
    }

    /**
     * Each edit re-evaluates the start button and the delete icon.
     */
    @TextChange(R.id.wfs_et_wifi_pw)
    void onPWChanged() {
        changeStartButtonEnable();
        setPWDeleteIconVisibility();
    }

    @TextChange(R.id.wfs_et_wifi_name)
    void onNameChanged() {
        changeStartButtonEnable();
        setNameDeleteIconVisibility();
    }

    /**
     * Only ever enables the button: with WPA the name must be nonempty and the password at least 8
     * characters, with no password a nonempty name suffices, and in every other case the enabled
     * state is left unchanged.
     */
    private void changeStartButtonEnable() {
        if(!StringUtil.isEmpty( wfs_et_wifi_name.getText().toString())){
            if (wfs_tv_wifi_chioce_pw_type.getText().toString().equals(mPWTyptStrings[0])) {
                if (wfs_et_wifi_pw.getText().toString().length() >= 8) {
                    wfs_bt_wifi_setting_start.setEnabled(true);
                }
            } else if (wfs_tv_wifi_chioce_pw_type.getText().toString().equals(mPWTyptStrings[1])) {
                wfs_bt_wifi_setting_start.setEnabled(true);
            }
        }
    }

    @AfterViews
    void initViews() {

        mTempName = "";
        mTempPW = "";

        // Must load before changeStartButtonEnable below and before any click handler compares
        // labels.
        mPWTyptStrings = getResources().getStringArray(R.array.wifiPWType);

        // The sender must exist before setStoppedState, which calls its stop.
        mWiFiSender = new WiFiSender();

        mHandler = new Handler(Looper.getMainLooper());
        mWiFiSender.setHandler(mHandler);

        // Starts in the stopped state, so the button reads "start" and inputs are enabled.
        setStoppedState();

        // initViews runs during creation, so the list is ready before onResume can call
        // inputWifiPassword.
        mWiFiSettingWiFiInfos = loadWIFiInfo();
        changeStartButtonEnable();

        wfs_et_wifi_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());

        //启动动画
        AnimationDrawable animationDrawable= (AnimationDrawable) iv_wifi_start.getDrawable();
        // The cast requires the image's drawable to be an AnimationDrawable; any other drawable
        // throws ClassCastException.
        animationDrawable.start();
    }

    //-- BEGIN 字节化name、pw

    // 格式：1, 3, ssid长度, ssid, 密码长度, 密码, 0
    private byte[] getConfigBytes(String ssid, String password) {
        // Packet layout: 1, 3, SSID byte length, SSID bytes, password byte length, password bytes,
        // 0. Example "ab" with "12345678" gives 3+2+1+8+1 = 15 bytes: 1,3,2,'a','b',8,'1'…'8',0.
        // With no password, "ab" gives 7 bytes: 1,3,2,'a','b',0,0.
        byte[] ssidByte = new byte[0];
        byte[] passwordByte = new byte[0];
        try {
            // Lengths are UTF-8 byte counts; names are ASCII only by then, but a password with
            // multi-byte characters yields more bytes than the 8-character check counted.
            ssidByte = ssid.getBytes("utf-8");
            passwordByte = password.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] configBytes = new byte[3 + ssidByte.length + 1 + passwordByte.length + 1];
        configBytes[0] = 1;
        configBytes[1] = 3;
        // The byte cast keeps only the low 8 bits, so a 300-byte value would be written as 44 and
        // values from 128 to 255 read as negative bytes.
        configBytes[2] = (byte) ssidByte.length;
        System.arraycopy(ssidByte, 0, configBytes, 3, ssidByte.length);
        configBytes[3 + ssidByte.length] = (byte) passwordByte.length;
        System.arraycopy(passwordByte, 0, configBytes, 3 + ssidByte.length + 1, passwordByte.length);
        configBytes[configBytes.length - 1] = 0;
        return configBytes;
    }

    //-- END 字节化name、pw

    private void setStartedState() {
        // Sending comes first; any exception from here on skips all remaining UI and save steps,
        // so a failing send leaves the screen in its stopped state.
        try {
            byte[] configBytes = getConfigBytes(wfs_et_wifi_name.getText().toString(), wfs_et_wifi_pw.getText().toString());
            mWiFiSender.send(configBytes);

            setInputEnable(false);
            wfs_ll_guide_started.setVisibility(View.VISIBLE);
            wifi_start_tip.setVisibility(View.VISIBLE);
            wfs_ll_guide_stopped.setVisibility(View.INVISIBLE);
            // Relabelling makes the next click on this button stop sending.
            wfs_bt_wifi_setting_start.setText(getString(R.string.wifi_stop));

            WiFiSettingWiFiInfo wiFiSettingWiFiInfo = new WiFiSettingWiFiInfo();
            wiFiSettingWiFiInfo.setName(wfs_et_wifi_name.getText().toString());
            String wiFiPWTypeText = wfs_tv_wifi_chioce_pw_type.getText().toString();
            if (wiFiPWTypeText.equals(mPWTyptStrings[0])) {
                wiFiSettingWiFiInfo.setPassWordType(PW_TYPE_WPA);
                wiFiSettingWiFiInfo.setPassWord(wfs_et_wifi_pw.getText().toString());
            } else if (wiFiPWTypeText.equals(mPWTyptStrings[1])) {
                wiFiSettingWiFiInfo.setPassWordType(PW_TYPE_NONE);
                // In no-password mode the field was cleared by choiceNonePW, so the stored
                // password is the empty string.
                wiFiSettingWiFiInfo.setPassWord(wfs_et_wifi_pw.getText().toString());
            }
            // Entries are keyed by exact, case-sensitive name: an existing entry is replaced,
            // otherwise appended.
            int index_Match = matchWiFiInfoinList(mWiFiSettingWiFiInfos, wiFiSettingWiFiInfo.getName());
            if (index_Match != -1)
                mWiFiSettingWiFiInfos.set(index_Match, wiFiSettingWiFiInfo);
            else
                mWiFiSettingWiFiInfos.add(wiFiSettingWiFiInfo);
            // The whole list is rewritten on every start.
            saveWIFiInfo(mWiFiSettingWiFiInfos);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also runs from initViews and onDestroy, so stop may be called when nothing was sent.
     */
    private void setStoppedState() {
        setInputEnable(true);
        wfs_ll_guide_started.setVisibility(View.GONE);
        wifi_start_tip.setVisibility(View.GONE);
        wfs_ll_guide_stopped.setVisibility(View.VISIBLE);
        wfs_bt_wifi_setting_start.setText(getString(R.string.wifi_start));
        mWiFiSender.stop();
    }
    /**
     * The delete icons depend on isEnabled, so they are recomputed after the inputs change state.
     */
    private void setInputEnable(boolean enable) {
        wfs_et_wifi_name.setEnabled(enable);
        wfs_et_wifi_pw.setEnabled(enable);
        wfs_iv_wifi_pw_delete.setEnabled(enable);
        wfs_iv_wifi_name_delete.setEnabled(enable);
        wfs_ll_pw_type.setEnabled(enable);
        wfs_tv_wifi_chioce_pw_type.setEnabled(enable);
        setNameDeleteIconVisibility();
        setPWDeleteIconVisibility();
    }
    /**
     * The icon shows only when the field is nonempty, focused and enabled; a focused name field
     * also hides the password icon, so at most one icon is visible.
     */
    private void setNameDeleteIconVisibility() {
        if (
                !wfs_et_wifi_name.getText().toString().equals("") &&
                        wfs_et_wifi_name.isFocused() && wfs_et_wifi_name.isEnabled())
            wfs_iv_wifi_name_delete.setVisibility(View.VISIBLE);
        else
            wfs_iv_wifi_name_delete.setVisibility(View.GONE);
        if (wfs_et_wifi_name.isFocused())
            wfs_iv_wifi_pw_delete.setVisibility(View.GONE);
    }

    /**
     * Mirror of the name rule, hiding the name icon while the password field has focus.
     */
    private void setPWDeleteIconVisibility() {
        if (
                !wfs_et_wifi_pw.getText().toString().equals("") &&
                        wfs_et_wifi_pw.isFocused() && wfs_et_wifi_pw.isEnabled())
            wfs_iv_wifi_pw_delete.setVisibility(View.VISIBLE);
        else
            wfs_iv_wifi_pw_delete.setVisibility(View.GONE);
        if (wfs_et_wifi_pw.isFocused())
            wfs_iv_wifi_name_delete.setVisibility(View.GONE);
    }

    /**
     * Stored under "WiFiSettingInfo", the same key loadWIFiInfo reads.
     */
    private void saveWIFiInfo(List<WiFiSettingWiFiInfo> wiFiSettingWiFiInfos) {
        Gson gson = new Gson();
        String wiFiSettingWiFiInfosString = gson.toJson(wiFiSettingWiFiInfos);
        SharePreferencesUtils sharePreferencesUtils = new SharePreferencesUtils(this);
        sharePreferencesUtils.setSettingsToSP("WiFiSettingInfo", wiFiSettingWiFiInfosString);
    }

    /**
     * An empty stored string yields a new empty list; otherwise Gson builds an ArrayList for the
     * List type, so the set and add calls in setStartedState work either way.
     */
    private List<WiFiSettingWiFiInfo> loadWIFiInfo() {
        Gson gson = new Gson();
        SharePreferencesUtils sharePreferencesUtils = new SharePreferencesUtils(this);
        String wiFiSettingWiFiInfosString = sharePreferencesUtils.getSettingsFromSp("WiFiSettingInfo");
        if (wiFiSettingWiFiInfosString.equals(""))
            return new ArrayList<WiFiSettingWiFiInfo>();
        return gson.fromJson(wiFiSettingWiFiInfosString, new TypeToken<List<WiFiSettingWiFiInfo>>() {
        }.getType());
    }

    /**
     *
     * @param wiFiSettingWiFiInfos 自定义的名字密码mark列表
     * @param name Wifi名
     * @return 在列表中的index不存在返回-1
     */
    private int matchWiFiInfoinList(List<WiFiSettingWiFiInfo> wiFiSettingWiFiInfos, String name) {
        // Linear scan returning the first exact match.
        for (int i = 0; i < wiFiSettingWiFiInfos.size(); i++)
            if (wiFiSettingWiFiInfos.get(i).getName().equals(name))
                return i;
        return -1;
    }


    /**
     * Expects the system's quoted SSID and strips its first and last character, e.g. "\"Home\""
     * becomes Home; an input shorter than 2 characters makes substring throw.
     */
    void inputWifiPassword(String wifiName) {
        String currentName = wfs_et_wifi_name.getText().toString().trim();
        String name = wifiName.substring(1, wifiName.length() - 1);
        // Only a changed network touches the fields, so resuming on the same network keeps the
        // user's edits.
        if(!currentName.equals(name)){
            // This setText also fires onNameChanged.
            wfs_et_wifi_name.setText(name);
            int index_Match = matchWiFiInfoinList(mWiFiSettingWiFiInfos, wfs_et_wifi_name.getText().toString());
            if (index_Match != -1) {
                // Saved type 0 is WPA and 1 is no password.
                if (mWiFiSettingWiFiInfos.get(index_Match).getPassWordType() == 0) {
                    // The type is switched before the saved password is written, so any value
                    // choiceWAPPW restores is overwritten by the stored one.
                    if (!wfs_tv_wifi_chioce_pw_type.getText().equals(mPWTyptStrings[0]))
                        choiceWAPPW();
                    wfs_et_wifi_pw.setText(mWiFiSettingWiFiInfos.get(index_Match).getPassWord());
                } else if (mWiFiSettingWiFiInfos.get(index_Match).getPassWordType() == 1) {
                    // Clearing first means choiceNonePW snapshots an empty password.
                    wfs_et_wifi_pw.setText("");
                    if (!wfs_tv_wifi_chioce_pw_type.getText().equals(mPWTyptStrings[1]))
                        choiceNonePW();
                }
            } else {
                wfs_et_wifi_pw.setText("");
            }
            // Every network change resets the password to masked.
            mIsPWVisible = false;
            wfs_tv_wifi_pw_visibiity.setImageResource(R.drawable.ciphertext);
            wfs_et_wifi_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 29 and later reading the SSID goes through the location service and permission
        // checks; below that the SSID is read at once and no request is ever made.
        if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q){
            checkLocationPermission();
        }else {
            checkNetworkConnect();
            isNeedRequestPermission = false;
        }
    }
    /**
     * Request code matched by both permission callbacks.
     */
    private static final int RC_LOCATION_ACCOUNT = 0x67;
    /**
     * Cleared after the first request attempt, so later resumes skip straight to reading the
     * network whatever the user answered.
     */
    private boolean isNeedRequestPermission = true;
    private void checkLocationPermission() {
        if (!isNeedRequestPermission) {
            checkNetworkConnect();
            return;
        }
        // With location off, the flag stays set and the settings dialog is offered again on every
        // resume until the service is on.
        if (PermissionUtils.isLocServiceEnable(this)) {
            if (!PermissionUtils.hasLocationPermission(mContext)) {
                PermissionUtils.requestLocationPermission(this, RC_LOCATION_ACCOUNT);
            }else{
                checkNetworkConnect();
            }
            isNeedRequestPermission = false;
        } else {
            DialogUtil.showAskSettingDialog(this, R.string.permission_gotoSetting_ok,
                    R.string.notice_confirm,  which -> {
                        if(which ==1){
                            Intent intent=new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Returning from system settings triggers onResume, which repeats this
                            // check.
                            startActivityForResult(intent,1315);
                        }
                    }, null, true);
        }
    }

    /**
     * Acts only when the active connected network is Wi‑Fi, and reads the SSID in a different way
     * for each API range.
     */
    void checkNetworkConnect() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                //wifi网络
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // Up to API 27 the SSID comes from the network info's extra info.
                    if (android.os.Build.VERSION.SDK_INT <= 27) {//兼容老版本
                        String extraInfo = activeNetInfo.getExtraInfo();
                        if (extraInfo != null) {
                            inputWifiPassword(extraInfo);
                        }
                    } else if (android.os.Build.VERSION.SDK_INT == 28) {
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        if (wifiManager != null) {
                            int networkId = wifiManager.getConnectionInfo().getNetworkId();
                            for (WifiConfiguration config : wifiManager.getConfiguredNetworks()) {
                                if (config.networkId == networkId) {//相同网络名获取到
                                    String ssidNameStr = config.SSID;
                                    if (ssidNameStr != null) {
                                        inputWifiPassword(ssidNameStr);
                                        return;
                                    }
                                }
                            }
                        }
                    } else {
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        // The system reports "<unknown ssid>" when the SSID may not be read, so
                        // that value is ignored.
                        if (wifiManager != null && !"<unknown ssid>".equals(wifiManager.getConnectionInfo().getSSID())) {
                            inputWifiPassword(wifiManager.getConnectionInfo().getSSID());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // Once location permission is granted the SSID can be read.
        if (requestCode == RC_LOCATION_ACCOUNT){
            checkNetworkConnect();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        if (requestCode == RC_LOCATION_ACCOUNT){
            // A denial leads to a dialog pointing the user to the app's settings.
            PermissionUtils.showSettingDialog(mContext, getString(R.string.permission_local));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        // Stops sending before the activity is torn down.
        setStoppedState();
        super.onDestroy();
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onEventMainThread(APIMessageBean apiMessageBean) {
    }

    @Override
    public void onEventMainThread(BaseMessageBean baseMessageBean) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A single back press goes through the same confirmation as the title back button; repeats
        // from a held key are passed on.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {//按下的如果是BACK，同时没有重复
            backToForward();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void setSubClassContext() {
        this.mContext = this;
    }

    @ViewById(R.id.rr_base_title)
    RelativeLayout relative1;

    @Override
    public void initBaseTitle() {
        if (relative1 != null) {
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) relative1.getLayoutParams();
            // Title height is the status bar height plus MainActivity.baseTitleHeight converted
            // from dp to pixels.
            layoutParams1.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            relative1.setLayoutParams(layoutParams1);
        }
    }

}
