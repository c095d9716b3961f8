/*
 * Customer support screen whose contact entries are text views that act on their own displayed
 * text. Tapping a hotline opens the dialer with that number. Tapping an email address first checks
 * the network, then opens a mail-app chooser addressed to that text, with a fixed subject. main
 * shows the overseas section in place of the Chinese one unless the locale is simplified Chinese,
 * and makes the WeChat ID selectable. initBaseTitle sizes the header.
 */
package lanvitia.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.util.LanguageUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.ToastUtil;

//客户支持界面
@EActivity(R.layout.activity_customer_service)
public class CustomerServiceActivity extends BaseActivity{

    /**
     * The header's parent must be a LinearLayout, because initBaseTitle casts its layout params to
     * that type.
     */
    @ViewById(R.id.rr_base_title)
    RelativeLayout mBaseTitle;//head view

    @SuppressLint("NonConstantResourceId")
    @ViewById(R.id.acs_tv_hot_line_value)
    TextView acs_tv_hot_line_value;
    @SuppressLint("NonConstantResourceId")
    @ViewById(R.id.acs_tv_support_hot_line_value)
    TextView acs_tv_support_hot_line_value;

    @ViewById(R.id.acs_ll_zh)
    LinearLayout ll_acs_zh;
    @ViewById(R.id.acs_oversea)
    View acs_oversea;

    //email
    @ViewById(R.id.acs_tv_support_email)
    TextView acs_tv_support_email;
    @ViewById(R.id.acs_tv_wechat)
    TextView tv_wechat;

    //area email
    @ViewById(R.id.acso_tv_africa)
    TextView tv_africa;
    @ViewById(R.id.acso_tv_asia_pacific)
    TextView tv_asia_pacific;
    @ViewById(R.id.acso_tv_eastern_europe)
    TextView tv_eastern_europe;
    @ViewById(R.id.acso_tv_middle_east)
    TextView tv_middle_east;
    @ViewById(R.id.acso_tv_western_europe)
    TextView tv_western_europe;
    @ViewById(R.id.acso_tv_north_america)
    TextView tv_north_america;
    @ViewById(R.id.acso_tv_latin_america)
    TextView tv_latin_america;

    @SuppressLint("NonConstantResourceId")
    @Click(R.id.acs_tv_back_btn)
    void  back(){finish();}

    @SuppressLint("NonConstantResourceId")
    @Click(R.id.acs_tv_hot_line_value)
    void clickHotLine(){
        // The dial URI is built from whatever text the view currently shows, so changing that text
        // changes the number dialed.
        String number = acs_tv_hot_line_value.getText().toString();
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+number));
        startActivity(intent);
    }

    @SuppressLint("NonConstantResourceId")
    @Click(R.id.acs_tv_support_hot_line_value)
    void clickSupportHotline(){
        String number = acs_tv_support_hot_line_value.getText().toString();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+number));
        startActivity(intent);
    }

    @SuppressLint("NonConstantResourceId")
    @Click(R.id.acs_tv_support_email)
    void ClickEmailToLanvitia(){
        // With no connection, a toast is shown and no mail intent is built.
        if (!NetworkUtil.isConnect(this)) {
            ToastUtil.shortShow(this, R.string.network_disconnect);
            return;
        }
        Uri uri = Uri.parse("mailto:" + acs_tv_support_email.getText());
        String[] email = {acs_tv_support_email.getText().toString()};
        // A mailto URI with ACTION_SENDTO restricts the chooser to apps that handle email.
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.customer_service)); // 主题
        // The chooser title comes from R.string.log_send, and the subject from
        // R.string.customer_service.
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.log_send)));

    }

    @AfterViews
    void main(){

        //init sort oversea or chinese
        initSortZh();
        //能够复制微信号码
        tv_wechat.setTextIsSelectable(true);
    }

    private void initSortZh(){
        // Only the non-Chinese case changes visibility; for simplified Chinese the layout's
        // defaults stand.
        if(!LanguageUtil.isSimplifiedChinese(this)){
            ll_acs_zh.setVisibility(View.GONE);
            acs_oversea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler serves all seven regional address views and routes each one to sendEmail with
     * its matching text view.
     */
    @Click({R.id.acso_tv_africa, R.id.acso_tv_asia_pacific,R.id.acso_tv_eastern_europe,R.id.acso_tv_middle_east,
            R.id.acso_tv_western_europe, R.id.acso_tv_north_america, R.id.acso_tv_latin_america})
    void clickLandView(View view){

        // Any id outside these seven cases falls through and does nothing.
        switch (view.getId()) {
            case R.id.acso_tv_africa:
                sendEmail(tv_africa);
                break;
            case R.id.acso_tv_asia_pacific:
                sendEmail(tv_asia_pacific);
                break;
            case R.id.acso_tv_eastern_europe:
                sendEmail(tv_eastern_europe);
                break;
            case R.id.acso_tv_middle_east:
                sendEmail(tv_middle_east);
                break;
            case R.id.acso_tv_western_europe:
                sendEmail(tv_western_europe);
                break;
            case R.id.acso_tv_north_america:
                sendEmail(tv_north_america);
                break;
            case R.id.acso_tv_latin_america:
                sendEmail(tv_latin_america);
                break;
        }
    }

    /**
     * Same flow as ClickEmailToLanvitia, for any address view.
     */
    private void  sendEmail(TextView textView){
        // The network check comes first, as in ClickEmailToLanvitia, so offline taps only show a
        // toast.
        if (!NetworkUtil.isConnect(this)) {
            ToastUtil.shortShow(this, R.string.network_disconnect);
            return;
        }
        // The address is taken from the tapped region's text, so each region mails the address it
        // displays.
        Uri uri = Uri.parse("mailto:" + textView.getText());
        String[] email = {textView.getText().toString()};
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.customer_service)); //defined subject
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.log_send)));

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Sets the header height to the status bar plus MainActivity.baseTitleHeight converted from
     * dp. For example, a 63 px status bar plus a title height that converts to 132 px gives a 195
     * px header.
     */
    @Override
    public void initBaseTitle() {
        // Skipped when the header view is absent from the layout.
        if (mBaseTitle != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBaseTitle
                    .getLayoutParams();
            params.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(params);
        }
    }

    @Override
    public void onEventMainThread(APIMessageBean apiMessageBean) {

    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void onEventMainThread(BaseMessageBean baseMessageBean) {

    }
}
