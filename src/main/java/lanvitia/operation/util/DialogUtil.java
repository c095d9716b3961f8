/*
 * Builds and shows the app's Android dialogs from static helpers: question and confirm boxes with
 * one or two buttons, bottom-sheet lists, progress spinners, full-screen guide overlays, and
 * wrappers that open the app's own dialog classes. Most helpers keep the dialog they create in a
 * static field so that a matching dismiss method, or the next show call, can close it from
 * anywhere. Before replacing a field, many show methods dismiss the old dialog if it is still
 * showing, while a few return early when one is already up. Button presses go back to the caller
 * through small listener interfaces whose numeric ids say which button was pressed. Every call
 * touches views and windows, so it belongs on the main thread.
 */
package lanvitia.operation.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.uniarch.mobile.phone.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

import lanvitia.application.CustomApplication;
import lanvitia.operation.manager.CameraDataManager;
import lanvitia.model.bean.cloud.NoticeBean;
import lanvitia.model.bean.cloud.VersionInfoBean;
import lanvitia.model.bean.custom.DSTBean;
import lanvitia.model.bean.custom.DoubleTimeBean;
import lanvitia.model.bean.custom.PTZControlTime;
import lanvitia.model.bean.custom.PlayBackFileBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.custom.DatePicker;
import lanvitia.view.custom.PopUpDialog;
import lanvitia.view.dialog.AutoDetectAddDialog;
import lanvitia.view.dialog.CameraListDialog;
import lanvitia.view.dialog.ChooseSectionTimeDialog;
import lanvitia.view.dialog.CustomCalendarDialog;
import lanvitia.view.dialog.CustomProgress;
import lanvitia.view.dialog.DSTBiasDialog;
import lanvitia.view.dialog.DSTChooseDialog;
import lanvitia.view.dialog.DatePickDiaolog;
import lanvitia.view.dialog.DoubleTimeChooseDialog;
import lanvitia.view.dialog.DoubleTimeChooseNoSecondDialog;
import lanvitia.view.dialog.FilterChannelOfflineDialog;
import lanvitia.view.dialog.HourPickDialog;
import lanvitia.view.dialog.NoticeAlertDialog;
import lanvitia.view.dialog.SettingDialog;
import lanvitia.view.dialog.TimeLimitDialog;
import lanvitia.view.dialog.UpdateVersionAlertDialog;

/**
 * 对话框工具类
 */
public class DialogUtil {


    /**
     * The voice-talk waiting spinner. It is set by showVoiceTalkProgressDialogAutoDismiss and
     * cleared by dismissVoiceTalkProgressDialog. It is public, so other code can check whether it
     * is still up.
     */
    public static CustomProgress _voiceTalkProgressDialog;
    /**
     * Spinner from showDefineProgressDialog. dismissProgressDialog closes it together with
     * _customProgress.
     */
    private static CustomProgress _sDialog;
    /**
     * Shared by showProgressDialog and showProgressDialogAutoDismiss, so opening either one closes
     * a spinner left by the other. dismissProgressDialog closes and clears it.
     */
    private static CustomProgress _customProgress;
    /**
     * Holds the delete dialog from showAskDialogDeleteALarm, so dismissAskDialog can close it
     * along with the other shared question dialogs.
     */
    private static AlertDialog dialog;//通用提示框
    /**
     * Set by showAskDialogNotitle and the titled showAskDialog. Both layout-based question dialogs
     * write here, so opening one replaces the reference to the other. dismissAskDialog closes
     * whatever it holds.
     */
    private static AlertDialog askDialog;
    private static CustomProgress _NoAccountProgressDialog;
    /**
     * Kept so showQuickAddLoginFailedDialog can refuse to open a second copy while one is still on
     * screen.
     */
    private static AlertDialog quickAddFailedDialog;
    private static CustomProgress deviceP2PAddDialog;
    /**
     * Spinners opened by showDialog, keyed by the hash code of the Context that asked for them.
     * Weak references keep this static map from being what holds a dialog in memory once nothing
     * else does. The map is created lazily on the first showDialog call.
     */
    private static SparseArray<WeakReference<CustomProgress>> mProgress;
    /**
     * Hang-up dialog from showInterconHangupDialog. The hang-up button and
     * dissmissInterconHangupDialog both null it after closing.
     */
    private static AlertDialog interconHangupDialog;//对讲dialog
    private static CustomProgress progressDialogAlarmEventFrag;
    private static CustomProgress openDetectionAlarm;
    private static CustomProgress customRemoteConfigProgress;
    private static AlertDialog mAskDialog;
    /**
     * Public so other code can reach the add-device dialog after showAutoDetectAddDialog hands it
     * to MainActivity. dismissAskDialog also closes and clears it.
     */
    public static AutoDetectAddDialog autoDetectAddDialog;
    private static CustomProgress deviceModifyProgressDialog;
    private static CustomProgress autoDetectProgressDialog;
    private static CustomProgress deviceDeleteProgressDialog;
    private static CustomProgress doorbellCallDialog;
    private static CustomProgress deviceShareProgressDialog;
    private static NoticeAlertDialog noticeDialog;
    /**
     * Public handle to the overlay built by showGoToLiveGuideDialog. It is replaced on each call
     * and cleared by dismissGoToLiveGuideDialog.
     */
    public static Dialog goToLiveGuideDialog;
    private static Dialog goToPlaybackGuideDialog;
    private static CustomProgress customShareProgress;
    private static CustomProgress sharePasswordProgressDialog;
    private static CustomProgress shareRecordProgressDialog;
    public static DSTChooseDialog dstChooseDialog;
    private static DSTBiasDialog biasDialog;
    private static TimeLimitDialog mTimeLimitDialog;
    /**
     * Public because none of the privacy dialog's buttons or links close it. The caller closes it
     * through this field once it has handled the choice.
     */
    public static AlertDialog mPrivacyPolicyDialog;
    private static DoubleTimeChooseDialog mDoubleTimeChooseDialog;

    private static CustomProgress pTZDialog;
    private static ChooseSectionTimeDialog mChooseSectionTimeDialog;

    private static AlertDialog deleteDialogNew;
    private static AlertDialog addPresetDialog;
    private static AlertDialog setStayTimeDialog;
    private static DoubleTimeChooseNoSecondDialog doubleTimeChooseNoSecondDialog;
    private static Dialog addDeviceGuideDialog;
    public static FilterChannelOfflineDialog filterChannelOfflineDialog;
    public static SettingDialog settingDialog;
    public static CameraListDialog cameraListDialog;
    private static HourPickDialog hourPickDialog;

    /**
     * 通用对话框，提供默认的取消按钮和“确定”或“第二个按钮”
     */
    public interface OnClickDialogBtnListenner {
        /**
         * 用户选择取消
         */
        int CANCEL_BUTTON_ID = 2;
        /**
         * 用户选择确定
         */
        int CONFIRM_BUTTON_ID = 1;

        /**
         * 用户选择隐私声明
         */
        int PRIVACY_POLICY_ID = 3;

        /**
         * 用户选择服务协议
         */
        int SERVICE_AGREEMENT_ID = 4;

        /**
         * 对话框点击事件
         *
         * @param BTNID DialogUtil.OnClickDialogBtnListenner.CANCEL_BUTTON_ID或CONFIRM_BUTTON_ID
         */
        void onClickDialogBtn(int BTNID);
    }

    /**
     * Like OnClickDialogBtnListenner, but it also hands over the input box itself. The receiver
     * can then read and check the typed seconds before deciding whether to close
     * showSetStayTimeDialog, whose OK button leaves the dialog open.
     */
    public interface OnClickDialogBtnStayTimeListenner {
        /**
         * 用户选择取消
         */
        int CANCEL_BUTTON_ID = 2;
        /**
         * 用户选择确定
         */
        int CONFIRM_BUTTON_ID = 1;

        /**
         * 对话框点击事件
         *
         * @param BTNID CANCEL_BUTTON_ID或CONFIRM_BUTTON_ID
         */
        void onClickDialogBtn(int BTNID, EditText text);
    }

    /**
     * Turns a dialog into a full-width bottom sheet: bottom gravity, the slide-in animation style,
     * a solid background, no decor padding, MATCH_PARENT width and WRAP_CONTENT height. Callers in
     * this class run it after show(). Any background a caller sets afterwards replaces the one set
     * here, as showSettingDialog does with its rounded drawable.
     */
    public static void setDialogShowFromBottom(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation_bottom);
        window.setBackgroundDrawableResource(R.color.color_background_floating_block);
        // Clearing the decor view padding lets MATCH_PARENT span the whole screen width. Otherwise
        // the window's default inset would remain at both sides.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Side-panel form used by showCameraListDialog in landscape. It gives a full-height panel
     * pinned to the right edge, with width from its content and 90% opacity. dimAmount 0 leaves
     * the screen behind undimmed, and FLAG_FULLSCREEN keeps the status bar hidden while the panel
     * is up.
     */
    public static void setDialogShowFromRight(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.RIGHT);
        window.setWindowAnimations(R.style.dialog_animation_right);
        window.setBackgroundDrawableResource(R.color.color_black);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 0.9f;//设置透明
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Replaces any showing settings dialog with a new one for the given device and returns it, so
     * the caller can keep a handle. dismissAskDialog also closes it through the same public field.
     */
    public static SettingDialog showSettingDialog(Context context, DeviceInfoBean deviceInfoBean) {
        if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.dismiss();
        }
        settingDialog = new SettingDialog(context, deviceInfoBean);
        settingDialog.show();
        // The bottom-sheet setup runs after show() and before the rounded background. If the last
        // two steps were swapped, the plain colour set by setDialogShowFromBottom would cover the
        // rounded top corners.
        setDialogShowFromBottom(settingDialog);
        settingDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_bg_top_radius);
        return settingDialog;
    }

    /**
     * Reopens the camera list for the given serial number, closing any list still showing so only
     * one exists. The layout follows the orientation: a bottom sheet in portrait and a right-hand
     * panel in landscape, as decided by ScreenUtil.isPort.
     */
    public static void showCameraListDialog(Context context, String serialNumber) {
        if (cameraListDialog != null && cameraListDialog.isShowing()) {
            cameraListDialog.dismiss();
        }
        // The list is rebuilt from the current devices; 40993 tells the open dialog when it is done.
        CameraDataManager.getInstance().refreshCameraData();
        cameraListDialog = new CameraListDialog(context, serialNumber);
        cameraListDialog.show();
        if (ScreenUtil.isPort(context)) {
            setDialogShowFromBottom(cameraListDialog);
        } else {
            setDialogShowFromRight(cameraListDialog);
        }
    }

    /**
     * Public so callers can reach the calendar after showCustomCalendarDialog returns. Every call
     * replaces it.
     */
    public static CustomCalendarDialog customCalendarDialog;

    /**
     * Shows a calendar built from the playback file list, starting at initDateForCalendar, and
     * forwards day taps to the listener. The window is made non-focusable before show(). Its decor
     * view is passed to MainActivity.fullScreenImmersive while it still cannot take focus, then
     * focus is given back. Finally the calendar is laid out as a bottom sheet and returned.
     */
    public static CustomCalendarDialog showCustomCalendarDialog(Context context,List<PlayBackFileBean> fileNames, String initDateForCalendar, CustomCalendarDialog.OnCalendaronDayClickListenner onCalendaronDayClickListenner) {
        if (customCalendarDialog != null && customCalendarDialog.isShowing()){
            customCalendarDialog.dismiss();
        }
        customCalendarDialog = new CustomCalendarDialog(context,fileNames,initDateForCalendar,onCalendaronDayClickListenner);
        //全屏展示
        customCalendarDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        customCalendarDialog.show();
        MainActivity.fullScreenImmersive(customCalendarDialog.getWindow().getDecorView());
        // Clearing FLAG_NOT_FOCUSABLE after show() lets the dialog receive key input such as back.
        // While that flag is set, the window cannot hold key focus.
        customCalendarDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        setDialogShowFromBottom(customCalendarDialog);
        return customCalendarDialog;
    }

    /**
     * 列表对话框
     *
     * @param context 弹出对话框的窗口
     */
    public static void showTitleListDialog(Context context, String title, final List<String> strings,
                                           final ItemListClickListener itemListClickListener) {

        // Bottom-sheet list with a bold black title and a grey divider. Tapping a row reports its
        // index to itemListClickListener and then closes the sheet. A null list shows only the
        // title, because getCount returns 0. The dialog lives in a local, so there is no matching
        // dismiss helper; a row tap or back closes it.
        final Dialog dialog;
        dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_title_and_list, null);
        TextView tvTitle = view.findViewById(R.id.dtal_tv_title);
        View viewDividingLine = view.findViewById(R.id.dtal_view_dividing_line);
        viewDividingLine.setBackgroundColor(Color.parseColor("#c4c4c4"));
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        ListView listView = view.findViewById(R.id.dtal_lv_list);
        // 显示分割线
        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.diving_line_color)));
        listView.setDividerHeight(1);
        // getItem and getItemId both return the row position. Only the click listeners use
        // positions, so the adapter never needs real item objects.
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return null == strings ? 0 : strings.size();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Rows are recycled. A row is inflated only when convertView is null, and its
                // TextView is cached in the ViewHolder tag so a reused row skips findViewById.
                ViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = View.inflate(context, R.layout.dialog_text_item, null);
                    viewHolder.textView = (TextView) convertView.findViewById(R.id.country_choice);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.textView.setText(strings.get(position));
                // A fresh click listener is set on every bind, so a recycled row reports the
                // position it shows now. For example, a row first built for position 0 and reused
                // for position 7 reports 7.
                viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListClickListener.itemClick(position);
                        dialog.dismiss();
                    }
                });
                return convertView;
            }

        });
        //去掉dialog默认的padding
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Content is set only after requestWindowFeature, because Android rejects window feature
        // requests once content has been added.
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        // Window attributes are changed after show(). The sheet sits at the bottom, spans the full
        // width and has no horizontal or vertical margin.
        Window dialogWinow = dialog.getWindow();
        dialogWinow.setGravity(Gravity.BOTTOM);
        dialogWinow.setWindowAnimations(R.style.deviceListItemIcons);
        //设置dialog显示的位置
        dialogWinow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWinow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.horizontalMargin = 0;    //X方向边距为0
        lp.verticalMargin = 0;    //Y方向边距为0
        dialogWinow.setAttributes(lp);
    }

    /**
     * Same sheet as the overload above, but the title and divider colours come from the given
     * colour resource ids. The list keeps its default divider instead of the one-pixel coloured
     * divider.
     */
    public static void showTitleListDialog(Context context, String title, final List<String> strings, int titleTextColorId, int titleDividerId,
                                           final ItemListClickListener itemListClickListener) {

        final Dialog dialog;
        dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_title_and_list, null);
        TextView tvTitle = view.findViewById(R.id.dtal_tv_title);
        View viewDividingLine = view.findViewById(R.id.dtal_view_dividing_line);
        viewDividingLine.setBackgroundColor(context.getResources().getColor(titleDividerId));
        tvTitle.setText(title);
        tvTitle.setTextColor(context.getResources().getColor(titleTextColorId));
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        ListView listView = view.findViewById(R.id.dtal_lv_list);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return null == strings ? 0 : strings.size();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = View.inflate(context, R.layout.dialog_text_item, null);
                    viewHolder.textView = (TextView) convertView.findViewById(R.id.country_choice);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.textView.setText(strings.get(position));
                viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListClickListener.itemClick(position);
                        dialog.dismiss();
                    }
                });
                return convertView;
            }

        });
        //去掉dialog默认的padding
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        Window dialogWinow = dialog.getWindow();
        dialogWinow.setGravity(Gravity.BOTTOM);
        dialogWinow.setWindowAnimations(R.style.deviceListItemIcons);
        //设置dialog显示的位置
        dialogWinow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWinow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.horizontalMargin = 0;    //X方向边距为0
        lp.verticalMargin = 0;    //Y方向边距为0
        dialogWinow.setAttributes(lp);
    }

    /**
     * 点击监听列表
     */
    public interface ItemListClickListener {
        /**
         * pos is the zero-based index into the list given to the list dialog. The footer cancel
         * row of showTitleAndListDialog never calls this.
         */
        void itemClick(int pos);
    }

    /**
     * 带复选框对话框的监听
     */
    public interface OnCheckBoxDialogListener {
        /**
         * Called on every tick or untick of the not-ask-again box, as it happens. The caller
         * therefore holds the last box state before any button id arrives.
         */
        void onCheckChange(boolean isChecked);

        /**
         * Receives OnClickDialogBtnListenner.CONFIRM_BUTTON_ID (1) or CANCEL_BUTTON_ID (2).
         * showAskDialogWithCheckBox closes the dialog right after this call.
         */
        void onClickDialogBtn(int btnId);
    }

    /**
     * Row cache for the list adapters. It holds the row's TextView so a recycled row can be
     * rebound without looking the view up again.
     */
    static class ViewHolder {
        TextView textView;
    }

    /**
     * Opens the hour picker for the given control time unless one is already showing. In that case
     * the call is ignored, and the open picker keeps its original listener and time.
     */
    public static void showPTZTimeChooseDialog(Context context, PTZControlTime ptzControlTime, HourPickDialog.HourPickDialogListener onChooseListener) {
        if (hourPickDialog != null) {
            if (hourPickDialog.isShowing()) {
                return;
            }
        }
        hourPickDialog = new HourPickDialog(context, ptzControlTime, onChooseListener);
        // 设置全屏显示
        hourPickDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hourPickDialog.show();
    }

    /**
     * 显示对话框，此对话框有两个按钮，默认是“取消”和“确定”
     *
     * @param context  弹出对话框的窗口
     * @param message  对话框的消息
     * @param sureText 确定按钮
     * @param listener 点击监听
     */
    public static void showAskDialogNotitle(Context context, int message, int sureText, int cancelText, final OnClickDialogBtnListenner listener,
                                            boolean cancelable) {
        // Untitled two-button question whose message and captions come from string resource ids.
        // An id that getString cannot resolve throws; the catch prints the exception and no dialog
        // is shown.
        try {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.ask_dialog_notitle, null);

            TextView dialogMessageView = (TextView) view.findViewById(R.id.dialog_message);
            dialogMessageView.setText(context.getString(message));

            Button cancelButton = (Button) view.findViewById(R.id.cancel_btn);
            cancelButton.setText(context.getString(cancelText));

            Button okButton = (Button) view.findViewById(R.id.ok_btn);
            okButton.setText(context.getString(sureText));

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);
            // Only the two layout buttons call the listener. If cancelable is true and the user
            // leaves with back, the listener hears nothing.
            builder.setCancelable(cancelable);

            // The new dialog replaces the shared askDialog field. thisDialog captures it, so these
            // buttons close their own dialog even after a later call has stored a different one in
            // askDialog.
            askDialog = builder.create();
            final AlertDialog thisDialog = askDialog;

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told first and the dialog closed afterwards. Any dialog the
                    // listener opens therefore appears while this one is still being closed.
                    if (listener != null) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.CANCEL_BUTTON_ID);
                        thisDialog.dismiss();
                    }
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.CONFIRM_BUTTON_ID);
                        thisDialog.dismiss();
                    }
                }
            });

            askDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消除对话框dialog
     */
    public static void dismissAskDialog() {
        // Closes up to four shared dialogs in one call: askDialog, settingDialog, the delete
        // dialog in dialog, and autoDetectAddDialog. Dialogs kept only in locals, such as those
        // from the String showAskDialog, are out of its reach.
        try {
            if (askDialog != null && askDialog.isShowing()) {
                askDialog.dismiss();
            }
            if (settingDialog != null && settingDialog.isShowing()) {
                settingDialog.dismiss();
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (autoDetectAddDialog != null && autoDetectAddDialog.isShowing()) {
                autoDetectAddDialog.dismiss();
            }
            // All four fields are cleared even if some were not showing, so a later show call
            // starts fresh and no closed dialog stays referenced here.
            askDialog = null;
            dialog = null;
            settingDialog = null;
            autoDetectAddDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示对话框，此对话框有两个按钮，默认是“取消”和“确定”
     *
     * @param context  弹出对话框的窗口
     * @param title    对话框的标题
     * @param message  对话框的消息
     * @param sureText 确定按钮
     * @param listener 点击监听
     */
    public static void showAskDialog(Context context, int title, int message, int sureText, int cancelText, final OnClickDialogBtnListenner listener,
                                     boolean cancelable) {
        // Titled version of showAskDialogNotitle, using the title_nomal_dialog layout. It writes
        // to the same askDialog field, so thisDialog again ties each button to its own instance.
        try {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.title_nomal_dialog, null);

            TextView dialogTitleView = (TextView) view.findViewById(R.id.dialog_title);
            dialogTitleView.setText(context.getString(title));
            TextView dialogMessageView = (TextView) view.findViewById(R.id.dialog_message);
            dialogMessageView.setText(context.getString(message));

            Button cancelButton = (Button) view.findViewById(R.id.cancel_btn);
            cancelButton.setText(context.getString(cancelText));

            Button okButton = (Button) view.findViewById(R.id.ok_btn);
            okButton.setText(context.getString(sureText));

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);
            builder.setCancelable(cancelable);

            askDialog = builder.create();
            final AlertDialog thisDialog = askDialog;

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.CANCEL_BUTTON_ID);
                        thisDialog.dismiss();
                    }
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.CONFIRM_BUTTON_ID);
                        thisDialog.dismiss();
                    }
                }
            });

            askDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示对话框，此对话框有两个按钮，默认是“取消”和“确定”,没有标题
     *
     * @param context  弹出对话框的窗口
     * @param message  对话框的消息
     * @param sureText 确定按钮
     * @param listener 点击监听
     */
    public static void showAskDialog(Context context, int message, int sureText, int cancelText, final OnClickDialogBtnListenner listener,
                                     boolean cancelable) {
        // Resolves the three resource ids to text and hands off to the String overload. Both entry
        // points therefore share one layout and one set of button rules.
        String message2 = context.getString(message);
        String sureText2 = context.getString(sureText);
        String cancelText2 = context.getString(cancelText);
        showAskDialog(context, message2, sureText2, cancelText2, listener, cancelable);
    }

    /**
     * 显示对话框，此对话框有两个按钮，默认是“取消”和“确定”,没有标题
     *
     * @param context  弹出对话框的窗口
     * @param message  对话框的消息
     * @param sureText 确定按钮
     * @param listener 点击监听
     */
    public static void showAskDialog(Context context, String message, String sureText, String cancelText, final OnClickDialogBtnListenner listener,
                                     boolean cancelable) {
        // Untitled question in the CustomDialogStyle theme with caller-given texts. The dialog is
        // held in a local that shadows the askDialog field. Only its buttons, or back when
        // cancelable, can close it.
        try {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_ask_notitle, null);
            TextView tvDialogContext = view.findViewById(R.id.tv_dialog_context);
            tvDialogContext.setText(message);
            Button cancelButton = view.findViewById(R.id.cancel_btn);
            cancelButton.setText(cancelText);
            Button okButton = view.findViewById(R.id.ok_btn);
            okButton.setText(sureText);

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialogStyle);
            builder.setView(view);
            builder.setCancelable(cancelable);

            AlertDialog askDialog = builder.create();
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.CANCEL_BUTTON_ID);
                        askDialog.dismiss();
                    }
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.CONFIRM_BUTTON_ID);
                        askDialog.dismiss();
                    }
                }
            });

            askDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示对话框，此对话框有两个按钮，一个是“取消”，一个是“升级”，且不带复选框
     *
     * @param context  弹出对话框的窗口
     * @param title    对话框的标题
     * @param message  对话框的消息
     * @param listener 点击监听
     */
    public static void showAskDialogUpgrade(Activity context, String title, String message, CharSequence positiveBtText, CharSequence nagetiveBtText, final OnClickDialogBtnListenner listener,
                                            boolean cancelable) {
        // Titled question that uses the standard AlertDialog button bar instead of layout buttons,
        // with the shared layout's not-ask-again checkbox and label hidden. Standard AlertDialog
        // buttons close the dialog by themselves after their click handler runs, which is why the
        // handlers here only call the listener.
        try {
            LayoutInflater factory = LayoutInflater.from(context);
            View view = factory.inflate(R.layout.dialog_with_checkbox_mes, (ViewGroup) context.findViewById(R.id.dwcm_dialog_with_checkbox));

            TextView tvDialogMessage = view.findViewById(R.id.dwcm_dialog_message);
            tvDialogMessage.setText(message);
            TextView tvDialogTitle = view.findViewById(R.id.dwcm_dialog_title);
            tvDialogTitle.setText(title);

            CheckBox notAskAgainCheckBox = view.findViewById(R.id.dwcm_checkbox_not_ask_again);
            notAskAgainCheckBox.setVisibility(View.GONE);
            TextView tvDialogNotask = view.findViewById(R.id.dwcm_textView_not_ask_again);
            tvDialogNotask.setVisibility(View.GONE);

            Builder builder = new Builder(context);
            builder.setView(view);
            builder.setCancelable(cancelable);
            // The button captions are spans over the whole text, from 0 to its length. Both
            // captions get the press-frame colour, and only the positive one is bold. An empty
            // caption makes setSpan throw, since SPAN_EXCLUSIVE_EXCLUSIVE spans may not be
            // zero-length; the catch then prints it and nothing is shown.
            SpannableStringBuilder ssb_positive = new SpannableStringBuilder(positiveBtText);
            ssb_positive.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_background_press_frame)),
                    0, positiveBtText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb_positive.setSpan(new StyleSpan(Typeface.BOLD), 0, positiveBtText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder ssb_negative = new SpannableStringBuilder(nagetiveBtText);
            ssb_negative.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_background_press_frame)),
                    0, nagetiveBtText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setPositiveButton(ssb_positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.CONFIRM_BUTTON_ID);
                    }
                }
            });
            builder.setNegativeButton(ssb_negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.CANCEL_BUTTON_ID);
                    }
                }
            });
            Dialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示对话框，此对话框有两个个按钮,一个复选框 默认是“取消”和“确定”
     *
     * @param context  弹出对话框的窗口
     * @param title    对话框的标题
     * @param message  对话框的消息
     * @param listener 点击监听
     */
    public static void showAskDialogWithCheckBox(Activity context, int title, int message, int positiveBtText, int nagetiveBtText, final OnCheckBoxDialogListener listener,
                                                 boolean cancelable) {
        // Titled question with its own layout buttons and a not-ask-again checkbox. Both buttons
        // close the dialog whether or not a listener was given. Checkbox changes go to
        // onCheckChange immediately, separate from the button callback.
        try {
            LayoutInflater factory = LayoutInflater.from(context);
            View view = factory.inflate(R.layout.dialog_with_checkbox, (ViewGroup) context.findViewById(R.id.ll_dialog_with_checkbox));

            TextView tvDialogMessage = (TextView) view.findViewById(R.id.tv_dialog_message);
            tvDialogMessage.setText(context.getString(message));
            TextView tvDialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
            tvDialogTitle.setText(context.getString(title));
            CheckBox notAskAgainCheckBox = (CheckBox) view.findViewById(R.id.checkbox_not_ask_again);

            final String positiveBtName = context.getString(positiveBtText);
            final String nagetiveBtName = context.getString(nagetiveBtText);

            Button positiveButton = (Button) view.findViewById(R.id.dwc_positiveButton);
            positiveButton.setText(positiveBtName);
            Button nagetiveButton = (Button) view.findViewById(R.id.dwc_negativeButton);
            nagetiveButton.setText(nagetiveBtName);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(cancelable);
            // builder.show() first creates and shows an AlertDialog with no content.
            // setContentView then swaps in the custom layout. setLayout sets the width to 311 dp
            // scaled by MainActivity.density (density 3.0 gives 933 px) and leaves the height to
            // the content.
            final AlertDialog dialog = builder.show();
            dialog.setContentView(view);
            dialog.getWindow().setLayout((int) (311 * MainActivity.density), LayoutParams.WRAP_CONTENT);

            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.CONFIRM_BUTTON_ID);
                    }
                    dialog.dismiss();
                }
            });
            nagetiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.CANCEL_BUTTON_ID);
                    }
                    dialog.dismiss();
                }
            });

            notAskAgainCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        listener.onCheckChange(isChecked);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示一个圆形滚动进度对话框
     */
    public static Dialog showDefineProgressDialog(Context context) {
        // Closes any spinner still showing in _sDialog, opens a new CustomProgress and returns it
        // so the caller can keep a handle. dismissProgressDialog closes it. If CustomProgress.show
        // throws, the field keeps its earlier value, and that value is returned.
        try {
            if (_sDialog != null && _sDialog.isShowing()) {
                _sDialog.dismiss();
            }
            _sDialog = CustomProgress.show(context, null, false, null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _sDialog;
    }

    /**
     * 取消显示进度对话框
     */
    public static void dismissProgressDialog() {
        // Closes both _customProgress and _sDialog. One call therefore ends spinners from
        // showProgressDialog, showProgressDialogAutoDismiss and showDefineProgressDialog. Both
        // fields are cleared whether or not they were showing.
        try {
            if (_customProgress != null && _customProgress.isShowing()) {
                _customProgress.dismiss();
            }
            if (_sDialog != null && _sDialog.isShowing()) {
                _sDialog.dismiss();
            }
            _sDialog = null;
            _customProgress = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示一个圆形滚动进度对话框
     */
    public static Dialog showProgressDialogAlarmEvent(Context context) {
        // Same pattern as showDefineProgressDialog, but in its own field. This spinner can be
        // opened and closed without touching the general progress spinners.
        try {
            if (progressDialogAlarmEventFrag != null && progressDialogAlarmEventFrag.isShowing()) {
                progressDialogAlarmEventFrag.dismiss();
            }
            progressDialogAlarmEventFrag = CustomProgress.show(context, null, false, null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return progressDialogAlarmEventFrag;
    }

    /**
     * 取消显示进度对话框
     */
    public static void dismissProgressDialogAlarmEvent() {
        // Dismisses only while the spinner is showing, then clears the field so the next show call
        // builds a new one. Calling it with nothing open does nothing.
        try {
            if (progressDialogAlarmEventFrag != null && progressDialogAlarmEventFrag.isShowing()) {
                progressDialogAlarmEventFrag.dismiss();
            }
            progressDialogAlarmEventFrag = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示一个圆形滚动进度对话框
     */
    public static Dialog showRemoteConfigProgressDialog(Context context) {
        // A separate spinner with the same replace-then-return pattern. Only
        // dismissRemoteConfigProgressDialog closes it.
        try {
            if (customRemoteConfigProgress != null && customRemoteConfigProgress.isShowing()) {
                customRemoteConfigProgress.dismiss();
            }
            customRemoteConfigProgress = CustomProgress.show(context, null, false, null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customRemoteConfigProgress;
    }

    /**
     * 取消显示进度对话框
     */
    public static void dismissRemoteConfigProgressDialog() {
        try {
            if (customRemoteConfigProgress != null && customRemoteConfigProgress.isShowing()) {
                customRemoteConfigProgress.dismiss();
            }
            customRemoteConfigProgress = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示一个圆形滚动进度对话框
     */
    public static Dialog showDetectionAlarmProgressDialog(Context context) {
        // Another independent spinner, with the replace-then-return pattern and its own field.
        // dismissDetectionAlarmProgressDialog closes it.
        try {
            if (openDetectionAlarm != null && openDetectionAlarm.isShowing()) {
                openDetectionAlarm.dismiss();
            }
            openDetectionAlarm = CustomProgress.show(context, null, false, null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return openDetectionAlarm;
    }

    /**
     * 取消显示进度对话框
     */
    public static void dismissDetectionAlarmProgressDialog() {
        try {
            if (openDetectionAlarm != null && openDetectionAlarm.isShowing()) {
                openDetectionAlarm.dismiss();
            }
            openDetectionAlarm = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示对话框，此对话框有两个按钮，默认是“取消”和“确定”
     *
     * @param context 弹出对话框的窗口
     * @param message 对话框的消息
     * @param listener        点击监听
     */
    public static void showAskDialogDeleteAlarm(Activity context, int message, int sureText, int cancelText, final OnClickDialogBtnListenner listener,
                                                boolean cancelable, float density) {
        // Resolves the message and captions from resource ids, then passes them to
        // showAskDialogDeleteALarm. The two method names differ only in the letter case near their
        // ends.
        try {
            String message1 = context.getString(message);
            String sureText1 = context.getString(sureText);
            String cancelText1 = context.getString(cancelText);
            showAskDialogDeleteALarm(context, message1, sureText1, cancelText1, listener, cancelable, density);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示对话框，此对话框有两个按钮，默认是“取消”和“确定”
     *
     * @param context 弹出对话框的窗口
     * @param message 对话框的消息
     * @param listener        点击监听
     */
    public static void showAskDialogDeleteALarm(Activity context, String message, String sureText, String cancelText, final OnClickDialogBtnListenner listener,
                                                boolean cancelable, float density) {
        // Delete confirmation in the delete_channel layout, 311 dp wide at the passed density
        // (density 2.0 gives 622 px). It is stored in the shared dialog field, so dismissAskDialog
        // can close it. thisDialog keeps each button bound to this instance if a later call
        // replaces the field.
        try {
            LayoutInflater factory = LayoutInflater.from(context);
            View view = factory.inflate(R.layout.delete_channel, (ViewGroup) context.findViewById(R.id.ll_dialog_with_checkbox));

            TextView tvDialogMessage = (TextView) view.findViewById(R.id.dc_dialog_message);
            tvDialogMessage.setText(message);

            Button sureButton = (Button) view.findViewById(R.id.dc_sureButton);
            sureButton.setText(sureText);
            Button cancelButton = (Button) view.findViewById(R.id.dc_cancelButton);
            cancelButton.setText(cancelText);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(cancelable);
            dialog = builder.show();
            dialog.setContentView(view);
            dialog.getWindow().setLayout((int) (311 * density), LayoutParams.WRAP_CONTENT);
            final AlertDialog thisDialog = dialog;

            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.CONFIRM_BUTTON_ID);
                        thisDialog.dismiss();
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.CANCEL_BUTTON_ID);
                        // 自动消失
                        thisDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示快捷添加 设备登录时的验证失败对话框 ，图片验证码错误是，弹出框和登录失败错误是，弹出框相似； 只是文本显示不一样 ； 提取出来共用
     */
    public static void showQuickDeviceLoginFailedDialog(final Activity activity) {
        // Non-cancelable notice whose only exit is its OK button. The dialog lives in a local, so
        // each call builds another one. showQuickAddLoginFailedDialog shows the same layout but
        // will not open a second copy.
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_quick_add_login_failed, null);
            final AlertDialog.Builder al = new AlertDialog.Builder(activity);
            al.setCancelable(false);
            AlertDialog dialog = al.show();
            dialog.setContentView(view);
            dialog.show();
            view.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示确认对话框
     */
    public static void showConfirmDialog(Context context, int message, int sureText, final OnClickDialogBtnListenner listener,
                                         boolean cancelable) {
        // Resolves the message and button text, then uses the String overload. The result has a
        // single confirm button and no cancel button.
        try {
            String message1 = context.getString(message);
            String sureText1 = context.getString(sureText);
            showConfirmDialog(context, message1, sureText1, listener, cancelable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示确认对话框
     */
    public static void showConfirmDialog(Context context, String message, String sureText, final OnClickDialogBtnListenner listener, boolean cancelable) {
        // Single-button notice sized to 311 dp times MainActivity.density. The button is looked up
        // and null-checked. With a layout lacking that id, the message still shows, but with no
        // button it closes only by back when cancelable is true.
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_no_title_no_cancelbtn, null);

            TextView tvDialogMessage = (TextView) view.findViewById(R.id.dc_dialog_message);
            tvDialogMessage.setText(message);

            Button positiveButton = (Button) view.findViewById(R.id.dwc_positiveButton);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(cancelable);
            final AlertDialog dialog = builder.show();
            dialog.setContentView(view);
            dialog.getWindow().setLayout((int) (311 * MainActivity.density), LayoutParams.WRAP_CONTENT);
            if (positiveButton != null) {
                positiveButton.setText(sureText);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickDialogBtn(OnClickDialogBtnListenner.CONFIRM_BUTTON_ID);
                            dialog.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialog from showCatchPicDialog. It is reused across calls so an earlier copy can be closed
     * first.
     */
    private static Dialog catchPicDialog;

    /**
     * Replaces any showing copy with a dialog in the CustomProgressDialog style holding the
     * progressdialog_toast layout. It is cancelable, so back closes it. Returns the dialog, or the
     * earlier field value if building it threw.
     */
    public static Dialog showCatchPicDialog(Context context) {
        try {
            if (catchPicDialog != null && catchPicDialog.isShowing()) {
                catchPicDialog.dismiss();
            }
            catchPicDialog = new Dialog(context, R.style.CustomProgressDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.progressdialog_toast, null);
            catchPicDialog.setContentView(view);
            catchPicDialog.setCancelable(true);
            catchPicDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return catchPicDialog;
    }

    public static void dismissCatchPicDialog() {
        try {
            if (catchPicDialog != null && catchPicDialog.isShowing()) {
                catchPicDialog.dismiss();
            }
            catchPicDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示二维码图片和提示
     */
    public static void showQRImageDialog(Context context, int stringId) {
        // Shows the QR layout with a tip taken from stringId. Its acknowledge text closes it, and
        // back does too because it is cancelable. The dialog is local, so no helper can close it
        // from outside.
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_temp_password_qrcode, null);
            TextView tvTip = ((TextView) view.findViewById(R.id.dtpq_tv_tip));
            TextView tvKnow = ((TextView) view.findViewById(R.id.dtpq_tv_know));
            tvTip.setText(context.getString(stringId));
            Builder al = new Builder(context);
            al.setView(view);
            al.setCancelable(true);
            final AlertDialog aDialog = al.create();
            aDialog.show();
            tvKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    aDialog.dismiss();
                }
            });
            LogUtil.i(true, "end");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示一个圆形滚动进度对话框
     */
    public static void showProgressDialogAutoDismiss(final Context context, String title, String message, int resoureId, int timeOut, Handler handler) {
        // Resolves the text that the timeout toast will show, then delegates to the private String
        // version.
        String string = context.getString(resoureId);
        showProgressDialogAutoDismiss(context, title, message, string, timeOut, handler);
    }

    /**
     * 显示一个圆形滚动进度对话框
     */
    private static void showProgressDialogAutoDismiss(final Context context, String title, String message, final String string, int timeOut, final Handler handler) {
        // Shows a spinner in _customProgress and schedules a check on handler after timeOut
        // milliseconds. If that same spinner is still showing then, it is closed and the string is
        // shown as a long toast. For example: shown at 0 ms with timeOut 10000, closed by
        // dismissProgressDialog at 3000 ms, the check at 10000 ms finds it closed and shows no
        // toast.
        try {
            if (_customProgress != null && _customProgress.isShowing()) {
                _customProgress.dismiss();
            }
            /** 创建对话框 **/
            _customProgress = CustomProgress.show(context, message, false, null, true);
            final CustomProgress progressDialog = _customProgress;
            // The runnable stays queued on handler until it fires, even if the spinner closes
            // early. It checks the captured spinner, not the field, so a newer spinner put in
            // _customProgress meanwhile is not touched.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        ToastUtil.longShow(context, string);
                    }
                }
            }, timeOut);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示一个圆形滚动进度对话框
     */
    public static void showNoAccountProgressDialog(final Context context, String title, String message, int resoureId, int timeOut, Handler handler) {
        // Resolves the timeout toast text from resoureId and hands it to the private
        // showPNoAccountProgressDialog.
        String string = context.getString(resoureId);
        showPNoAccountProgressDialog(context, title, message, string, timeOut, handler);
    }

    /**
     * 显示一个圆形滚动进度对话框
     */
    private static void showPNoAccountProgressDialog(final Context context, String title, String message, final String string, int timeOut, final Handler handler) {
        // Same timeout pattern as showProgressDialogAutoDismiss, but in its own field.
        // dismissNoAccountProgressDialog closes it, not dismissProgressDialog.
        try {
            if (_NoAccountProgressDialog != null && _NoAccountProgressDialog.isShowing()) {
                _NoAccountProgressDialog.dismiss();
            }
            /** 创建对话框 **/
            _NoAccountProgressDialog = CustomProgress.show(context, message, false, null, true);
            final CustomProgress progressDialog = _NoAccountProgressDialog;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        ToastUtil.longShow(context, string);
                    }
                }
            }, timeOut);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 取消显示进度对话框
     */
    public static void dismissNoAccountProgressDialog() {
        // Closes the spinner if it is still showing and clears the field. A timeout check still
        // queued for it then finds it closed and shows no toast.
        try {
            if (_NoAccountProgressDialog != null && _NoAccountProgressDialog.isShowing()) {
                _NoAccountProgressDialog.dismiss();
            }
            _NoAccountProgressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示 设备快捷添加 第二步 登录时 ，回话超时 或者 帐号和密码 不正确时的弹出对话框
     */
    public static void showQuickAddLoginFailedDialog(Context context) {
        // Refuses to open a second copy while one is showing, so repeated failures leave one
        // notice on screen. The dialog cannot be cancelled, and the OK button is its only way out.
        try {
            if (quickAddFailedDialog != null && quickAddFailedDialog.isShowing()) {
                return;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_quick_add_login_failed, null);

            final AlertDialog.Builder al = new AlertDialog.Builder(context);
            al.setCancelable(false);
            quickAddFailedDialog = al.show();
            quickAddFailedDialog.setContentView(view);
            quickAddFailedDialog.show();
            view.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads the static field. While the OK button can be pressed, the
                    // field still holds this same dialog, because a new one is only built after
                    // the old one stops showing.
                    quickAddFailedDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Spinner with an optional message, stored in _customProgress and replacing any spinner
     * showing there. dismissProgressDialog closes it.
     */
    public static void showProgressDialog(Context context, String title, String message) {
        try {
            LogUtil.i(true);
            if (_customProgress != null && _customProgress.isShowing()) {
                _customProgress.dismiss();
            }
            /** 创建对话框 **/
            _customProgress = CustomProgress.show(context, message, false, null, true);
            LogUtil.i(true, "end");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Set only by showDatePickDialog. showDateDialog builds its own dialog in a local instead.
     */
    public static DatePickDiaolog datePickDiaolog;

    /**
     * Date picker whose two buttons never close the dialog themselves. Each button passes the
     * dialog, its own view id and the picked date to onClickAddDialogListener, which must dismiss
     * it. The dialog is not cancelable, so back does nothing.
     */
    public static void showDateDialog(Context context, int year, int month,
                                      int day, DatePicker.OnDateChangedListener onDateChangedListener, DateTimePickDialogUtil.OnClickAddDialogListener onClickAddDialogListener) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.date_choose_dialog, null);

            DatePicker dp_date = (DatePicker) view.findViewById(R.id.tcd_dp_date);
            Button cancel = (Button) view.findViewById(R.id.tcd_bt_cancel);
            Button ok = (Button) view.findViewById(R.id.tcd_bt_confirm);

            // The initial date is joined into year-month-day text for
            // DateTimePickDialogUtil.getCalendarByInitDate, then read back from the returned
            // Calendar. Calendar.MONTH counts from 0, so 1 is added before the month is passed to
            // the custom DatePicker; a Calendar month of 4 is passed as 5.
            Calendar c = DateTimePickDialogUtil.getCalendarByInitDate(year + "-" + month + "-" + day);
            dp_date.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), onDateChangedListener);


            Builder al = new Builder(context);
            al.setView(view);
            al.setCancelable(false);
            final AlertDialog dialog = al.create();

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reported text joins the picker's year, month and day with hyphens and no
                    // zero padding, so a single-digit month or day stays one digit.
                    int year = dp_date.getYear();
                    int month = dp_date.getMonth();
                    int day = dp_date.getDayOfMonth();

                    if (onClickAddDialogListener != null) {
                        onClickAddDialogListener.onClick(dialog, v.getId(), year + "-" + month + "-" + day);
                    }
                }
            });

            // The OK handler matches the cancel handler. The listener tells the two apart only by
            // v.getId().
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int year = dp_date.getYear();
                    int month = dp_date.getMonth();
                    int day = dp_date.getDayOfMonth();

                    if (onClickAddDialogListener != null) {
                        onClickAddDialogListener.onClick(dialog, v.getId(), year + "-" + month + "-" + day);
                    }
                }
            });


            dialog.show();
            LogUtil.i(true, "end");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示设备P2P 添加 时的提示框
     */
    public static Dialog showP2PAddProgressDialog(Context context) {
        // Replaces any showing copy and returns the new spinner for the caller to keep.
        // dismissP2PAddProgressDialog closes and clears it.
        try {
            if (deviceP2PAddDialog != null && deviceP2PAddDialog.isShowing()) {
                deviceP2PAddDialog.dismiss();
            }
            deviceP2PAddDialog = CustomProgress.show(context, null, false, null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceP2PAddDialog;
    }

    /**
     * 取消设备P2P添加时的提示框
     */
    public static void dismissP2PAddProgressDialog() {
        // Closes the spinner if it is showing and clears the field, so a later show starts from
        // nothing.
        try {
            if (deviceP2PAddDialog != null && deviceP2PAddDialog.isShowing()) {
                deviceP2PAddDialog.dismiss();
            }
            deviceP2PAddDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last update prompt built by showUpdateVersionDialog. Each call overwrites it.
     */
    private static UpdateVersionAlertDialog updateVersionAlertDialog;

    /**
     * 显示版本更新提示框
     */
    public static void showUpdateVersionDialog(UpdateVersionAlertDialog.OnUpdateVersionAlertListenner onUpdateVersionAlertListenner, VersionInfoBean versionInfoBean, boolean forceUpdate, String remindVersionCode) {
        // Builds the update prompt on CustomApplication.topActivity rather than a passed Context,
        // tags it UpdateVersionAlertDialog, and hands it to MainActivity.showDialog instead of
        // showing it here. The title feature is dropped before the dialog is shown, since Android
        // accepts feature requests only before content is added.
        updateVersionAlertDialog = new UpdateVersionAlertDialog(CustomApplication.topActivity, onUpdateVersionAlertListenner, versionInfoBean, forceUpdate, remindVersionCode);
        // 去掉dialog默认的padding
        updateVersionAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateVersionAlertDialog.setDialogTag("UpdateVersionAlertDialog");
        MainActivity.showDialog(updateVersionAlertDialog);
    }

    /**
     * Told when the voice-talk spinner was still showing at the end of its delay. It runs after
     * the timeout toast.
     */
    public interface timeOutCallBack {
        void timeout();
    }

    /**
     * Shows a please-wait spinner in the public _voiceTalkProgressDialog and checks it on handler
     * after delayMillis. If the same spinner is still showing then, it closes it, shows the
     * server-timeout toast and calls callBack when given. If the spinner was closed earlier, for
     * example by dismissVoiceTalkProgressDialog, nothing happens.
     */
    public static void showVoiceTalkProgressDialogAutoDismiss(final Context context, int delayMillis, Handler handler, timeOutCallBack callBack) {
        try {
            if (_voiceTalkProgressDialog != null && _voiceTalkProgressDialog.isShowing()) {
                _voiceTalkProgressDialog.dismiss();
            }
            /** 创建对话框 **/
            _voiceTalkProgressDialog = CustomProgress.show(context, context.getString(R.string.dialog_message_please_waiting), false, null, true);
            final CustomProgress progressDialog = _voiceTalkProgressDialog;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        ToastUtil.longShow(context, context.getString(R.string.api_server_is_timeout));
                        if (callBack != null){
                            callBack.timeout();
                        }
                    }
                }
            }, delayMillis);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissVoiceTalkProgressDialog() {
        try {
            if (_voiceTalkProgressDialog != null && _voiceTalkProgressDialog.isShowing()) {
                _voiceTalkProgressDialog.dismiss();
            }
            _voiceTalkProgressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the per-context spinner with no message.
     */
    public static void showDialog(Context context) {
        showDialog(context, null);
    }

    /**
     * Keeps at most one spinner per Context. The hash code of context looks up a weak reference in
     * mProgress, and a new spinner is made only when there is no entry. A second call from the
     * same Activity therefore leaves the first spinner and its message as they are.
     */
    public static void showDialog(Context context, CharSequence message) {
        if (mProgress == null) {
            mProgress = new SparseArray<>();
        }
        WeakReference<CustomProgress> weakReference = mProgress.get(context.hashCode());
        if (weakReference == null) {
            CustomProgress progressDialog = CustomProgress.show(context, message, false, null, true);
            mProgress.put(context.hashCode(), new WeakReference<>(progressDialog));
        }
    }

    /**
     * Finds the spinner stored for this Context. If it is still referenced and showing, it is
     * closed and the entry removed, so the next showDialog builds a new one. With no map, an empty
     * map or no entry for the context, it returns at once.
     */
    public static void dismissDialog(Context context) {
        if (mProgress == null || mProgress.size() == 0) {
            return;
        }
        WeakReference<CustomProgress> weakReference = mProgress.get(context.hashCode());
        if (weakReference == null) {
            return;
        }
        CustomProgress progressDialog = weakReference.get();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            mProgress.delete(context.hashCode());
        }
    }

    /**
     * 显示自动检测添加设备的Dialog
     */
    public static void showAutoDetectAddDialog(Context context, AutoDetectAddDialog.OnClickDialogBtnListener onClickDialogBtnListener) {
        // MainActivity.isAddDeviceDialogShow gates the call: while it is true, no new add-device
        // dialog is built. Otherwise the dialog is stored in the public autoDetectAddDialog,
        // tagged AddDeviceDialog and passed to MainActivity.showDialog, and dismissAskDialog can
        // close it through the field.
        if (MainActivity.isAddDeviceDialogShow) {
            return;
        }
        autoDetectAddDialog = new AutoDetectAddDialog(context, onClickDialogBtnListener);
        autoDetectAddDialog.setDialogTag("AddDeviceDialog");
        MainActivity.showDialog(autoDetectAddDialog);
    }


    /**
     * 显示自动检测添加时的进度框
     */
    public static Dialog showAutoDetectProgressDialog(Context context) {
        // Replaces any showing copy and returns the new spinner. It has its own field, so the
        // other progress helpers leave it alone.
        try {
            if (autoDetectProgressDialog != null && autoDetectProgressDialog.isShowing()) {
                autoDetectProgressDialog.dismiss();
            }
            autoDetectProgressDialog = CustomProgress.show(context, null, false, null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return autoDetectProgressDialog;
    }

    /**
     * 取消自动检测添加时的进度框
     */
    public static void dismissAutoDetectProgressDialog() {
        // Closes the spinner if it is showing and clears the field.
        try {
            if (autoDetectProgressDialog != null && autoDetectProgressDialog.isShowing()) {
                autoDetectProgressDialog.dismiss();
            }
            autoDetectProgressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any showing DST choice dialog with a new one for dstBean and listener. It is kept
     * in a public field so other code can close it.
     */
    public static void showDSTChooseDialog(Context context, DSTBean dstBean, DSTChooseDialog.OnDSTClickDialogListener listener) {
        if (dstChooseDialog != null && dstChooseDialog.isShowing()) {
            dstChooseDialog.dismiss();
        }

        dstChooseDialog = new DSTChooseDialog(context, dstBean, listener);
        dstChooseDialog.show();
    }

    /**
     * Replaces any showing bias dialog with a new one for dstBean. It uses its own field, separate
     * from the DST choice dialog.
     */
    public static void showDSTBiasChooseDialog(Context context, DSTBean dstBean, DSTBiasDialog.OnBiasClickDialogListener listener) {
        if (biasDialog != null && biasDialog.isShowing()) {
            biasDialog.dismiss();
        }

        biasDialog = new DSTBiasDialog(context, dstBean, listener);
        biasDialog.show();
    }

    /**
     * Spinner kept in deviceDeleteProgressDialog and closed by dismissDeleteDeviceProgressDialog.
     * Unlike the spinners that return their dialog, this one returns nothing.
     */
    public static void showDeleteDeviceProgressDialog(Context context) {
        try {
            if (deviceDeleteProgressDialog != null && deviceDeleteProgressDialog.isShowing()) {
                deviceDeleteProgressDialog.dismiss();
            }
            deviceDeleteProgressDialog = CustomProgress.show(context, "", false, null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissDeleteDeviceProgressDialog() {
        try {
            if (deviceDeleteProgressDialog != null && deviceDeleteProgressDialog.isShowing()) {
                deviceDeleteProgressDialog.dismiss();
            }
            deviceDeleteProgressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Spinner that shows content as its message, replacing any copy still up. Only
     * dismissDeviceModifyProgressDialog closes it.
     */
    public static void showDeviceModifyProgressDialog(Context context, String content) {
        try {
            if (deviceModifyProgressDialog != null && deviceModifyProgressDialog.isShowing()) {
                deviceModifyProgressDialog.dismiss();
            }
            deviceModifyProgressDialog = CustomProgress.show(context, content, false, null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissDeviceModifyProgressDialog() {
        try {
            if (deviceModifyProgressDialog != null && deviceModifyProgressDialog.isShowing()) {
                deviceModifyProgressDialog.dismiss();
            }
            deviceModifyProgressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示添加设备新手引导遮罩
    public static void showAddDeviceGuideDialog(final Context context) {
        // Full-screen guide overlay that exists once at a time: a call while it is showing returns
        // with no change. It is not cancelable, so only its button closes it. That button first
        // stores true under hasShownAddGuide through SharedXmlUtil, then dismisses the overlay.
        try {
            if (addDeviceGuideDialog != null && addDeviceGuideDialog.isShowing()) {
                return;
            } else {
                addDeviceGuideDialog = new Dialog(context, R.style.FullScreenDialog);
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_device_add_guide,
                        null);
                addDeviceGuideDialog.setContentView(view);
                addDeviceGuideDialog.show();
                // Setting the overlay non-cancelable after show() still takes effect: from then
                // on, back does not close it.
                addDeviceGuideDialog.setCancelable(false);
                TextView tvGuideBtn = (TextView) view.findViewById(R.id.ddag_tv_guide_button);
                tvGuideBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedXmlUtil.getInstance(context).write("hasShownAddGuide", true);
                        //关闭页面
                        if (addDeviceGuideDialog != null) {
                            addDeviceGuideDialog.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示前往回放页面的新手引导遮罩
     */
    public static void showGoToPlaybackGuideDialog(final Context context, int top) {
        // Full-screen guide with portrait and landscape parts in one layout; the part that does
        // not match the current orientation is hidden. Either part's button stores true under
        // hasToPlaybackGuide and closes the overlay. The non-cancelable setting means only those
        // buttons close it.
        try {
            if (null != goToPlaybackGuideDialog && goToPlaybackGuideDialog.isShowing()) {
                goToPlaybackGuideDialog.dismiss();
            }
            goToPlaybackGuideDialog = new Dialog(context, R.style.FullScreenDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.view_guide_live, null);
            goToPlaybackGuideDialog.setContentView(view);
            goToPlaybackGuideDialog.show();
            goToPlaybackGuideDialog.setCancelable(false);
            View portView = view.findViewById(R.id.ar_rl_port_guide);
            View landView = view.findViewById(R.id.ar_rl_land_guide);
            View viewTop = null;
            View viewMiddle = null;
            if (ScreenUtil.isLandscape(context)) {
                portView.setVisibility(View.GONE);
                landView.setVisibility(View.VISIBLE);
                viewTop = view.findViewById(R.id.ar_view_land_guide_bottom);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewTop
                        .getLayoutParams();
                // In landscape, the bottom block takes its height from the
                // ruler_view_height_size_land dimension, and top is not used.
                params.height = context.getResources().getDimensionPixelOffset(
                        R.dimen.ruler_view_height_size_land);
                viewTop.setLayoutParams(params);
                Button btnLive = (Button) view.findViewById(R.id.ar_btn_land_guide_ok);
                btnLive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedXmlUtil.getInstance(context).write("hasToPlaybackGuide", true);
                        //关闭页面
                        if (goToPlaybackGuideDialog != null) {
                            goToPlaybackGuideDialog.dismiss();
                        }
                    }
                });
            } else {
                portView.setVisibility(View.VISIBLE);
                landView.setVisibility(View.GONE);
                viewTop = view.findViewById(R.id.ar_view_port_guide_top);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewTop
                        .getLayoutParams();
                // In portrait, the top block is top plus 109 dp converted to pixels. For example,
                // with top 300 px and 109 dp converting to 327 px, the block is 627 px tall. The
                // middle block then takes the ruler_view_height_size dimension.
                params.height = top + ScreenUtil.dip2px(context, 109f);
                viewTop.setLayoutParams(params);
                viewMiddle = view.findViewById(R.id.ar_view_port_guide_middle);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) viewMiddle
                        .getLayoutParams();
                params1.height = context.getResources().getDimensionPixelOffset(
                        R.dimen.ruler_view_height_size);
                viewMiddle.setLayoutParams(params1);
                Button btnLive = (Button) view.findViewById(R.id.ar_btn_port_guide_ok);
                btnLive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedXmlUtil.getInstance(context).write("hasToPlaybackGuide", true);
                        //关闭页面
                        if (goToPlaybackGuideDialog != null) {
                            goToPlaybackGuideDialog.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消显示前往回放页面的新手引导遮罩
     */
    public static void dismissGoToPlaybackGuideDialog() {
        // Closes the overlay without storing the guide flag, unlike its buttons, and clears the
        // field.
        try {
            if (null != goToPlaybackGuideDialog && goToPlaybackGuideDialog.isShowing()) {
                goToPlaybackGuideDialog.dismiss();
            }
            goToPlaybackGuideDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示前往直播页面的新手引导遮罩
     */
    public static void showGoToLiveGuideDialog(final Context context, int top) {
        // Counterpart of showGoToPlaybackGuideDialog, built from the view_guide_playback layout.
        // Either button stores true under hasToLiveGuide, closes the overlay, and posts
        // DELAY_HIDE_TOOL_BAR with no payload through EventBusUtil. In landscape top is unused; in
        // portrait the label's top margin becomes top plus 74.5 dp in pixels.
        try {
            if (null != goToLiveGuideDialog && goToLiveGuideDialog.isShowing()) {
                goToLiveGuideDialog.dismiss();
            }
            goToLiveGuideDialog = new Dialog(context, R.style.FullScreenDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.view_guide_playback, null);
            goToLiveGuideDialog.setContentView(view);
            goToLiveGuideDialog.show();
            goToLiveGuideDialog.setCancelable(false);
            View portView = view.findViewById(R.id.vgp_rl_port_guide);
            View landView = view.findViewById(R.id.vgp_rl_land_guide);
            View viewTop = null;
            if (ScreenUtil.isLandscape(context)) {
                portView.setVisibility(View.GONE);
                landView.setVisibility(View.VISIBLE);
                Button btnLive = (Button) view.findViewById(R.id.vgp_btn_land_guide_ok);
                btnLive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedXmlUtil.getInstance(context).write("hasToLiveGuide", true);
                        if (goToLiveGuideDialog != null) {
                            goToLiveGuideDialog.dismiss();
                            EventBusUtil.getInstance()
                                    .post(new BaseMessageBean(EventConstant.DELAY_HIDE_TOOL_BAR, null));
                        }
                    }
                });
            } else {
                portView.setVisibility(View.VISIBLE);
                landView.setVisibility(View.GONE);
                viewTop = view.findViewById(R.id.vgp_tv_port_guide_live);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewTop
                        .getLayoutParams();
                params.topMargin = top + ScreenUtil.dip2px(context, 74.5f);
                viewTop.setLayoutParams(params);
                Button btnLive = (Button) view.findViewById(R.id.vgp_btn_port_guide_ok);
                btnLive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedXmlUtil.getInstance(context).write("hasToLiveGuide", true);
                        if (goToLiveGuideDialog != null) {
                            goToLiveGuideDialog.dismiss();
                            EventBusUtil.getInstance()
                                    .post(new BaseMessageBean(EventConstant.DELAY_HIDE_TOOL_BAR, null));
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消显示前往直播页面的新手引导遮罩
     */
    public static void dismissGoToLiveGuideDialog() {
        try {
            if (null != goToLiveGuideDialog && goToLiveGuideDialog.isShowing()) {
                goToLiveGuideDialog.dismiss();
            }
            goToLiveGuideDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Spinner with content as its message, in its own field. It replaces any copy still showing.
     */
    public static void showShareProgressDialog(Context context, String content) {
        try {
            if (deviceShareProgressDialog != null && deviceShareProgressDialog.isShowing()) {
                deviceShareProgressDialog.dismiss();
            }
            deviceShareProgressDialog = CustomProgress.show(context, content, false, null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissShareProgressDialog() {
        try {
            if (deviceShareProgressDialog != null && deviceShareProgressDialog.isShowing()) {
                deviceShareProgressDialog.dismiss();
            }
            deviceShareProgressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Another independent spinner showing content. dismissShareRecordProgressDialog is the only
     * helper that closes it.
     */
    public static void showShareRecordProgressDialog(Context context, String content) {
        try {
            if (shareRecordProgressDialog != null && shareRecordProgressDialog.isShowing()) {
                shareRecordProgressDialog.dismiss();
            }
            shareRecordProgressDialog = CustomProgress.show(context, content, false, null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissShareRecordProgressDialog() {
        try {
            if (shareRecordProgressDialog != null && shareRecordProgressDialog.isShowing()) {
                shareRecordProgressDialog.dismiss();
            }
            shareRecordProgressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hang-up dialog sized 230 dp wide by 300 dp tall, titled with PCMUtil.mChannelName. It can be
     * closed by tapping outside. The hang-up button stops all voice talk on a new thread, so that
     * work runs off the main thread. It then closes popUpDialog and this dialog and clears the
     * field.
     */
    public static void showInterconHangupDialog(Context context, PopUpDialog popUpDialog) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_intecom_hangup, null);
            // Builder.show() displays an empty dialog first. The layout and size are applied
            // afterwards, and show() runs again once the window attributes are set.
            interconHangupDialog = new AlertDialog.Builder(context).show();//对话框
            interconHangupDialog.setContentView(view);//设置布局
            interconHangupDialog.setCanceledOnTouchOutside(true);//可点击对话框外让其消失
            Window windowSettings = interconHangupDialog.getWindow();
            WindowManager.LayoutParams params = windowSettings.getAttributes();
            params.height = DensityUtil.dip2px(context, 300);//设置对话框宽，高
            params.width = DensityUtil.dip2px(context, 230);
            windowSettings.setAttributes(params);
            interconHangupDialog.show();//对话框显示
            // An empty channel name falls back to the realplay_menu_intercom string as the title.
            if (PCMUtil.mChannelName.isEmpty()) {
                ((TextView) view.findViewById(R.id.dih_channel_name)).setText(R.string.realplay_menu_intercom);//通道名称
            } else {
                ((TextView) view.findViewById(R.id.dih_channel_name)).setText(PCMUtil.mChannelName);//通道名称
            }
            View viewIvHangup = view.findViewById(R.id.dih_iv_hangup);
            viewIvHangup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //挂断
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PCMUtil.getInstance().closeAllVoiceTalk();
                        }
                    }).start();
                    popUpDialog.dismiss();
                    interconHangupDialog.dismiss();
                    interconHangupDialog = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出通知消除Dialog
     */
    public static void dissmissInterconHangupDialog() {
        // Closes the hang-up dialog if it is showing and clears the field, without stopping voice
        // talk as the hang-up button does.
        try {
            if (interconHangupDialog != null && interconHangupDialog.isShowing()) {
                interconHangupDialog.dismiss();
            }
            interconHangupDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示 通知 的Dialog
     */
    public static void showNoticeDialog(Context context, NoticeBean noticeBean, String time) {
        // Gated by MainActivity.isNoticeDialogShow, like the add-device dialog. The notice with
        // its time text is tagged NoticeAlertDialog and handed to MainActivity.showDialog rather
        // than shown here.
        if (MainActivity.isNoticeDialogShow) {
            return;
        }
        noticeDialog = new NoticeAlertDialog(context, noticeBean, time);
        // 去掉dialog默认的padding
        noticeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noticeDialog.setDialogTag("NoticeAlertDialog");
        MainActivity.showDialog(noticeDialog);
    }

    /**
     * Spinner showing content, in its own field. It replaces any copy still up, and
     * dismissSharePasswordProgressDialog closes it.
     */
    public static void showSharePasswordProgressDialog(Context context, String content) {
        try {
            if (sharePasswordProgressDialog != null && sharePasswordProgressDialog.isShowing()) {
                sharePasswordProgressDialog.dismiss();
            }
            sharePasswordProgressDialog = CustomProgress.show(context, content, false, null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissSharePasswordProgressDialog() {
        try {
            if (sharePasswordProgressDialog != null && sharePasswordProgressDialog.isShowing()) {
                sharePasswordProgressDialog.dismiss();
            }
            sharePasswordProgressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the time-limit dialog unless one is already showing. It uses the same non-focusable
     * show as the calendar, so MainActivity.fullScreenImmersive gets the decor view before the
     * dialog can take focus; focus is restored afterwards.
     */
    public static void showTimeLimitDialog(Context context) {
        if (mTimeLimitDialog != null && mTimeLimitDialog.isShowing()) {
            return;
        }
        mTimeLimitDialog = new TimeLimitDialog(context);
        // 去掉dialog默认的padding
        mTimeLimitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏展示
        mTimeLimitDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        mTimeLimitDialog.show();
        MainActivity.fullScreenImmersive(mTimeLimitDialog.getWindow().getDecorView());
        mTimeLimitDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Closes the dialog if it is showing but keeps the field. showTimeLimitDialog tests isShowing
     * rather than null, so a closed dialog does not block a new one.
     */
    public static void dimissTimeLimitDialog(Context context) {
        if (mTimeLimitDialog != null && mTimeLimitDialog.isShowing()) {
            mTimeLimitDialog.dismiss();
        }
    }

    /**
     * 显示隐私政策对话框，此对话框有两个按钮，默认是“取消”和“确定”
     *
     * @param context   弹出对话框的窗口
     * @param sureText  确定按钮
     * @param cancelBtn 取消按钮
     * @param listener  点击监听
     */
    public static void showPrivacyPolicyDialog(final Activity context, CharSequence sureText, CharSequence cancelBtn, final OnClickDialogBtnListenner listener, float density) {
        // Non-cancelable privacy dialog. Its text ends in two tappable links that report
        // SERVICE_AGREEMENT_ID (4) and PRIVACY_POLICY_ID (3), and its buttons report 1 and 2. None
        // of these close the dialog. The agree checkbox never reaches the listener; it only saves
        // its state. In this class, only this method sends ids 3 and 4.
        try {
            LayoutInflater factory = LayoutInflater.from(context);
            View view = factory.inflate(R.layout.privacy_policy_dialog, (ViewGroup) context.findViewById(R.id.ppd_dialog_rl));

            TextView textView = view.findViewById(R.id.ppd_tv);

            CheckBox agreeCheckBox = view.findViewById(R.id.arAgree);
            TextView tvTitle = view.findViewById(R.id.ppd_dialog_title);
            // Title choice: a stored flag, read under one key for Simplified Chinese and another
            // for other languages, picks the updated-policy title when true. When the flag is
            // false or was never written, the first-time title is used.
            if (LanguageUtil.isSimplifiedChinese(context)) {
                String hasShownPolicyState = "privacyPolicyStatusNotFirst";
                boolean state = SharedXmlUtil.getInstance(context)
                        .read(hasShownPolicyState, false);
                if (state) {
                    tvTitle.setText(R.string.update_privacy_policy_title);
                } else {
                    tvTitle.setText(R.string.private_declaration_title);
                }
            } else {
                String hasShownPolicyState = "privacyPolicyStatusNotFirst_en";
                boolean state = SharedXmlUtil.getInstance(context)
                        .read(hasShownPolicyState, false);
                if (state) {
                    tvTitle.setText(R.string.update_privacy_policy_title);
                } else {
                    tvTitle.setText(R.string.private_declaration_title);
                }
            }
            // The links are appended to the layout's existing text in this order: a space, the
            // agreement link, the joining word with spaces around it, then the privacy link.
            textView.append(" ");
            SpannableString spannableString = new SpannableString(context
                    .getResources().getString(R.string.reg_service_agreement));
            ClickableSpan protocolSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.SERVICE_AGREEMENT_ID);
                    }
                }

                // Calling super keeps ClickableSpan's default link drawing, including its
                // underline. Only the colour is then replaced with the highlight colour.
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context
                            .getResources().getColor(R.color.color_text_highlight));
                }
            };
            spannableString.setSpan(protocolSpan, 0, spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(spannableString);
            textView.append(" " + context.getResources().getString(R.string.privacy_policy_and) + " ");
            SpannableString spannableString1 = new SpannableString(context
                    .getResources().getString(R.string.private_policy_title));
            //内容点击事件
            ClickableSpan shareSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.PRIVACY_POLICY_ID);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context
                            .getResources().getColor(R.color.color_text_highlight));
                }
            };
            spannableString1.setSpan(shareSpan, 0, spannableString1.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(spannableString1);
            // The transparent highlight hides the tint that LinkMovementMethod paints on a tapped
            // link. LinkMovementMethod itself is what lets the ClickableSpans receive taps.
            textView.setHighlightColor(context
                    .getResources().getColor(R.color.transparent));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // Returning true consumes long presses, so a long press on the text does nothing.
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            Button positiveButton = (Button) view.findViewById(R.id.dc_sureButton);
            positiveButton.setText(sureText);
            Button cancelBtnView = (Button) view.findViewById(R.id.dc_cancelButton);
            cancelBtnView.setText(cancelBtn);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            // The dialog is shown empty, then given the custom content and a width of 311 dp at
            // the passed density; density 2.0 gives 622 px.
            mPrivacyPolicyDialog = builder.show();
            mPrivacyPolicyDialog.setContentView(view);
            mPrivacyPolicyDialog.getWindow().setLayout((int) (311 * density),
                    LayoutParams.WRAP_CONTENT);

            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.CONFIRM_BUTTON_ID);
                    }
                }
            });
            cancelBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.CANCEL_BUTTON_ID);
                    }
                }
            });
            // The box state is written to SharedXmlUtil under privacy_agree_check on every change.
            // The stored value therefore matches the last tick even if the dialog is then left by
            // cancel.
            agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedXmlUtil.getInstance(context).write("privacy_agree_check", isChecked);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示权限提示对话框，询问用户是否开启权限
     */
    @SuppressLint("StringFormatInvalid")
    public static void showPermissionTipsDialog(Context context, int message, final OnClickDialogBtnListenner listener, boolean cancelable) {
        // One-button permission tip whose body fills the app name into permission_tips_content.
        // The message argument sets the button caption, not the body. Width is 311 dp scaled by
        // ScreenUtil.getScreenDensity(context). The button closes the dialog after calling the
        // listener.
        try {
            LayoutInflater factory = LayoutInflater.from(context);
            View view = factory.inflate(R.layout.dialog_permission_tips, null);
            TextView tvDialogMessage = (TextView) view.findViewById(R.id.dc_dialog_message);
            tvDialogMessage.setText(String.format(context.getString(R.string.permission_tips_content), context.getString(R.string.app_name)));

            Button positiveButton = (Button) view.findViewById(R.id.dwc_positiveButton);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(cancelable);
            final AlertDialog dialog = builder.show();
            dialog.setContentView(view);
            dialog.getWindow().setLayout((int) (311 * ScreenUtil.getScreenDensity(context)),
                    LayoutParams.WRAP_CONTENT);
            if (positiveButton != null) {
                positiveButton.setText(context.getString(message));
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickDialogBtn(OnClickDialogBtnListenner.CONFIRM_BUTTON_ID);
                            dialog.dismiss();
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("StringFormatMatches")
    public static void showAskSettingDialog(Activity context, int sureText, int cancelText, final OnClickDialogBtnListenner listener,
                                            String requestPermissions, boolean needLocationForAP) {
        // When needLocationForAP is true, the dialog shows the fixed wifi_ap_requires_location
        // text. Otherwise the app name and requestPermissions are filled into
        // permission_gotoSetting_message. It is built non-cancelable and kept in a local, so only
        // its two buttons close it.
        try {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_ask_permission_setting, null);

            if (!needLocationForAP) {
                TextView dialogMessageView = (TextView) view.findViewById(R.id.dialog_message);
                dialogMessageView.setText(String.format(context.getString(R.string.permission_gotoSetting_message),
                        context.getString(R.string.app_name), requestPermissions));
            } else {
                TextView dialogMessageView = (TextView) view.findViewById(R.id.dialog_message);
                dialogMessageView.setText(R.string.wifi_ap_requires_location);
            }


            Button cancelButton = (Button) view.findViewById(R.id.cancel_btn);
            cancelButton.setText(context.getString(cancelText));

            Button okButton = (Button) view.findViewById(R.id.ok_btn);
            okButton.setText(context.getString(sureText));

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);
            builder.setCancelable(false);

            AlertDialog askDialog = builder.create();

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.CANCEL_BUTTON_ID);
                        askDialog.dismiss();
                    }
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.CONFIRM_BUTTON_ID);
                        askDialog.dismiss();
                    }
                }
            });

            askDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Non-cancelable guide prompt with the app name in its first line. Close only dismisses it;
     * play first opens the guide video through GuideUtil.showGuideVideo and then dismisses.
     */
    public static void showGuideDialog(Context context) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_guide_video, null);
            TextView tvTxt1 = (TextView) view.findViewById(R.id.text1);
            tvTxt1.setText(String.format(context.getString(R.string.video_guide_txt1), context.getString(R.string.app_name)));
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.show();
            dialog.setContentView(view);
            dialog.show();
            view.findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.play_video).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuideUtil.showGuideVideo(context);
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the two-time picker for doubleTimeBean unless one is already showing. A call while it
     * shows is ignored, so the first listener stays in charge.
     */
    public static void showDoubleTimeChooseDialog(Context context, DoubleTimeBean doubleTimeBean, boolean needChooseSecond,
                                                  DoubleTimeChooseDialog.OnDoubleTimeDialogListener onDoubleTimeDialogListener) {
        if (mDoubleTimeChooseDialog != null && mDoubleTimeChooseDialog.isShowing()) {
            return;
        }
        mDoubleTimeChooseDialog = new DoubleTimeChooseDialog(context, doubleTimeBean, needChooseSecond, onDoubleTimeDialogListener);
        // 去掉dialog默认的padding
        mDoubleTimeChooseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDoubleTimeChooseDialog.show();
    }


    /**
     * 带取消按钮的列表对话框
     *
     * @param context 弹出对话框的窗口
     */
    public static void showTitleAndListDialog(Context context, String title, final List<String> list,
                                              final ItemListClickListener itemListClickListener) {

        // List sheet like showTitleListDialog, but in the CustomDialog theme and with a footer row
        // holding the cancel string. The footer only closes the sheet and reports nothing to the
        // listener.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_title_and_list, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.dtal_tv_title);
        tvTitle.setText(title);
        ListView listView = (ListView) view.findViewById(R.id.dtal_lv_list);
        View viewFooter = LayoutInflater.from(context).inflate(R.layout.dialog_text_item, null);
        TextView tvFootCancel = (TextView) viewFooter.findViewById(R.id.country_choice);
        tvFootCancel.setText(context.getString(R.string.cancel));
        tvFootCancel.setTextColor(context.getResources().getColor(R.color.color_text_calendar_title));
        tvFootCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The footer is added before setAdapter, the order older Android versions require for
        // ListView footers. ListView wraps the adapter, so getCount counts only list rows and a
        // footer tap never reaches itemClick.
        listView.addFooterView(viewFooter);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return null == list ? 0 : list.size();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = View.inflate(context, R.layout.dialog_text_item, null);
                    viewHolder.textView = (TextView) convertView.findViewById(R.id.country_choice);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.textView.setText(list.get(position));
                viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListClickListener.itemClick(position);
                        dialog.dismiss();
                    }
                });
                return convertView;
            }

        });

        //去掉dialog默认的padding
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        Window dialogWinow = dialog.getWindow();
        dialogWinow.setGravity(Gravity.BOTTOM);
        dialogWinow.setWindowAnimations(R.style.deviceListItemIcons);
        //设置dialog显示的位置
        dialogWinow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWinow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.horizontalMargin = 0;    //X方向边距为0
        lp.verticalMargin = 0;    //Y方向边距为0
        dialogWinow.setAttributes(lp);


    }

    /**
     * 显示WiFi设置弹出框，回传参数是点击返回(2)和点击确定(1)
     *
     * @param context  弹出对话框的窗口
     * @param message  对话框的消息
     * @param sureText 确定按钮
     * @param listener 点击监听
     */
    public static void showWifiSettingDialog(Context context, int message, int sureText, int returnText, final OnClickDialogBtnListenner listener,
                                             boolean cancelable) {
        // Two-text prompt in CustomDialogStyle. The return text reports CANCEL_BUTTON_ID (2) and
        // OK reports CONFIRM_BUTTON_ID (1), each then closing the dialog. The dialog is local,
        // with no helper to close it from outside.
        try {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_wifi_setting, null);
            TextView tvDialogTitle = view.findViewById(R.id.tv_dialog_context);
            tvDialogTitle.setText(context.getString(message));
            TextView tvReturn = view.findViewById(R.id.tv_cancel);
            tvReturn.setText(context.getString(returnText));
            TextView tvOk = view.findViewById(R.id.tv_ok);
            tvOk.setText(context.getString(sureText));

            Builder builder = new Builder(context, R.style.CustomDialogStyle);
            builder.setView(view);
            builder.setCancelable(cancelable);

            final AlertDialog askDialog = builder.create();
            tvReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.CANCEL_BUTTON_ID);
                        askDialog.dismiss();
                    }
                }
            });

            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.CONFIRM_BUTTON_ID);
                        askDialog.dismiss();
                    }
                }
            });
            askDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 分享和存储Dialog
    private static Dialog mSaveAndSharedialog;

    /**
     * Bottom action sheet with three rows: share reports CONFIRM_BUTTON_ID (1), save reports
     * CANCEL_BUTTON_ID (2), and cancel only closes. Receivers must read 1 as share and 2 as save.
     * The sheet is kept in mSaveAndSharedialog so dismissShareAndSaveDialog can close it.
     */
    public static void showShareAndSaveDialog(Context context, final OnClickDialogBtnListenner listenner) {
        mSaveAndSharedialog = new Dialog(context, R.style.CustomProgressDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_and_save,
                null);
        RelativeLayout rlShare = (RelativeLayout) view.findViewById(R.id.dsas_rl_share);
        RelativeLayout rlSave = (RelativeLayout) view.findViewById(R.id.dsas_rl_save);
        RelativeLayout rlCancle = (RelativeLayout) view.findViewById(R.id.dsas_rl_cancle);
        mSaveAndSharedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSaveAndSharedialog.setContentView(view);
        mSaveAndSharedialog.setCancelable(true);
        mSaveAndSharedialog.show();

        rlShare.setOnClickListener(v -> {
            if (listenner != null) {
                listenner.onClickDialogBtn(OnClickDialogBtnListenner.CONFIRM_BUTTON_ID);
                mSaveAndSharedialog.dismiss();
            }
        });
        rlSave.setOnClickListener(v -> {
            if (listenner != null) {
                listenner.onClickDialogBtn(OnClickDialogBtnListenner.CANCEL_BUTTON_ID);
                mSaveAndSharedialog.dismiss();
            }
        });
        rlCancle.setOnClickListener(v -> {
            if (listenner != null) {
                mSaveAndSharedialog.dismiss();
            }
        });
        // The bottom placement is applied after show(), as in the other sheets, because window
        // attributes are set on the shown window.
        setDialogShowFromBottom(mSaveAndSharedialog);
    }

    /**
     * Closes the share-and-save sheet if it is showing and clears the field.
     */
    public static void dismissShareAndSaveDialog() {
        try {
            if (mSaveAndSharedialog != null && mSaveAndSharedialog.isShowing()) {
                mSaveAndSharedialog.dismiss();
            }
            mSaveAndSharedialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示可视对讲呼叫进度弹窗
     */
    public static void showDoorbellCallProgressDialog(Context context, String content) {
        // Call spinner showing content, in its own field. It replaces any copy still up, and
        // dismissDoorbellCallProgressDialog closes it.
        try {
            if (doorbellCallDialog != null && doorbellCallDialog.isShowing()) {
                doorbellCallDialog.dismiss();
            }
            doorbellCallDialog = CustomProgress.show(context, content, false, null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭呼叫进度弹窗
     */
    public static void dismissDoorbellCallProgressDialog() {
        try {
            if (doorbellCallDialog != null && doorbellCallDialog.isShowing()) {
                doorbellCallDialog.dismiss();
            }
            doorbellCallDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示两个按钮的dialog
     */
    public static void showDeviceTransferDialog(Context context, int message,String title , int sureText, int cancelText, final OnClickDialogBtnListenner listener,
                                     boolean cancelable) {
        // Two-button prompt whose main text comes from a resource id and whose second line is the
        // title argument; a null title hides that line. Return reports 2 and OK reports 1, each
        // followed by closing the dialog.
        try {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_device_transfer, null);
            TextView tvDialogTitle = view.findViewById(R.id.tv_dialog_context);
            TextView tvDialogTitleInfo = view.findViewById(R.id.tv_dialog_context_info);
            if(title == null){
                tvDialogTitleInfo.setVisibility(View.GONE);
                tvDialogTitleInfo.setMaxLines(2);
            }else{
                tvDialogTitleInfo.setText(title);
            }

            tvDialogTitle.setText(context.getString(message));
            TextView tvReturn = view.findViewById(R.id.tv_cancel);
            tvReturn.setText(context.getString(cancelText));
            TextView tvOk = view.findViewById(R.id.tv_ok);
            tvOk.setText(context.getString(sureText));

            Builder builder = new Builder(context, R.style.CustomDialogStyle);
            builder.setView(view);
            builder.setCancelable(cancelable);

            final AlertDialog askDialog = builder.create();
            tvReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.CANCEL_BUTTON_ID);
                        askDialog.dismiss();
                    }
                }
            });

            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.CONFIRM_BUTTON_ID);
                        askDialog.dismiss();
                    }
                }
            });
            askDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 显示日期选取的dialog
     * @param context 窗口
     * @param initStartYear 开始年
     * @param startMonth 开始月
     * @param startDay 开始日
     * @param timeChangedListener 回调实现接口
     */
    public static void showDatePickDialog(Context context, int initStartYear, int startMonth, int startDay,
                                          DatePicker.OnDateChangedListener timeChangedListener, DateTimePickDialogUtil.OnClickAddDialogListener cancelClickListener) {
        // Replaces any showing date picker with a new DatePickDiaolog for the start date. It is
        // stored in the public field so other code can close it.
        if(datePickDiaolog != null && datePickDiaolog.isShowing()){
            datePickDiaolog.dismiss();
        }

        datePickDiaolog =
                new DatePickDiaolog(context, initStartYear,
                        startMonth, startDay,timeChangedListener, cancelClickListener);
        datePickDiaolog.show();
    }

    private static Dialog playbackEventTypeDialog;
    /**
     * Shows a caller-built view as a full-width bottom sheet in the CustomDialog theme. The view
     * becomes the dialog's content, so it must not already be attached to another parent, or
     * setContentView throws. dismissPlaybackEventDialog closes it.
     */
    public static void showPlaybackTypeListDialog(Activity mActivity,View view)
    {
        try {
            playbackEventTypeDialog = new Dialog(mActivity, R.style.CustomDialog);
            // 去掉dialog默认的padding
            playbackEventTypeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            playbackEventTypeDialog.setContentView(view);
            playbackEventTypeDialog.setCancelable(true);
            playbackEventTypeDialog.show();
            Window dialogWinow = playbackEventTypeDialog.getWindow();
            dialogWinow.setGravity(Gravity.BOTTOM);
            dialogWinow.setWindowAnimations(R.style.deviceListItemIcons);
            //设置dialog显示的位置
            dialogWinow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWinow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.horizontalMargin = 0;    //X方向边距为0
            lp.verticalMargin = 0;    //Y方向边距为0
            dialogWinow.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the sheet if it is showing. The field is not cleared; the next show call overwrites
     * it.
     */
    public static void dismissPlaybackEventDialog()
    {
        if(playbackEventTypeDialog != null && playbackEventTypeDialog.isShowing()){
            playbackEventTypeDialog.dismiss();
        }
    }

    private static Dialog playbackEventTypeDialogLand;
    /**
     * Landscape form: the same kind of caller view, centred in the CustomDialog theme. It is shown
     * with the non-focusable step so MainActivity.fullScreenImmersive applies before the dialog
     * takes focus.
     */
    public static void showPlayBackRecordTypeDialogLand(Activity mActivity,View view)
    {
        try {
            playbackEventTypeDialogLand = new Dialog(mActivity, R.style.CustomDialog);
            // 去掉dialog默认的padding
            playbackEventTypeDialogLand.requestWindowFeature(Window.FEATURE_NO_TITLE);
            playbackEventTypeDialogLand.setContentView(view);
            playbackEventTypeDialogLand.setCancelable(true);
            playbackEventTypeDialogLand.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            playbackEventTypeDialogLand.show();
            MainActivity.fullScreenImmersive(playbackEventTypeDialogLand.getWindow().getDecorView());
            playbackEventTypeDialogLand.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            Window dialogWinow = playbackEventTypeDialogLand.getWindow();
            dialogWinow.setGravity(Gravity.CENTER);
            //设置dialog显示的位置
            dialogWinow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWinow.getAttributes();
            // 960 is raw pixels, not dp, so the panel's physical width changes with screen
            // density. The height follows the content.
            lp.width = 960;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.horizontalMargin = 0;    //X方向边距为0
            lp.verticalMargin = 0;    //Y方向边距为0
            dialogWinow.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the landscape dialog if it is showing; the field is left for the next show call to
     * overwrite.
     */
    public static void dismissPlaybackEventDialogLand()
    {
        if(playbackEventTypeDialogLand != null && playbackEventTypeDialogLand.isShowing()){
            playbackEventTypeDialogLand.dismiss();
        }
    }

    /**
     * The download dialog from showDownloadDialog. updateDownloadView and dismissDownloadDialog
     * reach it here.
     */
    private static AlertDialog mDownloadDialog;
    /**
     * 0 after dismissDownloadDialog and 1 once showDownloadDialog succeeds. While the dialog
     * shows, it holds whatever updateDownloadView last stored. It is read through
     * getDownloadStatus.
     */
    private static int downloadStatus;

    /**
     * Non-cancelable dialog with a loading image loaded by Glide and a cancel text that only
     * reports CANCEL_BUTTON_ID. The dialog stays open until dismissDownloadDialog is called.
     * Outside taps are also turned off.
     */
    public static void showDownloadDialog(Context context, final OnClickDialogBtnListenner onClickDialogBtnListenner) {
        try {
            AlertDialog.Builder al = new AlertDialog.Builder(context, R.style.CustomDialogStyle);
            al.setCancelable(false);
            mDownloadDialog = al.show();
            mDownloadDialog.setView(View.inflate(context, R.layout.download_diagnosis_dialog, null));
            //去掉点击外面dismiss的效果
            mDownloadDialog.setCanceledOnTouchOutside(false);
            // getWindow().setContentView replaces the window content with the layout. The lookups
            // below go through mDownloadDialog.findViewById, which searches that window content.
            mDownloadDialog.getWindow().setContentView(R.layout.download_diagnosis_dialog);
            ImageView iv = (ImageView) mDownloadDialog.findViewById(R.id.iv_download);
            Glide.with(context).load(R.drawable.tip_loading).into(iv);
            mDownloadDialog.show();
            downloadStatus = 1;
            mDownloadDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickDialogBtnListenner.onClickDialogBtn(OnClickDialogBtnListenner.CANCEL_BUTTON_ID);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the open dialog to a new state: it stores status, swaps the image for resid at 160 by
     * 160 pixels stretched with FIT_XY, and sets the tip from hintResId. When the dialog is not
     * showing, it does nothing and downloadStatus stays as it was.
     */
    public static void updateDownloadView(int status, int resid, int hintResId) {
        if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
            downloadStatus = status;
            ImageView iv = (ImageView) mDownloadDialog.findViewById(R.id.iv_download);
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            layoutParams.height = 160;
            layoutParams.width = 160;
            iv.setLayoutParams(layoutParams);
            TextView tv = (TextView) mDownloadDialog.findViewById(R.id.tv_download_tip);
            iv.setImageResource(resid);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            tv.setText(hintResId);
        }
    }

    /**
     * Closes the dialog if it is showing, resets downloadStatus to 0 and clears the field, so
     * getDownloadStatus reports 0 afterwards.
     */
    public static void dismissDownloadDialog() {
        try {
            if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
                mDownloadDialog.dismiss();
            }
            downloadStatus = 0;
            mDownloadDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Current download state as kept in downloadStatus: 0 when no dialog has been shown or after
     * dismissal, 1 while showing, or the last value set by updateDownloadView.
     */
    public static int getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * 显示两个时间（年月日时分）选取的dialog
     *
     */
    public static void showDoubleTimeChooseDialog(Context context, long startTime, long endTime, int startOrEndTime,
                                                  ChooseSectionTimeDialog.OnDoubleTimeDialogListener onDoubleTimeDialogListener)
    {
        // Section-time picker for startTime and endTime, with startOrEndTime passed through to
        // ChooseSectionTimeDialog. The call is ignored while one is already showing.
        if (mChooseSectionTimeDialog != null && mChooseSectionTimeDialog.isShowing())
        {
            return;
        }
        mChooseSectionTimeDialog = new ChooseSectionTimeDialog(context, startTime, endTime, startOrEndTime, onDoubleTimeDialogListener);
        // 去掉dialog默认的padding
        mChooseSectionTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mChooseSectionTimeDialog.show();
    }

    /**
     * 显示云台操作时的进度框
     */
    public static Dialog showPTZProgressDialog(Context context) {
        // Replaces any showing copy and returns the new spinner. dismissPTZProgressDialog closes
        // it.
        try {
            if (pTZDialog != null && pTZDialog.isShowing()) {
                pTZDialog.dismiss();
            }
            pTZDialog = CustomProgress.show(context, null, false, null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pTZDialog;
    }

    /**
     * 取消云台操作时的进度框
     */
    public static void dismissPTZProgressDialog() {
        // Closes the spinner if it is showing and clears the field.
        try {
            if (pTZDialog != null && pTZDialog.isShowing()) {
                pTZDialog.dismiss();
            }
            pTZDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加预置位名称弹窗的点击监听
     */
    public interface OnClickDialogBtnPTZListenner {
        /**
         * 用户选择取消
         */
        int CANCEL_BUTTON_ID = 2;
        /**
         * 用户选择确定
         */
        int CONFIRM_BUTTON_ID = 1;

        /**
         * 对话框点击事件
         *
         * @param BTNID CANCEL_BUTTON_ID或CONFIRM_BUTTON_ID
         */
        void onClickDialogBtn(int BTNID, String string);
    }

    /**
     * Preset-name prompt with the input prefilled by the yuntai_menu_preset string, a clear
     * button, and a preview loaded from previewImagePath. Cancel reports CANCEL_BUTTON_ID with the
     * text and closes. OK reports CONFIRM_BUTTON_ID with the text and leaves the dialog open for
     * dismissAddPresetProgressDialog. Returns the preview ImageView, or null if building failed
     * before it was found.
     */
    public static ImageView showAddPresetDialog(Context context, String title, String sureText, String cancelText,
                                                String previewImagePath, final OnClickDialogBtnPTZListenner listener,
                                                boolean cancelable, float density) {
        ImageView imagePreviewView = null;
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.add_preset_dialog, null);

            TextView textView = (TextView) view
                    .findViewById(R.id.add_preset_dialog_title);
            textView.setText(title);

            imagePreviewView = (ImageView) view.findViewById(R.id.add_preset_dialog_placeholder);

            EditText editText = (EditText) view
                    .findViewById(R.id.add_preset_dialog_input);
            editText.setText(context.getString(R.string.yuntai_menu_preset));

            ImageButton inputClean = view.findViewById(R.id.add_preset_input_clean);
            inputClean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText("");
                }
            });
            Button cancelBtn = (Button) view.findViewById(R.id.add_preset_cancel_btn);
            cancelBtn.setText(cancelText);
            Button okBtn = (Button) view.findViewById(R.id.add_preset_ok_btn);
            okBtn.setText(sureText);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(cancelable);
            addPresetDialog = builder.create();
            // A spare EditText is set as the view before show() so AlertDialog finds a view that
            // can take text input and does not set FLAG_ALT_FOCUSABLE_IM. The soft keyboard then
            // stays usable after setContentView swaps in the real layout.
            addPresetDialog.setView(new EditText(context));//弹出输入键盘
            // Width is 311 dp at the passed density; density 2.5 gives 777 px after the int cast.
            addPresetDialog.getWindow().setLayout(
                    (int) (density * 311),
                    LayoutParams.WRAP_CONTENT);
            addPresetDialog.show();
            addPresetDialog.setContentView(view);

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        listener.onClickDialogBtn(OnClickDialogBtnPTZListenner.CANCEL_BUTTON_ID,editText.getText().toString());
                    addPresetDialog.dismiss();
                }
            });

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        listener.onClickDialogBtn(OnClickDialogBtnPTZListenner.CONFIRM_BUTTON_ID,editText.getText().toString());
                }
            });
            PicassoUtil.getInstance().showLocalImage(imagePreviewView, previewImagePath, 213, 117);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return imagePreviewView;
    }

    /**
     * 关闭添加预置位弹窗
     */
    public static void dismissAddPresetProgressDialog() {
        try {
            if (addPresetDialog != null && addPresetDialog.isShowing()) {
                addPresetDialog.dismiss();
            }
            addPresetDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stay-time prompt prefilled with currentSeconds. Cancel reports CANCEL_BUTTON_ID with the
     * input box and closes. OK reports CONFIRM_BUTTON_ID with the input box and stays open until
     * dismissSetStayTimeDialog. The receiver gets the EditText itself, so it parses the text,
     * which may be empty after the clear button.
     */
    public static void showSetStayTimeDialog(Context context, String title, String sureText, String cancelText,
                                                     int currentSeconds, final OnClickDialogBtnStayTimeListenner listener,
                                                     boolean cancelable, float density, Integer minSeconds, Integer maxSeconds) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.preset_stay_time_dialog, null);

            TextView textView = view.findViewById(R.id.preset_stay_time_dialog_title);
            textView.setText(title);

            EditText editText = view.findViewById(R.id.preset_stay_time_dialog_input);
            editText.setText(String.valueOf(currentSeconds));

            view.findViewById(R.id.preset_stay_time_input_clean).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText("");
                }
            });

            Button cancelBtn = view.findViewById(R.id.preset_stay_time_cancel_btn);
            cancelBtn.setText(cancelText);
            Button okBtn = view.findViewById(R.id.preset_stay_time_ok_btn);
            okBtn.setText(sureText);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(cancelable);
            setStayTimeDialog = builder.create();
            setStayTimeDialog.show();
            setStayTimeDialog.setContentView(view);
            setStayTimeDialog.getWindow().setLayout((int) (density * 311), LayoutParams.WRAP_CONTENT);
            // The keyboard is enabled here by clearing FLAG_ALT_FOCUSABLE_IM after the content is
            // in place. AlertDialog sets that flag when shown with no text-input view.
            setStayTimeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickDialogBtn(OnClickDialogBtnStayTimeListenner.CANCEL_BUTTON_ID, editText);
                    setStayTimeDialog.dismiss();
                }
            });

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickDialogBtn(OnClickDialogBtnStayTimeListenner.CONFIRM_BUTTON_ID, editText);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消设置预置位停留时间弹框
     */
    public static void dismissSetStayTimeDialog() {
        try {
            if (setStayTimeDialog != null && setStayTimeDialog.isShowing()) {
                setStayTimeDialog.dismiss();
            }
            setStayTimeDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preset delete confirmation in its own delete_preset layout, stored in deleteDialogNew and
     * sized to 311 dp at the passed density. thisDialog binds both buttons to this instance.
     */
    public static void showAskDialogDeletePreset(Activity context, String message, String sureText, String cancelText, final OnClickDialogBtnListenner listener,
                                                 boolean cancelable, float density) {
        try {
            LayoutInflater factory = LayoutInflater.from(context);
            View view = factory.inflate(R.layout.delete_preset, null);

            TextView tvDialogMessage = (TextView) view.findViewById(R.id.dc_dialog_message_new);
            tvDialogMessage.setText(message);

            Button sureButton = (Button) view.findViewById(R.id.dc_sureButton_new);
            sureButton.setText(sureText);
            Button cancelButton = (Button) view.findViewById(R.id.dc_cancelButton_new);
            cancelButton.setText(cancelText);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(cancelable);
            deleteDialogNew = builder.show();
            deleteDialogNew.setContentView(view);
            deleteDialogNew.getWindow().setLayout((int) (311 * density), LayoutParams.WRAP_CONTENT);
            final AlertDialog thisDialog = deleteDialogNew;

            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.CONFIRM_BUTTON_ID);
                        thisDialog.dismiss();
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickDialogBtn(OnClickDialogBtnListenner.CANCEL_BUTTON_ID);
                        thisDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //回放时间选择dialog
    public static void showTimeChooseDialog(Context context, DoubleTimeBean doubleTimeBean, boolean needChooseSecond,
                                            DoubleTimeChooseNoSecondDialog.OnDoubleTimeDialogListener onDoubleTimeDialogListener, float density) {
        // Opens the no-seconds time picker unless one is already showing. dismissTimeChooseDialog
        // closes and clears it.
        if (doubleTimeChooseNoSecondDialog != null && doubleTimeChooseNoSecondDialog.isShowing()) {
            return;
        }
        doubleTimeChooseNoSecondDialog = new DoubleTimeChooseNoSecondDialog(context, doubleTimeBean, needChooseSecond, onDoubleTimeDialogListener);
        // 去掉dialog默认的padding
        doubleTimeChooseNoSecondDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        doubleTimeChooseNoSecondDialog.show();
    }

    /**
     * Closes the time picker if it is showing and clears the field, so the next
     * showTimeChooseDialog builds a fresh one.
     */
    public static void dismissTimeChooseDialog() {
        try {
            if (doubleTimeChooseNoSecondDialog != null && doubleTimeChooseNoSecondDialog.isShowing()) {
                doubleTimeChooseNoSecondDialog.dismiss();
            }
            doubleTimeChooseNoSecondDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any showing filter dialog with a new one, kept in the public field so other code
     * can close it.
     */
    public static void showFilterChannelOfflineDialog(Context context) {
        if (filterChannelOfflineDialog != null && filterChannelOfflineDialog.isShowing()) {
            filterChannelOfflineDialog.dismiss();
        }

        filterChannelOfflineDialog = new FilterChannelOfflineDialog(context);
        filterChannelOfflineDialog.show();
    }
}
