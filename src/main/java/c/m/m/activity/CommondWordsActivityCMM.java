package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Commond Words screen.
 */
public class CommondWordsActivityCMM extends BaseActivity {
}
