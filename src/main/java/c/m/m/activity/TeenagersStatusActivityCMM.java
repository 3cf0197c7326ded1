package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Teenagers Status screen.
 */
public class TeenagersStatusActivityCMM extends BaseActivity {
}
