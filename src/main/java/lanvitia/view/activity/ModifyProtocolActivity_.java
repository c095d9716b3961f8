/*
 * Binds the views and listeners of the protocol screen built on ModifyProtocolActivity. During
 * onCreate it registers itself on its own notifier and then inflates activity_modify_protocol.
 * Each setContentView override then fires onViewChanged, which fills the three checkbox fields and
 * the title bar, routes the five clickable views to the superclass handlers, and finally calls
 * initBaseViews and main. The static intent factories return an IntentBuilder_ that can launch the
 * screen from a Context, a platform Fragment or a support Fragment.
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
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModifyProtocolActivity_
    extends ModifyProtocolActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This notifier is private to the instance. Calling notifyViewChanged on it reruns
     * onViewChanged for every content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier stays current only for init_ and super.onCreate, so the registration in
        // init_ binds this instance to it. It is swapped back right afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after super.onCreate means main, which onViewChanged reaches, never runs
        // before the superclass setup is complete.
        setContentView(R.layout.activity_modify_protocol);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The no-title request has to precede any content, and init_ runs before the
        // setContentView call in onCreate.
        requestWindowFeature((Window.FEATURE_NO_TITLE));
    }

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

    public static ModifyProtocolActivity_.IntentBuilder_ intent(Context context) {

        return new ModifyProtocolActivity_.IntentBuilder_(context);
    }

    public static ModifyProtocolActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ModifyProtocolActivity_.IntentBuilder_(fragment);
    }

    public static ModifyProtocolActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ModifyProtocolActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        amp_cb_default = ((CheckBox) hasViews.internalFindViewById(R.id.amp_cb_default));
        amp_cb_sdk2 = ((CheckBox) hasViews.internalFindViewById(R.id.amp_cb_sdk2));
        amp_cb_sdk3 = ((CheckBox) hasViews.internalFindViewById(R.id.amp_cb_sdk3));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.amp_rl_top_bar));
        // The cancel, row and confirm views need only listeners, so they stay local instead of
        // being stored on the activity.
        View view_amp_ib_cancel = hasViews.internalFindViewById(R.id.amp_ib_cancel);
        View view_amp_rl_default = hasViews.internalFindViewById(R.id.amp_rl_default);
        View view_amp_rl_sdk2 = hasViews.internalFindViewById(R.id.amp_rl_sdk2);
        View view_amp_rl_sdk3 = hasViews.internalFindViewById(R.id.amp_rl_sdk3);
        View view_amp_ib_confirm = hasViews.internalFindViewById(R.id.amp_ib_confirm);
        // A view missing from the layout just goes without a listener instead of throwing.
        if (view_amp_ib_cancel!= null) {
            view_amp_ib_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ModifyProtocolActivity_.this.clickCancel();
                }
            });
        }
        if (view_amp_rl_default!= null) {
            view_amp_rl_default.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A tap on the whole default row, not only its checkbox, selects automatic
                    // mode.
                    ModifyProtocolActivity_.this.clickDefault();
                }
            });
        }
        if (view_amp_rl_sdk2 != null) {
            view_amp_rl_sdk2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ModifyProtocolActivity_.this.clickSDK2();
                }
            });
        }
        if (view_amp_rl_sdk3!= null) {
            view_amp_rl_sdk3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ModifyProtocolActivity_.this.clickSDK3();
                }
            });
        }
        if (view_amp_ib_confirm!= null) {
            view_amp_ib_confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The confirm tap is the only one of these handlers that saves the choice; the
                    // others change just the selection on screen.
                    ModifyProtocolActivity_.this.clickConfirm();
                }
            });
        }
        // This runs last so that main finds the fields assigned and the handlers in place. Any
        // later setContentView call would bind everything again and rerun main.
        initBaseViews();
        main();
    }

    /**
     * Records which fragment, if any, launched it, and startForResult picks the starting object
     * from that.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ModifyProtocolActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ModifyProtocolActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ModifyProtocolActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ModifyProtocolActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
