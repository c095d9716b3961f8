/*
 * Subclass of WiFiInputActivity that binds its layout's views to the parent's fields, wires clicks
 * and text edits to the parent's handler methods, and builds launch intents for the screen.
 * onCreate installs its own OnViewChangedNotifier, and init_ registers the activity with it; the
 * parent's onCreate then runs, the previous notifier is put back, and the layout is set. Each
 * setContentView overload then fires onViewChanged, which binds views, attaches listeners and
 * finally calls initBaseViews and main. buttonStatusSet is rerouted so the parent's version runs
 * on the main thread, and IntentBuilder_ chooses whether a support fragment, a platform fragment
 * or the context starts the screen.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.view.custom.EditTextWithDelete;

/**
 * 代码注入辅助类
 */

public final class WiFiInputActivity_ extends WiFiInputActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this activity. It holds the listener registered in init_ and is fired
     * after every setContentView, so views are rebound whenever the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the static current one so the registration in init_ lands on it. The
        // returned notifier is kept so it can be restored once the parent's onCreate is done,
        // leaving the static state as it was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate and before setContentView below, because Android only accepts
        // requestWindowFeature before content is added to the window.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after the notifier is restored, triggers notifyViewChanged in
        // the override below and so onViewChanged, which binds fields and calls main. The parent's
        // view fields stay null until this line.
        setContentView(R.layout.activity_wifi_input);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier made current in onCreate, so it must run while that notifier
        // is installed.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
    }

    /**
     * Each setContentView overload calls the platform version first so the new views exist, then
     * notifies, which reruns onViewChanged against the new hierarchy.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for launching this screen. The returned builder holds the intent and starts the
     * activity.
     */
    public static WiFiInputActivity_.IntentBuilder_ intent(Context context) {
        return new WiFiInputActivity_.IntentBuilder_(context);
    }

    public static WiFiInputActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new WiFiInputActivity_.IntentBuilder_(fragment);

    }

    public static WiFiInputActivity_.IntentBuilder_ intent(
            androidx.fragment.app.Fragment supportFragment) {
        return new WiFiInputActivity_.IntentBuilder_(supportFragment);

    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the parent's view fields by id. Any id missing from the current layout leaves its
        // field null, which the null checks below tolerate.
        etDeviceName = (EditTextWithDelete) hasViews.internalFindViewById(R.id.awi_etd_device_name);
        etWifiName = (EditTextWithDelete) hasViews.internalFindViewById(R.id.awi_etd_wifi_name);
        etWifiPassword = (EditTextWithDelete) hasViews.internalFindViewById(R.id.awi_etd_wifi_password);
        etQrCode = (EditTextWithDelete) hasViews.internalFindViewById(R.id.awi_etd_qr_code);
        qrCodeBar = (RelativeLayout) hasViews.internalFindViewById(R.id.awi_rl_qrcode);
        awi_tv_code_where=hasViews.internalFindViewById(R.id.awi_tv_code_where);
        ivPasswordShow = (ImageView) hasViews.internalFindViewById(R.id.awi_iv_password_show);
        manualButton = (Button) hasViews.internalFindViewById(R.id.awi_btn_manual_connect);
        autoButton = (Button) hasViews.internalFindViewById(R.id.awi_btn_auto_connect);
        btn_next_connect = (Button) hasViews.internalFindViewById(R.id.awi_btn_next_connect);
        rl_next_btn =(RelativeLayout)hasViews.internalFindViewById(R.id.rl_bootom_next_btn);
        rl_automat_manual_btn = (RelativeLayout)hasViews.internalFindViewById(R.id.rl_automat_manual);
        mBaseTitle=(RelativeLayout) hasViews.internalFindViewById(R.id.awi_rl_top_bar);

        // These views are only needed to attach click listeners, so they stay local instead of
        // being stored in fields.
        View view_ib_back = hasViews.internalFindViewById(R.id.awi_ib_back);
        View view_ib_close = hasViews.internalFindViewById(R.id.awi_ib_close);
        View view_rl_wifi_jump = hasViews.internalFindViewById(R.id.awi_rl_wifi_jump);
        View view_iv_qrcode_scan = hasViews.internalFindViewById(R.id.awi_iv_qrcode_scan);

        // Each click listener is attached only if its view exists and simply forwards to the
        // parent's handler, so click behaviour is changed in WiFiInputActivity, not here.
        if (view_ib_back!=null){
            view_ib_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickBack();
                }
            });
        }


        if (view_ib_close!=null){
            view_ib_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickClose();
                }
            });
        }

        if (awi_tv_code_where!=null){
            awi_tv_code_where.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCodeTips();
                }
            });
        }

        if (autoButton!=null){
            autoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickAutoConnect();
                }
            });
        }

        if (btn_next_connect!=null){
            btn_next_connect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickNextConnect();
                }
            });
        }


        if (manualButton!=null){
            manualButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clicklConnect();
                }
            });
        }


        if (view_rl_wifi_jump!=null){
            view_rl_wifi_jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToWifiSetting();
                }
            });
        }


        if (view_iv_qrcode_scan!=null){
            view_iv_qrcode_scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickScanIcon();
                }
            });
        }

        if (ivPasswordShow!=null){
            ivPasswordShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changePWVisibility();
                }
            });
        }

        // Each text field gets a watcher that calls its parent handler from onTextChanged on every
        // edit, including text set from code with setText. beforeTextChanged and afterTextChanged
        // do nothing.
        View etd_device_name = hasViews.internalFindViewById(R.id.awi_etd_device_name);
        if (etd_device_name!=null){
            ((TextView) (etd_device_name)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    onDeviceNameChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

        View etd_wifi_name = hasViews.internalFindViewById(R.id.awi_etd_wifi_name);
        if (etd_wifi_name!=null){
            ((TextView) (etd_wifi_name)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    onWifiNameChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

        View etd_qr_code = hasViews.internalFindViewById(R.id.awi_etd_qr_code);
        if (etd_qr_code!=null){
            ((TextView) (etd_qr_code)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    onCodeChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        // Runs last so that the parent's base setup and main see every field bound and every
        // listener attached.
        initBaseViews();
        main();
    }



    @Override
    void buttonStatusSet() {
        // The parent's method is handed to UiThreadExecutor with a delay of 0, so callers on any
        // thread end up touching the buttons on the main thread. The call goes through
        // WiFiInputActivity_.super to reach the parent's body rather than this override, which
        // would otherwise recurse without end.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
            WiFiInputActivity_.super.buttonStatusSet();
            }
        }, 0);
    }

    /**
     * Builder returned by the intent methods. At most one of the two fragment fields is set, and
     * that field decides who receives the result in startForResult.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<WiFiInputActivity_.IntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, WiFiInputActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for the intent. The fragment itself is
            // kept so that it starts the activity and the result comes back to it.
            super(fragment.getActivity(), WiFiInputActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(
                androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WiFiInputActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the starter in priority order: support fragment, then platform fragment, then
            // the context. A context that is not an Activity cannot receive a result, so it falls
            // back to a plain startActivity and requestCode is dropped.
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
