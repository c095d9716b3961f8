/*
 * Subclass of CropImageActivity that binds its views and click handlers and offers builders for
 * starting it. onCreate makes this class's OnViewChangedNotifier current, and while it is current
 * init_ registers this activity as a listener and requests a window without a title; the previous
 * notifier is then restored. The later setContentView call makes the notifier invoke
 * onViewChanged. onViewChanged assigns the view fields, attaches the click listeners and then
 * calls initBaseViews and main. As a result, main runs inside onCreate after the layout is in
 * place.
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
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.view.custom.CropView;

public final class CropImageActivity_
    extends CropImageActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back once this
        // activity's registration is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate runs while this activity's notifier is current; restoring the previous
        // one afterwards keeps later registrations elsewhere off this notifier.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate is what triggers onViewChanged and, through it,
        // main.
        setContentView(R.layout.activity_camera_crop_image);
    }

    @SuppressLint("WrongViewCast")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Plain findViewById with an unchecked generic return type; callers cast the result, which
        // is why WrongViewCast is suppressed.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Android requires requestWindowFeature before any content is set, which holds because
        // init_ runs before setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Each setContentView overload notifies listeners, so the views get bound whichever variant is
     * used.
     */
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

    /**
     * The three intent overloads differ only in where the result comes back: the context, a
     * framework fragment or a support fragment.
     */
    public static CropImageActivity_.IntentBuilder_ intent(Context context) {
        return new CropImageActivity_.IntentBuilder_(context);
    }

    public static CropImageActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new CropImageActivity_.IntentBuilder_(fragment);
    }

    public static CropImageActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new CropImageActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are filled before main runs, so main can use cropView directly.
        cameracropback = ((ImageView) hasViews.internalFindViewById(R.id.cameracrop_back_btn));
        cropView = ((CropView) hasViews.internalFindViewById(R.id.cropView));
        {
            // The retake and save buttons are not kept as fields; a missing view is skipped
            // instead of failing.
            View view = hasViews.internalFindViewById(R.id.repicture_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CropImageActivity_.this.clickRepicture();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.save_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CropImageActivity_.this.clickSave();
                    }

                }
                );
            }
        }
        // The back button reuses the field just assigned, with the same null guard as the other
        // buttons.
        if (cameracropback!= null) {
            cameracropback.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CropImageActivity_.this.clickBack();
                }

            }
            );
        }
        // Runs after every field and listener is set, so main and initBaseViews see the bound
        // views.
        initBaseViews();
        main();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CropImageActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on which constructor built the builder.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CropImageActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), CropImageActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CropImageActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the framework fragment, then an Activity context.
         * Any other context falls back to startActivity, so the request code is dropped and no
         * result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Unlike the support-fragment path, this passes lastOptions along.
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned for chaining after launch, wrapping the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
