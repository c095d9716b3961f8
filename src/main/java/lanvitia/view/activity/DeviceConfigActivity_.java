/*
 * Extends DeviceConfigActivity so that it shows activity_device_config, binds its title,
 * channel-preview, switch and settings-row views into inherited fields, and forwards each row or
 * switch click to the matching inherited click method. The order in onCreate matters: this
 * instance's notifier is made current, init_ registers the activity on it and hides the title, the
 * parent onCreate runs, the prior notifier is restored, and setContentView then triggers
 * onViewChanged. onViewChanged binds the views, wires the listeners and calls initBaseViews and
 * main only at its very end. closeVoiceTalk is moved onto a background thread, and the nested
 * builder starts the screen from a context or from either kind of fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class DeviceConfigActivity_
  extends DeviceConfigActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Each setContentView overload sends a view-changed signal here, and it is passed on to the
   * registered listener, which is this activity.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The registration in init_ goes to whichever notifier is current, so this swap has to come
    // first; restoring the old one afterwards keeps this activity's notifier from picking up
    // registrations made elsewhere.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after the parent onCreate returns, so the parent's onCreate cannot
    // use any bound view.
    setContentView(R.layout.activity_device_config);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The lookup is unchecked: a view of another type fails as ClassCastException at the caller's
    // cast, and an unknown id gives null, which the listener code below guards against.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Window features must be requested before any content is added, which is why this call sits
    // in init_, ahead of every setContentView call.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every content change goes through onViewChanged again, so it rebinds all fields, reattaches
    // all listeners and reruns initBaseViews and main.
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
   * Callers start the screen with, for example, intent(context).start() or startForResult(code);
   * the fragment variants send the result back to that fragment.
   */
  public static DeviceConfigActivity_ .IntentBuilder_ intent(Context context) {
    return new DeviceConfigActivity_ .IntentBuilder_(context);
  }

  public static DeviceConfigActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
    return new DeviceConfigActivity_ .IntentBuilder_(fragment);
  }

  public static DeviceConfigActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new DeviceConfigActivity_ .IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    adc_tv_title_name = ((TextView) hasViews.internalFindViewById(R.id.adc_tv_title_name));
    adc_iv_title_arrow = ((ImageView) hasViews.internalFindViewById(R.id.adc_iv_title_arrow));
    // Both the single-channel icon and thumbnail pair and the four numbered channel pairs are
    // bound here; which of them are shown is left to the parent class.
    adc_rl_single_photo = ((RelativeLayout) hasViews.internalFindViewById(R.id.adc_rl_single_photo));
    adc_iv_single_channel_icon = ((ImageView) hasViews.internalFindViewById(R.id.adc_iv_single_channel_icon));
    adc_iv_single_channel_thumbnail = ((ImageView) hasViews.internalFindViewById(R.id.adc_iv_single_channel_thumbnail));
    adc_rl_photos = ((RelativeLayout) hasViews.internalFindViewById(R.id.adc_rl_photos));
    vct_iv_channel_icon_one = ((ImageView) hasViews.internalFindViewById(R.id.vct_iv_channel_icon_one));
    vct_iv_channel_icon_two = ((ImageView) hasViews.internalFindViewById(R.id.vct_iv_channel_icon_two));
    vct_iv_channel_icon_three = ((ImageView) hasViews.internalFindViewById(R.id.vct_iv_channel_icon_three));
    vct_iv_channel_icon_four = ((ImageView) hasViews.internalFindViewById(R.id.vct_iv_channel_icon_four));
    vct_iv_channel_thumbnail_one = ((ImageView) hasViews.internalFindViewById(R.id.vct_iv_channel_thumbnail_one));
    vct_iv_channel_thumbnail_two = ((ImageView) hasViews.internalFindViewById(R.id.vct_iv_channel_thumbnail_two));
    vct_iv_channel_thumbnail_three = ((ImageView) hasViews.internalFindViewById(R.id.vct_iv_channel_thumbnail_three));
    vct_iv_channel_thumbnail_four = ((ImageView) hasViews.internalFindViewById(R.id.vct_iv_channel_thumbnail_four));
    adc_rl_detection = ((RelativeLayout) hasViews.internalFindViewById(R.id.adc_rl_detection));
    amd_cb_detection_switch = ((CheckBox) hasViews.internalFindViewById(R.id.amd_cb_detection_switch));
    adc_rl_doorbell_call = ((RelativeLayout) hasViews.internalFindViewById(R.id.adc_rl_doorbell_call));
    adcs_cb_doorbell_call_switch = ((CheckBox) hasViews.internalFindViewById(R.id.adcs_cb_doorbell_call_switch));
    adc_rl_doorbell_wifi = ((RelativeLayout) hasViews.internalFindViewById(R.id.adc_rl_doorbell_wifi));
    adc_iv_doorbell_wifi_status = ((ImageView) hasViews.internalFindViewById(R.id.adc_iv_doorbell_wifi_status));
    adc_tv_doorbell_wifi_name = ((TextView) hasViews.internalFindViewById(R.id.adc_tv_doorbell_wifi_name));
    adc_rl_share = ((RelativeLayout) hasViews.internalFindViewById(R.id.adc_rl_share));
    adc_rl_delete = ((RelativeLayout) hasViews.internalFindViewById(R.id.adc_rl_delete));
    adc_iv_signal_icon = ((ImageView) hasViews.internalFindViewById(R.id.adc_iv_signal_icon));
    adc_rl_version = ((RelativeLayout) hasViews.internalFindViewById(R.id.adc_rl_version));
    adc_tv_version_value = ((TextView) hasViews.internalFindViewById(R.id.adc_tv_version_value));
    adc_rl_protocol = ((RelativeLayout) hasViews.internalFindViewById(R.id.adc_rl_protocol));
    adc_rl_device_account = ((RelativeLayout) hasViews.internalFindViewById(R.id.adc_rl_device_account));
    adc_tv_protocol_value = ((TextView) hasViews.internalFindViewById(R.id.adc_tv_protocol_value));
    adc_tv_device_account_status = ((TextView) hasViews.internalFindViewById(R.id.adc_tv_device_account_status));
    adc_rl_remote_config = ((RelativeLayout) hasViews.internalFindViewById(R.id.adc_rl_remote_config));
    adc_rl_device_diagnosis_export = ((RelativeLayout) hasViews.internalFindViewById(R.id.adc_rl_device_diagnosis_export));
    split_view_1 = ((LinearLayout) hasViews.internalFindViewById(R.id.split_view_1));
    adc_rl_face_import = ((RelativeLayout) hasViews.internalFindViewById(R.id.adc_rl_face_import));
    adc_rl_vehicle_import = ((RelativeLayout) hasViews.internalFindViewById(R.id.adc_rl_vehicle_import));
    adc_rl_transfer = ((RelativeLayout) hasViews.internalFindViewById(R.id.adc_rl_transfer));
    adc_rl_equipment_split = ((RelativeLayout) hasViews.internalFindViewById(R.id.adc_rl_equipment_split));
    // This inherited title bar field is bound before initBaseViews runs at the end of this method,
    // so that call can reach it.
    mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.adc_rl_top_bar));
    // The back button and the device title bar are needed only to attach click listeners, so they
    // are held in locals rather than fields.
    View view_adc_ib_back = hasViews.internalFindViewById(R.id.adc_ib_back);
    View view_adc_rl_device_title_bar = hasViews.internalFindViewById(R.id.adc_rl_device_title_bar);
    // Every listener below is attached only if its view was found, so a layout without one of
    // these rows leaves that action unreachable instead of failing.
    if (view_adc_ib_back!= null) {
      view_adc_ib_back.setOnClickListener(new View.OnClickListener() {


        
        @Override
        public void onClick(View view) {
          clickBack();
        }

      }
      );
    }
    // The whole device title bar, not just its arrow image, responds to a tap by calling
    // clickDeviceTittle.
    if (view_adc_rl_device_title_bar!= null) {
      view_adc_rl_device_title_bar.setOnClickListener(new View.OnClickListener() {


        
        @Override
        public void onClick(View view) {
          clickDeviceTittle();
        }

      }
      );
    }
    // The listener sits on the version row itself, separate from the value text bound above.
    if (adc_rl_version!= null) {
      adc_rl_version.setOnClickListener(new View.OnClickListener() {


        
        @Override
        public void onClick(View view) {
          clickDeviceVersion();
        }

      }
      );
    }
    if (adc_rl_share!= null) {
      adc_rl_share.setOnClickListener(new View.OnClickListener() {


        
        @Override
        public void onClick(View view) {
          clickShare();
        }

      }
      );
    }
    // Diagnosis export and remote config each have their own row handler; neither handler is
    // called anywhere else in this class.
    if (adc_rl_device_diagnosis_export!= null) {
      adc_rl_device_diagnosis_export.setOnClickListener(new View.OnClickListener() {


        
        @Override
        public void onClick(View view) {
          clickExportDiagnosis();
        }

      }
      );
    }
    if (adc_rl_remote_config!= null) {
      adc_rl_remote_config.setOnClickListener(new View.OnClickListener() {


        
        @Override
        public void onClick(View view) {
          clickRemoteConfig();
        }

      }
      );
    }
    // The face import and vehicle import rows lead to separate handlers, so changing one does not
    // affect the other.
    if (adc_rl_face_import!= null) {
      adc_rl_face_import.setOnClickListener(new View.OnClickListener() {


        
        @Override
        public void onClick(View view) {
          clickFaceImport();
        }

      }
      );
    }
    if (adc_rl_vehicle_import!= null) {
      adc_rl_vehicle_import.setOnClickListener(new View.OnClickListener() {


        
        @Override
        public void onClick(View view) {
          clickVehicleImport();
        }

      }
      );
    }
    if (adc_rl_transfer!= null) {
      adc_rl_transfer.setOnClickListener(new View.OnClickListener() {


        
        @Override
        public void onClick(View view) {
          clickDeviveTransfer();
        }

      }
      );
    }
    if (adc_rl_equipment_split!= null) {
      adc_rl_equipment_split.setOnClickListener(new View.OnClickListener() {


        
        @Override
        public void onClick(View view) {
          clickDeviceSplit();
        }

      }
      );
    }
    // Both switches are CheckBoxes wired with click listeners: a user tap toggles the box before
    // the listener runs, so the handler sees the new checked state, while a setChecked call from
    // code triggers no click at all.
    if (amd_cb_detection_switch!= null) {
      amd_cb_detection_switch.setOnClickListener(new View.OnClickListener() {


        
        @Override
        public void onClick(View view) {
          clickDetectionSwitch();
        }

      }
      );
    }
    if (adcs_cb_doorbell_call_switch!= null) {
      adcs_cb_doorbell_call_switch.setOnClickListener(new View.OnClickListener() {


        
        @Override
        public void onClick(View view) {
          clickDoorbellCallSwitch();
        }

      }
      );
    }
    // The listeners are on the whole protocol and device-account rows; the value TextViews inside
    // those rows get no listener here.
    if (adc_rl_protocol!= null) {
      adc_rl_protocol.setOnClickListener(new View.OnClickListener() {


        
        @Override
        public void onClick(View view) {
          clickProtocol();
        }

      }
      );
    }
    if (adc_rl_device_account!= null) {
      adc_rl_device_account.setOnClickListener(new View.OnClickListener() {


        
        @Override
        public void onClick(View view) {
          clickDeviceAccount();
        }

      }
      );
    }
    // Delete is wired last, but the order of attachment has no effect, because each handler runs
    // only when its row is tapped.
    if (adc_rl_delete!= null) {
      adc_rl_delete.setOnClickListener(new View.OnClickListener() {


        
        @Override
        public void onClick(View view) {
          clickDelete();
        }

      }
      );
    }
    // Runs after every field and listener is set, so main can use any bound view; since every
    // setContentView call ends up here, both calls rerun on each content change.
    initBaseViews();
    main();
  }

  @Override
  void closeVoiceTalk() {
    // Queues the parent's closeVoiceTalk body on BackgroundExecutor with zero delay; control
    // returns immediately, so callers cannot assume the talk is closed once this returns.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      private void closeVoiceTalk_() {
        DeviceConfigActivity_.super.closeVoiceTalk();
      }

      @Override
      public void execute() {
        try {
          closeVoiceTalk_();
        } catch (Throwable e) {
          // An error thrown by the background work is passed to the default uncaught-exception
          // handler, not back to the caller.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  /**
   * Builds the launch Intent; whichever constructor is used decides whether a fragment receives
   * the result.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<DeviceConfigActivity_ .IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, DeviceConfigActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's host activity is used as the context, so the fragment must already be
      // attached.
      super(fragment.getActivity(), DeviceConfigActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), DeviceConfigActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The checks run in order: support fragment, then platform fragment, then an Activity
      // context, so that onActivityResult reaches the fragment whenever one was given.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // Without an Activity there is nowhere to return a result, so requestCode is ignored
            // and the screen is simply started.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      // Wraps the same context for any follow-up calls after the start.
      return new PostActivityStarter(context);
    }

  }

}
