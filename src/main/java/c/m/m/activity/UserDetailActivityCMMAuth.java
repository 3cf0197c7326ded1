package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The User Detail screen.
 */
public class UserDetailActivityCMMAuth extends BaseActivity {
}
