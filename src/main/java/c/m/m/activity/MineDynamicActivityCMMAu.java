package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Mine Dynamic screen.
 */
public class MineDynamicActivityCMMAu extends BaseActivity {
}
