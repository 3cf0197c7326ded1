/*
 * Walks the liveness selfie flow from MainActivity: the function router opens
 * LivingCameraActivityCMM for result code 21, the camera permission is granted through
 * Robolectric, a picture is taken, and the camera screen finishes after starting
 * LivingCertifResultCmmActivity. What it passes on is read back from the user service's extras: a
 * RealPersonAuth form and a list of two saved JPEG files. Each file is decoded and checked for its
 * size and for where its red quarter lies, which shows the frame was turned and mirrored.
 */
package com.module.livingcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.activity.MainActivity;
import com.google.gson.Gson;
import com.module.livingcertif.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import app.api.ServiceFactory;
import app.api.ServiceLocator;
import c.m.m.activity.LivingCameraActivityCMM;
import c.m.m.activity.LivingCertifResultCmmActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LivingCameraTest extends BackendTest {

    /** Whether the colour is near red, past a JPEG's blur. */
    private static boolean red(int color) {
        // JPEG compression blurs the edge of the red area and shifts colours, so a loose
        // threshold, red above 200 and blue below 60, counts a pixel as red instead of comparing
        // it with Color.RED.
        return Color.red(color) > 200 && Color.blue(color) < 60;
    }

    @Test
    public void theSelfieAsksForTheCameraAndSavesItsPicturesTurnedAndMirroredForTheResultScreen() throws Exception {
        // The avatar_url set here is expected back on the RealPersonAuth form.
        RuntimeData.getInstance().user = new Gson().fromJson("{\"id\":7,\"avatar_url\":\"/images/avatar.png\"}", User.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServiceLocator.getFunctionRouter().openLivingCamera();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(21, opened.requestCode);
        LivingCameraActivityCMM camera = Robolectric.buildActivity(LivingCameraActivityCMM.class, opened.intent).setup().get();

        ShadowActivity.PermissionsRequest asked = shadowOf(camera).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Granting through the shadow makes later permission checks pass; the callback is then
        // called by hand, as Robolectric does not answer a permission request itself.
        camera.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        // idleFor runs the main looper's queued and delayed tasks over 500 ms of fake time before
        // the shutter click and again after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        camera.findViewById(R.id.tv_take_camera).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(camera.isFinishing());
        Intent result = shadowOf(camera).getNextStartedActivity();
        assertEquals(LivingCertifResultCmmActivity.class.getName(), result.getComponent().getClassName());
        RealPersonAuth auth = ServiceFactory.getUserService().getExtra("intent_form", false);
        assertEquals("/images/avatar.png", auth.getAvatar_url());
        // The form's real person URL must be the same value stored under living_photo.
        assertEquals(ServiceFactory.getUserService().getExtra("living_photo", false), auth.getReal_person_url());

        List<String> images = ServiceFactory.getUserService().getExtra("real_person_images", false);
        assertEquals(2, images.size());
        for (String image : images) {
            byte[] jpeg = Files.readAllBytes(Paths.get(image));
            Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            // A 320x240 frame, its top-left quarter red: turned it stands 240x320, and mirrored
            // the red quarter ends at the bottom right.
            assertEquals(240, saved.getWidth());
            assertEquals(320, saved.getHeight());
            // In the 240x320 image, (180, 240) lies in the bottom-right quarter, (60, 80) in the
            // top-left, (60, 240) in the bottom-left and (180, 80) in the top-right; only the
            // first may be red.
            assertTrue(red(saved.getPixel(180, 240)));
            assertTrue(!red(saved.getPixel(60, 80)) && !red(saved.getPixel(60, 240)) && !red(saved.getPixel(180, 80)));
        }
    }
}
