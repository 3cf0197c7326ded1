package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Perfect Information screen.
 */
public class PerfectInformationActivityCMM extends BaseActivity {
}
