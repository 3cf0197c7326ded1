package com.androidx.cameraview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.app.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;

import camera.CameraCaptureCallback;

/**
 * Plain stand-in for the app's camera view (a device): once started it hands the capture callback
 * a frame every 200 ms, a 320x240 picture, blue with its top-left quarter red so its turning
 * shows; taking a picture saves the next frame as a JPEG and tells its file.
 */
public class CameraxView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraCaptureCallback callback;
    private boolean mirrorFront;
    private boolean takeNext;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.BLUE);
            for (int x = 0; x < 160; x++) {
                for (int y = 0; y < 120; y++) {
                    picture.setPixel(x, y, Color.RED);
                }
            }
            if (callback != null) {
                callback.onCaptured(picture);
                if (takeNext) {
                    takeNext = false;
                    save(picture);
                }
            }
            handler.postDelayed(this, 200);
        }
    };

    public CameraxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setCallback(CameraCaptureCallback callback) {
        this.callback = callback;
    }

    public void setMirrorFront(boolean mirrorFront) {
        this.mirrorFront = mirrorFront;
    }

    public void startCamera(Activity activity) {
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    public void stopCamera() {
        handler.removeCallbacks(frame);
    }

    public void takePicture() {
        takeNext = true;
    }

    private void save(Bitmap picture) {
        File file = new File(FileUtil.getImageCachePath(), "camera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            callback.onSaved(file.getPath());
        } catch (Exception e) {
            callback.onError(e);
        }
    }
}
