package cm.a.relation.ship;

import com.app.activity.BaseActivity;

/**
 * The Au Relation Ship Base screen.
 */
public class AuRelationShipBaseActivity extends BaseActivity {
}
