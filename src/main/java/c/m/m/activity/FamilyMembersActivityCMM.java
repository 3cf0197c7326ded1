package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Family Members screen.
 */
public class FamilyMembersActivityCMM extends BaseActivity {
}
