package cm.t.m.perfectinformation;

import com.app.activity.BaseActivity;

/**
 * The Au Perfectinfomation Base screen.
 */
public class AuPerfectinfomationBaseActivity extends BaseActivity {
}
