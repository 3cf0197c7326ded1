package c.m.m.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;

import k.i.w.i.m.quickreply.QuickReplyWidget;

/**
 * The Quick Reply screen: the user's recorded quick replies; opened with "open_dialog" it starts
 * recording one.
 */
public class QuickReplyActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(new QuickReplyWidget(this));
    }
}
