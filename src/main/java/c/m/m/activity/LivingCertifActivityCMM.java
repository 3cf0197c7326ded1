package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Living Certif screen.
 */
public class LivingCertifActivityCMM extends BaseActivity {
}
