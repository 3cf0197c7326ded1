package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Nick Name screen.
 */
public class NickNameActivityCMM extends BaseActivity {
}
