package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Fee Setting screen.
 */
public class FeeSettingActivityCMM extends BaseActivity {
}
