package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The System Chat screen.
 */
public class SystemChatActivityCMM extends BaseActivity {
}
