package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.bravatro.assemble.R;

import c.m.CMMDynamicTabFragment;

/**
 * The launcher screen: the page of the tab picked in the row at the bottom, the feed first.
 */
public class MainActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, new CMMDynamicTabFragment()).commitNow();
        }
    }

    /**
     * Whether the chat list tab is the one shown; the row has no chat list tab yet.
     */
    public boolean isChatTabShowing() {
        return false;
    }
}
