package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Bind Mobile screen.
 */
public class BindMobileActivityCMM extends BaseActivity {
}
