/*
 * Subclass of AutoSearchActivity that builds its screen from act_auto_search, binds the list, add
 * text, login hint, select-all row and box and title bar fields, and wires the add, back and
 * select-all controls. Its own notifier is installed while init_ registers this activity, and the
 * later setContentView runs onViewChanged, which calls initBaseViews and main. search is moved
 * onto a background executor, and showSearchResult is moved onto the main thread after 2000 ms.
 * Because the base search calls showSearchResult on this object, that call is always delayed and
 * always on the UI thread.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;

public final class AutoSearchActivity_
    extends AutoSearchActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fires onViewChanged from every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes init_ register this activity on its own notifier; the previous notifier is
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged, so main and its first search start during onCreate.
        setContentView(R.layout.act_auto_search);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before content is set.
        requestWindowFeature(1);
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

    public static AutoSearchActivity_ .IntentBuilder_ intent(Context context) {
        return new AutoSearchActivity_ .IntentBuilder_(context);
    }

    public static AutoSearchActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new AutoSearchActivity_ .IntentBuilder_(fragment);
    }

    public static AutoSearchActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AutoSearchActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null, and the null checks below keep listeners off absent
        // views.
        lvDevice = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.aas_lv_device));
        tvAdd = ((TextView) hasViews.internalFindViewById(R.id.aas_tv_add));
        tvLoginSuggest = ((TextView) hasViews.internalFindViewById(R.id.aas_tv_login));
        llSelectAll = ((LinearLayout) hasViews.internalFindViewById(R.id.aas_ll_select_all));
        cbSelectAll = ((CheckBox) hasViews.internalFindViewById(R.id.aas_cbx_select_all));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.rr_base_title));
        View view_aas_ib_back = hasViews.internalFindViewById(R.id.aas_ib_back);
        if (tvAdd!= null) {
            tvAdd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AutoSearchActivity_.this.clickAdd();
                }

            });
        }
        if (view_aas_ib_back!= null) {
            view_aas_ib_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AutoSearchActivity_.this.clickBack();
                }

            });
        }
        if (cbSelectAll!= null) {
            // Every check change, whether made by the user or in code, goes to selectChange.
            cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean param) {
                    AutoSearchActivity_.this.selectChange(compoundButton, param);
                }

            });
        }
        initBaseViews();
        // main needs the fields above, so it runs last.
        main();
    }

    @Override
    void showSearchResult() {
        // Posts the base method to the main thread after 2000 ms, whatever thread calls it,
        // including the background thread that runs search.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AutoSearchActivity_.super.showSearchResult();
            }

        }, 2000L);
    }

    @Override
    void search() {
        // Queues the base search on the background executor with no delay, so the probe does not
        // block the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AutoSearchActivity_.super.search();
                } catch (Throwable e) {
                    // Hands errors to the default uncaught handler, so a failed search is treated
                    // like an exception on any other thread instead of ending silently in the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AutoSearchActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AutoSearchActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AutoSearchActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // Uses the fragment's host activity as the context.
            super(fragment.getActivity(), AutoSearchActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment, then platform fragment, then an Activity context.
            // A plain Context starts the screen without a request code, so no result comes back.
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
