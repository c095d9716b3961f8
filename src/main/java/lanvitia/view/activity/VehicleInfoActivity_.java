/*
 * Subclass of VehicleInfoActivity that sets up the screen and binds its widgets. onCreate makes
 * this instance's view-change notifier current, registers the activity with it and asks for a
 * window without a title bar. It then restores the prior notifier and loads act_vehicle_info.
 * Every setContentView overload fires onViewChanged, which looks up the widgets, attaches the back
 * and submit click handlers and only then calls initBaseViews and main. reshUI is sent to the UI
 * thread, initData to a background thread, and IntentBuilder_ builds and launches the Intent that
 * opens this screen.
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
import android.widget.EditText;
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

public final class VehicleInfoActivity_
  extends VehicleInfoActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Owned by this instance; onCreate makes it the current notifier just long enough for init_ to
   * register this activity as its listener.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was current before, so it can be put back once
    // super.onCreate finishes.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the old notifier is restored, but the setContentView override notifies the
    // instance field directly, so onViewChanged still fires here.
    setContentView(R.layout.act_vehicle_info);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: a view of the wrong type only fails, with ClassCastException, where the
    // caller assigns it.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The window feature has to be requested before any content view is set, which is why it sits
    // here ahead of setContentView.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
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

  public static VehicleInfoActivity_.IntentBuilder_ intent(Context context) {
    return new VehicleInfoActivity_.IntentBuilder_(context);
  }

  public static VehicleInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new VehicleInfoActivity_.IntentBuilder_(fragment);
  }

  public static VehicleInfoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
    return new VehicleInfoActivity_.IntentBuilder_(fragmentSupport);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // If the layout lacks one of these ids, the field stays null; only the two click targets are
    // null-checked below.
    relative1 = ((RelativeLayout) hasViews.internalFindViewById(R.id.rr_base_title));
    titleName = ((TextView) hasViews.internalFindViewById(R.id.top_bar_title));
    btnSub = ((Button) hasViews.internalFindViewById(R.id.ampDetermine));
    vehiclename = ((EditText) hasViews.internalFindViewById(R.id.vehiclename));
    View view_aa_ib_back = hasViews.internalFindViewById(R.id.aa_ib_back);
    if (view_aa_ib_back != null) {
      view_aa_ib_back.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          VehicleInfoActivity_.this.clickBack();
        }

      }
      );
    }
    if (btnSub!= null) {
      btnSub.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          VehicleInfoActivity_.this.subData();
        }

      }
      );
    }
    // Fields and listeners are bound first, so initBaseViews and main can use them.
    initBaseViews();
    main();
  }

  @Override
  public void reshUI() {
    // Posts with zero delay, so the parent's reshUI runs on the main thread even when it is called
    // from a background thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        VehicleInfoActivity_.super.reshUI();
      }

    }
    , 0);
  }

  @Override
  public void initData() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          VehicleInfoActivity_.super.initData();
        } catch (Throwable e) {
          // A failure in the parent's initData goes to the default uncaught-exception handler,
          // together with the worker thread.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),e);
        }
      }

    }
    );
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<VehicleInfoActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, VehicleInfoActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // getActivity() supplies the context, so the fragment must already be attached to an
      // activity.
      super(fragment.getActivity(), VehicleInfoActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), VehicleInfoActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The launcher is chosen in this order: support fragment, then platform fragment, then an
      // Activity context. The result returns to whichever one starts the screen.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A context that is not an Activity cannot receive a result, so requestCode goes
            // unused and the screen is simply started.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
