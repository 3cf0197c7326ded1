package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Account Setting screen.
 */
public class AccountSettingActivity extends BaseActivity {
}
