package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Living Camera screen.
 */
public class LivingCameraActivityCMM extends BaseActivity {
}
