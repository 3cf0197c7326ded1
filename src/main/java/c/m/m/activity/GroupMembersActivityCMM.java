package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Group Members screen.
 */
public class GroupMembersActivityCMM extends BaseActivity {
}
