/*
 * Subclass of CodeLocationActivity that removes the window title, inflates the code-location
 * layout, binds the title bar field and routes close-button clicks to clickClose. onCreate makes
 * this instance's notifier current so that init_ registers the activity as a view-change listener.
 * It then runs the parent's onCreate, restores the previous notifier and sets the content view.
 * Each setContentView overload fires onViewChanged, which does the binding. IntentBuilder_ starts
 * the activity from a Context or from either kind of fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CodeLocationActivity_
  extends CodeLocationActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Keeps the old static notifier so it can be restored once this activity's listener is
    // registered and the parent's onCreate has run.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This call triggers onViewChanged, so mBaseTitle is null until here.
    setContentView(R.layout.activity_code_location);
  }

  @Override
  @SuppressWarnings("unchecked")
  public<T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Must come before any setContentView, because the window rejects feature requests once
    // content exists.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  /**
   * Sets the content view to the one provided and initializes null views.
   *
   */
  @Override
  public void setContentView(int layoutResId) {
    super.setContentView(layoutResId);
    // Re-binds mBaseTitle and the close listener each time the content view is replaced.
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
    // Yields null if the layout lacks the id; initBaseTitle in the parent checks for that.
    mBaseTitle = (RelativeLayout) hasViews.internalFindViewById(R.id.acl_rl_top_bar);
    View closeButton = hasViews.internalFindViewById(R.id.acl_ib_close);
    // A listener is attached only when the close button is present in the inflated layout.
    if (closeButton != null) {
      closeButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          CodeLocationActivity_.this.clickClose();
        }
      });
    }
    // Runs after binding, so base-view setup sees mBaseTitle already assigned.
    initBaseViews();
  }

  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_> {

    private androidx.fragment.app.Fragment fragmentSupport_;
    private android.app.Fragment fragment_;

    public IntentBuilder_(Context context) {
      super(context, CodeLocationActivity_.class);
    }

    /**
     * Uses the fragment's activity as the context, which requires an attached fragment.
     */
    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), CodeLocationActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), CodeLocationActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Launch order is support fragment, then platform fragment, then Activity context via
     * ActivityCompat. A non-Activity context falls back to startActivity, where the request code
     * has no effect.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
