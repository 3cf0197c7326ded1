package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Dynamic Detail screen.
 */
public class DynamicDetailActivityCMM extends BaseActivity {
}
