/*
 * Collects a device name, Wi-Fi name, Wi-Fi password and registration code, then opens the next
 * connect screen with the Wi-Fi name, password and connect mode. On each resume it reads the SSID
 * of the current Wi-Fi network into the name field, using a different method per API level; on API
 * 29+ it first checks the location service and location permission. A Wi-Fi name is looked up in a
 * JSON list of name/password pairs kept in shared preferences, and a match fills the password
 * field. The text watchers feed buttonStatusSet, which enables or disables the connect buttons.
 * The doNotCheckWifi flag skips one resume-time check after this screen opens its own pages.
 */
package lanvitia.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uniarch.mobile.phone.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;

import lanvitia.application.BaseApplication;
import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.WifiInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.manager.WiFiAddActivityManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.InputRuleUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.PermissionUtils;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.custom.EditTextWithDelete;

@EActivity(R.layout.activity_wifi_input)
public class WiFiInputActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Request code for the location permission request; the EasyPermissions callbacks compare
     * against it.
     */
    private static final int RC_LOCATION_ACCOUNT = 103;

    /**
     * Both flags are set true in onCreate and jumpToWifiSetting. checkLocationPermission runs its
     * service and permission checks only while both are true. onResume below API 29 clears both.
     */
    private boolean isNeedRequestPermission; // wifi设置页面返回时需要检查定位权限
    private boolean isLocServiceEnable;// wifi设置页面返回时，禁止(弹对话框选择了否)定位服务


    //输入框：设备名称、wifi名称、wifi密码、注册码
    @ViewById(R.id.awi_rl_top_bar)
    RelativeLayout mBaseTitle;
    @ViewById(R.id.awi_etd_device_name)
    EditTextWithDelete etDeviceName;
    @ViewById(R.id.awi_etd_wifi_name)
    EditTextWithDelete etWifiName;
    @ViewById(R.id.awi_etd_wifi_password)
    EditTextWithDelete etWifiPassword;
    @ViewById(R.id.awi_etd_qr_code)
    EditTextWithDelete etQrCode;
    @ViewById(R.id.awi_iv_password_show)
    ImageView ivPasswordShow;
    @ViewById(R.id.awi_btn_auto_connect)
    Button autoButton;
    @ViewById(R.id.awi_btn_manual_connect)
    Button manualButton;
    @ViewById(R.id.awi_rl_qrcode)
    RelativeLayout qrCodeBar;
    @ViewById(R.id.awi_tv_code_where)
    TextView awi_tv_code_where;

    @ViewById(R.id.rl_bootom_next_btn)
    RelativeLayout rl_next_btn;
    @ViewById(R.id.awi_btn_next_connect)
    Button btn_next_connect;
    @ViewById(R.id.rl_automat_manual)
    RelativeLayout rl_automat_manual_btn;

    /**
     * 1 means the auto/custom connect path and 2 the QR code path. The launching intent's
     * connectMode extra sets the first value (0 if absent), and the Next button reuses it as it
     * stands.
     */
    private int connectMode;
    /**
     * True while the password shows as plain text. changePWVisibility toggles it, and
     * autoInputWifiPassword resets it to false when it fills a cached password.
     */
    private boolean mIsPWVisible = false;
    /**
     * Consumed by the next onResume below API 29 or by onPermissionsGranted, which skip one check
     * and then clear it.
     */
    private boolean doNotCheckWifi = false;//跳出界面时不检查网络连接
    /**
     * Stops repeated resumes from stacking Wi-Fi dialogs; any dialog button clears it.
     */
    private boolean isDialogShow = false;

    /**
     * While true, the first edit replaces the cached password, and the eye icon stays hidden, so
     * the cached text cannot be switched to plain view.
     */
    private boolean isPasswordAutoInput = false;// 密码是否自动填写

    private boolean isDoorbell;// 是否添加门铃

    /**
     * Replaced with freshly loaded data by searchWifiInfoList and checkNetworkConnect. The list is
     * ordered oldest first, because JumpToConnect moves the entry it uses to the end.
     */
    private List<WifiInfoBean> mWifiInfoBeans;// 本地缓存的Wifi信息

    /**
     * Trimmed snapshots of the four inputs; both buttonStatusSet and JumpToConnect overwrite them.
     */
    private String sDeviceName;
    private String sWiFiName;
    private String sWiFiPassword;
    private String sDeviceCode;

    /**
     * wifi密码输入框 监听
     */
    private WifiPasswordTextWatcher wifiPasswordTextWatcher;// wifi密码输入监听

    /**
     * Starts empty, so the first non-empty name always triggers a lookup. Setting the same name
     * again, as checkNetworkConnect does on each resume, does not clear the typed password.
     */
    private String lastWiFiName = ""; // 监听回调中获取wifi名称后首先对比是否和上次相同再查找缓存信息

    /**
     * Public static and outlives this instance. JumpToConnect sets it, and clickBack resets it to
     * null.
     */
    public static String deviceCode;
    public static String wifiDeviceName;


    /**
     * 返回
     */
    @Click(R.id.awi_ib_back)
    void clickBack() {
        // Drops the published code, because going back abandons this attempt.
        deviceCode = null;
        finish();
    }


    @Override
    public void onBackPressed() {
        // Hardware back uses the same path, so the static code is cleared either way.
        clickBack();
    }

    /**
     * 关闭
     */
    @Click(R.id.awi_ib_close)
    void clickClose() {
        // Button 1 is the confirm choice. It calls WiFiAddActivityManager.finishActivity, the
        // manager this activity registered with in onCreate.
        DialogUtil.showAskDialogNotitle(mContext, R.string.are_you_sure_stop, R.string.button_ok, R.string.cancel, new DialogUtil.OnClickDialogBtnListenner() {
            @Override
            public void onClickDialogBtn(int button) {
                if (button == 1) {
                    WiFiAddActivityManager.finishActivity();
                }
            }
        }, false);
    }

    /**
     * 跳转到地址码说明页面
     */
    @Click(R.id.awi_tv_code_where)
    void clickCodeTips() {

        doNotCheckWifi = true;// 禁止检查wifi网络连接
        openAct(CodeLocationActivity.class, true);
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_no);

    }


    /**
     * 自动联网
     */
    @Click(R.id.awi_btn_auto_connect)
    void clickAutoConnect() {
        // Stored in the field as well as passed, so later Next presses reuse mode 1.
        connectMode = 1;
        JumpToConnect(connectMode);
    }

    @Click(R.id.awi_btn_next_connect)
    void clickNextConnect() {

        // Uses the last mode set, either from the intent extra or from an earlier button press.
        JumpToConnect(connectMode);
    }

    /**
     * 二维码联网
     */
    @Click(R.id.awi_btn_manual_connect)
    void clicklConnect() {
        connectMode = 2;
        JumpToConnect(connectMode);
    }

    /**
     * 跳转联网页面 的方法
     *
     * @param connectMode
     */
    private void JumpToConnect(int connectMode) {
        sDeviceName = etDeviceName.getText().toString().trim();
        sWiFiName = etWifiName.getText().toString().trim();
        sWiFiPassword = etWifiPassword.getText().toString().trim();
        sDeviceCode = etQrCode.getText().toString().trim();

        // Eight characters is the WPA/WPA2 passphrase minimum. A shorter password stops here,
        // before every other check and in every mode.
        if (sWiFiPassword.length() < 8) {
            ToastUtil.longShow(WiFiInputActivity.this, R.string.wifi_setting_password_toast);
            return;
        }

        // The checks run in order and only the first failure is reported. First the code format,
        // which is skipped in doorbell help or custom connect mode. Then location permission, only
        // above API 28. Then a live network.
        if (!DoorbellHelpActivity.isInDoorbellHelp && !BaseApplication.mCurrentSetting.WIFIConnectCustom && !InputRuleUtil.isRegistratioCode(sDeviceCode)) {
            ToastUtil.shortShow(mContext, R.string.quick_device_input_correct_reg);
        } else if (!PermissionUtils.hasLocationPermission(mContext) && Build.VERSION.SDK_INT > 28) {
            PermissionUtils.showSettingDialog(mContext, getString(R.string.permission_local));
        } else if (!NetworkUtil.isConnect(mContext)) {
            // Re-detects Wi-Fi; with needToast true it shows the Wi-Fi settings dialog when no
            // SSID is found.
            checkNetworkConnect(true);
        } else {
            WifiInfoBean wifiInfoBean = new WifiInfoBean(sWiFiName, sWiFiPassword);
            // Keeps one entry per Wi-Fi name by removing the old one and appending the new pair.
            // For example, cache [A, B, C] with B saved again gives [A, C, B], where B has the new
            // password.
            int wifiListIndex = searchWifiInfoList(wifiInfoBean.getWifiName());
            if (wifiListIndex != -1) {
                if (wifiListIndex < mWifiInfoBeans.size()) {
                    mWifiInfoBeans.remove(wifiListIndex);
                }
                mWifiInfoBeans.add(wifiInfoBean);
            } else {
                mWifiInfoBeans.add(wifiInfoBean);
            }
            // Saved before leaving, so this password is offered the next time the same name
            // appears.
            saveWifiInfo(mWifiInfoBeans);

            // The code and device name go out through static fields; the intent carries only Wi-Fi
            // name, password and mode.
            deviceCode = sDeviceCode;
            wifiDeviceName = sDeviceName;
            // The resume after the connect flow returns then skips the Wi-Fi check.
            doNotCheckWifi = true;
            Intent intent = new Intent();
            intent.putExtra("wifiName", sWiFiName);
            intent.putExtra("wifiPassword", sWiFiPassword);
            intent.putExtra("connectMode", connectMode);

            // In custom mode, mode 1 opens the custom connect screen and any other value (2 or the
            // default 0) opens the QR code screen. Outside custom mode, every mode goes to the
            // connection status screen.
            if (BaseApplication.mCurrentSetting.WIFIConnectCustom) {
                if (connectMode == 1) {
                    openAct(intent, WiFiConnectCustomActivity.class, true);
                } else {
                    openAct(intent, WiFiQRCodeShowActivity.class, true);
                }
            } else {
                openAct(intent, ConnectStatusActivity.class, true);
            }
        }
    }


    @Click(R.id.awi_rl_wifi_jump)
    void jumpToWifiSetting() {
        // Both flags are set, so on return an API 29+ onResume runs the location service and
        // permission checks again.
        isNeedRequestPermission = true;
        isLocServiceEnable = true;
        // The same action string as Settings.ACTION_WIFI_SETTINGS, used in showWifiConnectDialog.
        Intent wifiSet = new Intent("android.settings.WIFI_SETTINGS");
        startActivity(wifiSet);
    }

    @Click(R.id.awi_iv_qrcode_scan)
    void clickScanIcon() {
        doNotCheckWifi = true;// 禁止检查wifi网络连接
        Intent intent = new Intent();
        // The scanned code comes in through the VIEW_SCAN_BACK_TO_WIFI_ADD event handled in
        // onEventMainThread; onActivityResultCallback is empty.
        intent.putExtra("come_from", 4);
        openAct(intent, QRCodeScanActivity.class, true);
    }

    /**
     * 隐藏或显示密码
     */
    @Click(R.id.awi_iv_password_show)
    void changePWVisibility() {
        // Switches between the masked and plain transformation. The icon shows ciphertext while
        // masked and view_pass while the text is visible.
        if (mIsPWVisible) {
            mIsPWVisible = false;//现在密码框显示密码 下次点击图标应隐藏密码
            ivPasswordShow.setImageResource(R.drawable.ciphertext);
            etWifiPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            mIsPWVisible = true;//现在密码框隐藏密码 下次点击图标应显示密码
            ivPasswordShow.setImageResource(R.drawable.view_pass);
            etWifiPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        }
    }

    @TextChange(R.id.awi_etd_device_name)
    void onDeviceNameChanged() {
        buttonStatusSet();
    }

    @TextChange(R.id.awi_etd_wifi_name)
    void onWifiNameChanged() {
        // Compares the trimmed name with the last one seen, so an identical re-set does not clear
        // a password the user typed.
        String currentWiFiName = etWifiName.getText().toString().trim();
        if (!lastWiFiName.equals(currentWiFiName)) {
            lastWiFiName = currentWiFiName;
            // clear=true means a name with no cached entry empties the password field, so an old
            // password is not carried to a different network.
            autoInputWifiPassword(currentWiFiName, true);
        }
    }

    @TextChange(R.id.awi_etd_qr_code)
    void onCodeChanged() {
        buttonStatusSet();
    }

    /**
     * 当输入框内设备名称、wifi名称和注册号都不为空时，联网按钮亮起，否则变灰色
     */
    @UiThread
    void buttonStatusSet() {
        // Every watcher and autoInputWifiPassword call this; it also refreshes the four snapshot
        // fields.
        sDeviceName = etDeviceName.getText().toString().trim();
        sWiFiName = etWifiName.getText().toString().trim();
        sWiFiPassword = etWifiPassword.getText().toString().trim();
        sDeviceCode = etQrCode.getText().toString().trim();
        // Normal mode needs device name, Wi-Fi name and code, but not the password, whose length
        // is checked only on click. Doorbell help or custom mode needs device name, Wi-Fi name and
        // password, and only the Next button is shown there.
        if (!DoorbellHelpActivity.isInDoorbellHelp && !BaseApplication.mCurrentSetting.WIFIConnectCustom) {


            if (StringUtil.isEmpty(sDeviceName) || StringUtil.isEmpty(sWiFiName)
                    || StringUtil.isEmpty(sDeviceCode)) {
                autoButton.setEnabled(false);
                manualButton.setEnabled(false);

                // The manual button's text colour is switched by hand alongside its enabled state.
                manualButton.setTextColor(getResources().getColor(R.color.color_background_gray_frame));
            } else {
                autoButton.setEnabled(true);

                manualButton.setEnabled(true);
                manualButton.setTextColor(getResources().getColor(R.color.color_text_highlight));
            }
        } else {
            if (StringUtil.isEmpty(sDeviceName) || StringUtil.isEmpty(sWiFiName)
                    || StringUtil.isEmpty(sWiFiPassword)) {
                btn_next_connect.setEnabled(false);
            } else {
                btn_next_connect.setEnabled(true);
            }
        }
    }


    /**
     * 查看是否连接wifi
     */
    void checkNetworkConnect(Boolean needToast) {
        // Reloads the cache first. Each successful branch below sets the Wi-Fi name field, tries a
        // cached password with clear=false, then returns.
        mWifiInfoBeans = getLocalWifiInfo();
        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo info = connManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // Only a connected Wi-Fi network yields a name; mobile data or no network falls
                // through to the dialog.
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (android.os.Build.VERSION.SDK_INT <= 27) {
                        // At API 27 and below, NetworkInfo.getExtraInfo holds the SSID.
                        String wifiName = info.getExtraInfo();
                        if (wifiName != null) {
                            // Strips the first and last characters, the double quotes Android puts
                            // around a UTF-8 SSID, so "Home" in quotes becomes Home.
                            wifiName = wifiName.substring(1, wifiName.length() - 1);
                            // setText fires onWifiNameChanged. For a changed name that first runs
                            // autoInputWifiPassword with clear=true, which empties the password
                            // when nothing is cached. The clear=false call below then clears the
                            // auto-input flag and shows the eye icon.
                            etWifiName.setText(wifiName);
                            autoInputWifiPassword(wifiName, false);
                            return;
                        }
                    } else {
                        // At API 28 the SSID is found by matching the current network id against
                        // the configured networks.
                        if (android.os.Build.VERSION.SDK_INT == 28) {
                            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            if (wifiManager != null) {
                                int netID = wifiManager.getConnectionInfo().getNetworkId();
                                List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
                                for (WifiConfiguration wifiConfig : list) {
                                    if (wifiConfig.networkId == netID) {
                                        String wifiName = wifiConfig.SSID;

                                        if (wifiName != null) {
                                            wifiName = wifiName.substring(1, wifiName.length() - 1);
                                            etWifiName.setText(wifiName);
                                            autoInputWifiPassword(wifiName, false);
                                            return;
                                        }
                                    }
                                }

                            }
                        } else {
                            // At API 29+ it uses WifiInfo.getSSID, which returns "<unknown ssid>"
                            // without location access, so that value counts as not found.
                            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            if (wifiManager != null) {
                                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                                String wifiName = wifiInfo.getSSID();
                                if (wifiName != null && !"<unknown ssid>".equals(wifiName)) {
                                    wifiName = wifiName.substring(1, wifiName.length() - 1);
                                    etWifiName.setText(wifiName);
                                    autoInputWifiPassword(wifiName, false);
                                    return;
                                }
                            }
                        }
                    }

                }
            }
        }

        // Resume paths that must not pop up the dialog pass false; true shows it, and isDialogShow
        // still guards against a second one.
        if (needToast) {
            showWifiConnectDialog();
        }
    }

    /**
     * 搜索缓存的Wifi密码，并自动填写
     */
    private void autoInputWifiPassword(String currentWiFiName, boolean clear) {
        // The watcher is detached while the text is set, so a programmatic fill does not count as
        // the user's first edit.
        int wifiListIndex = searchWifiInfoList(currentWiFiName);
        etWifiPassword.removeTextChangedListener(wifiPasswordTextWatcher);
        if (wifiListIndex != -1) {
            mIsPWVisible = false;//密码框隐藏密码
            isPasswordAutoInput = true;
            // With the field forced to masked mode and the eye hidden, the cached password cannot
            // be shown until the user edits it.
            ivPasswordShow.setVisibility(View.GONE);//自动填写密码时  图标隐藏
            ivPasswordShow.setImageResource(R.drawable.ciphertext);
            etWifiPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etWifiPassword.setText(mWifiInfoBeans.get(wifiListIndex).getWifiPassword());

        } else {
            // With clear=false (network detection) the text is kept and the eye re-enabled. With
            // clear=true (name typed) the field is emptied and the flags are left as they were.
            if (!clear) {
                isPasswordAutoInput = false; // 连接上wifi后 获取wifi密码 不清空密码框
                ivPasswordShow.setVisibility(View.VISIBLE);
            } else {
                etWifiPassword.setText("");
            }
        }
        buttonStatusSet();
        // Re-attached after buttonStatusSet, so later keystrokes are tracked again.
        etWifiPassword.addTextChangedListener(wifiPasswordTextWatcher);
    }

    /**
     * 查找wifi信息是否已有缓存
     */
    private int searchWifiInfoList(String currentWiFiName) {
        // Reloads from preferences on every call, dropping any unsaved changes to mWifiInfoBeans.
        // The match is exact and case-sensitive, and the first hit wins.
        mWifiInfoBeans = getLocalWifiInfo();
        int listSize = mWifiInfoBeans.size();
        for (int i = 0; i < listSize; i++) {
            if (mWifiInfoBeans.get(i).getWifiName().equals(currentWiFiName)) {
                return i;// 若查询成功返回当前的列表索引号
            }
        }
        return -1;
    }

    /**
     * 获取sp保存的wifi连接信息
     */
    private List<WifiInfoBean> getLocalWifiInfo() {
        Gson gson = new Gson();
        SharedXmlUtil spUtil = SharedXmlUtil.getInstance(this);
        // Stored under key wifiConnectInfo as a JSON array; an empty string means nothing has been
        // saved yet.
        String mJsonWifiInfoBeans = spUtil.read("wifiConnectInfo", "");
        if (mJsonWifiInfoBeans.equals("")) {// 首次使用 保存缓存 为空
            return new ArrayList<>();
        } else {// 保存缓存 已有数据
            // TypeToken keeps the generic element type, so Gson builds WifiInfoBean objects rather
            // than maps.
            Type listType = new TypeToken<List<WifiInfoBean>>() {
            }.getType();
            return gson.fromJson(mJsonWifiInfoBeans, listType);
        }
    }

    /**
     * 保存wifi连接信息，需要转换为json字符串
     */
    private void saveWifiInfo(List<WifiInfoBean> mWifiInfoBeans) {
        Gson gson = new Gson();
        // The whole list is rewritten on each save.
        String mJsonWifiInfoBeans = gson.toJson(mWifiInfoBeans);
        SharedXmlUtil spUtil = SharedXmlUtil.getInstance(this);
        spUtil.write("wifiConnectInfo", mJsonWifiInfoBeans);
    }

    void showWifiConnectDialog() {
        if (isDialogShow) {
            return;
        }
        isDialogShow = true;
        DialogUtil.showWifiSettingDialog(mContext, R.string.connect_wifi_tips_one, R.string.connect_setting, R.string.cancel, new DialogUtil.OnClickDialogBtnListenner() {
            @Override
            public void onClickDialogBtn(int button) {
                isDialogShow = false;
                // Button 1 opens the system Wi-Fi settings. Any button clears isDialogShow, so the
                // dialog can appear again.
                if (button == 1) {
                    Intent wifiSettings = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(wifiSettings);
                }
            }
        }, false);
    }


    /**
     * Activity的初始化方法
     */
    @AfterViews
    void main() {
        //  引导视频点下一步传参
        if ((DoorbellHelpActivity.isInDoorbellHelp && DoorbellHelpActivity.deviceID != null) || BaseApplication.mCurrentSetting.WIFIConnectCustom) {
            // This branch covers doorbell help with a device id, or custom mode. The default name
            // is replaced by the known device's getN2 value, the name field is locked, the code
            // row is hidden, and only Next is shown.
            if (isDoorbell) {
                etDeviceName.setText(R.string.my_doorbell);
            } else {
                etDeviceName.setText(R.string.add_my_device);
            }

            rl_next_btn.setVisibility(View.VISIBLE);
            rl_automat_manual_btn.setVisibility(View.GONE);

            // 输入框不自动弹出
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // In custom mode deviceID can be null here; the result is null-checked before use.
            DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(DoorbellHelpActivity.deviceID);
            if (deviceInfoBean != null) {
                etDeviceName.setText(deviceInfoBean.getN2());
            }


            qrCodeBar.setVisibility(View.GONE);
            etDeviceName.setEnabled(false);
            awi_tv_code_where.setVisibility(View.GONE);
        } else {
            // Adding a doorbell outside help uses the single Next button; other devices get the
            // auto and QR buttons.
            if (isDoorbell) {
                etDeviceName.setText(R.string.my_doorbell);
                rl_next_btn.setVisibility(View.VISIBLE);
                rl_automat_manual_btn.setVisibility(View.GONE);
            } else {
                etDeviceName.setText(R.string.add_my_device);
                rl_next_btn.setVisibility(View.GONE);
                rl_automat_manual_btn.setVisibility(View.VISIBLE);
            }


            // Shows the keyboard with the cursor after the default name.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            etDeviceName.setSelection(etDeviceName.getText().toString().length());// 游标放在最后面
            etDeviceName.requestFocus();// 弹出输入框 这里可直接弹出键盘

            qrCodeBar.setVisibility(View.VISIBLE);
            etDeviceName.setEnabled(true);
            awi_tv_code_where.setVisibility(View.VISIBLE);
        }

        etWifiPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Created here, before the first onResume, whose checks call autoInputWifiPassword; that
        // method detaches and re-attaches this watcher.
        wifiPasswordTextWatcher = new WifiPasswordTextWatcher();
        etWifiPassword.addTextChangedListener(wifiPasswordTextWatcher);
    }


    /**
     * 检查定位服务权限  and  wifi连线情况
     */
    private void checkLocationPermission() {

        // If the user declined location service, it only detects the SSID silently. After creation
        // or a return from Wi-Fi settings it checks the service, then the permission. Other
        // resumes detect silently.
        if (!isLocServiceEnable) {// 定位服务不可用
            checkNetworkConnect(false);

        } else {
            if (!isNeedRequestPermission) {
                checkNetworkConnect(false);
                return;
            }

            if (PermissionUtils.isLocServiceEnable(this)) {// 定位服务可用
                if (!PermissionUtils.hasLocationPermission(mContext)) {
                    // The result arrives via onRequestPermissionsResult, then EasyPermissions,
                    // then onPermissionsGranted or onPermissionsDenied.
                    PermissionUtils.requestLocationPermission(this, RC_LOCATION_ACCOUNT);// 有定位服务，请求定位权限
                } else {
                    checkNetworkConnect(true);
                }
                // Cleared, so later resumes skip these checks until jumpToWifiSetting or a new
                // instance sets it again.
                isNeedRequestPermission = false;
            } else {
                // Choice 1 opens location settings. Choice 2 clears isLocServiceEnable and stops
                // the asking. isNeedRequestPermission stays true here, so the check repeats on
                // each return until one of these happens.
                DialogUtil.showAskSettingDialog(this, R.string.permission_gotoSetting_ok, R.string.permission_gotoSetting_no, (which -> {
                    if (which == 1) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);// 开启设置后返回
                        // The return is handled by the next onResume; onActivityResultCallback is
                        // empty.
                        startActivityForResult(intent, 1315);
                    } else if (which == 2) {//不设置定位
                        isLocServiceEnable = false;
                    }
                }), null, true);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // API 29+ goes through the location checks. Older versions clear both flags and check the
        // network directly.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            checkLocationPermission();
        } else {
            isNeedRequestPermission = false;
            isLocServiceEnable = false;
            // doNotCheckWifi is consumed once; for example, a return from the scanner does not
            // show the dialog.
            if (!doNotCheckWifi) {
                checkNetworkConnect(true);
            }
            doNotCheckWifi = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh instance starts with both flags set, so the first API 29+ resume checks the
        // location service and permission.
        isNeedRequestPermission = true;
        isLocServiceEnable = true;
        // Registered once, so clickClose's finishActivity call reaches this screen.
        if (!WiFiAddActivityManager.activityList.contains(this)) {
            WiFiAddActivityManager.addActivity(this);
        }
        Intent intent = getIntent();
        if (intent != null) {
            isDoorbell = intent.getBooleanExtra("isDoorbell", false);
            // Defaults to 0 when the extra is absent; Next then forwards 0.
            connectMode = getIntent().getIntExtra("connectMode", 0);
        }
    }

    @Override
    public void onEventMainThread(APIMessageBean message) {
    }

    /**
     * 接收事件
     */
    @Override
    public void onEventMainThread(BaseMessageBean message) {
        switch (message.event) {
            case EventConstant.VIEW_SCAN_BACK_TO_WIFI_ADD:    //扫码返回设备编码
                // Null data only focuses the field. Otherwise the field gets the text after the
                // first '?' and the cursor moves to the end.
                if (message.data == null) {
                    etQrCode.requestFocus();
                } else {
                    String deviceCode = getEquipmentId((String) message.data);
                    etQrCode.setText(deviceCode);
                    //EditText内容发生改变的时候EditText被获取到焦点
                    etQrCode.requestFocus();
                    etQrCode.setSelection(etQrCode.getText().toString().length());
                }
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        if (requestCode == RC_LOCATION_ACCOUNT) {
            // The same one-shot doNotCheckWifi handling as onResume below API 29.
            if (!doNotCheckWifi) {
                checkNetworkConnect(true);
            }
            doNotCheckWifi = false;
        }


    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        if (requestCode == RC_LOCATION_ACCOUNT) {
            // Denial shows the dialog that points to the app's permission settings.
            PermissionUtils.showSettingDialog(mContext, getString(R.string.permission_local));// 用户设置禁止

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 截取设备ID
     */
    private String getEquipmentId(String result) {
        // Returns the text after the first '?', so "x?AB12" gives AB12. Without a '?', indexOf
        // gives -1 and the whole string is returned.
        int index = result.indexOf("?");
        return result.substring(index + 1, result.length());
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onDestroy() {
        // Resets the application-wide success flag whenever this screen is destroyed.
        CustomApplication.wifiAddSuccess = false;
        super.onDestroy();
    }

    private class WifiPasswordTextWatcher implements TextWatcher {

        int mPreCount;
        String sPreContent;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Records the length before the change; onTextChanged compares it to tell typing from
            // deleting.
            mPreCount = s.length();
            sPreContent = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Once a cached password is in place, the first edit discards it. An insertion keeps
            // only the new character at start, so cached "secret12" plus a typed x leaves "x". A
            // deletion (count 0) empties the field. The watcher is detached during these setText
            // calls.
            if (isPasswordAutoInput) {// 密码自动输入 需要处理 输入框内只显示1个字符，要输入之后显示后面也依然只显示刚输入的字符
                etWifiPassword.removeTextChangedListener(wifiPasswordTextWatcher);
                if (mPreCount < s.length()) {// 增加输入
                    LogUtil.i(true, "onTextChanged add input ");
                    String content = String.valueOf(s.charAt(start));
                    etWifiPassword.setText(content);
                    etWifiPassword.setSelection(content.length());

                }
                if (count == 0) {// 删减输入
                    LogUtil.i(true, "onTextChanged delete input ");
                    etWifiPassword.setText("");
                }
                isPasswordAutoInput = false;
                ivPasswordShow.setVisibility(View.VISIBLE);
                etWifiPassword.addTextChangedListener(wifiPasswordTextWatcher);
            }
            // Runs for every password edit, so the Next button follows the password in doorbell
            // help and custom modes.
            buttonStatusSet();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    @Override
    public void setSubClassContext() {

    }

    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBaseTitle
                    .getLayoutParams();
            // The title bar height is the status bar height plus baseTitleHeight dp converted to
            // pixels.
            layoutParams.height = ScreenUtil.getStatusBarHeight(this)
                    + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(layoutParams);
        }
    }

}
