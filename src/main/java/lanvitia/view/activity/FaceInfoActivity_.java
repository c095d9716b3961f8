/*
 * Wraps FaceInfoActivity so that its face-entry screen gets its views bound, its click handlers
 * wired and two of its methods moved onto the right threads. onCreate installs a view-change
 * notifier and then inflates act_face_info. The resulting callback fills the parent's fields,
 * attaches listeners, then calls initBaseViews and main. reshUI is pushed onto the main thread and
 * initData onto a background executor. The nested builder creates and launches intents for this
 * screen from a Context, a platform Fragment or an AndroidX Fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FaceInfoActivity_ extends FaceInfoActivity implements HasViews, OnViewChangedListener {

    /**
     * Receives this activity as a listener during init_; each setContentView overload calls
     * notifyViewChanged on it, which leads to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ the static current notifier so that
        // registerOnViewChangedListener in init_ attaches to it; the previous notifier is put back
        // once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout last triggers onViewChanged through the setContentView override, so
        // field binding and main run only after the parent's onCreate has finished.
        setContentView(R.layout.act_face_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides T, so a layout id that points at a
        // different widget class fails with ClassCastException at the assignment, while a missing
        // id yields null.
        return ((T) (findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Android only accepts window features requested before content is added, which is why
        // this runs in init_ ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads end with this call, so binding happens whichever form
        // is used to set the layout.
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

    public static FaceInfoActivity_.IntentBuilder_ intent(Context context) {
        return new FaceInfoActivity_.IntentBuilder_(context);
    }

    public static FaceInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FaceInfoActivity_.IntentBuilder_(fragment);
    }

    public static FaceInfoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new FaceInfoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id; an id absent from act_face_info leaves the field null rather
        // than failing. Some fields take ids that differ from their names, e.g. relative1 reads
        // rr_base_title and title_ll reads relative1.
        relative1 = ((RelativeLayout) hasViews.internalFindViewById(R.id.rr_base_title));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.textView1));
        faceName = ((EditText) hasViews.internalFindViewById(R.id.face_name_edit));
        sexView = ((TextView) hasViews.internalFindViewById(R.id.sex_text));
        bthdtext = ((TextView) hasViews.internalFindViewById(R.id.bthd_text));
        nationInfo = ((TextView) hasViews.internalFindViewById(R.id.nation_text));
        provinceInfo = ((EditText) hasViews.internalFindViewById(R.id.face_province_edit));
        cityInfo = ((EditText) hasViews.internalFindViewById(R.id.face_city_edit));
        identityView = ((TextView) hasViews.internalFindViewById(R.id.identity_text));
        identityInfo = ((EditText) hasViews.internalFindViewById(R.id.face_identity_num_edit));
        addimage = ((ImageView) hasViews.internalFindViewById(R.id.add_image));
        textpicture = ((TextView) hasViews.internalFindViewById(R.id.text_picture));
        surebtn = ((RelativeLayout) hasViews.internalFindViewById(R.id.sure_btn));
        linerview = ((LinearLayout) hasViews.internalFindViewById(R.id.liner_view));
        title_ll = ((RelativeLayout) hasViews.internalFindViewById(R.id.relative1));
        root_view = ((RelativeLayout) hasViews.internalFindViewById(R.id.root_view));
        face_scroll_view = ((ScrollView) hasViews.internalFindViewById(R.id.face_scroll_view));
        // These five views are only needed to attach click handlers, so they stay local instead of
        // being stored in fields.
        View view = hasViews.internalFindViewById(R.id.aa_ib_back);
        View view_face_nation_info = hasViews.internalFindViewById(R.id.face_nation_info);
        View view_face_identity_info = hasViews.internalFindViewById(R.id.face_identity_info);
        View view_face_bthd_info = hasViews.internalFindViewById(R.id.face_bthd_info);
        View view_face_sex_info = hasViews.internalFindViewById(R.id.face_sex_info);
        // Each handler is attached only when its view exists, and each just forwards the click to
        // the matching method in FaceInfoActivity.
        if(view!= null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FaceInfoActivity_.this.clickBack();
                }

            }
            );
        }
        if(surebtn!= null) {
            surebtn.setOnClickListener (new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FaceInfoActivity_.this.subData();
                }

            }
            );
        }
        if(addimage!= null) {
            addimage.setOnClickListener (new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FaceInfoActivity_.this.importImage();
                }

            }
            );
        }
        if(view_face_nation_info!= null) {
            view_face_nation_info.setOnClickListener (new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FaceInfoActivity_.this.clickCountrySelect();
                }

            }
            );
        }
        if(view_face_identity_info!= null) {
            view_face_identity_info.setOnClickListener (new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FaceInfoActivity_.this.clickIdentity();
                }

            }
            );
        }
        if(view_face_bthd_info!= null) {
            view_face_bthd_info.setOnClickListener (new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FaceInfoActivity_.this.bthdInfo();
                }

            }
            );
        }
        if(view_face_sex_info!= null) {
            view_face_sex_info .setOnClickListener (new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FaceInfoActivity_.this.sexInfo();
                }

            }
            );
        }
        // Runs after every field and listener above is set, so initBaseViews and main can rely on
        // the bound views.
        this.initBaseViews();
        this.main();
    }

    @Override
    public void reshUI() {
        // Posts the parent's reshUI to the main thread through UiThreadExecutor with no delay, so
        // it may be called from a worker thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FaceInfoActivity_.super.reshUI();
            }

        }
        , 0);
    }

    @Override
    public void initData() {
        // Runs the parent's initData on BackgroundExecutor's pool; this call returns at once, so
        // nothing after it can assume the data is loaded.
        BackgroundExecutor.execute( new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    FaceInfoActivity_.super.initData();
                } catch (Throwable e) {
                    // Errors thrown on the pool thread are passed to the process's default
                    // uncaught-exception handler instead of being lost inside the executor.
                    Thread .getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder for intents that open this screen; the intent and options it fills are kept
     * by ActivityIntentBuilder and used by startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<FaceInfoActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FaceInfoActivity_.class);
        }

        /**
         * Both fragment constructors take the fragment's host activity as the context and keep the
         * fragment so startForResult can route the result back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FaceInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), FaceInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in order: AndroidX fragment, platform fragment, Activity
            // context, then any other Context; the first one present starts the screen and
            // receives the result.
            if (fragmentSupport_!= null) {
                // This call takes the options bundle, so lastOptions is applied on this path too.
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A Context that is not an Activity cannot receive a result, so the
                        // request code is dropped and the screen is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the launching context for any follow-up calls the caller chains after the
            // launch.
            return new PostActivityStarter(context);
        }

    }

}
