package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Report screen.
 */
public class ReportActivityCMM extends BaseActivity {
}
