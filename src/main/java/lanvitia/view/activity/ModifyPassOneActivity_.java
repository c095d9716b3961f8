/*
 * Subclass of ModifyPassOneActivity that binds its views and handlers at runtime and supplies an
 * intent builder for opening this screen. onCreate makes this instance's OnViewChangedNotifier
 * current while init_ and super.onCreate run, and then sets the layout. Every setContentView
 * overload notifies that notifier, which calls onViewChanged. onViewChanged looks up the password
 * field, Next button, title bar, back button and masking checkbox. It wires clicks to clickBack
 * and nextStep, the checkbox to changeVisible and text edits to passChange, and then calls
 * initBaseViews and main in that order. IntentBuilder_ records the caller and picks the launch
 * call in startForResult.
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

public final class ModifyPassOneActivity_
    extends ModifyPassOneActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onViewChanged is reached only through its notifyViewChanged calls
     * from the setContentView overrides.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Between the two replaceNotifier calls, registrations go to this instance's notifier.
        // Restoring the old one afterward keeps later registrations from reaching this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers the first view binding; until this call etPass, btnNext and mBaseTitle are
        // still null.
        setContentView(R.layout.act_modify_pass_one);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the type the caller asks for must match the view with that id.
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after inflation, so the lookups in onViewChanged find the new views.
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

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        etPass = ((EditTextWithDelete) hasViews.internalFindViewById(R.id.ampo_et_pass));
        btnNext = ((Button) hasViews.internalFindViewById(R.id.ampo_btn_next));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.rr_base_title));
        View view_ibBack = hasViews.internalFindViewById(R.id.aai_ib_back);
        // The cast to CompoundButton is what allows the checked-state listener attached below.
        CompoundButton view_cbPass = ((CompoundButton) hasViews.internalFindViewById(R.id.ampo_cb_pass));
        if (view_ibBack!= null) {
            view_ibBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ModifyPassOneActivity_.this.clickBack();
                }

            }
            );
        }
        // Uses the freshly bound field; if the layout lacks that id, the button is null and
        // nextStep is never wired.
        if (btnNext!= null) {
            btnNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ModifyPassOneActivity_.this.nextStep();
                }

            }
            );
        }
        if (view_cbPass!= null) {
            view_cbPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The primitive flag is boxed into the Boolean parameter of changeVisible.
                    ModifyPassOneActivity_.this.changeVisible(isChecked);
                }

            }
            );
        }
        // Same view as etPass, fetched again as a TextView only to attach the watcher.
        TextView view_etPass = ((TextView) hasViews.internalFindViewById(R.id.ampo_et_pass));
        if (view_etPass!= null) {
            view_etPass.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Only onTextChanged forwards; passChange reads the field itself, so the
                    // callback arguments are unused.
                    ModifyPassOneActivity_.this.passChange();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

            }
            );
        }
        // main is called last, once every field and listener is in place.
        initBaseViews();
        main();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ModifyPassOneActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), ModifyPassOneActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ModifyPassOneActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the launcher in order: support fragment, then platform fragment, then the
            // context as an Activity, and otherwise plain startActivity, where requestCode is
            // dropped since no result can come back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
