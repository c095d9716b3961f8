/*
 * Subclass of RetrievePasswordActivity that performs the view binding and click wiring its
 * annotations declare, and offers an Intent builder for launching it. onCreate installs its own
 * OnViewChangedNotifier around super.onCreate, then sets the activity_retrieve_password layout.
 * Each setContentView override fires notifyViewChanged, which calls onViewChanged. onViewChanged
 * looks up the bound views, attaches click handlers, and only then calls initBaseViews and main,
 * so main runs with its fields assigned.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RetrievePasswordActivity_
        extends RetrievePasswordActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Receives listeners registered while it is the current notifier during onCreate, and is
     * notified each time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for init_ and super.onCreate, so
        // registerOnViewChangedListener in init_ attaches this activity to onViewChangedNotifier_;
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, which ends by running
        // main().
        setContentView(R.layout.activity_retrieve_password);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Requests the no-title feature before any content is set, which Android requires for
        // requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
     * Factories for IntentBuilder_; the Fragment forms take their context from
     * fragment.getActivity() and later start the activity through that fragment.
     */
    public static RetrievePasswordActivity_.IntentBuilder_ intent(Context context) {
        return new RetrievePasswordActivity_.IntentBuilder_(context);
    }

    public static RetrievePasswordActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RetrievePasswordActivity_.IntentBuilder_(fragment);
    }

    public static RetrievePasswordActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new RetrievePasswordActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A failed lookup leaves the field null, and the click listeners below are attached only
        // to views that were found.
        tv_hint_phone = ((TextView) hasViews.internalFindViewById(R.id.arp_tv_hint_phone));
        ll_verify = ((LinearLayout) hasViews.internalFindViewById(R.id.arp_ll_verify));
        rl_hint_verify = ((RelativeLayout) hasViews.internalFindViewById(R.id.arp_rl_hint_verify));
        tv_service = ((TextView) hasViews.internalFindViewById(R.id.arp_tv_service));
        bt_get_verify_code = ((Button) hasViews.internalFindViewById(R.id.arp_bt_getVerifyCode));
        et_input_phone_number = ((EditText) hasViews.internalFindViewById(R.id.arp_et_phone_number_fetch_password));
        et_input_verify_code = ((EditText) hasViews.internalFindViewById(R.id.arp_et_phoneNumberInput));
        bt_countdown = ((Button) hasViews.internalFindViewById(R.id.arp_bt_countdown));
        tv_hint_phone_number = ((TextView) hasViews.internalFindViewById(R.id.arp_tv__hint_phone_number));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.arp_rl_title));
        View view_next = hasViews.internalFindViewById(R.id.arp_bt_next);
        View view_back = hasViews.internalFindViewById(R.id.arp_ib_back);
        if (bt_get_verify_code != null) {
            bt_get_verify_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RetrievePasswordActivity_.this.clickVerify();
                }
            });
        }
        if (bt_countdown != null) {
            bt_countdown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RetrievePasswordActivity_.this.regetVerifyCode();
                }
            });
        }
        if (view_next != null) {
            view_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RetrievePasswordActivity_.this.clickNext();
                }
            });
        }
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RetrievePasswordActivity_.this.clickBack();
                }
            });
        }
        // tv_hint_send_ok and tv_hint_phone share one view id, so the same TextView is assigned to
        // both.
        tv_hint_send_ok = tv_hint_phone;
        // initBaseViews and main run only after every field above has been assigned.
        initBaseViews();
        main();
    }

    /**
     * Builds the launch Intent for RetrievePasswordActivity_ and remembers which kind of fragment,
     * if any, should start it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<RetrievePasswordActivity_.IntentBuilder_> {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, RetrievePasswordActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), RetrievePasswordActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RetrievePasswordActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the androidx fragment, then the framework fragment with lastOptions, then an
            // Activity context; any other context falls back to startActivity, which delivers no
            // result.
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }

            return new PostActivityStarter(context);
        }

    }

}
