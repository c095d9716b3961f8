/*
 * Concrete activity for VerificationActivity: it inflates activity_verification, binds the
 * annotated fields by id, hooks the click and text-change listeners to the parent's handlers, and
 * then calls initBaseViews and main. onCreate installs this instance's OnViewChangedNotifier
 * around super.onCreate, so the registration made in init_ lands on it. Every setContentView then
 * fires onViewChanged through that notifier. initData is overridden to run the parent's body on
 * BackgroundExecutor. IntentBuilder_ builds intents that start this activity from a context or a
 * fragment.
 */
package lanvitia.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class VerificationActivity_ extends VerificationActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered during init_ and notifies it after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this one during setup and restored
        // afterwards, so later registrations by other objects do not reach this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires onViewChanged, so the views are bound and main has run before
        // onCreate returns.
        setContentView(R.layout.activity_verification);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Android requires window features to be requested before content is set, which is why
        // this runs in init_ ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Each overload notifies after the content is set, so calling setContentView again rebinds the
     * fields and runs main again.
     */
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

    public static VerificationActivity_.IntentBuilder_ intent(Context context) {
        return new VerificationActivity_.IntentBuilder_(context);
    }

    public static VerificationActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new VerificationActivity_.IntentBuilder_(fragment);
    }

    public static VerificationActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new VerificationActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Fields are assigned first, then listeners are attached only to views that exist, and
     * initBaseViews and main run last so both see bound fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        relative1 = hasViews.internalFindViewById(R.id.rr_base_title);
        tvCode = hasViews.internalFindViewById(R.id.avc_tv_get_code);
        tvHint = hasViews.internalFindViewById(R.id.avc_tv_hint);
        btnNext = hasViews.internalFindViewById(R.id.avc_bt_next);
        tvPhoneMail = hasViews.internalFindViewById(R.id.amm_tv_phone_mail);
        etCode = hasViews.internalFindViewById(R.id.avc_et_verifyCode);
        View view_amm_ib_back = hasViews.internalFindViewById(R.id.amm_ib_back);
        if (tvCode != null) {
            tvCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VerificationActivity_.this.clickGetCode();
                }
            });
        }
        if (btnNext != null) {
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VerificationActivity_.this.clickNext();
                }
            });
        }
        if (view_amm_ib_back != null) {
            view_amm_ib_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VerificationActivity_.this.clickBack();
                }
            });
        }
        // Looked up a second time as a TextView; only onTextChanged forwards, calling codeChange
        // after every edit.
        TextView view_avc_et_verifyCode = hasViews.internalFindViewById(R.id.avc_et_verifyCode);
        if (view_avc_et_verifyCode != null) {
            view_avc_et_verifyCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    VerificationActivity_.this.codeChange();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        initBaseViews();
        main();
    }

    /**
     * Queues the parent's body as a task with no delay and returns at once; callers such as main
     * do not wait for it.
     */
    @Override
    public void initData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0l, "") {
            @Override
            public void execute() {
                try {
                    VerificationActivity_.super.initData();
                } catch (Throwable e) {
                    // Any throwable from the parent's body goes to the default uncaught-exception
                    // handler instead of being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Keeps the fragment it was built from, so a result is delivered to that fragment rather than
     * to its activity.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<VerificationActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VerificationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), VerificationActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), VerificationActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the starter in this order: support fragment, platform fragment, Activity context,
         * plain context. The last case calls startActivity, so requestCode is not used and no
         * result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
