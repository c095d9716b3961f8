/*
 * Finishes the activity when five minutes pass with no onActivity call; each call restarts the
 * countdown, and no countdown runs while paused.
 */
package lanvitia.operation.util.qr_codescan;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen after five minutes without a scan or a resume, so the camera does not
 * stay on forever.
 */
public class InactivityTimer
{
    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mPaused = false;

    private final Runnable mFinishRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            mActivity.finish();
        }
    };

    public InactivityTimer(Activity activity)
    {
        mActivity = activity;
        onActivity();
    }

    public synchronized void onActivity()
    {
        // Removing first makes repeated calls restart the wait rather than stack several finish
        // callbacks.
        mHandler.removeCallbacks(mFinishRunnable);
        if (!mPaused)
        {
            mHandler.postDelayed(mFinishRunnable, INACTIVITY_DELAY_MS);
        }
    }

    public synchronized void onPause()
    {
        mPaused = true;
        mHandler.removeCallbacks(mFinishRunnable);
    }

    public synchronized void onResume()
    {
        mPaused = false;
        onActivity();
    }

    public void shutdown()
    {
        // Unlike onPause this leaves mPaused unchanged, so a later onActivity arms the timer
        // again.
        mHandler.removeCallbacks(mFinishRunnable);
    }
}
