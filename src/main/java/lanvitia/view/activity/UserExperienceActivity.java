/*
 * Shows the customer experience screen, where a checkbox turns local log mode on or off and, while
 * it is on, a button sends recent logs by mail. The switch state is kept in SharedXmlUtil under
 * "LocalLogMode"; initViews reads it when the views are ready and switchLogMode writes it on every
 * change, showing or hiding the send button to match. Sending checks the network on the main
 * thread, collects up to five recent log file paths, then zips and mails them on a worker thread.
 * MailListener reports the result through btLogSend.post, and after a failure or timeout it offers
 * the same zip through the system share flow.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uniarch.mobile.phone.R;

import java.io.File;
import java.util.List;

import javax.mail.MessagingException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.database.LogFileBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.util.ListUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.LogcatHelper;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.ShareUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.operation.util.ZipUtil;
import lanvitia.operation.util.log.SendEmailUtil;

/**
 * 客户体验改善类
 */
@EActivity(R.layout.activity_user_experience)
public class UserExperienceActivity extends BaseActivity{

    /**
     * Passed to every LogUtil.i call in this class.
     */
    private static final boolean debug = true;

    /**
     * Mirrors the stored "LocalLogMode" value; its change listener is switchLogMode.
     */
    @ViewById(R.id.aue_cb_log_switch)
    CheckBox ueCheckBox;    // 日志开关

    /**
     * Visible only while log mode is on. Its post method is also used to run toasts on the main
     * thread from the worker thread and the mail callbacks.
     */
    @ViewById(R.id.aue_bt_send)
    Button btLogSend;       // 发送log

    /**
     * Title bar whose height is set in initBaseTitle.
     */
    @ViewById(R.id.rr_base_title)
    RelativeLayout mBaseTitle;

    @Click(R.id.aue_ib_back)
    void clickBack() {
        UserExperienceActivity.this.finish();
    }

    /**
     * LOG发送方法：
     * <p/>
     * 1.将log进行压缩
     * 2.发送邮件
     */
    @Click(R.id.aue_bt_send)
    void clickSend() {

        LogUtil.i(debug);

        // 判断网络是否可用
        if (!NetworkUtil.isConnect(UserExperienceActivity.this)){
            // Returning here means no zip is built and no worker thread is started while the
            // device is offline.
            ToastUtil.shortShow(UserExperienceActivity.this,R.string.network_disconnect);
            return;
        }

        // Only this toast is shown before the work starts; each outcome is reported later by its
        // own toast.
        ToastUtil.longShow(UserExperienceActivity.this,getString(R.string.log_sending));

        // 获取最新日志list
        List<LogFileBean> recentLog = LogcatHelper.getInstance().getRecentLog(5);
        // Stays null when getRecentLog(5) returns an empty list, and the worker thread then shows
        // the "no file" toast instead of zipping.
        String[] logArray = null;
        if (!ListUtil.isListEmpty(recentLog)){
            // Holds one path per recent log, in the order the list returns them.
            logArray = new String[recentLog.size()];
            for (int i=0;i<recentLog.size();i++){
                logArray[i] = recentLog.get(i).getFilePath();
            }
        }

        // logArray is assigned more than once, so the anonymous Runnable below needs this final
        // copy.
        final String[] finalLogArray = logArray;

        // Zipping and mailing run off the main thread. Any UI work from here goes through
        // btLogSend.post.
        new Thread(new Runnable() {
            @Override
            public void run() {

                LogUtil.i(debug);

                String sdCardPath = null;
                // The zip directory is looked up only when external storage is mounted.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {

                    sdCardPath = SDCardUtil.getDiagnosisLogZipDirectory();
                    // A null directory ends the send with the "no file" toast, and nothing is
                    // zipped.
                    if (null == sdCardPath) {
                        LogUtil.i(debug);
                        // Toasts must be shown on the main thread, so the toast is posted through
                        // the view.
                        btLogSend.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.longShow(
                                        mContext,
                                        getString(R.string.log_send_no_file));
                            }
                        });
                        return;
                    }
                }

                // 压缩包的绝对路径
                String absolutePath = sdCardPath + File.separator + LogcatHelper.getFileName() + ".zip";

                // The listener keeps the zip path so that failSend and timeOut can offer the same
                // archive through the system mail fallback.
                final MailListener mailListener = new MailListener(absolutePath);

                // A non-null array means at least one recent log file was found.
                if (finalLogArray != null) {

                    ZipUtil zipUtil = new ZipUtil(finalLogArray,absolutePath);
                    // The archive must exist at absolutePath before sendClientLog attaches it.
                    zipUtil.zip();

                    SendEmailUtil sendEmailUtil = new SendEmailUtil();
                    try {
                        // Results come back through mailListener's startSend, succeedSend,
                        // failSend and timeOut callbacks.
                        sendEmailUtil.sendClientLog(UserExperienceActivity.this,absolutePath,mailListener);
                    } catch (MessagingException e) {
                        // A MessagingException is handled like a reported failure: a failure
                        // toast, then the system mail fallback.
                        mailListener.failSend();
                        e.printStackTrace();
                    }

                } else {
                    LogUtil.i(debug);
                    btLogSend.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.longShow(
                                    mContext,
                                    getString(R.string.log_send_no_file));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Runs once the views are bound. In UserExperienceActivity_ it is called at the end of
     * onViewChanged, after the listeners are attached.
     */
    @AfterViews
    void main() {
        initViews();
    }

    private void initViews() {
        // Log mode defaults to off when nothing has been stored yet.
        boolean status = SharedXmlUtil.getInstance(this).read("LocalLogMode", false);
        ueCheckBox.setChecked(status);
        // The send button is shown only while log mode is on.
        if (status) {
            btLogSend.setVisibility(View.VISIBLE);
        } else {
            btLogSend.setVisibility(View.GONE);
        }
    }

    /**
     * 设置log开关
     */
    @CheckedChange(R.id.aue_cb_log_switch)
    void switchLogMode(CompoundButton buttonView, boolean isChecked) {

        // The value is written and then read back, so the checkbox and the button always follow
        // the stored value. CompoundButton does not call the listener again when setChecked gets
        // the state it already has, so this does not loop.
        SharedXmlUtil.getInstance(this).write("LocalLogMode", isChecked);
        boolean status = SharedXmlUtil.getInstance(this).read("LocalLogMode", false);
        buttonView.setChecked(status);
        if (!status) {
            btLogSend.setVisibility(View.GONE);
        } else {
            btLogSend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 使用系统邮件发送日志压缩包
     * <p/>
     * 邮件附件：日志压缩包
     *
     * @param absolutePath 日志压缩包路径
     */
    private void sendLogZipUseSystemMail(String absolutePath) {

        // A null path gets the "no file" toast and nothing is shared.
        if (null == absolutePath) {
            ToastUtil.longShow(
                    mContext,
                    getString(R.string.log_send_no_file));
            return;
        }

        File file = new File(absolutePath);
        // Only an existing regular file is handed to the share flow. A missing path or a directory
        // gets the "no file" toast.
        if (file.exists() && file.isFile()) {

            // Builds a mail with SendEmailUtil's subject and body and the zip as its only
            // attachment; R.string.log_send is passed as the last argument.
            ShareUtil shareUtil = ShareUtil.getInstance(this);
            // 分享log邮件
            shareUtil.sendLogByEmail(
                    SendEmailUtil.buildTitle(mContext), SendEmailUtil.buildContent(mContext),
                    new String[]{"log-report@mail.example"},new String[]{absolutePath},
                    getString(R.string.log_send));

        } else {
            ToastUtil.longShow(
                    mContext,
                    getString(R.string.log_send_no_file));
        }
    }

    /**
     * BaseActivity requires this override; the screen does nothing with activity results or the
     * two event bus message types.
     */
    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onEventMainThread(BaseMessageBean bean) {

    }

    @Override
    public void onEventMainThread(APIMessageBean bean) {

    }

    @Override
    public void initBaseTitle() {
        // Example: with a 24 px status bar and a baseTitleHeight that converts to 96 px, the title
        // bar becomes 120 px tall.
        if (mBaseTitle != null) {
            //动态加载标题高度
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBaseTitle.getLayoutParams();
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this,MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setSubClassContext() {

    }

    /**
     * Receives SendEmailUtil's send callbacks. Each UI action is posted through btLogSend, so the
     * toasts run on the main thread whichever thread calls back.
     */
    private class MailListener implements SendEmailUtil.MailListener {

        /**
         * Set once in the constructor and reused for the fallback share.
         */
        String zipPath = null;

        MailListener(String zipPath){
            this.zipPath = zipPath;
        }
        @Override
        public void startSend() {
            // Start of sending only writes a log line; the toast for it was already shown in
            // clickSend.
            LogUtil.i(debug);
        }

        @Override
        public void succeedSend() {
            LogUtil.i(debug);
            // The success toast is posted to the main thread through the send button.
            btLogSend.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.longShow(
                            mContext,
                            getString(R.string.log_send_succeed));
                }
            });
        }

        @Override
        public void failSend() {
            LogUtil.i(debug);
            // Shows the failure toast, then offers the same zip through the system mail share.
            btLogSend.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.longShow(
                            mContext,
                            getString(R.string.log_send_failed));

                    // 系统方式发送log
                    sendLogZipUseSystemMail(zipPath);
                }
            });
        }

        @Override
        public void timeOut() {
            LogUtil.i(debug);
            // A timeout is handled like a failure: a toast, then the system mail fallback with the
            // same zip.
            btLogSend.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.longShow(
                            mContext,
                            getString(R.string.log_send_time_out));

                    // 系统方式发送log
                    sendLogZipUseSystemMail(zipPath);
                }
            });
        }
    }
}
