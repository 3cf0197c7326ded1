package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Occupation screen.
 */
public class OccupationActivityCMM extends BaseActivity {
}
