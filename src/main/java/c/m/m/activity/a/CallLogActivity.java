package c.m.m.activity.a;

import com.app.activity.BaseActivity;

/**
 * The Call Log screen.
 */
public class CallLogActivity extends BaseActivity {
}
