package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Living Certif Result Cmm screen.
 */
public class LivingCertifResultCmmActivity extends BaseActivity {
}
