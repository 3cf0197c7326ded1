package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Feed Back screen.
 */
public class FeedBackActivityCMM extends BaseActivity {
}
