package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Privacy Setting screen.
 */
public class PrivacySettingActivityCMM extends BaseActivity {
}
