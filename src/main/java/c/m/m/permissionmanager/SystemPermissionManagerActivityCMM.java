package c.m.m.permissionmanager;

import com.app.activity.BaseActivity;

/**
 * The System Permission Manager screen.
 */
public class SystemPermissionManagerActivityCMM extends BaseActivity {
}
