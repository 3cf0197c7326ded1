package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The My Setting screen.
 */
public class MySettingActivityCMM extends BaseActivity {
}
