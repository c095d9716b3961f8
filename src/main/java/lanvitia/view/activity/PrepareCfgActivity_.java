/*
 * Binds the prepare-configuration screen's views and clicks to the PrepareCfgActivity logic it
 * extends, using the AndroidAnnotations runtime. onCreate makes this activity's notifier current,
 * registers the activity as its listener, then inflates the layout. Each setContentView override
 * fires that notifier, which calls onViewChanged to look up views, attach click handlers and then
 * run initBaseViews and main. InitUI and setViewStatus are rerouted through the UI-thread
 * executor, and the nested builder starts the screen from a context or a fragment.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrepareCfgActivity_
  extends PrepareCfgActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Per-instance notifier; it reaches onViewChanged only because onCreate makes it the current
   * notifier before init_ registers this activity.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier hands back the notifier that was current so it can be restored after
    // super.onCreate; listeners registered in between attach to this activity's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Must precede super.onCreate and setContentView, because a window feature request is accepted
    // only before content is added.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating here goes through the overridden setContentView below, which triggers
    // onViewChanged, so view fields stay null until this call returns.
    setContentView(R.layout.activity_prepare_cfg);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying after super.setContentView means the views exist when onViewChanged looks them up;
    // a later call rebinds fields and listeners to the new hierarchy.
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

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup returns null when the id is absent from the layout, hence the guards below; a cast
    // throws if the layout holds a different widget type.
    aaw_title_bar = hasViews.internalFindViewById(R.id.aaw_title_bar);
    tipCheckIcon = ((ImageView) hasViews.internalFindViewById(R.id.apc_iv_check_icon));
    connectIcon = ((ImageView) hasViews.internalFindViewById(R.id.img_connect));
    wifi_blink = ((ImageView) hasViews.internalFindViewById(R.id.wifi_blink));
    nextButton = ((Button) hasViews.internalFindViewById(R.id.apc_btn_next));
    rl_root = ((ConstraintLayout) hasViews.internalFindViewById(R.id.rl_root1));
    viewAbnormal = ((TextView) hasViews.internalFindViewById(R.id.apc_tv_abnormal_state));
    View view_apc_ib_back = hasViews.internalFindViewById(R.id.apc_ib_back);
    View view_apc_ib_close = hasViews.internalFindViewById(R.id.apc_ib_close);
    View view_apc_cb_tip = hasViews.internalFindViewById(R.id.apc_cb_tip);
    if (view_apc_cb_tip!= null) {
      view_apc_cb_tip.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PrepareCfgActivity_.this.clickCheckBox();
        }
      }
      );
    }
    if (nextButton!= null) {
      nextButton.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          PrepareCfgActivity_.this.clickNext();
        }

      }
      );
    }
    if (viewAbnormal!= null) {
      viewAbnormal.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          PrepareCfgActivity_.this.clickRestore();
        }

      }
      );
    }
    if (view_apc_ib_back!= null) {
      view_apc_ib_back.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          PrepareCfgActivity_.this.clickBack();
        }

      }
      );
    }
    if (view_apc_ib_close!= null) {
      view_apc_ib_close.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          PrepareCfgActivity_.this.clickClose();
        }

      }
      );
    }
    // A second route to clickCheckBox, next to the apc_cb_tip view above.
    if (tipCheckIcon!= null) {
      tipCheckIcon.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          PrepareCfgActivity_.this.clickCheckBox();
        }

      }
      );
    }
    // Runs only after every field and listener is set, so initBaseViews and then main can rely on
    // them.
    initBaseViews();
    main();
  }

  @Override
  void InitUI() {
    // Posts the parent's InitUI to the main thread with zero delay and an empty task id, so any
    // thread may call it.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        PrepareCfgActivity_.super.InitUI();
      }

    }, 0);
  }

  @Override
  void setViewStatus(final boolean charged) {
    // charged is final so the runnable can capture it; the parent's setViewStatus then runs on the
    // main thread with that value.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        PrepareCfgActivity_.super.setViewStatus(charged);
      }

    }, 0);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_>
  {

    /**
     * At most one of these is set, by the matching constructor; the Context constructor leaves
     * both null.
     */
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, PrepareCfgActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), PrepareCfgActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), PrepareCfgActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Launch priority: support fragment, then framework fragment, then an Activity context. This
      // lets the result return to whichever of these made the request.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A non-Activity context cannot receive a result, so the request code is dropped and
            // the screen is just started.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
