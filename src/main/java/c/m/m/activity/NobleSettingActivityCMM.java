package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Noble Setting screen.
 */
public class NobleSettingActivityCMM extends BaseActivity {
}
