package c.m.m.activity.a;

import com.app.activity.BaseActivity;

/**
 * The Chat Au screen.
 */
public class CytChatAuActivity extends BaseActivity {
}
