package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Dynamic Notify screen.
 */
public class DynamicNotifyActivityCMM extends BaseActivity {
}
