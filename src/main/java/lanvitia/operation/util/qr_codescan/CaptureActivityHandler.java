/*
 * Drives scanning on the main looper as a small state machine. It starts the decode thread and the
 * preview and keeps one frame request at a time in flight. decode_failed requests the next frame.
 * decode_succeeded pauses the loop and passes the result to the activity, and only restart_preview
 * resumes it. quitSynchronously ends the loop and the decode thread.
 */
package lanvitia.operation.util.qr_codescan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.uniarch.mobile.phone.R;

import java.util.Collection;

import lanvitia.view.activity.QRCodeScanActivity;

/**
 * Runs the scan loop on the main thread: starts the preview and the decode thread, asks for a
 * frame, and on a result hands it to QRCodeScanActivity.handleDecode; a frame without a code asks
 * for the next one.
 */
public final class CaptureActivityHandler extends Handler
{
    private enum State
    {
        /**
         * PREVIEW means a frame request is pending, SUCCESS that scanning is paused on a result,
         * and DONE that the handler has quit.
         */
        PREVIEW, SUCCESS, DONE
    }

    private final QRCodeScanActivity mActivity;
    private final DecodeThread mDecodeThread;
    private final CameraManager mCameraManager;
    private String mCharacterSet;
    private State mState;

    public CaptureActivityHandler(QRCodeScanActivity activity, Collection<BarcodeFormat> decodeFormats,
                                  String characterSet, CameraManager cameraManager)
    {
        super(Looper.getMainLooper());
        mActivity = activity;
        mCameraManager = cameraManager;
        mCharacterSet = characterSet;
        mDecodeThread = new DecodeThread(cameraManager, this, decodeFormats, characterSet);
        mDecodeThread.start();
        // Starting in SUCCESS lets the restartPreviewAndDecode call below pass its state check and
        // issue the first frame request.
        mState = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    public void setDecodeFormats(Collection<BarcodeFormat> decodeFormats)
    {
        mDecodeThread.setDecodeFormats(decodeFormats, mCharacterSet);
    }

    @Override
    public void handleMessage(Message message)
    {
        if (message.what == R.id.restart_preview)
        {
            restartPreviewAndDecode();
        }
        else if (message.what == R.id.decode_succeeded)
        {
            mState = State.SUCCESS;
            Bundle bundle = message.getData();
            Bitmap barcode = null;
            float scaleFactor = 1.0f;
            if (bundle != null)
            {
                barcode = bundle.getParcelable(DecodeThread.BARCODE_BITMAP);
                // Without a bundle, the defaults null and 1.0 are passed on; a bundle lacking the
                // factor yields 0.
                scaleFactor = bundle.getFloat(DecodeThread.BARCODE_SCALED_FACTOR);
            }
            mActivity.handleDecode((Result) message.obj, barcode, scaleFactor);
        }
        else if (message.what == R.id.decode_failed)
        {
            // Nothing found in this frame: decode the next one.
            mState = State.PREVIEW;
            mCameraManager.requestPreviewFrame(mDecodeThread.getHandler(), R.id.decode);
        }
    }

    public void quitSynchronously()
    {
        mState = State.DONE;
        mCameraManager.stopPreview();
        Message.obtain(mDecodeThread.getHandler(), R.id.quit).sendToTarget();
        try
        {
            // Waits at most half a second for the decode looper to exit, so closing the screen
            // does not hang on a long decode.
            mDecodeThread.join(500L);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        // Results posted before the decode thread quit are dropped, so handleDecode does not run
        // afterwards.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode()
    {
        // A restart while a request is already pending does nothing.
        if (mState == State.SUCCESS)
        {
            mState = State.PREVIEW;
            mCameraManager.requestPreviewFrame(mDecodeThread.getHandler(), R.id.decode);
            mActivity.drawViewfinder();
        }
    }
}
