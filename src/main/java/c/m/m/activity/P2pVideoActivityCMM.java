package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The P2p Video screen.
 */
public class P2pVideoActivityCMM extends BaseActivity {
}
