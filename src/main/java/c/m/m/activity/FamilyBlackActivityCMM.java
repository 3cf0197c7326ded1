/*
 * Shows the family blacklist: the whole screen is a FamilyBlackWidgetCMM built on this activity,
 * with no other logic.
 */
package c.m.m.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.module.family_black.FamilyBlackWidgetCMM;

/**
 * The Family Black screen: the family's blacklist.
 */
public class FamilyBlackActivityCMM extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(new FamilyBlackWidgetCMM(this));
    }
}
