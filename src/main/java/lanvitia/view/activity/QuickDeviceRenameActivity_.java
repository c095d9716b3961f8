/*
 * Subclass that wires up the QuickDeviceRenameActivity screen at run time. onCreate swaps in this
 * instance's notifier while init_ registers the listener and drops the window title, then inflates
 * activity_rename_quick_device. onViewChanged binds the title bar, name field and login button,
 * attaches the back and login clicks and a text watcher on the name, then calls initBaseViews()
 * and main(). Because the watcher is attached before main(), the setText in main() already runs
 * nameETChange once. IntentBuilder_ starts the activity from a support fragment, a platform
 * fragment or a context.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.view.custom.EditTextDel;

public final class QuickDeviceRenameActivity_
    extends QuickDeviceRenameActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so init_ registers on this instance's notifier; the
        // previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This triggers onViewChanged and therefore main(); until it runs, the bound fields are
        // null.
        setContentView(R.layout.activity_rename_quick_device);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before content is set, so this happens inside onCreate
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so replacing the content binds the views again and calls main()
        // again.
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

    public static QuickDeviceRenameActivity_ .IntentBuilder_ intent(Context context) {
        return new QuickDeviceRenameActivity_.IntentBuilder_(context);
    }

    public static QuickDeviceRenameActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new QuickDeviceRenameActivity_.IntentBuilder_(supportFragment);
    }

    public static QuickDeviceRenameActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new QuickDeviceRenameActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        arqd_v_title_bar = hasViews.internalFindViewById(R.id.arqd_v_title_bar);
        et_device_name = ((EditTextDel) hasViews.internalFindViewById(R.id.et_device_name));
        // The login button is bound before its listener is attached below; if the id is absent,
        // the field stays null and no listener is attached.
        btn_login = ((Button) hasViews.internalFindViewById(R.id.btn_login));
        View view_btn_back = hasViews.internalFindViewById(R.id.aad_ib_back);
        if (view_btn_back != null) {
            view_btn_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickBack();
                }

            }
            );
        }
        if (btn_login != null) {
            btn_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickLogin();
                }

            }
            );
        }
        // The same name field is looked up again as a TextView, only to attach the watcher.
        TextView textView = ((TextView) hasViews.internalFindViewById(R.id.et_device_name));
        if (textView != null) {
            textView.addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable editable) {


                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {


                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Runs on every edit, including the setText in main(), and enables or disables
                    // the login button from the trimmed text.
                    nameETChange();
                }

            }
            );
        }
        // All views and listeners are in place before main() reads the intent and sets the default
        // name.
        initBaseViews();
        main();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<QuickDeviceRenameActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, QuickDeviceRenameActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context; the fragment is kept so
            // startForResult can start from it.
            super(fragment.getActivity(), QuickDeviceRenameActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), QuickDeviceRenameActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tried in turn: support fragment, then platform fragment, then an Activity context; a
            // plain context falls through to startActivity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context gets no result, so the request code is dropped
                        // here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
