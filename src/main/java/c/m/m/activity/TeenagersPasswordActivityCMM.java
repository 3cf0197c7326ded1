package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Teenagers Password screen.
 */
public class TeenagersPasswordActivityCMM extends BaseActivity {
}
