/*
 * Wires the QR scanning screen's camera surface, viewfinder, flash and title views into
 * QRCodeScanActivity fields. It routes back, flash, picture and edit taps to that class's handlers
 * and offers an intent builder to launch the screen. During onCreate the instance's notifier is
 * current only around super.onCreate. Setting activity_qr_code afterwards fires the notifier, and
 * onViewChanged binds the views and ends with initBaseViews. Each setContentView override repeats
 * that binding for whatever content is set.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.operation.util.qr_codescan.ViewfinderView;

public final class QRCodeScanActivity_ extends QRCodeScanActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its listener, added in init_; each setContentView override fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier before init_ so registerOnViewChangedListener targets
        // it, and swaps back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after super.onCreate, and the override fires onViewChanged, so this class
        // assigns the camera and viewfinder fields only when this call runs.
        setContentView(R.layout.activity_qr_code);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must precede content creation; init_ runs before both super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView call re-runs the lookups and listener wiring against the new
        // view tree.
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

    public static QRCodeScanActivity_ .IntentBuilder_ intent(Context context) {
        return new QRCodeScanActivity_ .IntentBuilder_(context);
    }

    public static QRCodeScanActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new QRCodeScanActivity_ .IntentBuilder_(supportFragment);
    }

    public static QRCodeScanActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new QRCodeScanActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // aqc_iv_flash is kept as a field, unlike the other tappable images, and is the same view
        // wired to clickFlash below.
        aqc_iv_flash = ((ImageView) hasViews.internalFindViewById(R.id.aqc_iv_flash));
        aqc_vv_viewfinder = ((ViewfinderView) hasViews.internalFindViewById(R.id.aqc_vv_viewfinder));
        // Field lookups are not checked: a missing id leaves the field null, while a view of
        // another type throws ClassCastException at the cast.
        aqc_sv_camera = ((SurfaceView) hasViews.internalFindViewById(R.id.aqc_sv_camera));
        aqc_tv_title = ((TextView) hasViews.internalFindViewById(R.id.aqc_tv_title));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.rr_base_title));
        // Back, picture and edit views are needed only to attach listeners, so they stay local.
        View view_aqc_iv_back = hasViews.internalFindViewById(R.id.aqc_iv_back);
        View view_aqc_iv_picture = hasViews.internalFindViewById(R.id.aqc_iv_picture);
        View view_aqc_iv_edit = hasViews.internalFindViewById(R.id.aqc_iv_edit);
        if (view_aqc_iv_back!= null) {
            view_aqc_iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QRCodeScanActivity_ .this.clickBack();
                }

            });
        }
        // Null-guarded, so a layout without one of these ids simply gets no handler for it.
        if (aqc_iv_flash!= null) {
            aqc_iv_flash.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QRCodeScanActivity_ .this.clickFlash();
                }

            });
        }
        if (view_aqc_iv_picture!= null) {
            view_aqc_iv_picture.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QRCodeScanActivity_ .this.clickFromImage();
                }

            });
        }
        if (view_aqc_iv_edit!= null) {
            view_aqc_iv_edit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The edit tap calls a parent method that has the same name as the view id.
                    QRCodeScanActivity_ .this.aqc_iv_edit();
                }

            });
        }
        // Called last, so it sees every field and listener assigned above.
        initBaseViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<QRCodeScanActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, lanvitia.view.activity.QRCodeScanActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() becomes the launch context; the fragment itself is kept to
            // receive the result.
            super(fragment.getActivity(), lanvitia.view.activity.QRCodeScanActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), lanvitia.view.activity.QRCodeScanActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Result routing order: androidx fragment, platform fragment, Activity context; for
            // any other context the intent is started without a request code, so no result comes
            // back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returns a wrapper on the same context for chaining after the launch.
            return new PostActivityStarter(context);
        }

    }

}
