/*
 * AndroidAnnotations subclass of the image browser; it binds views, hooks up the close click and
 * drives the post-layout setup. onCreate swaps in its own notifier around the superclass onCreate,
 * then sets the layout. That setContentView triggers onViewChanged, which looks up the pager, date
 * text and top bar, and wires iv_close to clickClose. It then fills mBaseTitle from the top bar
 * and runs initBaseViews followed by iniTheme, so the @AfterViews work always sees bound fields.
 * The static intent methods return a builder that targets this class from a Context or either
 * Fragment type.
 */
package lanvitia.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ImageBrowseActivity_ extends ImageBrowseActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @SuppressLint("ResourceType") @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is kept so it can be restored once this activity's listener is
    // registered.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This is where binding happens: the call reaches onViewChanged below, and through it
    // iniTheme.
    setContentView(R.layout.image_browse_activity);
  }

  @SuppressLint("ResourceType") @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @SuppressLint("ResourceType")
  private void init_(Bundle savedInstanceState) {
    // Registration comes before the window feature request here; both only need to precede the
    // content view.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  @SuppressLint("ResourceType") @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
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
  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  @SuppressLint("ResourceType")
  public static IntentBuilder_ intent(android.app.Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  @SuppressLint("ResourceType")
  public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Lookups may return null if the layout lacks an id; the pager and date text are then used
    // unguarded in iniTheme.
    viewPager = hasViews.internalFindViewById(R.id.view_pager);
    tvTime = hasViews.internalFindViewById(R.id.tv_time);
    topBar = hasViews.internalFindViewById(R.id.ll_top_bar);
    View view_iv_close = hasViews.internalFindViewById(R.id.iv_close);
    // The click listener is attached only if iv_close exists in the layout.
    if (view_iv_close != null) {
      view_iv_close.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ImageBrowseActivity_.this.clickClose();
        }
      });
    }

    // Reuses the already-found top bar instead of a second lookup, since both fields point at
    // ll_top_bar.
    mBaseTitle = (RelativeLayout) topBar;
    // initBaseViews runs before iniTheme, so title sizing happens before the pager is filled.
    initBaseViews();
    iniTheme();
  }

  @SuppressLint("ResourceType")
  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

    private android.app.Fragment fragment_;

    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ImageBrowseActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), ImageBrowseActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ImageBrowseActivity_.class);
      fragmentSupport_ = fragment;
    }

    @SuppressLint("ResourceType")
    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_ != null) {
        // Unlike the other branches, this one passes no lastOptions.
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // requestCode is dropped here because a plain Context cannot receive a result.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new org.androidannotations.api.builder.PostActivityStarter(context);
    }
  }
}
