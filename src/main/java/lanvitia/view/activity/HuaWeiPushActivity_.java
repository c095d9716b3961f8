/*
 * AndroidAnnotations subclass of the push activity; it wraps the base lifecycle with layout and
 * view-changed wiring and offers intent builders. onCreate installs its own notifier while the
 * superclass onCreate runs, restores the previous one, then sets the layout. Because the base
 * onCreate does its routing and finish() inside super.onCreate, both happen before the layout is
 * set. Each setContentView overload fires onViewChanged, which only calls initBaseViews. The
 * static intent methods return a builder that targets this class from a Context, a platform
 * Fragment or an AndroidX Fragment.
 */
package lanvitia.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HuaWeiPushActivity_ extends HuaWeiPushActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @SuppressLint("ResourceType") @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was current, so it can be put back once this
    // activity's setup is done.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ must come before super.onCreate, because requestWindowFeature has to be called before
    // any content view is set.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_push_intent);
  }

  @SuppressLint("ResourceType") @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @SuppressLint("ResourceType")
  private void init_(Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // This registers with whichever notifier is current, which is onViewChangedNotifier_ because
    // onCreate swapped it in first.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @SuppressLint("ResourceType") @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView overload notifies listeners, so onViewChanged runs again whenever the
    // content is replaced.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @SuppressLint("ResourceType") @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @SuppressLint("ResourceType") @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @SuppressLint("ResourceType")
  public static HuaWeiPushActivity_.IntentBuilder_ intent(Context context) {
    return new HuaWeiPushActivity_.IntentBuilder_(context);
  }

  @SuppressLint("ResourceType")
  public static HuaWeiPushActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new HuaWeiPushActivity_.IntentBuilder_(fragment);
  }

  @SuppressLint("ResourceType")
  public static HuaWeiPushActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new HuaWeiPushActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // There are no bound views here, so the only post-layout work is the base class's
    // initBaseViews.
    initBaseViews();
  }

  @SuppressLint("ResourceType")
  public static class IntentBuilder_ extends ActivityIntentBuilder<HuaWeiPushActivity_.IntentBuilder_> {

    private android.app.Fragment fragment_;

    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, HuaWeiPushActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      // The builder takes its Context from the fragment's host activity, and remembers the
      // fragment so results are delivered back to it.
      super(fragment.getActivity(), HuaWeiPushActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), HuaWeiPushActivity_.class);
      fragmentSupport_ = fragment;
    }

    @SuppressLint("ResourceType")
    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_ != null) {
        // This call passes no lastOptions, unlike the other branches.
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A non-Activity context cannot receive a result, so requestCode is ignored and the
            // activity is just started.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new org.androidannotations.api.builder.PostActivityStarter(context);
    }
  }
}
