package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;

import listener.ClickListener;
import osb.yzxo.pnckmh.R;
import osb.yzxo.pnckmh.members.UuhgGroupMembersWidget;

/**
 * The Group Members screen, opened with the group: its members by sex; its gift button shows the
 * picking of members and the sending of a gift to them.
 */
public class GroupMembersActivityCMM extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_members);
        final UuhgGroupMembersWidget widget = findViewById(R.id.widget_members);
        // The right title button only makes the widget's gift picking visible, and never hides it
        // again; the widget does the picking and sending.
        setRightText(getString(R.string.send_gift), new ClickListener() {
            @Override
            public void onNormalClick(View v) {
                widget.setGiftVisible(true);
            }
        });
    }
}
