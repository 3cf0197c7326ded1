package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Guard screen.
 */
public class GuardActivityCMM extends BaseActivity {
}
