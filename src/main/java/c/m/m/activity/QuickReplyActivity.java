package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Quick Reply screen.
 */
public class QuickReplyActivity extends BaseActivity {
}
