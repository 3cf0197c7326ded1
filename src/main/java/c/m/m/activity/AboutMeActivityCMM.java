package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The About Me screen.
 */
public class AboutMeActivityCMM extends BaseActivity {
}
