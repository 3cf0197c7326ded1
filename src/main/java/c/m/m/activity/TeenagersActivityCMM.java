package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Teenagers screen.
 */
public class TeenagersActivityCMM extends BaseActivity {
}
