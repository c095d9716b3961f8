/*
 * Extends TempPasswordEnterSnActivity to bind its views, click handlers and text watcher, and
 * offers an intent builder that starts it. onCreate registers the activity with its own notifier,
 * drops the window title and sets the layout. Each setContentView overload notifies, which runs
 * onViewChanged. That method binds four fields, hooks the back, confirm and date-row clicks, and
 * forwards every text change of the SN field to textChange. It then calls initBaseViews and
 * initViews in that order.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TempPasswordEnterSnActivity_
    extends TempPasswordEnterSnActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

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
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ and super.onCreate run, so the listener
        // registered in init_ lands on this activity's notifier; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_temp_pw_enter_sn);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This must run before setContentView in onCreate, because Android refuses window features
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-runs onViewChanged, so the bound fields refer to the current
        // view tree.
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        atpes_etd_input_sn = hasViews.internalFindViewById(R.id.atpes_etd_input_sn);
        atpea_tv_date = hasViews.internalFindViewById(R.id.atpea_tv_date);
        atpes_btn_commit = hasViews.internalFindViewById(R.id.atpes_btn_commit);
        mBaseTitle = hasViews.internalFindViewById(R.id.rr_base_title);
        // Views used only for their clicks stay local; a missing one simply gets no listener.
        View aseBack = hasViews.internalFindViewById(R.id.aseBack);
        View relativeLayout_temp_password_date = hasViews.internalFindViewById(R.id.relativeLayout_temp_password_date);
        if (aseBack!= null) {
            aseBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    aseBack();
                }

            }
            );
        }
        // The confirm listener is attached even while the button is disabled; clicks reach it only
        // once textChange enables the button.
        if (atpes_btn_commit!= null) {
            atpes_btn_commit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    atpes_btn_commit();
                }

            }
            );
        }
        if (relativeLayout_temp_password_date!= null) {
            relativeLayout_temp_password_date.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    relativeLayout_temp_password_date();
                }

            }
            );
        }
        // The SN field is looked up again as a TextView local so the watcher can capture it and
        // pass it to textChange.
        TextView atpes_etd_input_sn = ((TextView) hasViews.internalFindViewById(R.id.atpes_etd_input_sn));
        if (atpes_etd_input_sn!= null) {
            atpes_etd_input_sn.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This fires on every keystroke, paste or clear, before afterTextChanged, so
                    // the button state updates as soon as the text changes.
                    textChange(atpes_etd_input_sn, s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

            }
            );
        }
        initBaseViews();
        // initViews comes last so it can disable the confirm button and write today's date into
        // views bound above.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, TempPasswordEnterSnActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, because getActivity() supplies the intent's context.
            super(fragment.getActivity(), TempPasswordEnterSnActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TempPasswordEnterSnActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch goes through the support fragment first, then the platform fragment, then
            // an Activity context, so the result returns to whoever built the request.
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain Context cannot receive results, so the request code is dropped
                        // and the page is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
