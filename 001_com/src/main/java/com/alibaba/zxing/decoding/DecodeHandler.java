/*
 * Runs on a decoding thread's looper and turns camera preview frames into barcode results. A
 * decode message carries the frame bytes, with the width in arg1 and the height in arg2. The
 * luminance plane is rotated a quarter turn and cropped through CameraManager into a luminance
 * source. It is then binarized and read by one MultiFormatReader that is kept across frames. A hit
 * posts decode_succeeded with the Result and a greyscale crop to the activity's capture handler, a
 * miss posts decode_failed, and a quit message ends this thread's message loop.
 */
package com.alibaba.zxing.decoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.QRCaptureActivity;
import com.alibaba.zxing.camera.CameraManager;
import com.alibaba.zxing.camera.PlanarYUVLuminanceSource;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

final class DecodeHandler extends Handler {

    private static final String TAG = DecodeHandler.class.getSimpleName();

    private final QRCaptureActivity activity;
    private final MultiFormatReader multiFormatReader;

    DecodeHandler(QRCaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.decode:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.id.quit:
                // Ends the loop of the thread this handler runs on, so no later frames are
                // decoded.
                Looper.myLooper().quit();
                break;
        }
    }

    /**
     * Decode the rotated preview data, and time how long it
     * took. For efficiency, reuse the same reader objects from one decode to
     * the next.
     *
     * @param data   The YUV preview frame.
     * @param width  The width of the preview frame.
     * @param height The height of the preview frame.
     */
    private void decode(byte[] data, int width, int height) {
        // The buffer is as long as the whole frame, but only the first width*height luminance
        // bytes are written, and the rest stay zero. Pixel (x,y) moves to row x, column height-1-y
        // of a frame that is height pixels wide. For example, with width 4 and height 3, index 0
        // goes to 2 and index 11, which is (3,2), goes to 9.
        byte[] rotatedData = new byte[data.length];//90 DEGREE
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotatedData[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // After the rotation the frame is height wide and width tall, so both values are swapped
        // before building the source.
        int tmp = width;
        width = height;
        height = tmp;
        data = rotatedData;
        long start = System.currentTimeMillis();
        Result rawResult = null;
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(
                data, width, height);
        HybridBinarizer binarizer = new HybridBinarizer(source);
        BinaryBitmap bitmap = new BinaryBitmap(binarizer);
        try {
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // continue
        } finally {
            // Reset runs whether or not decoding succeeded, so state from one frame is not carried
            // into the next.
            multiFormatReader.reset();
        }
        if (rawResult != null) {
            long end = System.currentTimeMillis();
            Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n" + rawResult.toString());
            final Message message = Message.obtain(activity.getCaptureHandler(), R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            // The cropped greyscale image goes under the DecodeThread.BARCODE_BITMAP key, next to
            // the Result carried in obj.
            bundle.putParcelable(DecodeThread.BARCODE_BITMAP, source.renderCroppedGreyscaleBitmap());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            final Message message = Message.obtain(activity.getCaptureHandler(), R.id.decode_failed);
            message.sendToTarget();
        }
    }
}
