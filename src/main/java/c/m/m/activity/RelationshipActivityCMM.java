package c.m.m.activity;

import com.app.activity.BaseActivity;

/**
 * The Relationship screen.
 */
public class RelationshipActivityCMM extends BaseActivity {
}
