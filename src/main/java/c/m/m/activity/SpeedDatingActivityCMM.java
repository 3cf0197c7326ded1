package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Speed Dating screen.
 */
public class SpeedDatingActivityCMM extends BaseActivity {
}
