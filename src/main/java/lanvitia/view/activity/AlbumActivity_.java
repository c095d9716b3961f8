/*
 * Extends AlbumActivity to bind the album screen's layout and to move some of the parent's calls
 * onto the main thread or a background thread, using the AndroidAnnotations runtime. onCreate
 * installs a view-change notifier before the parent's onCreate and sets the content view
 * afterwards. Setting the content view fires the notifier, and onViewChanged then looks up the
 * view fields, attaches click handlers that call the parent's action methods, and runs
 * initBaseViews followed by main. The nested IntentBuilder_ launches this activity from a Context,
 * a framework Fragment or a support Fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

import lanvitia.view.custom.CustomCalendarView;
import lanvitia.view.custom.stickygridheaderslib.StickyGridHeadersGridView;

/**
 * The rest of the app should launch this class rather than AlbumActivity, because only this class
 * gets its views bound and its thread hand-offs applied.
 */
public final class AlbumActivity_
    extends AlbumActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance owns one notifier, so the listeners registered during this activity's creation
     * are never mixed with those of another activity being created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one and keeps the previous one, so the
        // registration in init_ and anything registered during the parent's onCreate goes into
        // this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate runs before setContentView, so at that point every view field is
        // still unset and main has not run yet.
        super.onCreate(savedInstanceState);
        // Restores whichever notifier was current before, so later registrations by other objects
        // are not added to this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here triggers notifyViewChanged through the override below, so view
        // binding, click handlers, initBaseViews and main all run inside this call.
        setContentView(R.layout.fragment_album);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The view-change callback reads views through this method, so the lookups search this
        // activity's window and return null for any id the layout does not contain.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity with the notifier that onCreate has just made current, so that
        // notifier will call onViewChanged later.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features have to be requested before any content view is set, which is why this
        // runs from init_ and before the setContentView at the end of onCreate.
        requestWindowFeature(1);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies after the parent has installed the layout, so the
        // lookups in onViewChanged find the newly inflated views. Calling setContentView a second
        // time binds the fields again and runs main again.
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
     * Example: intent(context).start() launches this class with a plain Intent, and
     * startForResult(code) asks for a result when the context is an Activity.
     */
    public static AlbumActivity_.IntentBuilder_ intent(Context context) {
        return new AlbumActivity_.IntentBuilder_(context);
    }

    public static AlbumActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AlbumActivity_.IntentBuilder_(fragment);
    }

    /**
     * Taking a support Fragment means the result comes back to that fragment's onActivityResult
     * rather than to its host activity.
     */
    public static AlbumActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AlbumActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is cast to the widget type the parent expects. If the layout gives an id a
        // different widget type, this line throws a ClassCastException during setContentView.
        viewPictureGrid = ((StickyGridHeadersGridView) hasViews.internalFindViewById(R.id.fa_sghgv_grid_picture));
        viewVideoGrid = ((StickyGridHeadersGridView) hasViews.internalFindViewById(R.id.fa_sghgv_grid_video));
        viewNoFileTip = ((TextView) hasViews.internalFindViewById(R.id.fa_tv_no_file_tip));
        viewSelectAll = ((TextView) hasViews.internalFindViewById(R.id.fa_tv_select_all));
        viewFileContent = ((ViewGroup) hasViews.internalFindViewById(R.id.fa_fl_file_content));
        viewTitlePicture = ((TextView) hasViews.internalFindViewById(R.id.fa_rb_picture));
        viewTitleVideo = ((TextView) hasViews.internalFindViewById(R.id.fa_rb_video));
        viewPictureLine = hasViews.internalFindViewById(R.id.picture_line);
        viewVideoLine = hasViews.internalFindViewById(R.id.video_line);
        viewAlreadySelect = ((TextView) hasViews.internalFindViewById(R.id.fa_tv_select));
        viewTypeSelector = ((LinearLayout) hasViews.internalFindViewById(R.id.fa_rg_type_selector));
        viewLogin = ((FrameLayout) hasViews.internalFindViewById(R.id.fa_fl_login));
        viewEdit = ((ImageButton) hasViews.internalFindViewById(R.id.fa_ib_edit));
        viewBottomToolBar = ((LinearLayout) hasViews.internalFindViewById(R.id.fa_ll_edit_tool_bar));
        viewDelete = ((TextView) hasViews.internalFindViewById(R.id.fa_tv_delete));
        viewShare = ((TextView) hasViews.internalFindViewById(R.id.fb_tv_share));
        viewExport = ((TextView) hasViews.internalFindViewById(R.id.fb_tv_export));
        viewClose = ((ImageButton) hasViews.internalFindViewById(R.id.fa_ib_close));
        fa_iv_back = ((ImageButton) hasViews.internalFindViewById(R.id.fa_iv_back));
        fa_rl_login_tip = ((LinearLayout) hasViews.internalFindViewById(R.id.fa_rl_login_tip));
        pic_video_filter = ((LinearLayout) hasViews.internalFindViewById(R.id.pic_video_filter));
        pic_video_filter_device = ((RelativeLayout) hasViews.internalFindViewById(R.id.pic_video_filter_device));
        pic_video_filter_time = ((RelativeLayout) hasViews.internalFindViewById(R.id.pic_video_filter_time));
        device_filter_view = ((FrameLayout) hasViews.internalFindViewById(R.id.device_filter_view));
        time_filter_view = ((FrameLayout) hasViews.internalFindViewById(R.id.time_filter_view));
        pic_video_device = ((TextView) hasViews.internalFindViewById(R.id.pic_video_device));
        pic_video_device_state = ((ImageView) hasViews.internalFindViewById(R.id.pic_video_device_state));
        pic_video_time = ((TextView) hasViews.internalFindViewById(R.id.pic_video_time));
        pic_video_time_state = ((ImageView) hasViews.internalFindViewById(R.id.pic_video_time_state));
        viewDeviceList = ((ListView) hasViews.internalFindViewById(R.id.device_list));
        dcc_tv_title = ((TextView) hasViews.internalFindViewById(R.id.dcc_tv_title));
        cal = ((CustomCalendarView) hasViews.internalFindViewById(R.id.cal));
        mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.fa_rl_title_bar));
        // The views below are kept only as locals, because they are needed just to attach a click
        // handler.
        View view_fa_iv_no_display = hasViews.internalFindViewById(R.id.fa_iv_no_display);
        View view_device_reset_button = hasViews.internalFindViewById(R.id.device_reset_button);
        View view_time_reset_button = hasViews.internalFindViewById(R.id.time_reset_button);
        View view_dcc_iv_calendar_left = hasViews.internalFindViewById(R.id.dcc_iv_calendar_left);
        View view_dcc_iv_calendar_right = hasViews.internalFindViewById(R.id.dcc_iv_calendar_right);
        View view_view_device_filter_conver = hasViews.internalFindViewById(R.id.view_device_filter_conver);
        View view_view_time_filter_conver = hasViews.internalFindViewById(R.id.view_time_filter_conver);
        View view_vlt_btn_login = hasViews.internalFindViewById(R.id.vlt_btn_login);
        View view_fa_tv_tip_info = hasViews.internalFindViewById(R.id.fa_tv_tip_info);
        View view_vlt_btn_quick_add = hasViews.internalFindViewById(R.id.vlt_btn_quick_add);
        // Every handler is attached only when its view exists, so a layout without one of these
        // ids leaves that action unbound instead of failing.
        if (fa_iv_back != null) {
            fa_iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumActivity_.this.clickBack();
                }

            });
        }
        if (viewTitlePicture != null) {
            viewTitlePicture.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumActivity_.this.clickPic();
                }

            });
        }
        if (viewTitleVideo != null) {
            viewTitleVideo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumActivity_.this.clickVideo();
                }

            });
        }
        if (view_fa_iv_no_display != null) {
            view_fa_iv_no_display.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumActivity_.this.clickNotDisplay();
                }

            });
        }
        if (viewEdit != null) {
            viewEdit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumActivity_.this.intoEditMode();
                }

            });
        }
        if (viewClose != null) {
            viewClose.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumActivity_.this.exitEditMode();
                }

            });
        }
        if (viewSelectAll != null) {
            viewSelectAll.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumActivity_.this.clickAllSelect();
                }

            });
        }
        if (viewExport != null) {
            viewExport.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumActivity_.this.clickExport();
                }

            });
        }
        if (pic_video_filter_device != null) {
            pic_video_filter_device.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumActivity_.this.openPicVideoDeviceFilter();
                }

            });
        }
        if (pic_video_filter_time != null) {
            pic_video_filter_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumActivity_.this.openPicVideoTimeFilter();
                }

            });
        }
        if (view_device_reset_button != null) {
            view_device_reset_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumActivity_.this.clickDeviceFilterCancel();
                }

            });
        }
        if (view_time_reset_button != null) {
            view_time_reset_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumActivity_.this.clickTimeFilterCancel();
                }

            });
        }
        if (view_dcc_iv_calendar_left != null) {
            view_dcc_iv_calendar_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumActivity_.this.clickCalendarLeft();
                }

            });
        }
        if (view_dcc_iv_calendar_right != null) {
            view_dcc_iv_calendar_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumActivity_.this.clickCalendarRight();
                }

            });
        }
        if (view_view_device_filter_conver != null) {
            view_view_device_filter_conver.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumActivity_.this.clickDeviceFilterConverView();
                }

            });
        }
        if (view_view_time_filter_conver != null) {
            view_view_time_filter_conver.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumActivity_.this.clickTimeFilterConverView();
                }

            });
        }
        if (viewShare != null) {
            viewShare.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumActivity_.this.share();
                }

            });
        }
        if (viewDelete != null) {
            viewDelete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumActivity_.this.delete();
                }

            });
        }
        if (view_vlt_btn_login != null) {
            view_vlt_btn_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumActivity_.this.clickTipLogin();
                }

            });
        }
        // Both the login button and the tip text call clickTipLogin, so tapping either one has the
        // same effect.
        if (view_fa_tv_tip_info != null) {
            view_fa_tv_tip_info.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumActivity_.this.clickTipLogin();
                }

            });
        }
        if (view_vlt_btn_quick_add != null) {
            view_vlt_btn_quick_add.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumActivity_.this.clickQuickAdd();
                }

            });
        }
        // These two calls run last, after every field has been assigned and every handler
        // attached, so main can rely on the view fields that the layout provided.
        initBaseViews();
        main();
    }

    /**
     * The Intent always targets this class, and the starting context comes from the constructor
     * that was used.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AlbumActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fragment fields is set, depending on the constructor, and
         * startForResult gives the support fragment precedence.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AlbumActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The Intent is built from the fragment's host activity, so the fragment has to be
            // attached to an activity when this constructor runs.
            super(fragment.getActivity(), AlbumActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AlbumActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch path depends on what the builder was created from: the support fragment
            // first, then the framework fragment, then an Activity context. The last two pass
            // along the stored launch options.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // Only an Activity can receive a result, so ActivityCompat is used here to
                    // start the activity for a result on any API level.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A Context that is not an Activity cannot get a result back, so
                        // requestCode is dropped and the activity is started normally.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter lets the caller chain a transition call on the same context
            // after the launch.
            return new PostActivityStarter(context);
        }

    }

    @Override
    public void deleteView() {
        // This override runs the parent's body on the main thread with a zero delay. A background
        // task can therefore call it, but the caller may return before the views have changed.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlbumActivity_.super.deleteView();
            }

        }
        , 0);
    }

    @Override
    public void refreshToolBar() {
        // The toolbar refresh is handed to the main thread in the same way, so callers should not
        // assume the toolbar has been redrawn when this returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlbumActivity_.super.refreshToolBar();
            }

        }
        , 0);
    }

    @Override
    public void dismissDialog() {
        // Dialog dismissal goes through the main thread too, so it can be called from the export
        // or delete tasks below.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlbumActivity_.super.dismissDialog();
            }

        }
        , 0);
    }

    /**
     * Like the other hand-offs, this override is package-private and keeps the parent's
     * visibility, so callers in the same package get the main-thread behaviour.
     */
    @Override
    void notifyInitData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlbumActivity_.super.notifyInitData();
            }

        }
        , 0);
    }

    @Override
    void notifyAdapter() {
        // Adapter changes have to reach the grids on the main thread, so this posts the parent's
        // notifyAdapter there rather than running it in the caller's thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlbumActivity_.super.notifyAdapter();
            }

        }
        , 0);
    }

    @Override
    public void exportFile() {
        // The parent's export runs on the shared background executor and this method returns at
        // once. Any UI work inside the export has to go through one of the main-thread overrides
        // above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AlbumActivity_.super.exportFile();
                } catch (Throwable e) {
                    // Any Throwable is passed to the process-wide default handler, so a failed
                    // export is reported as an uncaught exception on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void deleteFiles() {
        // File deletion runs on the background executor in the same way as export, and its
        // failures go to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AlbumActivity_.super.deleteFiles();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
