/*
 * Subclass of WiFiSettingActivity that requests a window with no title, inflates
 * activity_wifi_setting, then binds the parent's view fields by id and routes clicks, focus
 * changes and text edits to the parent's handler methods. Binding is driven by
 * onViewChangedNotifier_: onCreate registers this object into it, and each setContentView overload
 * fires it, which runs onViewChanged. onViewChanged ends by calling initBaseViews and initViews,
 * so those methods see the bound fields. The nested IntentBuilder_ builds an intent aimed at this
 * class and starts it from a Context, a platform Fragment or a support Fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WiFiSettingActivity_
    extends WiFiSettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; listeners registered while it is the current notifier are
     * called back each time the content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // Makes this object's notifier current while init_ and super.onCreate run, so the
        // registerOnViewChangedListener call in init_ lands in onViewChangedNotifier_; the
        // previous notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set only after super.onCreate, so the view fields are still null while the parent's
        // onCreate runs; this call fires onViewChanged and with it all field binding.
        setContentView(R.layout.activity_wifi_setting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; a wrong type fails with
        // ClassCastException at the call site, and an id absent from the layout gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Android requires window features to be requested before any content is set, which is why
        // this runs in init_, ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the parent has installed the view, so the lookups in
        // onViewChanged search the new hierarchy.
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

    /**
     * Entry point for starting this screen; the three overloads differ only in what the launch
     * starts from.
     */
    public static WiFiSettingActivity_ .IntentBuilder_ intent(Context context) {
        return new WiFiSettingActivity_ .IntentBuilder_(context);
    }

    public static WiFiSettingActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new WiFiSettingActivity_ .IntentBuilder_(fragment);
    }

    public static WiFiSettingActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new WiFiSettingActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null if the layout lacks that id; the listeners below are attached
        // only to views that were found.
        wfs_ll_guide_started = hasViews.internalFindViewById(R.id.wfs_ll_guide_started);
        wifi_start_tip = hasViews.internalFindViewById(R.id.wifi_start_tip);
        wfs_ll_guide_stopped = hasViews.internalFindViewById(R.id.wfs_ll_guide_stopped);
        wfs_bt_wifi_setting_start = ((TextView) hasViews.internalFindViewById(R.id.wfs_bt_wifi_setting_start));
        at_ib_back = hasViews.internalFindViewById(R.id.at_ib_back);
        wfs_et_wifi_name = ((EditText) hasViews.internalFindViewById(R.id.wfs_et_wifi_name));
        wfs_et_wifi_pw = ((EditText) hasViews.internalFindViewById(R.id.wfs_et_wifi_pw));
        wfs_ll_pw = hasViews.internalFindViewById(R.id.wfs_ll_pw);
        wfs_tv_wifi_chioce_pw_type = ((TextView) hasViews.internalFindViewById(R.id.wfs_tv_wifi_chioce_pw_type));
        wfs_iv_wifi_name_delete = ((ImageView) hasViews.internalFindViewById(R.id.wfs_iv_wifi_name_delete));
        wfs_iv_wifi_pw_delete = ((ImageView) hasViews.internalFindViewById(R.id.wfs_iv_wifi_pw_delete));
        wfs_tv_wifi_pw_visibiity = ((ImageView) hasViews.internalFindViewById(R.id.wfs_tv_wifi_pw_visibiity));
        iv_wifi_start = ((ImageView) hasViews.internalFindViewById(R.id.iv_wifi_start));
        wfs_ll_pw_type = hasViews.internalFindViewById(R.id.wfs_ll_pw_type);
        wfs_tv_wifi_pw = ((TextView) hasViews.internalFindViewById(R.id.wfs_tv_wifi_pw));
        // The field relative1 is filled from the view whose id is rr_base_title.
        relative1 = ((RelativeLayout) hasViews.internalFindViewById(R.id.rr_base_title));
        if (at_ib_back!= null) {
            at_ib_back.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WiFiSettingActivity_.this.backToForward();
                }

            });
        }
        if (wfs_bt_wifi_setting_start!= null) {
            wfs_bt_wifi_setting_start.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WiFiSettingActivity_.this.startWiFiSetting();
                }

            });
        }
        if (wfs_ll_pw_type!= null) {
            wfs_ll_pw_type.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WiFiSettingActivity_.this.choicePWType();
                }

            });
        }
        if (wfs_iv_wifi_name_delete!= null) {
            wfs_iv_wifi_name_delete.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WiFiSettingActivity_.this.resetWiFiName();
                }

            });
        }
        if (wfs_tv_wifi_pw_visibiity!= null) {
            wfs_tv_wifi_pw_visibiity.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WiFiSettingActivity_.this.changePWVisibiity();
                }

            });
        }
        if (wfs_iv_wifi_pw_delete!= null) {
            wfs_iv_wifi_pw_delete.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    WiFiSettingActivity_.this.resetWiFiPW();
                }

            });
        }
        // Both focus listeners call their handler on gaining and on losing focus alike, since
        // hasFocus is neither checked nor passed on.
        if (wfs_et_wifi_pw!= null) {
            wfs_et_wifi_pw.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                public void onFocusChange(View view, boolean hasFocus) {
                    WiFiSettingActivity_.this.pwGetFocus();
                }

            });
        }
        if (wfs_et_wifi_name!= null) {
            wfs_et_wifi_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                public void onFocusChange(View view, boolean hasFocus) {
                    WiFiSettingActivity_.this.ssidGetFocus();
                }

            });
        }
        // The password field is looked up again as a TextView, the type that declares
        // addTextChangedListener; only onTextChanged forwards, once per edit.
        TextView view_wfs_et_wifi_pw = ((TextView) hasViews.internalFindViewById(R.id.wfs_et_wifi_pw));
        if (view_wfs_et_wifi_pw!= null) {
            view_wfs_et_wifi_pw.addTextChangedListener(new TextWatcher(){


                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    WiFiSettingActivity_.this.onPWChanged();
                }

            });
        }
        // Same pattern for the name field: every change to its text calls onNameChanged.
        TextView view_wfs_et_wifi_name = ((TextView) hasViews.internalFindViewById(R.id.wfs_et_wifi_name));
        if (view_wfs_et_wifi_name!= null) {
            view_wfs_et_wifi_name.addTextChangedListener(new TextWatcher(){


                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    WiFiSettingActivity_.this.onNameChanged();
                }

            });
        }
        // Called last so that initBaseViews and initViews run after every field and listener above
        // is in place.
        initBaseViews();
        initViews();
    }

    /**
     * Holds the intent for WiFiSettingActivity_ plus at most one fragment source; which
     * constructor was used decides how startForResult launches.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<WiFiSettingActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WiFiSettingActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), WiFiSettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WiFiSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launch order is support fragment first, then platform fragment, then an Activity
         * context, so the result goes to the fragment when one was given, otherwise to the
         * activity.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A Context that is not an Activity cannot receive a result, so
                        // requestCode goes unused on this branch.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
