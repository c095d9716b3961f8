/*
 * Subclass of MyShareActivity that binds its views, wires its click handlers and offers an intent
 * builder for starting it. onCreate installs its own notifier around super.onCreate, registers
 * itself as the view listener and requests a window without a title, then sets the layout. Each
 * setContentView variant notifies the listeners, and onViewChanged looks up every view by id,
 * attaches the click listeners, then calls initBaseViews and main. As a result, main runs only
 * after the fields it uses have been assigned.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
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

import lanvitia.view.custom.IconCenterEditText;
import lanvitia.view.listview.ShareListView;

@SuppressWarnings("ALL")
public final class MyShareActivity_ extends MyShareActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Holds the listeners registered while it is the current notifier and tells them when the
     * content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry points for starting this screen; the Context, platform Fragment and support Fragment
     * variants differ only in where startForResult launches from.
     */
    public static MyShareActivity_.IntentBuilder_ intent(Context context)
    {
        return new MyShareActivity_.IntentBuilder_(context);
    }

    public static MyShareActivity_.IntentBuilder_ intent(Fragment supportFragment)
    {
        return new MyShareActivity_.IntentBuilder_(supportFragment);
    }

    public static MyShareActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment)
    {
        return new MyShareActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // replaceNotifier returns the notifier it displaces, which is put back after
        // super.onCreate, so the swap only covers this setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
            .replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate and before any content is set, because
        // requestWindowFeature must come before setContentView.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged through the override below.
        setContentView(R.layout.activity_my_share);
    }

    private void init_(Bundle savedInstanceState)
    {
        // Registers with the notifier installed in onCreate, so this instance receives
        // onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Every way of setting content notifies the listeners, so the views are rebound whichever
        // variant is used.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Unchecked cast: the caller chooses the view type, and a mismatch surfaces as a
        // ClassCastException at the assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Each lookup returns null when the layout lacks the id, and the field is then left null.
        listView = (ShareListView) hasViews.internalFindViewById(R.id.ams_lv_share_list);
        viewBack = (ImageButton) hasViews.internalFindViewById(R.id.ams_ib_back);
        viewEdit = (ImageButton) hasViews.internalFindViewById(R.id.ams_ib_edit);
        viewClose = (ImageButton) hasViews.internalFindViewById(R.id.ams_ib_close);
        viewTitle = (TextView) hasViews.internalFindViewById(R.id.ams_tv_title);
        viewTip = (TextView) hasViews.internalFindViewById(R.id.ams_tv_no_tip);
        viewBottomBar = (LinearLayout) hasViews.internalFindViewById(R.id.ams_ll_bar);
        viewCancelShare = (ImageView) hasViews.internalFindViewById(R.id.ams_iv_cancel_share);
        viewSelectAll = (TextView) hasViews.internalFindViewById(R.id.ams_iv_select_all);
        shareSearch = (IconCenterEditText) hasViews.internalFindViewById(R.id.share_search);
        // Uses the iv_delete id, matching the field name, because the field's annotation gives no
        // id.
        ivDelete = (ImageView) hasViews.internalFindViewById(R.id.iv_delete);
        ams_lv_share_list_count = (TextView) hasViews.internalFindViewById(R.id.ams_lv_share_list_count);
        rl_share_record_search = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_share_record_search);
        mBaseTitle = (RelativeLayout) hasViews.internalFindViewById(R.id.ams_rl_top_bar);
        View view_clickBack = hasViews.internalFindViewById(R.id.ams_ib_back);
        // Listeners are attached only to views found in the layout; each one forwards to the
        // matching click method of MyShareActivity.
        if (view_clickBack != null)
        {
            view_clickBack.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    clickBack();
                }
            });
        }
        View view_clickEdit = hasViews.internalFindViewById(R.id.ams_ib_edit);
        if (view_clickEdit != null)
        {
            view_clickEdit.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    clickEdit();
                }
            });
        }
        View view_clickClose = hasViews.internalFindViewById(R.id.ams_ib_close);
        if (view_clickClose != null)
        {
            view_clickClose.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    clickClose();
                }
            });
        }
        View view_clickSelectAll = hasViews.internalFindViewById(R.id.ams_iv_select_all);
        if (view_clickSelectAll != null)
        {
            view_clickSelectAll.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    clickSelectAll();
                }
            });
        }
        View view_clickCancelShare = hasViews.internalFindViewById(R.id.ams_iv_cancel_share);
        if (view_clickCancelShare != null)
        {
            view_clickCancelShare.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    clickCancelShare();
                }
            });
        }
        // Base views are set up first and main second, so main sees every field assigned above.
        initBaseViews();
        main();
    }

    /**
     * Builds the intent for MyShareActivity_ and remembers which fragment, if any, launched it, so
     * the result goes back to that fragment.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<MyShareActivity_.IntentBuilder_>
    {
        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context)
        {
            super(context, MyShareActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The fragment's activity serves as the context for the intent.
            super(fragment.getActivity(), MyShareActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment)
        {
            super(fragment.getActivity(), MyShareActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // Launch priority is support fragment, then platform fragment, then activity; with a
            // plain context the screen starts without a result, so requestCode is dropped. The
            // support-fragment branch passes no options.
            if (fragmentSupport_ != null)
            {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            }
            else if (fragment_ != null)
            {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            }
            else if (context instanceof Activity)
            {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            }
            else
            {
                context.startActivity(intent, lastOptions);
            }
            // The returned starter wraps the same context the intent was built with.
            return new PostActivityStarter(context);
        }
    }
}
