package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The User Guard screen.
 */
public class UserGuardActivityCMM extends BaseActivity {
}
