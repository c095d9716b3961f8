/*
 * Binds VerifyCodeActivity's annotated fields and handlers to the act_verify_code layout and
 * provides intent builders for launching it. During onCreate this activity's notifier is made
 * current so it can register itself, and the layout is set after the previous notifier is
 * restored. Setting the layout calls onViewChanged, which fills the seven view fields, wires next,
 * resend, back and text changes to clickNext, clickGetCode, clickBack and codeChange, and finishes
 * with initBaseViews and main. IntentBuilder_ launches from a support fragment, a platform
 * fragment, an activity or another context, in that order of preference.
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class VerifyCodeActivity_
        extends VerifyCodeActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners this activity registers; each setContentView overload notifies them
     * after the content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_'s registration target this activity's notifier; restoring the old
        // one afterwards keeps other activities' notifiers untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must come after the restore; this call triggers onViewChanged, so main runs only once
        // the views exist.
        setContentView(R.layout.act_verify_code);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null for ids absent from the layout; the callers below check for that before
        // using a view.
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Android requires window features before content is set; that is why this runs in init_,
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Another call to any overload reruns onViewChanged, adding a second TextWatcher and
        // starting main again.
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
     * Each factory keeps its source in the builder so startForResult knows what to launch from.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns the fields VerifyCodeActivity reads; an id missing from the layout leaves that
        // field null.
        tvHint = ((TextView) hasViews.internalFindViewById(R.id.avc_tv_hint));
        tvPhoneMail = ((TextView) hasViews.internalFindViewById(R.id.amm_tv_phone_mail));
        tvCode = ((TextView) hasViews.internalFindViewById(R.id.avc_tv_get_code));
        etCode = ((EditText) hasViews.internalFindViewById(R.id.avc_et_verifyCode));
        btnNext = ((Button) hasViews.internalFindViewById(R.id.avc_bt_next));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.avc_tv_title));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.rr_base_title));
        // The back button is only needed to attach clickBack, so it stays local.
        View back=hasViews.internalFindViewById(R.id.amm_ib_back);
        if (btnNext != null) {
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VerifyCodeActivity_.this.clickNext();
                }
            });
        }
        if (tvCode != null) {
            tvCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VerifyCodeActivity_.this.clickGetCode();
                }
            });
        }
        if(back!=null){
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VerifyCodeActivity_.this.clickBack();
                }
            });
        }
        // This local shadows the tvCode field and refers to the code input, not the resend text;
        // every edit reaches codeChange through onTextChanged.
        TextView tvCode = ((TextView) hasViews.internalFindViewById(R.id.avc_et_verifyCode));
        if (tvCode != null) {
            tvCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    VerifyCodeActivity_.this.codeChange();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        // Called after all views and listeners are set up, because main reads tvTitle, tvHint,
        // tvPhoneMail and tvCode directly.
        initBaseViews();
        main();
    }

    /**
     * Builds the launch intent for this activity; the platform-fragment constructor reads the
     * fragment's activity as its context.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VerifyCodeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), VerifyCodeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), VerifyCodeActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the first non-null source: support fragment, then platform fragment, then the
         * builder's context.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // This path passes no options, so any lastOptions set on the builder are not used.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context );
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so this
                        // starts the activity plainly and drops requestCode.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the builder's context whichever launch path ran.
            return new PostActivityStarter(context);
        }

    }

}
