package c.m.m.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;

import c.m.p2pvideo.CMMP2pVideoWidget;

/**
 * The P2p Video screen: banners and the recommend and nearby tabs.
 */
public class P2pVideoActivityCMM extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(new CMMP2pVideoWidget(this));
    }
}
