package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Create Family screen.
 */
public class CreateFamilyActivityCMM extends BaseActivity {
}
