/*
 * Subclass of CameraActivity that removes the window title, inflates the camera layout, binds the
 * inherited view fields by id and routes clicks on five controls to the parent's handlers.
 * onCreate installs this instance's notifier so that init_ registers the activity as a view-change
 * listener. After super.onCreate it restores the previous notifier and sets the content view.
 * Every setContentView overload then fires onViewChanged, which does the binding and wiring and
 * finally calls initBaseViews. The nested IntentBuilder_ starts the activity from a Context, a
 * platform Fragment or a support Fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CameraActivity_
  extends CameraActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Per-instance notifier; the setContentView overloads call it to run onViewChanged on this
   * activity.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps this instance's notifier in as the static current one, so the registration in init_
    // lands on onViewChangedNotifier_; the old notifier is kept and put back after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // Runs the parent's onCreate while this notifier is still current.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating the layout triggers onViewChanged through the overridden setContentView below, so
    // the view fields are bound only from this point on.
    setContentView(R.layout.activity_camera);
  }

  @Override
  @SuppressWarnings("unchecked")
  public<T extends View> T internalFindViewById(int id) {
    // Unchecked cast to whatever type the caller assigns; a wrong layout type fails with
    // ClassCastException at the caller's cast.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Android accepts a window feature request only before any content view is set, which is why
    // this runs in init_ ahead of setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  /**
   * Sets the content view to the one provided and initializes null views.
   *
   */
  @Override
  public void setContentView(int layoutResId) {
    super.setContentView(layoutResId);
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

  /**
   * Runs after each content view change; every field is re-read, so a later setContentView rebinds
   * them to the new views.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    surfaceview = (SurfaceView) hasViews.internalFindViewById(R.id.surface_view);
    preview = (FrameLayout) hasViews.internalFindViewById(R.id.camera_preview);
    reversalbtn = (ImageView) hasViews.internalFindViewById(R.id.reversal_btn);
    photosbtn = (ImageView) hasViews.internalFindViewById(R.id.photos_btn);
    flashlightbtn = (ImageView) hasViews.internalFindViewById(R.id.flashlight_btn);
    View filmButton = hasViews.internalFindViewById(R.id.film_btn);
    View backButton = hasViews.internalFindViewById(R.id.camera_back_btn);
    // findViewById returns null when the current layout lacks the id, so a listener is attached
    // only to views that exist.
    if (photosbtn != null) {
      photosbtn.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          CameraActivity_.this.clickFromImage();
        }
      });
    }
    // The film button and back button exist only as local views; no field keeps them.
    if (filmButton != null) {
      filmButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          CameraActivity_.this.clickTakePicture();
        }
      });
    }
    if (reversalbtn != null) {
      reversalbtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CameraActivity_.this.clickReversal();
        }
      });
    }
    if (flashlightbtn != null) {
      flashlightbtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CameraActivity_.this.clickFlashlight();
        }
      });
    }
    if (backButton != null) {
      backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CameraActivity_.this.clickBack();
        }
      });
    }
    // Runs after the fields are assigned and the listeners attached.
    initBaseViews();
  }

  /**
   * Builds the intent for CameraActivity_; startForResult picks the launcher from whichever
   * constructor was used.
   */
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_> {

    private androidx.fragment.app.Fragment fragmentSupport_;
    private android.app.Fragment fragment_;

    public IntentBuilder_(Context context) {
      super(context, CameraActivity_.class);
    }

    /**
     * The fragment's host activity becomes the builder's context, so the fragment must already be
     * attached.
     */
    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), CameraActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), CameraActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Chooses the launcher in this order: support fragment, platform fragment, Activity context,
     * and otherwise a plain startActivity. Only the fragment and Activity paths deliver the
     * request code back as a result.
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
      // Wraps the launching context so the caller can chain actions that follow the start.
      return new PostActivityStarter(context);
    }

  }

}
