package c.m.m.activity.a;

import com.app.activity.BaseActivity;

/**
 * The System Chat Au screen.
 */
public class CytSystemChatAuActivity extends BaseActivity {
}
