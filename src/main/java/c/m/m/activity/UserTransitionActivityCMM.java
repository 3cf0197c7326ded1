package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The User Transition screen.
 */
public class UserTransitionActivityCMM extends BaseActivity {
}
