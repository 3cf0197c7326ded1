package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Edit Info screen.
 */
public class EditInfoActivityCMM extends BaseActivity {
}
