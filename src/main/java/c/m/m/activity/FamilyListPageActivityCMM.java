package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Family List Page screen.
 */
public class FamilyListPageActivityCMM extends BaseActivity {
}
