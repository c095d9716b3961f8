/*
 * Extends DSTConfigActivity so that it shows activity_dst_config, binds that layout's views into
 * the inherited fields and sends each click to the matching inherited click method. It also offers
 * a nested builder that launches the screen. The order in onCreate matters: this instance's
 * notifier is made current, init_ registers the activity on it and drops the title bar, the parent
 * onCreate runs, the old notifier is put back, and only then is the content view set. Setting the
 * content fires onViewChanged, which binds the views, attaches the listeners and then calls
 * initBaseViews and main. setDSTConfig is redirected so that the parent's body runs on a
 * background thread.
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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DSTConfigActivity_
  extends DSTConfigActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Each setContentView overload notifies this object, and it passes the signal on to the listener
   * registered in init_, which is this activity.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this notifier the current one, so that the static registration in init_ goes to it;
    // the previous notifier is kept so it can be put back once the parent onCreate has finished.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This runs after the notifier is restored, and it is what fires onViewChanged, so none of the
    // view fields are bound while the parent onCreate runs.
    setContentView(R.layout.activity_dst_config);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked: a view of the wrong type fails with ClassCastException where the
    // caller assigns it, and an id that is not in the layout gives null.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Android rejects window features requested after content has been set, so this call has to
    // come before every setContentView call, which it does by running ahead of the parent
    // onCreate.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Because every overload notifies, replacing the content later also rebinds the fields,
    // reattaches the listeners and reruns main.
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
   * Callers start the screen with, for example, intent(context).start(); the fragment overloads
   * also remember the fragment so that a result goes back to it.
   */
  public static DSTConfigActivity_ .IntentBuilder_ intent(Context context) {
    return new DSTConfigActivity_ .IntentBuilder_(context);
  }

  public static DSTConfigActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
    return new DSTConfigActivity_ .IntentBuilder_(fragment);
  }

  public static DSTConfigActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new DSTConfigActivity_ .IntentBuilder_(fragment);
  }

  /**
   * The fields are bound before any listener is attached or main runs; a listener is attached only
   * when its view was found, so a layout without one of these ids just leaves that action unwired.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    dstEnable = ((CheckBox) hasViews.internalFindViewById(R.id.adc_cb_enable));
    offsetTime = ((TextView) hasViews.internalFindViewById(R.id.adc_tv_offset_time));
    beginTime = ((TextView) hasViews.internalFindViewById(R.id.adc_tv_begin_time));
    endTime = ((TextView) hasViews.internalFindViewById(R.id.adc_tv_end_time));
    dstPeriod = ((RelativeLayout) hasViews.internalFindViewById(R.id.adc_rl_period));
    dstOffSet = ((RelativeLayout) hasViews.internalFindViewById(R.id.adc_rl_offset));
    dstClose = ((ImageButton) hasViews.internalFindViewById(R.id.adc_ib_close));
    dstBack = ((ImageButton) hasViews.internalFindViewById(R.id.adc_ib_back));
    dstSave = ((ImageButton) hasViews.internalFindViewById(R.id.adc_ib_save));
    dstConfirm = ((Button) hasViews.internalFindViewById(R.id.adc_btn_confirm));
    mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.adc_rl_top));
    if (dstBack != null) {
      dstBack.setOnClickListener(new View.OnClickListener() {


        
        @Override
        public void onClick(View view) {
          clickBack();
        }

      }
      );
    }
    if (dstClose != null) {
      dstClose.setOnClickListener(new View.OnClickListener() {


        
        @Override
        public void onClick(View view) {
          clickClose();
        }

      }
      );
    }
    if (dstConfirm != null) {
      dstConfirm.setOnClickListener(new View.OnClickListener() {


        
        @Override
        public void onClick(View view) {
          clickConfirm();
        }

      }
      );
    }
    if (dstSave != null) {
      dstSave.setOnClickListener(new View.OnClickListener() {


        
        @Override
        public void onClick(View view) {
          clickSave();
        }

      }
      );
    }
    if (dstPeriod != null) {
      dstPeriod.setOnClickListener(new View.OnClickListener() {


        
        @Override
        public void onClick(View view) {
          clickPeriod();
        }

      }
      );
    }
    if (dstOffSet != null) {
      dstOffSet.setOnClickListener(new View.OnClickListener() {


        
        @Override
        public void onClick(View view) {
          clickOffset();
        }

      }
      );
    }
    // These run last, after every field and listener is in place, so both can use any bound view.
    initBaseViews();
    main();
  }

  @Override
  void setDSTConfig() {
    // Queues the parent's setDSTConfig body on BackgroundExecutor with zero delay; the caller
    // returns at once, and the queued work runs off the main thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      private void setDSTConfig_() {
        DSTConfigActivity_.super.setDSTConfig();
      }

      @Override
      public void execute() {
        try {
          setDSTConfig_();
        } catch (Throwable e) {
          // An error thrown by the background work is passed to the default uncaught-exception
          // handler, as a crash on any thread would be.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  /**
   * Builds the launch Intent; each constructor sets at most one of the two fragment fields, and
   * that choice decides where a result is delivered.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<DSTConfigActivity_ .IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, DSTConfigActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's host activity becomes the context, so the fragment must be attached when
      // the builder is created.
      super(fragment.getActivity(), DSTConfigActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), DSTConfigActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The checks run in order: support fragment first, then platform fragment, then an Activity
      // context; only these three paths can deliver a result for requestCode.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A context that is not an Activity cannot receive a result, so requestCode is dropped
            // and the screen is started plainly.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      // Wraps the same context so callers can chain further calls after the start.
      return new PostActivityStarter(context);
    }

  }

}
