/*
 * Hosts the system account's chat widget. It forwards activity results to the widget, which cannot
 * receive them itself because it is a view rather than an activity.
 */
package c.m.m.activity;

import android.content.Intent;
import android.os.Bundle;

import com.app.activity.BaseActivity;

import c.m.chat.CMMSystemChatWidget;

/**
 * The System Chat screen, opened with the system account's user id: its chat.
 */
public class SystemChatActivityCMM extends BaseActivity {
    private CMMSystemChatWidget widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        widget = new CMMSystemChatWidget(this);
        setContentView(widget);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The widget is created in onCreateContent, which must run before any result arrives.
        widget.onActivityResult(requestCode, resultCode, data);
    }
}
