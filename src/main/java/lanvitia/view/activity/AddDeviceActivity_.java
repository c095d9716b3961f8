/*
 * Subclass of AddDeviceActivity that performs the view binding, click wiring and background
 * dispatch that the superclass declares. onCreate installs this instance's notifier while init_
 * and the superclass's onCreate run, restores the previous notifier, and then sets the layout.
 * Each setContentView overload fires the notifier, which calls onViewChanged to look up views,
 * attach click handlers and run initBaseViews and then main. loginDevice is moved onto a
 * background thread. The static intent methods return an IntentBuilder_ that starts this activity
 * from a Context, a platform Fragment or a support Fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.view.custom.EditTextWithDelete;

public final class AddDeviceActivity_ extends AddDeviceActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap must bracket init_ and super.onCreate: init_ registers this object on whichever
		// notifier is current, so it lands on onViewChangedNotifier_. The old notifier is put back
		// afterwards so later registrations go elsewhere.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Because the layout is set only after super.onCreate returns, the superclass's onCreate
		// cannot yet use the bound view fields; binding happens inside this call.
		setContentView(R.layout.activity_add_device);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Used by onViewChanged for every lookup; it yields null when the id is not in the current
		// layout.
		return findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// requestWindowFeature must run before any content is set, which is why it sits here ahead
		// of setContentView in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every content change re-runs onViewChanged, so fields are rebound, listeners reattached
		// and main called again each time.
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
		// The three fields are cast without null checks, so a missing id leaves them null. The
		// clickable views below only get listeners when they are found.
		this.viewDeviceName = (EditTextWithDelete) hasViews.internalFindViewById(R.id.aad_etwd_device_name);
		this.viewRegistrationCode = (EditText) hasViews.internalFindViewById(R.id.aad_et_registration_code);
		this.mBaseTitle = (RelativeLayout) hasViews.internalFindViewById(R.id.aad_rl_top_bar);
		View view_ib_back = hasViews.internalFindViewById(R.id.aad_ib_back);
		View view_tv_play_text = hasViews.internalFindViewById(R.id.aad_tv_play_text);
		View view_ib_save = hasViews.internalFindViewById(R.id.aad_ib_save);
		if (view_ib_back != null) {
			view_ib_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AddDeviceActivity_.this.clickBack();
				}
			});
		}
		if (view_tv_play_text != null) {
			view_tv_play_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AddDeviceActivity_.this.clickStartLive();
				}
			});
		}
		if (view_ib_save != null) {
			view_ib_save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AddDeviceActivity_.this.clickSave();
				}
			});
		}
		// These run only after every field is bound and every found view has its listener, so main
		// can rely on the wiring above.
		initBaseViews();
		main();
	}

	@Override
	public void loginDevice(final List<DeviceInfoBean> deviceInfoBeens) {
		// Runs the superclass's loginDevice on a BackgroundExecutor thread with an empty id, zero
		// delay and an empty serial, so the caller returns at once. Any throwable is passed to the
		// default uncaught-exception handler.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					AddDeviceActivity_.super.loginDevice(deviceInfoBeens);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

		private android.app.Fragment fragment_;
		private androidx.fragment.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, AddDeviceActivity_.class);
		}

		public IntentBuilder_(android.app.Fragment fragment) {
			// getActivity() is read here, so the fragment must already be attached when the
			// builder is created.
			super(fragment.getActivity(), AddDeviceActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
			super(fragment.getActivity(), AddDeviceActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// The support fragment is tried first, then the platform fragment, so the result goes
			// to that fragment's onActivityResult. Otherwise an Activity context gets a start for
			// result, and any other context gets a plain start that drops requestCode.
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
