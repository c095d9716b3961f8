/*
 * Subclass of RegisteredActivity that binds the registration screen's views and handlers through
 * the AndroidAnnotations runtime API. During onCreate it installs its own OnViewChangedNotifier,
 * registers itself as a listener and requests a window with no title. Setting the layout then
 * fires notifyViewChanged, which calls onViewChanged. That method looks up every view field,
 * attaches the click and checked-change handlers, and finally runs initBaseViews and main. Three
 * screen-update methods are moved onto the main thread, and the nested IntentBuilder_ builds and
 * starts intents for this class from a Context or from either kind of Fragment.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisteredActivity_
    extends RegisteredActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; each setContentView overload fires it so that onViewChanged
     * rebinds the views of the new content.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration done in init_ lands on it rather
        // than on whichever notifier was current; the previous one is put back after
        // super.onCreate so later components are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run before any content is set, because requestWindowFeature is only accepted
        // before the content view exists.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after super.onCreate, triggers onViewChanged, so the view
        // fields stay null until this line returns.
        setContentView(R.layout.activity_registered);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup hook used by onViewChanged; it searches the current content view, so results
        // depend on which layout is already set.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Each overload lets the superclass install the content first and then notifies, so every call
     * reruns onViewChanged, including initBaseViews and main.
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

    /**
     * Entry points for building an intent to this screen; the Fragment overloads record the
     * fragment so startForResult can launch from it.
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

    /**
     * Binds view fields by id and attaches handlers; an id missing from the layout yields null,
     * which is why each listener below is guarded by a null check.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        title_bar = hasViews.internalFindViewById(R.id.amqd_v_title_bar);
        oversea_slect = ((Group) hasViews.internalFindViewById(R.id.oversea_slect));
        oversea_slect_email = ((Group) hasViews.internalFindViewById(R.id.oversea_slect_email));
        oversea_slect_phone = ((Group) hasViews.internalFindViewById(R.id.oversea_slect_phone));
        demostic_slect = ((Group) hasViews.internalFindViewById(R.id.demostic_slect));
        tv_service = ((TextView) hasViews.internalFindViewById(R.id.arp_tv_service));
        tv_private = ((TextView) hasViews.internalFindViewById(R.id.arp_tv_private));
        etPhone = ((EditText) hasViews.internalFindViewById(R.id.arRegname));
        register_phone = ((EditText) hasViews.internalFindViewById(R.id.register_phone));
        country_select = ((RelativeLayout) hasViews.internalFindViewById(R.id.country_select));
        register_emile = ((EditText) hasViews.internalFindViewById(R.id.register_emile));
        btnGetVerification = ((Button) hasViews.internalFindViewById(R.id.arp_bt_getVerifyCode));
        cb_check_service = ((CheckBox) hasViews.internalFindViewById(R.id.arp_cb_agree));
        email_slect = ((Group) hasViews.internalFindViewById(R.id.email_slect));
        phone_slect = ((Group) hasViews.internalFindViewById(R.id.phone_slect));
        textView_country = ((TextView) hasViews.internalFindViewById(R.id.textView_country));
        phone_code_oversea = ((TextView) hasViews.internalFindViewById(R.id.phone_code_oversea));
        // These four views are only needed to attach listeners, so they are held in locals rather
        // than fields.
        View view_right_1 = hasViews.internalFindViewById(R.id.amqd_ib_back);
        View view_arrow = hasViews.internalFindViewById(R.id.imageView_arrow);
        View view_select_emaile = hasViews.internalFindViewById(R.id.select_emaile);
        View view_select_phone = hasViews.internalFindViewById(R.id.select_phone);
        if (view_right_1!= null) {
            view_right_1 .setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    RegisteredActivity_.this.clickBack();
                }

            }
            );
        }
        // The country row and its arrow icon both open the same country selection through
        // clickCountrySelect.
        if (country_select!= null) {
            country_select .setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    RegisteredActivity_.this.clickCountrySelect();
                }

            }
            );
        }
        if (view_arrow!= null) {
            view_arrow .setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    RegisteredActivity_.this.clickCountrySelect();
                }
            }
            );
        }
        if (view_select_emaile!= null) {
            view_select_emaile .setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    RegisteredActivity_.this.clickSelectemaile();
                }
            }
            );
        }
        if (view_select_phone!= null) {
            view_select_phone .setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    RegisteredActivity_.this.clickSelectphone();
                }
            }
            );
        }
        if (tv_service!= null) {
            tv_service .setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    RegisteredActivity_.this.clickService();
                }

            }
            );
        }
        if (tv_private!= null) {
            tv_private .setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    RegisteredActivity_.this.clickPrivate();
                }
            }
            );
        }
        if (btnGetVerification!= null) {
            btnGetVerification .setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    RegisteredActivity_.this.clickGetVerificationCode();
                }

            }
            );
        }
        // Forwards the new checked state, true when ticked, to onCheckedAgree.
        if (cb_check_service!= null) {
            cb_check_service .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    RegisteredActivity_.this.onCheckedAgree(b);
                }
            }
            );
        }
        // Runs last so that initBaseViews and main see every field above already bound.
        initBaseViews();
        main();
    }

    /**
     * Hands the superclass call to UiThreadExecutor with zero delay, so the screen update runs on
     * the main thread whatever thread the caller is on; the arguments are final so the Runnable
     * can capture them.
     */
    @Override
    void SelectRegisterMode(final int RegisterMode) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisteredActivity_.super.SelectRegisterMode(RegisterMode);
            }
        }, 0L);
    }

    /**
     * Same main-thread handoff as SelectRegisterMode, carrying both arguments unchanged.
     */
    @Override
    void setCountry(final String CountryCode, final boolean isSupportFlag) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisteredActivity_.super.setCountry(CountryCode, isSupportFlag);
            }
        }, 0L);
    }

    /**
     * Same main-thread handoff, used for switching the register way.
     */
    @Override
    void setSelectway(final boolean RegisterWay, final boolean isSupport) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisteredActivity_.super.setSelectway(RegisterWay, isSupport);
            }
        }, 0L);
    }

    /**
     * Builder for intents that open this activity; it keeps at most one fragment, and that
     * fragment decides how startForResult launches.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RegisteredActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RegisteredActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context, while the fragment
            // itself is kept to launch from.
            super(fragment.getActivity(), RegisteredActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RegisteredActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch routes are tried in this order: support fragment (which passes no stored
            // options), framework fragment, Activity context through ActivityCompat, and finally a
            // plain startActivity for a non-Activity context, where requestCode is not used and no
            // result comes back.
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
            // Returns a starter bound to the same context for follow-up calls.
            return new PostActivityStarter(context);
        }

    }

}
