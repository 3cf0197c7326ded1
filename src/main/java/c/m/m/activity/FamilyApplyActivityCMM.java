package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Family Apply screen.
 */
public class FamilyApplyActivityCMM extends BaseActivity {
}
