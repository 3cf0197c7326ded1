package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Tag screen.
 */
public class TagActivityCMM extends BaseActivity {
}
