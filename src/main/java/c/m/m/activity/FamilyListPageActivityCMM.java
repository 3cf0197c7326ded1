package c.m.m.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;

import bzq.vnui.pccnth.list.VuwtFamilyListPageWidget;

/**
 * The Family List Page screen: banners, the user's family and the tabs of families.
 */
public class FamilyListPageActivityCMM extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(new VuwtFamilyListPageWidget(this));
    }
}
