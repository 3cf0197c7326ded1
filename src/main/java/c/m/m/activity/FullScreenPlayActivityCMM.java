package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Full Screen Play screen.
 */
public class FullScreenPlayActivityCMM extends BaseActivity {
}
