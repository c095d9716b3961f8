/*
 * Wires up ConfigObjectChooseActivity at run time. onCreate requests a title-less window and sets
 * the layout. Every setContentView variant then fires onViewChanged, which binds the view fields,
 * attaches click handlers and finally calls initBaseViews and main. Views are looked up through
 * internalFindViewById. The static intent methods return IntentBuilder_ instances that start this
 * class from a context, a framework fragment or a support fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * This generated subclass is what actually gets started: the intent builders target
 * ConfigObjectChooseActivity_.class, not ConfigObjectChooseActivity.
 */
public final class ConfigObjectChooseActivity_
        extends ConfigObjectChooseActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that carries view-change events from setContentView to onViewChanged;
     * init_ registers this activity on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in while init_ and super.onCreate run, so
        // registerOnViewChangedListener attaches this activity to its own notifier. The previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound only here, after super.onCreate. The overridden setContentView fires
        // onViewChanged, which binds fields and then runs initBaseViews and main.
        // BaseActivity.onCreate therefore sees the fields still null.
        setContentView(R.layout.activity_config_object_choose);
    }

    /**
     * Lets onViewChanged find views through the HasViews interface; it delegates to the platform
     * findViewById.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Has to run before setContentView, which onCreate guarantees by calling it first.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Android requires window features to be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Each variant notifies only after the content is in place, so onViewChanged finds the new
     * views; replacing content later re-runs binding, listeners and main.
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
     * Launch entry points; the overloads differ only in what later starts the activity.
     */
    public static ConfigObjectChooseActivity_.IntentBuilder_ intent(Context context) {
        return new ConfigObjectChooseActivity_.IntentBuilder_(context);
    }

    public static ConfigObjectChooseActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ConfigObjectChooseActivity_.IntentBuilder_(fragment);
    }

    public static ConfigObjectChooseActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ConfigObjectChooseActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field gets null where the layout lacks its id; the listeners below are only attached
        // to views that were found.
        mBaseTitle = hasViews.internalFindViewById(R.id.acoc_rl_top_bar);
        vct_iv_channel_icon_one = hasViews.internalFindViewById(R.id.vct_iv_channel_icon_one);
        vct_iv_channel_thumbnail_one = hasViews.internalFindViewById(R.id.vct_iv_channel_thumbnail_one);
        vct_iv_channel_icon_two = hasViews.internalFindViewById(R.id.vct_iv_channel_icon_two);
        vct_iv_channel_thumbnail_two = hasViews.internalFindViewById(R.id.vct_iv_channel_thumbnail_two);
        vct_iv_channel_icon_three = hasViews.internalFindViewById(R.id.vct_iv_channel_icon_three);
        vct_iv_channel_thumbnail_three = hasViews.internalFindViewById(R.id.vct_iv_channel_thumbnail_three);
        vct_iv_channel_icon_four = hasViews.internalFindViewById(R.id.vct_iv_channel_icon_four);
        vct_iv_channel_thumbnail_four = hasViews.internalFindViewById(R.id.vct_iv_channel_thumbnail_four);
        acoc_iv_signal_icon = hasViews.internalFindViewById(R.id.acoc_iv_signal_icon);
        viewDeviceName = hasViews.internalFindViewById(R.id.acoc_tv_device_name);
        viewListView = hasViews.internalFindViewById(R.id.acoc_lv_channel_list);
        // These two views are looked up only to receive click handlers and are not kept in fields.
        View view_acoc_tv_settings = hasViews.internalFindViewById(R.id.acoc_tv_settings);
        View view_acoc_rl_device_settings = hasViews.internalFindViewById(R.id.acoc_rl_device_settings);
        if (view_acoc_tv_settings != null) {
            view_acoc_tv_settings.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the settings text runs the back action.
                            clickBack();
                        }
                    });
        }
        if (view_acoc_rl_device_settings != null) {
            view_acoc_rl_device_settings.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickDeviceSetting();
                        }
                    });
        }
        if (viewListView != null) {
            viewListView.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            // clickItem receives the adapter position of the tapped row.
                            clickItem(position);
                        }
                    });
        }
        // Called last, once every field and listener is bound, so both can use the views.
        initBaseViews();
        main();
    }

    /**
     * Builds the launch intent for this class and chooses in startForResult how to start it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ConfigObjectChooseActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by the matching constructor; startForResult checks them
         * before falling back to the context.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        /**
         * With a plain context, startForResult takes the result path only when that context is an
         * Activity.
         */
        public IntentBuilder_(Context context) {
            super(context, ConfigObjectChooseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must already be attached, otherwise getActivity() yields a null
            // context.
            super(fragment.getActivity(), ConfigObjectChooseActivity_.class);
            this.fragment = fragment;
        }

        /**
         * Same attachment requirement as the framework-fragment constructor above.
         */
        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ConfigObjectChooseActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, then framework fragment, then an Activity
            // context. A non-Activity context starts the screen without a result, and requestCode
            // is ignored.
            if (fragmentSupport!= null) {
                // This path passes no options bundle, unlike the other two.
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
            // Wraps the builder's context, which for the fragment constructors is the host
            // activity.
            return new PostActivityStarter(context);
        }

    }

}
