/*
 * Runs its own looper thread that turns preview frames into zxing results. getHandler blocks until
 * run has created the handler that receives decode and quit messages. Each decode message is
 * answered with one decode_succeeded or decode_failed message to the result handler. The reader's
 * hints can be replaced from another thread while decoding goes on.
 */
package lanvitia.operation.util.qr_codescan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.uniarch.mobile.phone.R;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Thread that decodes preview frames with zxing. Frames arrive as R.id.decode messages; the
 * result goes back to the capture handler as R.id.decode_succeeded (with the cropped frame as a
 * bitmap) or R.id.decode_failed.
 */
public class DecodeThread extends Thread
{
    // 一维码格式
    public static final Collection<BarcodeFormat> ONE_D_FORMATS = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);

    public static final String BARCODE_BITMAP = "barcode_bitmap";
    public static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

    private final CameraManager mCameraManager;
    private final Handler mResultHandler;
    /**
     * One reader serves every frame. It is locked both while decoding and while its hints change,
     * because those happen on different threads.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    /**
     * Counted down once run has created mHandler, so getHandler does not hand out the field before
     * it is set.
     */
    private final CountDownLatch mHandlerInitLatch = new CountDownLatch(1);
    private Handler mHandler;

    DecodeThread(CameraManager cameraManager, Handler resultHandler, Collection<BarcodeFormat> decodeFormats, String characterSet)
    {
        mCameraManager = cameraManager;
        mResultHandler = resultHandler;
        setDecodeFormats(decodeFormats, characterSet);
    }

    void setDecodeFormats(Collection<BarcodeFormat> decodeFormats, String characterSet)
    {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (decodeFormats == null || decodeFormats.isEmpty())
        {
            // With no formats given, only QR codes are searched for.
            decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null)
        {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        synchronized (mReader)
        {
            mReader.setHints(hints);
        }
    }

    Handler getHandler()
    {
        try
        {
            mHandlerInitLatch.await();
        }
        catch (InterruptedException e)
        {
            // On interrupt the flag is restored, and null is returned if run has not created the
            // handler yet.
            Thread.currentThread().interrupt();
        }
        return mHandler;
    }

    @Override
    public void run()
    {
        // The looper must exist before the Handler is built, since a Handler created without a
        // looper binds to the current thread's looper.
        Looper.prepare();
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message message)
            {
                if (message.what == R.id.decode)
                {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
                else if (message.what == R.id.quit)
                {
                    Looper.myLooper().quit();
                }
            }
        };
        mHandlerInitLatch.countDown();
        Looper.loop();
    }

    private void decode(byte[] data, int width, int height)
    {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = mCameraManager.buildLuminanceSource(data, width, height);
        if (source != null)
        {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            synchronized (mReader)
            {
                try
                {
                    // decodeWithState keeps the hints from setDecodeFormats; a ReaderException
                    // only means this frame holds no code.
                    rawResult = mReader.decodeWithState(bitmap);
                }
                catch (ReaderException re)
                {
                    // no code in this frame
                }
                finally
                {
                    // Clears reader state between frames, whether or not decoding worked.
                    mReader.reset();
                }
            }
        }
        if (rawResult != null)
        {
            Message message = Message.obtain(mResultHandler, R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            // The thumbnail comes from the cropped source, and the factor is thumbnail width over
            // crop width; a 324 px thumbnail of a 648 px crop gives 0.5.
            int[] pixels = source.renderThumbnail();
            Bitmap thumbnail = Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            bundle.putParcelable(BARCODE_BITMAP, thumbnail);
            bundle.putFloat(BARCODE_SCALED_FACTOR, (float) source.getThumbnailWidth() / source.getWidth());
            message.setData(bundle);
            message.sendToTarget();
        }
        else
        {
            // A frame without a code still gets a reply, which makes the capture handler request
            // the next frame.
            Message.obtain(mResultHandler, R.id.decode_failed).sendToTarget();
        }
    }
}
