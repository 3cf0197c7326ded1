package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Ali Real Name Auth screen.
 */
public class AliRealNameAuthActivityCMM extends BaseActivity {
}
