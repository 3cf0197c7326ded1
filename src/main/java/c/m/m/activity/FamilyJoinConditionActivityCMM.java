package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Family Join Condition screen.
 */
public class FamilyJoinConditionActivityCMM extends BaseActivity {
}
