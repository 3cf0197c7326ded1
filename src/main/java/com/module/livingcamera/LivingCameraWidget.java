/*
 * Takes face photos for real-person certification in a full-screen camera view. onCreateContent
 * wires the capture callback, mirrors the front camera and requests camera permission, and the
 * camera starts only once permission is granted; it is stopped on pause and on destroy. A tap on
 * the shoot button marks a capture as requested and takes a picture. The callback keeps the first
 * frame as frontBitmap, and onSaved stores the saved path and flags it. The next frame becomes
 * backBitmap, and then both are rotated, mirrored and written as JPEGs whose paths go into an
 * extra. The widget then closes and opens the result screen with an auth built from the user's
 * avatar and the saved path.
 */
package com.module.livingcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import camera.CameraCaptureCallback;

import com.androidx.cameraview.CameraxView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.StatusBarHelper;
import com.module.livingcertif.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import listener.ClickListener;
import livingcamera.LivingCameraPresenter;
import livingcamera.LivingCameraView;
import app.ui.BasePresenter;
import permission.Permission;
import permission.PermissionCallback;
import permission.PermissionManager;

/**
 * 真人认证拍照
 * 通过自定义相机拍摄个人的面部照片
 */
public class LivingCameraWidget extends BaseWidget implements LivingCameraView {

    public LivingCameraPresenter presenter;
    public CameraxView cameraView;
    /**
     * Holds the first bitmap delivered after a capture request, taken while no photo is saved yet.
     */
    public Bitmap frontBitmap;
    /**
     * Holds the first bitmap delivered after onSaved; once it is set, the photo flow completes.
     */
    public Bitmap backBitmap;
    /**
     * Set only by onSaved, and from then on takePhoto returns without taking another picture.
     */
    public boolean livingPhotoSaved = false;
    /**
     * Keeps frames that arrive before any tap from being taken as frontBitmap.
     */
    public boolean captureRequested = false;
    /**
     * The path reported by onSaved, used as the real-person url; it stays empty until a photo is
     * saved.
     */
    public String livingPhotoUrl = "";

    public LivingCameraWidget(Context context) {
        super(context);
    }

    public LivingCameraWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivingCameraWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addViewAction() {
        // Both buttons share one listener, which tells them apart by view id.
        setViewOnClick(R.id.tv_take_camera, clickListener);
        setViewOnClick(R.id.tv_cancel, clickListener);
    }

    public final void takePhoto() {
        if (livingPhotoSaved) {
            return;
        }
        captureRequested = true;
        cameraView.takePicture();
    }

    public final RealPersonAuth buildAuth() {
        RealPersonAuth auth = new RealPersonAuth();
        // The avatar comes from the presenter's user and the real-person url from the saved photo,
        // and the log records only whether that path is empty.
        auth.setAvatar_url(presenter.getUser().getAvatar_url());
        auth.setReal_person_url(livingPhotoUrl);
        MLog.i("realpersonauth", "真人认证拍照 livingPhotoUrl.isEmpty() " + TextUtils.isEmpty(livingPhotoUrl));
        return auth;
    }

    public CameraCaptureCallback cameraCallback = new CameraCaptureCallback() {
        @Override
        public void onCaptured(Bitmap bitmap) {
            // Trace: a tap sets captureRequested, and the first frame becomes frontBitmap; onSaved
            // then sets livingPhotoSaved, so the next frame becomes backBitmap and the flow ends.
            // Frames arriving in any other state are dropped, for example a second frame before
            // onSaved.
            if (!livingPhotoSaved && captureRequested && frontBitmap == null) {
                frontBitmap = bitmap;
            } else if (livingPhotoSaved && backBitmap == null && frontBitmap != null) {
                backBitmap = bitmap;
                List<String> images = new ArrayList<>();
                // saveBitmapToFile returns an empty string on failure, so the list still holds two
                // entries, front first.
                images.add(saveBitmapToFile(frontBitmap));
                images.add(saveBitmapToFile(backBitmap));
                presenter.getAppController().putExtra("real_person_images", images);
                // The widget is finished before the result screen is opened with the auth.
                finish();
                presenter.getRouter().openLivingCertifResult(buildAuth());
            }
        }

        @Override
        public void onSaved(String path) {
            // Setting this flag switches onCaptured to the backBitmap branch and stops further
            // takePhoto calls.
            livingPhotoSaved = true;
            presenter.getAppController().putExtra("living_photo", path);
            livingPhotoUrl = path;
        }

        @Override
        public void onError(Exception e) {
        }
    };

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            this.presenter = new LivingCameraPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_living_camera);
        StatusBarHelper.fullScreen(mActivity);

        cameraView = findViewById(R.id.cameraview);
        cameraView.setCallback(cameraCallback);
        // Mirrors the front-camera preview.
        cameraView.setMirrorFront(true);
        // 申请相机权限
        PermissionManager.getInstance().requestCamera(permissionCallback, true);
    }

    public PermissionCallback permissionCallback = new PermissionCallback() {

        @Override
        public void onPermissionsGranted(int requestCode) {
            // The camera is started only here, after permission is granted.
            cameraView.startCamera(getActivity());
            MLog.e("dana", "cameraview onPermissionsGranted");
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<Permission> permissionDenied) {
        }

        @Override
        public void onForceDenied(int requestCode) {
            // A forced denial closes the widget, while a plain denial leaves it open without
            // starting the camera.
            finish();
        }

    };


    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_take_camera) {
                // Any exception from taking the picture is logged and not passed on.
                try {
                    takePhoto();
                } catch (Exception e) {
                    MLog.e("pqr", " take_camera Exception " + e.toString());
                }
            } else if (v.getId() == R.id.tv_cancel) {
                finish();
            }
        }
    };

    @Override
    public void onPause() {
        // cameraView is only set in onCreateContent, so it may still be null here.
        if (cameraView != null) {
            cameraView.stopCamera();
        }
        super.onPause();
    }


    @Override
    public void onDestroy() {
        if (cameraView != null) {
            cameraView.stopCamera();
        }
        super.onDestroy();
    }

    /**
     * Returns the absolute path of the written JPEG, or an empty string when the bitmap is null or
     * writing fails.
     */
    public static String saveBitmapToFile(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        String dir = FileUtil.getImageCachePath();

        // 创建一个Matrix对象并设置旋转角度
        Matrix matrix = new Matrix();
        // A 270 degree rotation swaps the width and height, so a 640x480 frame becomes 480x640.
        matrix.setRotate(270f);
        // 创建一个新的Bitmap对象，并应用Matrix进行旋转
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        Matrix mirrorMatrix = new Matrix();
        // A scale of -1 on x flips the rotated image horizontally.
        mirrorMatrix.setScale(-1, 1);

        // 创建一个新的Bitmap对象，并应用Matrix进行镜像翻转
        Bitmap mirroredBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), mirrorMatrix, true);


        File file;
        try {
            // The file goes in the image cache directory and is named by the current time in
            // milliseconds.
            file = new File(dir + "/" + System.currentTimeMillis() + ".jpg");
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            // Compresses at JPEG quality 100, the highest setting.
            mirroredBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            MLog.e("tag", "saveBitmap: " + e.getMessage());
            return "";

        }
        MLog.i("tag", "saveBitmap success: " + file.getAbsolutePath());
        return file.getAbsolutePath();
    }
}
