package c.m.m.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.module.livingcamera.LivingCameraWidget;

/**
 * The Living Camera screen: the selfie of the real-person check.
 */
public class LivingCameraActivityCMM extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The widget is the whole screen; no layout file is used.
        setContentView(new LivingCameraWidget(this));
    }
}
