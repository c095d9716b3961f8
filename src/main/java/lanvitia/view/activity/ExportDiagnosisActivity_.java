/*
 * Binds the export-diagnosis screen's views and decides which thread each step of
 * ExportDiagnosisActivity runs on. onCreate registers this object with its own view notifier.
 * Setting the layout then fires onViewChanged, which looks up every view field, wires the export
 * and back buttons, and only after that runs initBaseViews and main. Methods that update the
 * screen are overridden to post the superclass body to the main thread. The querying, downloading,
 * pack-status and file-deleting methods hand their superclass body to a background executor
 * instead. IntentBuilder_ builds the intent that opens this screen and picks how to launch it.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.model.bean.lapi.DiagnosisInfo;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshBase;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;

public final class ExportDiagnosisActivity_ extends ExportDiagnosisActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that holds the listeners registered during onCreate; every
     * setContentView overload below fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes the static registerOnViewChangedListener call
        // in init_ attach to it. The previous notifier is restored right after, so other
        // activities' registrations are not mixed in.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate has run, and setting it is what triggers
        // onViewChanged, so the superclass's onCreate runs before any view field is bound.
        setContentView(R.layout.activity_export_diagnosis);
    }

    @SuppressWarnings( {
            "hiding", "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a missing id yields null, and a view whose class does not match the
        // caller's target type fails with ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Android requires window features to be requested before any content is added, so this
        // must stay ahead of the setContentView call in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads fire the notifier, so view binding follows however
        // the content is set.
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
     * A static helper to get the builder for the activity a new {@link android.content.Intent}.
     * @param context The activity context.
     * @returns The builder to create the new {@link android.content.Intent}.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * A static helper to get the builder for the activity a new {@link android.content.Intent}.
     * @param fragment The fragment.
     * @returns The builder to create the new {@link android.content.Intent}.
     */
    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * A static helper to get the builder for the activity a new {@link android.content.Intent}.
     * @param fragment The fragment from support package.
     * @returns The builder to create the new {@link android.content.Intent}.
     */
    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup that finds no matching view leaves its field null. Only btn_export and ib_back
        // are null-checked below before listeners are attached.
        v_system_bar = hasViews.internalFindViewById(R.id.v_system_bar);
        v_title_bar = hasViews.internalFindViewById(R.id.v_title_bar);
        tv_title = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        ib_back = (ImageButton) hasViews.internalFindViewById(R.id.ib_back);
        rl_current_diagnosis = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_current_diagnosis);
        tv_current_diagnosis_title = (TextView) hasViews.internalFindViewById(R.id.tv_current_diagnosis_title);
        tv_current_diagnosis_status = (TextView) hasViews.internalFindViewById(R.id.tv_current_diagnosis_status);
        btn_export = (Button) hasViews.internalFindViewById(R.id.btn_export);
        lv_diagnosis = (PullToRefreshListView) hasViews.internalFindViewById(R.id.lv_diagnosis);
        group_nvr = (Group) hasViews.internalFindViewById(R.id.group_nvr);
        ll_none_history = (LinearLayout) hasViews.internalFindViewById(R.id.ll_none_history);
        tv_diagnosis_none = (TextView) hasViews.internalFindViewById(R.id.tv_diagnosis_none);

        if (btn_export != null) {
            btn_export.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExportDiagnosisActivity_.this.export();
                }
            });
        }
        if (ib_back != null) {
            ib_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExportDiagnosisActivity_.this.back();
                }
            });
        }
        // initBaseViews and main run last so they can rely on every field assigned above.
        initBaseViews();
        main();
    }

    /**
     * Refresh Complete
     *
     * @param refreshView the list view that finished refreshing
     */
    @Override
    protected void onReFreshComplete(final PullToRefreshBase<ListView> refreshView) {
        // Posts the superclass handling to the main thread with a 1000 ms delay, so it runs one
        // second after this call returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ExportDiagnosisActivity_.super.onReFreshComplete(refreshView);
            }
        }, 1000L);
    }

    /**导出*/
    @Override
    void realExport(final String path) {
        // Posts the superclass body to the main thread with no delay, so it can touch views even
        // when called from a background thread. The call returns before the body runs, and the
        // other main-thread overrides below work the same way.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ExportDiagnosisActivity_.super.realExport(path);
            }
        }, 0L);
    }

    /**下载失败*/
    @Override
    void downloadFail() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ExportDiagnosisActivity_.super.downloadFail();
            }
        }, 0L);
    }

    @Override
    void showMainThreadToast(final int resStr) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ExportDiagnosisActivity_.super.showMainThreadToast(resStr);
            }
        }, 0L);
    }

    @Override
    void changeButton() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ExportDiagnosisActivity_.super.changeButton();
            }
        }, 0L);
    }

    @Override
    void downloadSuccessUpdateUI(final String filePath) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ExportDiagnosisActivity_.super.downloadSuccessUpdateUI(filePath);
            }
        }, 0L);
    }

    @Override
    void downloadFailedUpdateUI(final int resId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ExportDiagnosisActivity_.super.downloadFailedUpdateUI(resId);
            }
        }, 0L);
    }

    @Override
    void notifyDataChange() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ExportDiagnosisActivity_.super.notifyDataChange();
            }
        }, 0L);
    }

    @Override
    void showNoneDiagnosisView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ExportDiagnosisActivity_.super.showNoneDiagnosisView();
            }
        }, 0L);
    }

    @Override
    void showErrorDiagnosisView(final int errorId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ExportDiagnosisActivity_.super.showErrorDiagnosisView(errorId);
            }
        }, 0L);
    }

    @Override
    void showDiagnsisListView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ExportDiagnosisActivity_.super.showDiagnsisListView();
            }
        }, 0L);
    }

    @Override
    void queryDiagnosisList() {
        // The superclass query runs on a BackgroundExecutor thread, and this method returns at
        // once. Any Throwable is handed to the process-wide default uncaught-exception handler
        // rather than being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ExportDiagnosisActivity_.super.queryDiagnosisList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void realDownload(final DiagnosisInfo info) {
        // Same background pattern as queryDiagnosisList; info is final so the task can capture the
        // reference passed in.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ExportDiagnosisActivity_.super.realDownload(info);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void deleteLocalDiagnosisFiles() {
        // Local file deletion also runs off the main thread, with the same error forwarding.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ExportDiagnosisActivity_.super.deleteLocalDiagnosisFiles();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void queryDiagnosisPackStatus(final String filePath) {
        // The pack-status query runs in the background with filePath captured, and errors are
        // forwarded the same way.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ExportDiagnosisActivity_.super.queryDiagnosisPackStatus(filePath);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the intent that opens ExportDiagnosisActivity_. The constructor used decides where
     * startForResult launches from.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ExportDiagnosisActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, and the fragment is kept so that a
            // result is delivered back to the fragment itself.
            super(fragment.getActivity(), ExportDiagnosisActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ExportDiagnosisActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checks the support fragment first, then the platform fragment, then the context. The
            // support-fragment path passes no launch options, so lastOptions is not applied there.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so requestCode is
                    // dropped and the screen is started plainly.
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
