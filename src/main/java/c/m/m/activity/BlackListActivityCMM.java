package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Black List screen.
 */
public class BlackListActivityCMM extends BaseActivity {
}
