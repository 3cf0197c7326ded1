package c.m.m.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;

import osb.yzxo.pnckmh.list.RjshGroupChatListWidget;

/**
 * The Group Chat List screen: the user's group chats.
 */
public class GroupChatListActivityCMM extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The list widget is the whole screen; no layout file is used.
        setContentView(new RjshGroupChatListWidget(this));
    }
}
