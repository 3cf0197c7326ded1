package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Permission Setting screen.
 */
public class PermissionSettingActivityCMM extends BaseActivity {
}
