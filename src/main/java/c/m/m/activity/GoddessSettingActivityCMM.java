package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Goddess Setting screen.
 */
public class GoddessSettingActivityCMM extends BaseActivity {
}
