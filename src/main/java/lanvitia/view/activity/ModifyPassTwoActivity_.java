/*
 * Binds the views and listeners of the password screen built on ModifyPassTwoActivity, using the
 * AndroidAnnotations view-notifier API. During onCreate it registers itself on its own
 * OnViewChangedNotifier and then inflates act_modify_pass_two. Every setContentView call fires
 * onViewChanged, which assigns the superclass view fields and routes clicks, checkbox toggles and
 * text edits to superclass methods. It then calls initBaseViews and main. The static intent
 * factories return an IntentBuilder_ that starts this class from a Context, a platform Fragment or
 * a support Fragment.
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
import android.widget.CompoundButton;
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

public final class ModifyPassTwoActivity_
    extends ModifyPassTwoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance. Each setContentView override calls notifyViewChanged on it, so
     * onViewChanged runs again whenever the content view is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns. Because setContentView triggers
        // onViewChanged and therefore main, main always runs after the superclass has finished its
        // own creation.
        setContentView(R.layout.act_modify_pass_two);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The platform only accepts window features before content is added, so this step must
        // stay ahead of the setContentView call in onCreate.
        requestWindowFeature((Window.FEATURE_NO_TITLE));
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

    public static ModifyPassTwoActivity_.IntentBuilder_ intent(Context context) {

        return new ModifyPassTwoActivity_.IntentBuilder_(context);
    }

    public static ModifyPassTwoActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ModifyPassTwoActivity_.IntentBuilder_(fragment);
    }

    public static ModifyPassTwoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ModifyPassTwoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These assignments fill fields declared in the superclass. An id that is missing leaves
        // the field null, and a view of another type fails the cast with ClassCastException.
        etPass = ((EditTextWithDelete) hasViews.internalFindViewById(R.id.ampo_et_pass));
        etPass2 = ((EditTextWithDelete) hasViews.internalFindViewById(R.id.ampo_et_pass2));
        btnNext = ((Button) hasViews.internalFindViewById(R.id.ampo_btn_next));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.rr_base_title));
        View view_ampo_ib_cancel = hasViews.internalFindViewById(R.id.aai_ib_back);
        CompoundButton view_ampo_cb_pass = hasViews.internalFindViewById(R.id.ampo_cb_pass);
        CompoundButton view_ampo_cb_pass2 = hasViews.internalFindViewById(R.id.ampo_cb_pass2);
        // Each listener is attached only if its view exists, so the layout can drop any of these
        // controls and the handler is simply skipped.
        if (view_ampo_ib_cancel!= null) {
            view_ampo_ib_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ModifyPassTwoActivity_.this.clickBack();
                }
            });
        }
        if (btnNext!= null) {
            btnNext.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ModifyPassTwoActivity_.this.nextStep();
                }
            });
        }
        if (view_ampo_cb_pass!= null) {
            view_ampo_cb_pass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                    // flag is the checkbox's new checked state. Toggling on passes true and
                    // toggling off passes false to changeVisible.
                    ModifyPassTwoActivity_.this.changeVisible(flag);
                }
            });
        }
        if (view_ampo_cb_pass2!= null) {
            view_ampo_cb_pass2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                    ModifyPassTwoActivity_.this.changeVisible2(flag);
                }
            });
        }
        // The same ampo_et_pass view as etPass is fetched again as a TextView. passChange then
        // fires once per text edit through onTextChanged, while the before and after callbacks do
        // nothing.
        TextView view_ampo_et_pass = (TextView) hasViews.internalFindViewById(R.id.ampo_et_pass);
        if (view_ampo_et_pass!= null) {
            view_ampo_et_pass.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ModifyPassTwoActivity_.this.passChange();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // These run last so that main sees every field assigned and every listener attached. A
        // later setContentView call would repeat the binding and call main again.
        initBaseViews();
        main();
    }

    /**
     * Holds at most one fragment reference, and startForResult uses it to decide which object
     * launches the activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ModifyPassTwoActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ModifyPassTwoActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ModifyPassTwoActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ModifyPassTwoActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the context that was used so the caller can chain follow-up calls after the
            // launch.
            return new PostActivityStarter(context);
        }

    }

}
