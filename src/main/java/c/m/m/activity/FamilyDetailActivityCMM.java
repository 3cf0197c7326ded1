package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Family Detail screen.
 */
public class FamilyDetailActivityCMM extends BaseActivity {
}
