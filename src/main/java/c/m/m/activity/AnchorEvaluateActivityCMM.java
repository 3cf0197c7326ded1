package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Anchor Evaluate screen.
 */
public class AnchorEvaluateActivityCMM extends BaseActivity {
}
