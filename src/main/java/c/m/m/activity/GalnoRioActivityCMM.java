package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Galno Rio screen.
 */
public class GalnoRioActivityCMM extends BaseActivity {
}
