/*
 * Subclass of WiFiNoFindTargetActivity that installs an OnViewChangedNotifier around the parent's
 * onCreate and then sets the no-target layout. On each content change it binds the title bar and
 * suggestion text, wires the back button, and runs initBaseViews and main. IntentBuilder_ launches
 * the screen from a context, a platform fragment or a support fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 代码注入辅助类
 */

public final class WiFiNoFindTargetActivity_ extends WiFiNoFindTargetActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ land on this activity's notifier. The old
        // notifier is restored after the parent's onCreate, so the static state is left as it was
        // found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // requestWindowFeature inside init_ has to come before any content view is set, hence
        // init_ runs before super.onCreate and before setContentView.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires onViewChanged, so the parent's fields are bound and main runs from here.
        setContentView(R.layout.activity_no_find_target_wifi);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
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

    public static IntentBuilder_ intent(
            androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);

    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No cast is needed because the field is a plain View. A missing id leaves it null, which
        // initBaseTitle checks for.
        aaw_title_bar = hasViews.internalFindViewById(R.id.aaw_title_bar);
        suggest_text = (TextView) hasViews.internalFindViewById(R.id.suggest_text);
        View view_ib_back = hasViews.internalFindViewById(R.id.apc_ib_back);
        if (view_ib_back!=null){
            view_ib_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickBack();
                }
            });
        }
        // Called after binding so that both see the bound fields. main writes to suggest_text and
        // so needs it bound.
        initBaseViews();
        main();
    }


    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, WiFiNoFindTargetActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), WiFiNoFindTargetActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(
                androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WiFiNoFindTargetActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, so the result
            // returns to the fragment that asked. Otherwise an Activity context starts the screen
            // for a result, and any other context just starts it, dropping requestCode.
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
