package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Family Update screen.
 */
public class FamilyUpdateActivityCMM extends BaseActivity {
}
