package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Group Chat screen.
 */
public class GroupChatActivityCMM extends BaseActivity {
}
