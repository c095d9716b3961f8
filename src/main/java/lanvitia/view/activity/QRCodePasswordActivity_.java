/*
 * Binds the QR-code password screen's views and listeners onto QRCodePasswordActivity, and
 * supplies an intent builder for launching it. onCreate makes this instance's
 * OnViewChangedNotifier current while super.onCreate runs, restores the previous one, then sets
 * activity_qr_code_password as content. Every setContentView override fires the notifier, which
 * calls onViewChanged. onViewChanged looks up views by id, stores three of them in parent fields,
 * and routes back, next, visibility-check and text events to the parent's handlers. It then runs
 * initBaseViews and main, so both see bound fields.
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

public final class QRCodePasswordActivity_ extends QRCodePasswordActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; init_ registers this activity on it, and the setContentView overrides
     * fire it so onViewChanged runs once per content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the static current one and keeps the old one, so init_'s
        // registration lands here; the old one is put back right after super.onCreate so
        // registrations made later elsewhere don't attach to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last, after the notifier is restored; the override below then fires onViewChanged,
        // so views are bound only once super.onCreate has finished.
        setContentView(R.layout.activity_qr_code_password);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Plain Activity.findViewById; the cast at each call site in onViewChanged picks T, so an
        // id bound to a view of another type throws ClassCastException there.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // FEATURE_NO_TITLE has to be requested before any content exists, which holds because
        // init_ runs ahead of both super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A second setContentView call re-runs onViewChanged against the new view tree,
        // re-assigning fields, re-attaching listeners and calling main again.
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

    public static QRCodePasswordActivity_ .IntentBuilder_ intent(Context context) {
        return new QRCodePasswordActivity_ .IntentBuilder_(context);
    }

    public static QRCodePasswordActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new QRCodePasswordActivity_ .IntentBuilder_(supportFragment);
    }

    public static QRCodePasswordActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new QRCodePasswordActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned even when a lookup returns null; only the listener wiring below is
        // guarded by null checks.
        editPass = ((EditTextWithDelete) hasViews.internalFindViewById(R.id.aqcp_etwd_pass));
        buttonNext = ((Button) hasViews.internalFindViewById(R.id.aqcp_btn_next));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.rr_base_title));
        // Back and visibility views are kept local because only their listeners are needed, not
        // field references.
        View view_aqcp_ib_back = hasViews.internalFindViewById(R.id.aqcp_ib_back);
        CompoundButton view_aqcp_cb_visible = ((CompoundButton) hasViews.internalFindViewById(R.id.aqcp_cb_visible));
        if (view_aqcp_ib_back!= null) {
            view_aqcp_ib_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QRCodePasswordActivity_ .this.clickBack();
                }

            });
        }
        if (buttonNext!= null) {
            buttonNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QRCodePasswordActivity_ .this.clickCommit();
                }

            });
        }
        if (view_aqcp_cb_visible!= null) {
            // Forwards both the button and its new state, so checkedPass can read either.
            view_aqcp_cb_visible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    QRCodePasswordActivity_ .this.checkedPass(buttonView, isChecked);
                }

            });
        }
        // Same view as editPass, fetched again under the TextView type so a TextWatcher can be
        // added.
        TextView view_aqcp_etwd_pass = ((TextView) hasViews.internalFindViewById(R.id.aqcp_etwd_pass));
        if (view_aqcp_etwd_pass!= null) {
            view_aqcp_etwd_pass.addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // passChange fires on every text change, including each keystroke and any
                    // setText; the other two watcher callbacks do nothing.
                    QRCodePasswordActivity_ .this.passChange();
                }

            });
        }
        // Runs after all fields and listeners are in place, initBaseViews first and then main, so
        // both can rely on the bound views.
        initBaseViews();
        main();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<QRCodePasswordActivity_ .IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, depending on the constructor used; with
         * neither set, the launch goes through the context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, lanvitia.view.activity.QRCodePasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context and keeps the fragment so the
            // result is delivered to it.
            super(fragment.getActivity(), lanvitia.view.activity.QRCodePasswordActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), lanvitia.view.activity.QRCodePasswordActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch source priority: androidx fragment, then platform fragment, then an Activity
            // context via ActivityCompat; any other context falls back to startActivity, where
            // requestCode is not used and no result comes back.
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
            // Wraps the same context so callers can chain follow-up calls after the launch.
            return new PostActivityStarter(context);
        }

    }

}
