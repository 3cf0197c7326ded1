package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Chat Menu screen.
 */
public class CMMChatMenuActivity extends BaseActivity {
}
