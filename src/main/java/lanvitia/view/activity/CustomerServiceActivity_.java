/*
 * Binds the customer service layout to CustomerServiceActivity and provides helpers to launch it,
 * using AndroidAnnotations. onCreate makes this object's notifier the current one while init_
 * registers the activity as a view listener and hides the title bar. It then restores the previous
 * notifier and sets the layout. Each setContentView overload notifies the listener, so
 * onViewChanged looks up the views, attaches click handlers and finally calls initBaseViews and
 * main. IntentBuilder_ builds the launch intent from a Context or from either kind of Fragment,
 * and chooses who starts the activity for a result.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public final class CustomerServiceActivity_
    extends CustomerServiceActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity; it reaches onViewChanged only because init_ registers the listener
     * while this notifier is the current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped rather than simply set, so whatever notifier was
        // active before is restored after super.onCreate; the registration in init_ attaches to
        // whichever notifier is current at that moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored, yet the view callback still fires, because the
        // setContentView overrides notify the instance field directly rather than the current
        // static notifier.
        setContentView(R.layout.activity_customer_service);
    }

    /**
     * The cast is unchecked: T comes from the caller's assignment, so a view of another class
     * fails with ClassCastException at the caller, while a missing id yields null.
     */
    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before any content is set, which is why this runs from
        // init_ ahead of the setContentView call in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change rebinds the view fields and reattaches the listeners, so setting
        // content twice repeats the whole onViewChanged pass, including main.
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
     * Entry points for launching this activity; the Fragment overloads let startForResult deliver
     * the result to that fragment instead of to its activity.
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
        // Each lookup returns null when the current layout lacks that id; the field is still
        // assigned, and the listener code below skips null views.
        acs_tv_hot_line_value = ((TextView) hasViews.internalFindViewById(R.id.acs_tv_hot_line_value));
        acs_tv_support_hot_line_value = ((TextView) hasViews.internalFindViewById(R.id.acs_tv_support_hot_line_value));
        acs_tv_support_email = ((TextView) hasViews.internalFindViewById(R.id.acs_tv_support_email));
        tv_africa = ((TextView) hasViews.internalFindViewById(R.id.acso_tv_africa));
        tv_asia_pacific = ((TextView) hasViews.internalFindViewById(R.id.acso_tv_asia_pacific));
        tv_eastern_europe = ((TextView) hasViews.internalFindViewById(R.id.acso_tv_eastern_europe));
        tv_latin_america = ((TextView) hasViews.internalFindViewById(R.id.acso_tv_latin_america));
        tv_middle_east = ((TextView) hasViews.internalFindViewById(R.id.acso_tv_middle_east));
        tv_north_america = ((TextView) hasViews.internalFindViewById(R.id.acso_tv_north_america));
        tv_western_europe = ((TextView) hasViews.internalFindViewById(R.id.acso_tv_western_europe));
        tv_wechat = ((TextView) hasViews.internalFindViewById(R.id.acs_tv_wechat));
        // Assigned without a cast, so the field's declared type in the parent class decides the
        // inferred view type.
        acs_oversea = hasViews.internalFindViewById(R.id.acs_oversea);
        ll_acs_zh = ((LinearLayout) hasViews.internalFindViewById(R.id.acs_ll_zh));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.rr_base_title));
        {
            // The back button is not kept in a field, so it is looked up here only to attach the
            // listener that calls back().
            View view = hasViews.internalFindViewById(R.id.acs_ib_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CustomerServiceActivity_.this.back();
                    }

                }
                );
            }
        }
        if (acs_tv_hot_line_value!= null) {
            acs_tv_hot_line_value.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomerServiceActivity_.this.clickHotLine();
                }

            }
            );
        }
        if (acs_tv_support_hot_line_value!= null) {
            acs_tv_support_hot_line_value.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomerServiceActivity_.this.clickSupportHotline();
                }

            }
            );
        }
        if (acs_tv_support_email!= null) {
            acs_tv_support_email.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomerServiceActivity_.this.ClickEmailToLanvitia();
                }

            }
            );
        }
        if (tv_africa!= null) {
            tv_africa.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // All seven region labels share clickLandView and pass the clicked view, so
                    // the one handler receives which region was tapped.
                    CustomerServiceActivity_.this.clickLandView(view);
                }

            }
            );
        }
        if (tv_asia_pacific!= null) {
            tv_asia_pacific.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomerServiceActivity_.this.clickLandView(view);
                }

            }
            );
        }
        if (tv_eastern_europe!= null) {
            tv_eastern_europe.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomerServiceActivity_.this.clickLandView(view);
                }

            }
            );
        }
        if (tv_latin_america!= null) {
            tv_latin_america.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomerServiceActivity_.this.clickLandView(view);
                }

            }
            );
        }
        if (tv_middle_east!= null) {
            tv_middle_east.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomerServiceActivity_.this.clickLandView(view);
                }

            }
            );
        }
        if (tv_north_america!= null) {
            tv_north_america.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomerServiceActivity_.this.clickLandView(view);
                }

            }
            );
        }
        if (tv_western_europe!= null) {
            tv_western_europe.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomerServiceActivity_.this.clickLandView(view);
                }

            }
            );
        }
        // Runs last so that initBaseViews and main see every field above already bound and every
        // listener in place.
        initBaseViews();
        main();
    }

    /**
     * Carries the launch intent and, when built from a fragment, the fragment that should receive
     * the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CustomerServiceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() supplies the context here, so the fragment has to be attached to an
            // activity when the builder is made.
            super(fragment.getActivity(), CustomerServiceActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), CustomerServiceActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Branches are tried in order: support fragment, framework fragment, an Activity
            // context, then any other Context. Only the last branch ignores requestCode, because a
            // plain Context has no startActivityForResult, so no result comes back in that case.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
