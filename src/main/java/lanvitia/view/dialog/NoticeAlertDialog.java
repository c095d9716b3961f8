/*
 * Shows a non-cancelable notice dialog built on QueueDialog, with a title, a scrollable body in
 * simplified Chinese or English, and a single confirm button. MainActivity.isNoticeDialogShow is
 * true while the dialog is up; confirm and every dismiss clear the flag. Confirm also stores the
 * notice's default content under a per-user key before dismissing.
 */
package lanvitia.view.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import lanvitia.model.bean.cloud.NoticeBean;
import lanvitia.operation.util.LanguageUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.view.activity.MainActivity;

/**
 * description: 弹窗通知公告
 */
public class NoticeAlertDialog extends QueueDialog {

    public TextView noticeTitle;
    public TextView noticeContent;
    public Button noticeButton;
    public NoticeBean noticeBean;
    public NoticeAlertDialog noticeAlertDialog;
    public String userId;

    public NoticeAlertDialog(Context context, NoticeBean noticeBean, String userId) {
        super(context);
        this.context = context;
        this.noticeBean = noticeBean;
        this.userId = userId;
        this.noticeAlertDialog = this;
    }


    @Override
    public void show() {
        // The content is set after super.show(), so the dialog is already showing when its views
        // are inflated and filled.
        super.show();
        initviews();
    }


    public void initviews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_notice, null);
        MainActivity.isNoticeDialogShow = true;
        setContentView(view);
        setCancelable(false);
        noticeContent = view.findViewById(R.id.dn_tv_content);
        noticeTitle = view.findViewById(R.id.dn_tv_title);
        noticeButton = view.findViewById(R.id.dn_btn_button);
        // Every language that isSimplifiedChinese does not accept gets the English text.
        if (LanguageUtil.isSimplifiedChinese(context)) {
            noticeContent.setText(noticeBean.getContent_zh());
        } else {
            noticeContent.setText(noticeBean.getContent_en());
        }
        noticeTitle.setText(R.string.notice_title);
        noticeButton.setText(R.string.notice_confirm);
        noticeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is the user id followed by lastNoticeContent, so each user has a
                // separate stored value.
                SharedXmlUtil.getInstance(context).write(userId + "lastNoticeContent", noticeBean.getContent_default());
                MainActivity.isNoticeDialogShow = false;
                noticeAlertDialog.dismiss();
            }
        });
        // Lets a long body scroll inside its TextView.
        noticeContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void dismiss() {
        //关闭时重置公告弹窗的显示标记
        MainActivity.isNoticeDialogShow = false;
        super.dismiss();
    }
}
