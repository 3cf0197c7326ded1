package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Create Dynamic screen.
 */
public class CreateDynamicActivityCMM extends BaseActivity {
}
