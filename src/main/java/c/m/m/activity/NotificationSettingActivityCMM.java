package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Notification Setting screen.
 */
public class NotificationSettingActivityCMM extends BaseActivity {
}
