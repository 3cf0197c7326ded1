package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Chat screen.
 */
public class ChatActivityCMM extends BaseActivity {
}
