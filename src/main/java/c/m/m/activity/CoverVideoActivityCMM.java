package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Cover Video screen.
 */
public class CoverVideoActivityCMM extends BaseActivity {
}
