package c.m.m.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.GroupChat;

import app.api.ServiceFactory;
import app.chat.SnqkGroupRecyclerView;
import groupchat.GroupChatMessageAdapter;
import groupchat.GroupChatPresenter;
import groupchat.GroupChatView;
import osb.yzxo.pnckmh.R;

/**
 * The Group Chat screen, opened with the group: its messages, newest at the bottom; reaching the
 * bottom reads them.
 */
public class GroupChatActivityCMM extends BaseActivity implements GroupChatView {
    private GroupChatPresenter presenter;
    private SnqkGroupRecyclerView recyclerView;

    /**
     * Built on first call. onCreateContent and the listeners read the field directly, so this must
     * have run before them.
     */
    @Override
    public GroupChatPresenter getPresenter() {
        if (presenter == null) {
            presenter = new GroupChatPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_chat);
        // The group must have been passed as "groupChat"; a null one fails on the title line.
        GroupChat groupChat = ServiceFactory.getUserService().getExtra("groupChat", true);
        setTitle(groupChat.getName());
        presenter.setGroupChat(groupChat);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new GroupChatMessageAdapter(presenter));
        // Either scroll direction counts; reaching the bottom always asks the presenter.
        recyclerView.setBottomListener(new SnqkGroupRecyclerView.ScrollBottomListener() {
            @Override
            public void onBottomReached(boolean isScrollDown) {
                presenter.onBottomReached();
            }
        });
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        presenter.loadMessages();
    }

    @Override
    public void onMessagesLoaded() {
        recyclerView.getAdapter().notifyDataSetChanged();
        // Jumps to the newest message, the last one: with 20 messages, position 19.
        recyclerView.scrollToPosition(presenter.getMessageCount() - 1);
    }
}
