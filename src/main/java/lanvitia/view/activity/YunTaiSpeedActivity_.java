/*
 * Extends YunTaiSpeedActivity and binds its views and launch intents through the
 * AndroidAnnotations view-change notifier. During onCreate it makes its own notifier the current
 * one, so the listener registered in init_ lands there, and then restores the earlier notifier.
 * Each setContentView overload fires that notifier, which calls onViewChanged. onViewChanged looks
 * up the list and title views, attaches the back and item click handlers, and then runs
 * initBaseViews and main. The nested IntentBuilder_ starts this activity from a Context, a
 * platform Fragment or a support Fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class YunTaiSpeedActivity_
  extends YunTaiSpeedActivity
  implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; it holds the listeners registered while it is the current notifier
     * and is fired by every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the static current one and returns the
        // prior one, so the registration inside init_ goes to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier after super.onCreate keeps later registrations made
        // elsewhere from attaching to this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set only after the notifier is restored; this call triggers onViewChanged, so
        // view binding and main() run after super.onCreate has finished.
        setContentView(R.layout.activity_yuntai_speed);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged through the HasViews interface to resolve each view id against
        // this activity's content.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before any content view is set, which is why this runs
        // in init_, ahead of super.onCreate and setContentView.
        requestWindowFeature((1));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so views are looked up and listeners re-attached whenever the
        // content is replaced.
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
     * The Intent Builder.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * At most one of the two fragment fields is set, depending on which constructor ran; the
         * Context constructor leaves both null.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, YunTaiSpeedActivity_.class);
        }

        @SuppressWarnings("deprecation")
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), YunTaiSpeedActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), YunTaiSpeedActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment first (without lastOptions), then platform fragment,
            // then an Activity context; any other Context falls back to startActivity, which takes
            // no request code and so returns no result.
            if (fragmentSupport_!= null) {
            	fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
	            if (fragment_!= null) {
    	        	fragment_.startActivityForResult(intent, requestCode, lastOptions);
        	    } else {
					if (context instanceof Activity) {
		                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
					} else {
		                context.startActivity(intent, lastOptions);
					}
            	}
			}
            // The returned starter wraps the same context that was given to the builder.
            return new PostActivityStarter(context);
        }

    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

	@SuppressWarnings("deprecation")
    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new IntentBuilder_(fragmentSupport);
    }

    @Override
	public void onViewChanged(HasViews hasViews) {
		// Either lookup can return null if the layout lacks the id; the null checks below guard
		// the listeners, but the fields are assigned regardless.
		listView = (((ListView) hasViews.internalFindViewById(R.id.ays_lv_list)));
		mBaseTitle = (((RelativeLayout) hasViews.internalFindViewById(R.id.ays_rl_title)));
		View view_ays_ib_back = (View) hasViews.internalFindViewById(R.id.ays_ib_back);
		if (view_ays_ib_back!= null) {
			view_ays_ib_back.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View view) {
					clickBack();
				}
			});
		}
		if (listView!= null) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int parameter, long parameter_) {
					// Only the row position is forwarded to clickListView; the row id is ignored.
					clickListView((parameter));
				}
			});
		}
		// These run on every view-change notification, after the fields are assigned and the
		// listeners are attached.
		initBaseViews();
		main();
	}

}
