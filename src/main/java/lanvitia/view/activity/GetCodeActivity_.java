/*
 * Extends GetCodeActivity to connect its views and clicks and to build intents that open it.
 * onCreate makes this instance's OnViewChangedNotifier current while init_ registers the activity
 * and asks for a window without a title. The previous notifier is then restored and act_get_code
 * is inflated. Each setContentView variant calls notifyViewChanged, so onViewChanged binds the
 * three view fields, attaches the get-code and back listeners and then calls initBaseViews and
 * main. IntentBuilder_ starts the activity through a support fragment, a platform fragment or a
 * context, in that order of preference.
 */
package lanvitia.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class GetCodeActivity_
  extends GetCodeActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The registration in init_ targets the current notifier, so this activity's own notifier is
    // made current around init_ and super.onCreate and the earlier one is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating only after init_ keeps requestWindowFeature ahead of any content, as the window
    // requires.
    setContentView(R.layout.act_get_code);
  }

  @SuppressWarnings({
    "unchecked",
    "TypeParameterUnusedInFormals"
  })
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The result is cast unchecked to whatever view type the caller assigns it to; a wrong field
    // type fails only when the field is used.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Whatever content is set, the views are re-bound through onViewChanged.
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

  public static GetCodeActivity_.IntentBuilder_ intent(Context context) {
    return new GetCodeActivity_.IntentBuilder_(context);
  }

  public static GetCodeActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new GetCodeActivity_.IntentBuilder_(fragment);
  }

  public static GetCodeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new GetCodeActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    tvPhoneMail = hasViews.internalFindViewById(R.id.amm_tv_phone_mail);
    tvTitle = hasViews.internalFindViewById(R.id.agc_tv_title);
    mBaseTitle = hasViews.internalFindViewById(R.id.rr_base_title);
    // If an id is missing from the layout, the lookup yields null and that listener is simply not
    // attached.
    View view = hasViews.internalFindViewById(R.id.agc_bt_getVerifyCode);
    View view_ = hasViews.internalFindViewById(R.id.amm_ib_back);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          clickGetCode();
        }

      }
      );
    }
    if (view_ != null) {
      view_.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          clickBack();
        }

      }
      );
    }
    // main reads tvTitle and tvPhoneMail, so it is called only after they are bound.
    initBaseViews();
    main();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<GetCodeActivity_.IntentBuilder_> {

    private Fragment fragment;
    private androidx.fragment.app.Fragment fragmentSupport;

    public IntentBuilder_(Context context) {
      super(context, GetCodeActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The context comes from the fragment's host activity.
      super(fragment.getActivity(), GetCodeActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), GetCodeActivity_.class);
      fragmentSupport = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The support fragment goes first; its call carries no options bundle, unlike the other
      // paths.
      if (fragmentSupport!= null) {
        fragmentSupport.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A context that is not an Activity starts the screen without a result, so requestCode
            // has no effect here.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
