/*
 * Overrides selected CustomApplication methods so that each one wraps the parent's implementation
 * in a task and hands it to an executor, so the caller returns at once. The background overrides
 * all follow one pattern: any throwable from the parent method goes to the default
 * uncaught-exception handler on the worker thread instead of being lost. getInstance() exposes the
 * application object once onCreate has begun.
 */
package lanvitia.application;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

/**
 * The application class the manifest names. As AndroidAnnotations would generate it, it runs the
 * parent's @Background methods on the background executor and its @UiThread methods on the main
 * thread (cleanPushDelay after its 60 s delay).
 */
public final class CustomApplication_ extends CustomApplication {

    /**
     * Set only in onCreate, so getInstance() returns null before the application is created.
     */
    private static CustomApplication INSTANCE_;

    public static CustomApplication getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate() so that code run from the parent's onCreate can already
        // reach the instance through getInstance().
        INSTANCE_ = this;
        super.onCreate();
    }

    @Override
    public void startInitApp() {
        // Zero delay means the task is queued at once. The empty id and serial put it in no
        // cancellable group and no serial chain, so these background calls may overlap.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CustomApplication_.super.startInitApp();
                } catch (final Throwable e) {
                    // The caller has already returned, so the error cannot reach it. It is
                    // reported to the default handler together with the worker thread instead.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void startAlarm() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CustomApplication_.super.startAlarm();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void clearUp() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CustomApplication_.super.clearUp();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void initPushInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CustomApplication_.super.initPushInfo();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getLiveTimePreSec() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CustomApplication_.super.getLiveTimePreSec();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void main() {
        // Even with delay 0 the task is queued on the main looper rather than run inline, so the
        // parent's main() runs after the current main-thread work.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CustomApplication_.super.main();
            }
        }, 0L);
    }

    @Override
    void cleanPushDelay(final int pushMode, final int versionType) {
        // The parameters are final so the runnable can capture them. The parent method then runs
        // 60000 ms later on the main thread with this call's values.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CustomApplication_.super.cleanPushDelay(pushMode, versionType);
            }
        }, 60000L);
    }
}
