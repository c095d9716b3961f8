/*
 * Concrete activity that AndroidAnnotations works with. It sets up the window and layout, binds
 * the annotated fields and listeners of RetrievePasswordSetActivity, and offers an Intent builder
 * for starting the page. Calling setContentView makes the notifier call onViewChanged. That method
 * finds the views, attaches the click and check listeners, and then runs initBaseViews() and
 * main(), so the parent's setup always runs after the layout exists.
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

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RetrievePasswordSetActivity_
	extends RetrievePasswordSetActivity
	implements HasViews, OnViewChangedListener
{

	/**
	 * Per-instance notifier that every setContentView overload fires, so view binding follows each
	 * content change.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Makes this instance's notifier current while init_ registers the listener, then restores
		// the previous one after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Triggers onViewChanged, which binds the views and runs main().
		setContentView(R.layout.activity_retrieve_setpassword);
	}

	@Override
	public<T extends View> T internalFindViewById(int id){
		// The unchecked cast means a view of the wrong type fails with ClassCastException at the
		// assignment in onViewChanged.
		return((T)findViewById(id));
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Must run before any setContentView call, because the window feature cannot be requested
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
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

	public static RetrievePasswordSetActivity_.IntentBuilder_ intent(Context context) {
		return new RetrievePasswordSetActivity_.IntentBuilder_(context);
	}

	public static RetrievePasswordSetActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new RetrievePasswordSetActivity_.IntentBuilder_(fragment);
	}

	public static RetrievePasswordSetActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
		return new RetrievePasswordSetActivity_.IntentBuilder_(fragmentSupport);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		bt_sign_new_password = ((Button) hasViews.internalFindViewById(R.id.ars_bt_sign_new_password));
		et_input_new_password = ((EditText) hasViews.internalFindViewById(R.id.ars_et_password));
		cb_password_switch = ((CheckBox) hasViews.internalFindViewById(R.id.ars_cb_passSwitch));
		mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.rr_base_title));
		View view_ars_ib_back = hasViews.internalFindViewById(R.id.ars_ib_back);
		// Each listener is attached only if its view exists in the layout, so a missing id leaves
		// that action unbound instead of crashing.
		if (bt_sign_new_password!= null) {
			bt_sign_new_password.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					RetrievePasswordSetActivity_.this.clickNext();
				}
			});
		}
		if (view_ars_ib_back!= null) {
			view_ars_ib_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					RetrievePasswordSetActivity_.this.clickBack();
				}
			});
		}
		if (cb_password_switch!= null) {
			cb_password_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					RetrievePasswordSetActivity_.this.changePassVisibility();
				}
			});
		}
		initBaseViews();
		// main() runs after the click listener is set; setOnClickListener makes the button
		// clickable, so the setButtonState(false) call in main() must come later to leave it
		// disabled.
		main();
	}

	/**
	 * Builds the Intent for this activity and remembers which kind of fragment, if any, should
	 * receive the result.
	 */
	public static class IntentBuilder_
		extends ActivityIntentBuilder<RetrievePasswordSetActivity_.IntentBuilder_>
	{

		private Fragment fragment_;
		private androidx.fragment.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, RetrievePasswordSetActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), RetrievePasswordSetActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
			super(fragment.getActivity(), RetrievePasswordSetActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// The support fragment wins over the platform fragment, which wins over the context;
			// the support path passes no launch options.
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (fragment_!= null) {
					fragment_.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					if (context instanceof Activity) {
						ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
					} else {
						// A context that is not an Activity cannot receive a result, so the
						// requestCode is dropped and the page is started plainly.
						context.startActivity(intent, lastOptions);
					}
				}
			}
			return new PostActivityStarter(context);
		}

	}

}
