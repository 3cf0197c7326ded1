package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Delete Account screen.
 */
public class DeleteAccountActivity extends BaseActivity {
}
