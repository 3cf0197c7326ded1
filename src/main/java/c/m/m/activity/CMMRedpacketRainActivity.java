package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Redpacket Rain screen.
 */
public class CMMRedpacketRainActivity extends BaseActivity {
}
