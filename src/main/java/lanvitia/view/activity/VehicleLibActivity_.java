/*
 * Subclass of VehicleLibActivity that builds the screen and sends its annotated methods to the
 * right threads. onCreate registers the activity with its own notifier and asks for a window
 * without a title bar before loading act_vehicle_lib. Each setContentView overload then fires
 * onViewChanged, which binds the list, title bar and two text views, wires the back button and
 * calls initBaseViews and main, in that order. refreshAdapterUI and onReFreshComplete are posted
 * to the main thread, the second one second late, while initData runs on a background executor.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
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

import lanvitia.view.listview.pulltorefreshlib.PullToRefreshBase;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;

public final class VehicleLibActivity_
  extends VehicleLibActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The prior notifier is saved and put back after super.onCreate, so only init_'s registration
    // goes to this instance's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The notification comes from the setContentView override below, which uses the instance
    // notifier directly rather than the one just restored.
    setContentView(R.layout.act_vehicle_lib);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Requesting the feature here keeps it ahead of any setContentView call, where Android
    // requires it.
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

  public static VehicleLibActivity_.IntentBuilder_ intent(Context context) {
    return new VehicleLibActivity_.IntentBuilder_(context);
  }

  public static VehicleLibActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new VehicleLibActivity_.IntentBuilder_(fragment);
  }

  public static VehicleLibActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
    return new VehicleLibActivity_.IntentBuilder_(fragmentSupport);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // main uses vehicleListView without a null check, so the layout must contain this id.
    vehicleListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.vehicle_import_data_list));
    relative1 = ((RelativeLayout) hasViews.internalFindViewById(R.id.rr_base_title));
    no_face_import = ((TextView) hasViews.internalFindViewById(R.id.no_face_import));
    select_vehicle_tip = ((TextView) hasViews.internalFindViewById(R.id.select_vehicle_tip));
    View view_aa_ib_back = hasViews.internalFindViewById(R.id.aa_ib_back);
    if (view_aa_ib_back != null) {
      view_aa_ib_back.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          VehicleLibActivity_.this.clickBack();
        }

      }
      );
    }
    // Fields are bound first, so initBaseViews and main, which installs the list listeners, work
    // with real views.
    initBaseViews();
    main();
  }

  @Override
  public void refreshAdapterUI() {
    // With zero delay, the parent's refreshAdapterUI is queued onto the main thread, which lets
    // the background initData call it.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        VehicleLibActivity_.super.refreshAdapterUI();
      }

    }
    , 0);
  }

  @Override
  protected void onReFreshComplete(final PullToRefreshBase<ListView> refreshView) {
    // Waits 1 * 1000 ms, one second, before the parent method reposts the reload and ends the pull
    // animation.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        VehicleLibActivity_.super.onReFreshComplete(refreshView);
      }

    }
    , 1 * 1000);
  }

  @Override
  public void initData() {
    // Returns at once; the parent initData, including the HTTP request and the refreshAdapterUI
    // call, runs on a BackgroundExecutor thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          VehicleLibActivity_.super.initData();
        } catch (Throwable e) {
          // A failure is passed to the default uncaught-exception handler, together with the
          // worker thread.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),e);
        }
      }

    }
    );
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<VehicleLibActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, VehicleLibActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment must be attached, because getActivity() provides the context for the Intent.
      super(fragment.getActivity(), VehicleLibActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), VehicleLibActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The support fragment is tried first, then the platform fragment, then an Activity context;
      // whichever starts the activity receives its result.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // Only a context that is not an Activity reaches this branch; it cannot receive a
            // result, so requestCode goes unused.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
