package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Monologue screen.
 */
public class MonologueActivityCMM extends BaseActivity {
}
