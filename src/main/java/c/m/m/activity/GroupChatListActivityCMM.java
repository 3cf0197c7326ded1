package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Group Chat List screen.
 */
public class GroupChatListActivityCMM extends BaseActivity {
}
