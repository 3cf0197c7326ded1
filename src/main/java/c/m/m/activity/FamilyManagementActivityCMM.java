package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Family Management screen.
 */
public class FamilyManagementActivityCMM extends BaseActivity {
}
