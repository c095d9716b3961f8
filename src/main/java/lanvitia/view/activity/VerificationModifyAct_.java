/*
 * Attaches views and handlers to the modify-binding verification screen in VerificationModifyAct.
 * onCreate makes this activity's notifier the current one, registers itself on it, and then sets
 * the layout. Setting the layout fires onViewChanged, which fills the parent's view fields,
 * forwards clicks and text changes to the parent's clickModify, clickGetCode, clickBack and
 * codeChange, and then runs initBaseViews and main. The parent's view fields stay null until
 * setContentView has run. IntentBuilder_ builds the launch intent and starts it from a support
 * fragment, a platform fragment or a plain context.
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

/**
 * 修改绑定 验证码页面
 */
public final class VerificationModifyAct_
        extends VerificationModifyAct
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during onCreate; each setContentView overload tells them the
     * view tree changed.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier current and returns the old one, so registration
        // inside init_ lands here; the old one is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; setContentView is what triggers onViewChanged and,
        // through it, main.
        setContentView(R.layout.activity_verification_modify);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for an id missing from the current layout, which is why onViewChanged
        // checks each view before attaching a listener.
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must run before any setContentView call, because Android rejects window feature requests
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Calling any setContentView overload again reruns onViewChanged, which re-binds fields,
        // adds another TextWatcher and calls main again.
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
     * The three intent factories differ only in where startForResult will launch from.
     */
    public static VerificationModifyAct_.IntentBuilder_ intent(Context context) {
        return new VerificationModifyAct_.IntentBuilder_(context);
    }

    public static VerificationModifyAct_.IntentBuilder_ intent(Fragment fragment) {
        return new VerificationModifyAct_.IntentBuilder_(fragment);
    }

    public static VerificationModifyAct_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new VerificationModifyAct_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the fields declared on VerificationModifyAct; a view absent from the layout leaves
        // its field null.
        title_bar = ((RelativeLayout) hasViews.internalFindViewById(R.id.rr_base_title));
        tvCode = ((TextView) hasViews.internalFindViewById(R.id.avc_tv_get_code));
        verification_text = ((TextView) hasViews.internalFindViewById(R.id.avc_tv_hint));
        textView1 = ((TextView) hasViews.internalFindViewById(R.id.avc_tv_title));
        tvPhoneMail = ((TextView) hasViews.internalFindViewById(R.id.amm_tv_phone_mail));
        etCode = ((EditText) hasViews.internalFindViewById(R.id.avc_et_verifyCode));
        btnNext = ((Button) hasViews.internalFindViewById(R.id.avc_bt_next));
        // The back button has no field and is only used to attach clickBack.
        View back = hasViews.internalFindViewById(R.id.amm_ib_back);
        if (btnNext != null) {
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VerificationModifyAct_.this.clickModify();
                }
            });
        }
        if (tvCode != null) {
            tvCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VerificationModifyAct_.this.clickGetCode();
                }
            });
        }
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VerificationModifyAct_.this.clickBack();
                }
            });
        }
        // Looks the code input up again as a TextView, which is enough for addTextChangedListener;
        // only onTextChanged forwards, on every edit.
        TextView etCode= ((TextView) hasViews.internalFindViewById(R.id.avc_et_verifyCode));
        if (etCode != null) {
            etCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    VerificationModifyAct_.this.codeChange();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        // Runs last, so both calls see every field filled and every listener attached.
        initBaseViews();
        main();
    }

    /**
     * Builds the launch intent for this screen and chooses what to launch it from.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<VerificationModifyAct_.IntentBuilder_> {

        /**
         * At most one of these is set, by the matching constructor; both stay null for the Context
         * constructor.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VerificationModifyAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context and must be non-null when the
            // intent is created.
            super(fragment.getActivity(), VerificationModifyAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), VerificationModifyAct_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is checked first and is the only path that drops lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // An Activity context delivers the result back to that activity through
                    // ActivityCompat.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context );
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // Any other context starts the screen with no result, so requestCode is
                        // ignored here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Every launch path returns a starter bound to the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
