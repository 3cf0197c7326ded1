package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Say Hello screen.
 */
public class SayHelloActivityCMM extends BaseActivity {
}
