package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Family Black screen.
 */
public class FamilyBlackActivityCMM extends BaseActivity {
}
