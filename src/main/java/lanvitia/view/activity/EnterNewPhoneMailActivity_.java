/*
 * Generated AndroidAnnotations subclass that is the activity actually launched. onCreate installs
 * a notifier local to this instance, registers itself as listener and requests a window with no
 * title, then restores the previous notifier. The setContentView overrides call onViewChanged,
 * which looks up the views, attaches click and text listeners and finally runs main().
 * updateLoginAccount is moved onto BackgroundExecutor, and the static intent() builders start this
 * subclass.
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
public final class EnterNewPhoneMailActivity_
        extends EnterNewPhoneMailActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers makes registrations made during init_ and super.onCreate go to this
        // instance's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here reaches the override below, which triggers onViewChanged and
        // then main().
        setContentView(R.layout.activity_enter_new_phone_mail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; T is taken from the field or variable the result is assigned to.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // A window feature must be requested before any content is set, which is why init_ runs
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Each setContentView variant notifies listeners again, so calling it a second time rebinds
     * the views and runs main() again.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view that is missing from the layout leaves its field null; the listener code below
        // checks for null.
        etPhoneMail = hasViews.internalFindViewById(R.id.amc_et_new_mobile);
        btnConfirm = hasViews.internalFindViewById(R.id.amc_btn_confirm);
        tvTitle = hasViews.internalFindViewById(R.id.amct_tv_title);
        rl_phone_code = hasViews.internalFindViewById(R.id.rl_phone_code);
        phone_code = hasViews.internalFindViewById(R.id.phone_code);
        mBaseTitle = hasViews.internalFindViewById(R.id.rr_base_title);
        View view_aai_ib_back = hasViews.internalFindViewById(R.id.aai_ib_back);
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnterNewPhoneMailActivity_.this.clickOK();
                }
            });
        }
        if (view_aai_ib_back != null) {
            view_aai_ib_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnterNewPhoneMailActivity_.this.clickBack();
                }
            });
        }
        {
            // Looks up the input field again as a TextView. This watcher is added before main()
            // installs its own, and TextView calls watchers in the order they were added, so
            // getEtVertifyCode runs first on each change.
            TextView view = hasViews.internalFindViewById(R.id.amc_et_new_mobile);
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        EnterNewPhoneMailActivity_.this.getEtVertifyCode();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
        // Base-class view setup runs before main(), after every field has been bound.
        initBaseViews();
        main();
    }

    @Override
    void updateLoginAccount() {
        // Runs the original method on the executor with no delay; any Throwable is passed to the
        // thread's default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    EnterNewPhoneMailActivity_.super.updateLoginAccount();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the launch intent for this subclass from a Context, a platform Fragment or a support
     * Fragment.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EnterNewPhoneMailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EnterNewPhoneMailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), EnterNewPhoneMailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the starter in this order: support fragment, platform fragment, Activity
            // context. A plain Context can't return a result, so the intent is started without one
            // and requestCode is ignored.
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
