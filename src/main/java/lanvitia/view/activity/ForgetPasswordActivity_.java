/*
 * Extends ForgetPasswordActivity so that its views and click handlers are bound once a layout is
 * set, and adds builders for launching it. onCreate installs this instance's OnViewChangedNotifier
 * while init_ registers the activity as a listener, then puts the previous notifier back and
 * inflates activity_forget_password. Each setContentView override then fires notifyViewChanged,
 * which reaches onViewChanged; that method fills the fields, attaches the click listeners and
 * finally calls initBaseViews and main. SelectRetrieveMode and setCountry are moved onto the UI
 * thread through UiThreadExecutor. IntentBuilder_ picks how to start the screen from the fragment
 * or context it was built with.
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
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.model.bean.cloud.CountryCodeSupportModel;
import lanvitia.view.custom.EditTextWithDelete;

public final class ForgetPasswordActivity_
  extends ForgetPasswordActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static registration in init_ goes to whichever notifier is current, so this instance's
    // notifier is swapped in first and the caller's notifier is restored straight after
    // super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after init_ has run, because requestWindowFeature must come before
    // any content is added to the window.
    setContentView(R.layout.activity_forget_password);
  }

  @SuppressWarnings({
    "unchecked",
    "TypeParameterUnusedInFormals"
  })
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  /**
   * Called from onCreate before the layout exists; the listener registration is what later lets
   * notifyViewChanged reach onViewChanged.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every way of setting content ends in notifyViewChanged, so the view fields are bound again
    // whenever the layout is replaced.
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

  public static ForgetPasswordActivity_.IntentBuilder_ intent(Context context) {
    return new ForgetPasswordActivity_.IntentBuilder_(context);
  }

  public static ForgetPasswordActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new ForgetPasswordActivity_.IntentBuilder_(fragment);
  }

  public static ForgetPasswordActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new ForgetPasswordActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup may return null if the layout lacks that id; these fields are assigned as they
    // are, with no null check.
    title_bar = hasViews.internalFindViewById(R.id.amqd_v_title_bar);
    etPhone = hasViews.internalFindViewById(R.id.arRegname);
    retrieve_emile = hasViews.internalFindViewById(R.id.retrieve_emile);
    retrieve_phone = hasViews.internalFindViewById(R.id.retrieve_phone);
    btnGetCode = hasViews.internalFindViewById(R.id.arp_bt_getVerifyCode);
    oversea_slect = hasViews.internalFindViewById(R.id.oversea_slect);
    phone_slect = hasViews.internalFindViewById(R.id.phone_slect);
    email_slect = hasViews.internalFindViewById(R.id.email_slect);
    oversea_slect_email = hasViews.internalFindViewById(R.id.oversea_slect_email);
    oversea_slect_phone = hasViews.internalFindViewById(R.id.oversea_slect_phone);
    demostic_slect = hasViews.internalFindViewById(R.id.demostic_slect);
    text_country = hasViews.internalFindViewById(R.id.textView_country);
    phone_code = hasViews.internalFindViewById(R.id.phone_code_oversea);
    // These five views are held only long enough to attach listeners; a missing id just leaves
    // that click unhandled.
    View view_ = hasViews.internalFindViewById(R.id.amqd_ib_back);
    View view_2 = hasViews.internalFindViewById(R.id.country_select);
    View view_3 = hasViews.internalFindViewById(R.id.imageView_arrow);
    View view_4 = hasViews.internalFindViewById(R.id.select_emaile);
    View view_5 = hasViews.internalFindViewById(R.id.retrieve_select_phone);
    if (view_ != null) {
      view_.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          clickBack();
        }

      }
      );
    }
    if (view_2 != null) {
      view_2.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          clickCountrySelect();
        }

      }
      );
    }
    // The arrow image and the country row both open the same country selection.
    if (view_3 != null) {
      view_3.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          clickCountrySelect();
        }

      }
      );
    }
    if (view_4 != null) {
      view_4.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          clickSelectemaile();
        }

      }
      );
    }
    if (view_5 != null) {
      view_5.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          clickSelectphone();
        }

      }
      );
    }
    if (btnGetCode != null) {
      btnGetCode.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          getCode();
        }

      }
      );
    }
    // Runs last, so initBaseViews and main see every field and listener already in place.
    initBaseViews();
    main();
  }

  @Override
  void SelectRetrieveMode(final int RetrieveMode) {
    // The call is posted through UiThreadExecutor with an empty id and a delay of 0 ms, so the
    // base method runs on the UI thread and the caller does not wait for it.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ForgetPasswordActivity_.super.SelectRetrieveMode(RetrieveMode);
      }

    }
    , 0L);
  }

  @Override
  void setCountry(final CountryCodeSupportModel codeModel) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        // Same posting as SelectRetrieveMode; codeModel is final so the Runnable can capture it.
        ForgetPasswordActivity_.super.setCountry(codeModel);
      }

    }
    , 0L);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ForgetPasswordActivity_.IntentBuilder_> {

    private Fragment fragment;
    private androidx.fragment.app.Fragment fragmentSupport;

    public IntentBuilder_(Context context) {
      super(context, ForgetPasswordActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's host activity serves as the context for the intent.
      super(fragment.getActivity(), ForgetPasswordActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ForgetPasswordActivity_.class);
      fragmentSupport = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A support fragment takes priority, then a platform fragment, then the context. The
      // support-fragment call passes no options bundle.
      if (fragmentSupport!= null) {
        fragmentSupport.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A context that is not an Activity cannot get a result back, so requestCode is
            // dropped and a plain start is done.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
