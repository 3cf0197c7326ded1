package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Real Name Authentication screen.
 */
public class RealNameAuthenticationActivityCMM extends BaseActivity {
}
