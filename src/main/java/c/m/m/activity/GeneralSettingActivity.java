package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The General Setting screen.
 */
public class GeneralSettingActivity extends BaseActivity {
}
