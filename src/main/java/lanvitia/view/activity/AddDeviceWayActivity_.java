/*
 * Subclass of AddDeviceWayActivity that binds its five annotated view fields and routes clicks on
 * the quick-add, back and login views to the matching superclass methods. While the superclass's
 * onCreate runs, this instance's notifier is installed as the current one so that init_ registers
 * this object on it. Setting the layout afterwards fires onViewChanged, which binds views, wires
 * listeners and calls initBaseViews. IntentBuilder_ builds the intent for this class and chooses
 * how to start it.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddDeviceWayActivity_ extends AddDeviceWayActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration in init_ goes to whatever notifier is current, so the swap must happen
		// before init_ and be undone after super.onCreate, leaving the previous notifier in place
		// for others.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is applied after the superclass's onCreate, so the view fields are still null
		// throughout that method.
		setContentView(R.layout.activity_add_device_way);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Must precede setContentView, since window features cannot be requested once content
		// exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each overload notifies after the view is replaced, so any later content change rebinds
		// fields and reattaches listeners.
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

	public static IntentBuilder_ intent(android.app.Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// The lookups are not null-checked, so a missing id simply leaves its field null;
		// initBaseTitle tests the two header fields before use.
		this.al_ll_back = (LinearLayout) hasViews.internalFindViewById(R.id.al_ll_back);
		this.aadw_btn_login = (RelativeLayout) hasViews.internalFindViewById(R.id.aadw_btn_login);
		this.aadw_btn_quick_add = (Button) hasViews.internalFindViewById(R.id.aadw_btn_quick_add);
		this.al_rl_title = (RelativeLayout) hasViews.internalFindViewById(R.id.al_rl_title);
		this.green_title = (RelativeLayout) hasViews.internalFindViewById(R.id.green_title);
		// Only views that were found get a listener; a missing button stays inert instead of
		// throwing.
		if (aadw_btn_quick_add != null) {
			aadw_btn_quick_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AddDeviceWayActivity_.this.clickQuickAdd();
				}
			});
		}
		if (al_ll_back != null) {
			al_ll_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AddDeviceWayActivity_.this.clickBack();
				}
			});
		}
		if (aadw_btn_login != null) {
			aadw_btn_login.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AddDeviceWayActivity_.this.clickLogin();
				}
			});
		}
		// Runs last, after all fields are assigned, so the base setup sees the bound header views.
		initBaseViews();
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

		private android.app.Fragment fragment_;
		private androidx.fragment.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, AddDeviceWayActivity_.class);
		}

		public IntentBuilder_(android.app.Fragment fragment) {
			// The host activity is taken from the fragment at construction time, so the fragment
			// must be attached by then.
			super(fragment.getActivity(), AddDeviceWayActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
			super(fragment.getActivity(), AddDeviceWayActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// The order is support fragment, then platform fragment, then context. A non-Activity
			// context cannot return a result, so it falls back to startActivity and requestCode is
			// lost.
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else if (fragment_ != null) {
				fragment_.startActivityForResult(intent, requestCode, lastOptions);
			} else {
				if (context instanceof Activity) {
					ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
				} else {
					context.startActivity(intent, lastOptions);
				}
			}
			return new PostActivityStarter(context);
		}

	}

}
