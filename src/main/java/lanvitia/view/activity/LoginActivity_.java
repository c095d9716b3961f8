/*
 * Subclass of LoginActivity that builds the login screen and wires its widgets to the parent's
 * fields and handlers. onCreate installs this instance's notifier, registers the activity with it,
 * requests a title-less window, runs the parent's onCreate, restores the previous notifier and
 * then sets activity_login; every setContentView overload fires the notifier, which leads to
 * onViewChanged. That method binds the name, email, phone and password inputs, the account list,
 * the checkboxes and several layout parts, attaches click, checked-change and text-change
 * listeners, and only then calls initBaseViews and main. IntentBuilder_ launches the screen from a
 * context or from either kind of fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.view.custom.EditTextWithDelete;

public final class LoginActivity_ extends LoginActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ reaches this instance's notifier only while it is installed;
        // the old notifier is put back right after the parent's onCreate so later registrations do
        // not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating only after the parent's onCreate means all view binding, initBaseViews and
        // main come after the parent's own setup.
        setContentView(R.layout.activity_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: callers may assign to any View type, and a wrong target type fails at
        // the caller's assignment rather than here.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before any content is set, hence inside init_ and
        // ahead of the setContentView call in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying on every overload means a later content swap rebinds every field, reattaches
        // all listeners and reruns initBaseViews and main.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    public static LoginActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LoginActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup leaves its field null if the id is absent from the layout, and a view of
        // another class makes its cast throw.
        etName = (EditTextWithDelete) hasViews.internalFindViewById(R.id.acaUserName);
        overseaEmailName = (EditTextWithDelete) hasViews.internalFindViewById(R.id.acaUserEmail);
        overseaPhoneName = (EditTextWithDelete) hasViews.internalFindViewById(R.id.acaUserPhone);
        etPass = (EditTextWithDelete) hasViews.internalFindViewById(R.id.al_et_password);
        mLvAccount = (ListView) hasViews.internalFindViewById(R.id.al_lv_account);
        mCbChoiceAccount = (CheckBox) hasViews.internalFindViewById(R.id.choice_account_cb);
        mCbChoiceAccountEmail = (CheckBox) hasViews.internalFindViewById(R.id.choice_account_Email);
        mCbChoiceAccountPhone = (CheckBox) hasViews.internalFindViewById(R.id.choice_account_Phone);
        mCbChoiceAccountRegion = (CheckBox) hasViews.internalFindViewById(R.id.choice_account_Region);
        btLogin = (Button) hasViews.internalFindViewById(R.id.al_bt_login);
        iv_selectLanguage = (ImageView) hasViews.internalFindViewById(R.id.al_iv_selectLanguage);
        iv_background = (ImageView) hasViews.internalFindViewById(R.id.al_rl_login_img);
        ll_selectLanguage = (LinearLayout) hasViews.internalFindViewById(R.id.al_ll_selectLanguage);
        // These lookups are stored without a cast, so any widget type is accepted for these ids.
        em_view = hasViews.internalFindViewById(R.id.email_view);
        phone_view = hasViews.internalFindViewById(R.id.phone_view);
        select_em = (TextView) hasViews.internalFindViewById(R.id.select_em_textView);
        select_el = (TextView) hasViews.internalFindViewById(R.id.select_el_textView);
        mRelativeLayout2 = hasViews.internalFindViewById(R.id.relativeLayout2);
        overseasLogin = hasViews.internalFindViewById(R.id.overseas_login_way);
        overseasEmail = hasViews.internalFindViewById(R.id.oversean_email);
        overseasPhone = hasViews.internalFindViewById(R.id.oversean_phone);
        acaUserRegion = (TextView) hasViews.internalFindViewById(R.id.acaUserRegion);
        phone_code = (TextView) hasViews.internalFindViewById(R.id.phone_code);
        overseanloginway = (LinearLayout) hasViews.internalFindViewById(R.id.oversean_login_way);
        cb_pass_switch = (CheckBox) hasViews.internalFindViewById(R.id.al_cb_passSwitch);
        mBaseTitle = (RelativeLayout) hasViews.internalFindViewById(R.id.al_rl_title);
        // These views get a handler below but are kept only as locals, not in fields.
        View view_login_email = hasViews.internalFindViewById(R.id.login_email);
        View view_login_phone = hasViews.internalFindViewById(R.id.login_phone);
        View view_clickRegister = hasViews.internalFindViewById(R.id.al_tv_registered);
        View view_clickForgotPassword = hasViews.internalFindViewById(R.id.al_tv_forgotPassWord);
        View view_clickRegion = hasViews.internalFindViewById(R.id.oversean_phone_region);
        View view_clickBack = hasViews.internalFindViewById(R.id.al_ll_back);
        View view_rl_pwd = hasViews.internalFindViewById(R.id.al_rl_pwd);
        View view_dismissLV1 = hasViews.internalFindViewById(R.id.al_rl_parent);
        View view_dismissLV2 = hasViews.internalFindViewById(R.id.al_rl_passwordParent);
        // Fields bound just above double as listener targets here; each null check lets a layout
        // omit the view without a crash.
        if (ll_selectLanguage != null) {
            ll_selectLanguage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickSelectLanguage();
                }
            });
        }
        if (btLogin != null) {
            btLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickLogin();
                }
            });
        }
        if (view_login_email != null) {
            view_login_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectEmailLogin();
                }
            });
        }
        if (view_login_phone != null) {
            view_login_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPhoneLogin();
                }
            });
        }
        if (view_clickRegister != null) {
            view_clickRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickRegister();
                }
            });
        }
        if (view_clickForgotPassword != null) {
            view_clickForgotPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickForgotPassword();
                }
            });
        }
        // The region row and the region checkbox both call cliclCheckRegion, so a tap on either
        // runs the same handler.
        if (view_clickRegion != null) {
            view_clickRegion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cliclCheckRegion();
                }
            });
        }
        if (mCbChoiceAccountRegion != null) {
            mCbChoiceAccountRegion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cliclCheckRegion();
                }
            });
        }
        if (view_clickBack != null) {
            view_clickBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickBack();
                }
            });
        }
        if (view_rl_pwd != null) {
            view_rl_pwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupPWDInputMethod();
                }
            });
        }
        // The background image and the two parent layouts each call their own dismiss method, so a
        // tap outside the inputs goes to dismissLV, dismissLV1 or dismissLV2 depending on which
        // view receives it.
        if (iv_background != null) {
            iv_background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissLV();
                }
            });
        }
        if (view_dismissLV1 != null) {
            view_dismissLV1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissLV1();
                }
            });
        }
        if (view_dismissLV2 != null) {
            view_dismissLV2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissLV2();
                }
            });
        }
        // The listener forwards the new checked state, and it fires on every change of that state,
        // including one made from code, not only on taps.
        if (cb_pass_switch != null) {
            cb_pass_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    changePasswordVisible(b);
                }
            });
        }
        // After these assignments each pair of fields refers to the same view, so a change made
        // through either name affects that one view.
        mViewphone = phone_view;
        mViewemail = em_view;
        // This is the same view as etName, looked up again by id; it is the only input that also
        // calls beforeNameChanged, which runs before onUserNameChanged for each edit.
        TextView view_login_aca = (TextView) hasViews.internalFindViewById(R.id.acaUserName);
        if (view_login_aca != null) {
            view_login_aca.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    beforeNameChanged();
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    onUserNameChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        // The phone and email inputs report only onUserNameChanged, so all three name inputs share
        // one change handler.
        TextView view_login_phone_name = (TextView) hasViews.internalFindViewById(R.id.acaUserPhone);
        if (view_login_phone_name != null) {
            view_login_phone_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    onUserNameChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        TextView view_login_email_name = (TextView) hasViews.internalFindViewById(R.id.acaUserEmail);
        if (view_login_email_name != null) {
            view_login_email_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    onUserNameChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        // Password edits go to onPwChanged, kept apart from the name handler.
        TextView password = (TextView) hasViews.internalFindViewById(R.id.al_et_password);
        if (password != null) {
            password.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    onPwChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        // The text watchers are attached before main runs, so any text that main or initBaseViews
        // puts into these inputs also triggers the change handlers.
        initBaseViews();
        main();
    }

    /**
     * At most one of the two fragment fields is set, by its own constructor; with neither set,
     * startForResult falls back to the context.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity supplies the context for building the intent.
            super(fragment.getActivity(), LoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Preference runs support fragment, then platform fragment, then an Activity context,
            // and the result is delivered to the first of these that applies.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // Without an Activity there is nowhere to deliver a result, so the screen
                        // is started plainly and requestCode has no effect.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Lets the caller chain further work, such as a transition, on the same context after
            // the start.
            return new PostActivityStarter(context);
        }

    }
}
