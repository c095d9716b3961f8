/*
 * Shows an update prompt as a QueueDialog and reports the user's choice to a listener. The
 * constructor only stores the version info, listener, force flag and tip text; show() calls the
 * superclass show and then initViews, which inflates the layout, makes it non-cancelable, sets a
 * global shown flag, binds both buttons and fills the text. onClick reports code 1 for update or 2
 * for cancel. A forced update keeps the dialog open after update is pressed. Exceptions in show
 * and onClick are printed, not thrown.
 */
package lanvitia.view.dialog;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.VersionInfoBean;
import lanvitia.operation.util.LogUtil;

/**
 * <pre>
 * Function Sum： 版本升级提示对话框类
 * </pre>
 */
public class UpdateVersionAlertDialog extends QueueDialog implements View.OnClickListener
{
    
    /**
     * Passed to LogUtil.i as its switch for the start log line.
     */
    private final static boolean debug = true;
    
    /**
     * 更新或取消更新监听器类
     */
    public interface OnUpdateVersionAlertListenner
    {
        /**
         * onClick passes the literal 1 for the update button, matching this code.
         */
        public static final int BUTTON_UPDATE = 1;
        
        /**
         * onClick passes the literal 2 for the cancel button, matching this code.
         */
        public static final int BUTTON_CANCEL = 2;
        
        void onUpdateVersionClickButton(VersionInfoBean versionInfo, int button);
    }
    
    /**
     * 设置强制更新
     * @param isForceUpdate   
     */
    public void setForceUpdate(boolean isForceUpdate)
    {
        // The buttons are assigned in initViews, so this must be called after show; hiding cancel
        // leaves update as the only choice.
        _UpdateButton.setVisibility(View.VISIBLE);
        if(isForceUpdate)
        {
            _CancelButton.setVisibility(View.GONE);
        }
        else
        {
            _CancelButton.setVisibility(View.VISIBLE);
        }
    }
    
    // Member fields----------------------------------------------------/
    
    View _RootView;
    
    TextView _UpdateInfoTextView;
    private TextView _titleTextView;
    
    OnUpdateVersionAlertListenner _Listenner;
    /**
     * 更新按钮
     */
    Button _UpdateButton, _CancelButton;
    
    VersionInfoBean _versionInfo;
    
    boolean isMustUpgradeVersion;

    String tipMes;
    
    public UpdateVersionAlertDialog(Context context, OnUpdateVersionAlertListenner listenner, VersionInfoBean versionInfo, boolean type, String tipMes)
    {
        super(context);
        _versionInfo = versionInfo;
        _Listenner = listenner;
        // initViews uses this context for inflation and for loading strings.
        this.context=context;
        isMustUpgradeVersion=type;
        this.tipMes=tipMes;
    }
    
    // Methods：用户界面----------------------------------------------------/
    
    /**
     * 初始化视图
     */
    void initViews()
    {
        _RootView = LayoutInflater.from(context).inflate(R.layout.upgrade_version_alert, null);
        setContentView(_RootView);
        // The back key cannot close the prompt; only the buttons can.
        setCancelable(false);
        // The global flag is set each time the views are built, that is, on every show.
        CustomApplication.isUpdateVersionDialogHasShown=true;
        _UpdateButton = (Button) _RootView.findViewById(R.id.uva_btn_comfirm);
        _CancelButton = (Button) _RootView.findViewById(R.id.uva_btn_cancel);
        _UpdateInfoTextView = (TextView) _RootView.findViewById(R.id.uva_tv_update_info);
        _titleTextView = (TextView) _RootView.findViewById(R.id.uva_tv_title);
        _UpdateButton.setOnClickListener(this);
        _CancelButton.setOnClickListener(this);
        if(_versionInfo != null)
        {
            // An empty description gives the default text, and the title is only set when the
            // description is not empty.
            if(!"".equals(_versionInfo.getDes()))
            {
                _titleTextView.setText(Html.fromHtml(context.getString(R.string.about_title_version_update)));
                if(isMustUpgradeVersion)
                {
                    // A forced update puts the tip on its own line above the notes, e.g.
                    // "tip\nnotes".
                    _UpdateInfoTextView.setText(tipMes + "\n" + _versionInfo.getDes());
                }else{
                    _UpdateInfoTextView.setText(_versionInfo.getDes());
                }
            }else{
                _UpdateInfoTextView.setText(context.getString(R.string.update_info_default));
            }
        }else{
            _UpdateInfoTextView.setText(context.getString(R.string.update_info_default));
        }
    }
    
    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        try
        {
            
            if(v == _UpdateButton)
            {
                // With no listener set, the click does nothing and the dialog stays open.
                if(_Listenner != null)
                {
                    _Listenner.onUpdateVersionClickButton(_versionInfo, 1);
                    // A forced update keeps the dialog showing after the listener is told.
                    if(!isMustUpgradeVersion)
                    {
                        dismiss();
                    }
                }
                return;
            }
            
            if(v == _CancelButton)
            {
                if(_Listenner != null)
                {
                    _Listenner.onUpdateVersionClickButton(_versionInfo, 2);
                    // Cancel always closes the dialog once the listener has been told.
                    dismiss();
                }
                return;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /*
     * (non-Javadoc)
     * @see android.app.Dialog#show()
     */
    @Override
    public void show()
    {
        try
        {
            // The dialog is shown before initViews so that setContentView and findViewById act on
            // the created window.
            super.show();
            initViews();
            LogUtil.i(debug, "Start");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
}
