/*
 * These Robolectric tests drive the group chat list, the group chat and the group members screens,
 * checking their views and the requests the test backend server records. Each test asks the
 * function router to open a screen, and `started` turns the intent that reaches `main` into a
 * running activity. The test then waits on adapter counts that the server's answers fill in.
 * `requests` counts recorded calls by path and one field value, so a check can tell a new page
 * load from earlier ones. Every test starts from a new MainActivity and user 7 with sex 0, and
 * only the empty-list test points the app at a second server, which `stopEmptyServer` stops.
 */
package osb.yzxo.pnckmh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.activity.MainActivity;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.api.ServiceLocator;
import app.chat.SnqkGroupRecyclerView;
import c.m.m.activity.GroupChatActivityCMM;
import c.m.m.activity.GroupChatListActivityCMM;
import c.m.m.activity.GroupMembersActivityCMM;
import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class GroupChatsTest extends BackendTest {
    /**
     * Builds the User and GroupChat beans from JSON literals, so each test sets only the fields it
     * needs.
     */
    private final Gson gson = new Gson();
    private MainActivity main;
    private BackendServer emptyServer;

    @Before
    public void startApp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sex 0 is what makes the members screen open on tab 0; aManOpensOnTheGodTab sets sex 1 to
        // get tab 1.
        RuntimeData.getInstance().user = gson.fromJson("{\"id\":7,\"sex\":0}", User.class);
    }

    @After
    public void stopEmptyServer() {
        if (emptyServer != null) {
            emptyServer.stop();
        }
    }

    /** The screen the router started from the main screen, built from its intent. */
    private <T extends Activity> T started(Class<T> screen) {
        // getNextStartedActivity takes the intent off the queue, so a second call for one open
        // gives null, and the next line then throws.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the router's intent hands the screen its extras, and setup() takes it
        // through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private int requests(String path, String field, String value) {
        int count = 0;
        for (BackendServer.Request request : server.getRequests()) {
            // value.equals(...) is false for a null field, so a request without the field is
            // counted as a miss and throws nothing.
            if (request.path.equals(path) && value.equals(request.fields.get(field))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void theListPagesRefreshesAndOpensAGroup() throws Exception {
        ServiceLocator.getFunctionRouter().openGroupChatList();
        GroupChatListActivityCMM list = started(GroupChatListActivityCMM.class);
        RecyclerView chats = list.findViewById(R.id.recyclerview);
        // The first page from the default server holds 2 groups.
        await(() -> chats.getAdapter() != null && chats.getAdapter().getItemCount() == 2);
        // Holds how many page-1 loads have happened so far, so the refresh check below can wait
        // for exactly one more without depending on how many the opening made.
        int firstPages = requests("/api/group_chats/request_group_chat_list", "page", "1");
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        // Loading more appends page 2, so the count goes from 2 to 4, with exactly one page=2
        // request.
        await(() -> chats.getAdapter().getItemCount() == 4);
        assertEquals(1, requests("/api/group_chats/request_group_chat_list", "page", "2"));
        // Lets the load-more's delayed main-looper work finish, so the layout is at rest when
        // autoRefresh is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        refresh.autoRefresh();
        await(() -> requests("/api/group_chats/request_group_chat_list", "page", "1") == firstPages + 1);
        // After the refresh the count drops from 4 back to 2, which shows that page 1 replaced the
        // rows and was not appended to them.
        await(() -> chats.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, list.findViewById(R.id.tv_empty).getVisibility());

        tap(chats, "家族群");
        // The chat is started by the list screen, not by main, so the list's own shadow is read.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(GroupChatActivityCMM.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void aUserWithoutGroupsSeesTheEmptyView() throws Exception {
        emptyServer = new BackendServer(new File("src/test/resources/server-empty"));
        // start() gives this server's address, and putting it in the app config sends the list
        // request there instead.
        RuntimeData.getInstance().getAppConfig().serverUrl = emptyServer.start();
        ServiceLocator.getFunctionRouter().openGroupChatList();
        GroupChatListActivityCMM list = started(GroupChatListActivityCMM.class);
        await(() -> list.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theChatShowsEachKindOfMessageAndIsReadAtTheBottom() throws Exception {
        ServiceLocator.getFunctionRouter().openGroupChat(gson.fromJson("{\"id\":9,\"name\":\"家族群\"}", GroupChat.class));
        GroupChatActivityCMM chat = started(GroupChatActivityCMM.class);
        RecyclerView messages = chat.findViewById(R.id.recyclerview);
        // Nine messages, one for each layout below.
        await(() -> messages.getAdapter().getItemCount() == 9);
        // option_id carries the opened group's id, 9.
        assertEquals("9", server.lastRequest("/api/group_chats/request_group_messages").fields.get("option_id"));
        // The adapter's view type for each position is the layout resource itself, so the same
        // value can be passed to createViewHolder.
        int[] layouts = {R.layout.item_group_msg_tip_qiny, R.layout.item_group_msg_text_left_ouoj, R.layout.item_group_msg_text_right_aikt,
                R.layout.item_group_msg_img_left_ndui, R.layout.item_group_msg_audio_right_bqbv, R.layout.item_group_msg_gift_left_bqbv,
                R.layout.item_group_msg_game_left_fxqc, R.layout.item_group_msg_game_right_lvhy, R.layout.item_group_msg_red_packet_left_csnt};
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < layouts.length; i++) {
            assertEquals(layouts[i], messages.getAdapter().getItemViewType(i));
            // Creating and binding holders directly reaches every position, including rows that
            // are not laid out on screen.
            RecyclerView.ViewHolder holder = messages.getAdapter().createViewHolder(messages, layouts[i]);
            messages.getAdapter().bindViewHolder(holder, i);
            TextView content = holder.itemView.findViewById(R.id.tv_content);
            // The image layout has no tv_content, so "image" marks its place in the list.
            texts.add(content == null ? "image" : content.getText().toString());
        }
        assertEquals("[Ann 加入了群聊, 你好, 大家好, image, 5\", 玫瑰 x2, 6, 石头, 恭喜发财]", texts.toString());

        // A finger lift on the list makes the screen send clear_chat for the group.
        messages.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        await(() -> server.lastRequest("/api/group_chats/clear_chat") != null);
        assertEquals("9", server.lastRequest("/api/group_chats/clear_chat").fields.get("group_chat_id"));
    }

    @Test
    public void aFlingThatReachesTheBottomAfterTheFingerLiftsIsReported() throws Exception {
        ServiceLocator.getFunctionRouter().openGroupChat(gson.fromJson("{\"id\":9,\"name\":\"家族群\"}", GroupChat.class));
        SnqkGroupRecyclerView messages = started(GroupChatActivityCMM.class).findViewById(R.id.recyclerview);
        await(() -> messages.getAdapter().getItemCount() == 9);
        List<Boolean> reached = new ArrayList<>();
        // Each bottom report is added to `reached`, so an empty list means nothing was reported.
        messages.setBottomListener(reached::add);
        // The finger drags the list up and lifts away from the bottom; a fling then goes down.
        messages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        messages.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 10, 400, 0));
        messages.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 10, 400, 0));
        // After two idle seconds, nothing has been reported and the list can still scroll down, so
        // lifting the finger away from the bottom is not reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(reached.isEmpty() && messages.canScrollVertically(1));
        // The fling moves toward the end with no finger down, and the listener must still fire.
        messages.fling(0, 8000);
        await(() -> !reached.isEmpty());
    }

    @Test
    public void membersArePickedByTabAndSentAGiftThatClosesTheScreen() throws Exception {
        ServiceLocator.getFunctionRouter().openGroupMembers(gson.fromJson("{\"id\":9}", GroupChat.class));
        GroupMembersActivityCMM screen = started(GroupMembersActivityCMM.class);
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // Both tabs load at the start: type 0 and type 1 are each requested at least once.
        await(() -> requests("/api/group_chats/request_user_page", "type", "0") > 0 && requests("/api/group_chats/request_user_page", "type", "1") > 0);
        assertEquals("a woman opens on the goddess tab", 0, pager.getCurrentItem());
        // dest_id carries the group id, 9.
        assertEquals("9", server.lastRequest("/api/group_chats/request_user_page").fields.get("dest_id"));

        // Tapping the top-right button by its send-gift text switches the screen into picking
        // mode, which shows ll_gift.
        tap(screen.findViewById(R.id.btn_top_right), getString(screen, R.string.send_gift));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_gift).getVisibility());
        // Page 0 is the tab the screen opened on, as asserted above.
        RecyclerView members = pager.getChildAt(0).findViewById(R.id.recyclerview);
        await(() -> members.getAdapter().getItemCount() == 2);
        tap(members, "Rose");
        // Picking one member makes the send button read a count of 1.
        assertEquals("赠送(1)", ((TextView) screen.findViewById(R.id.tv_gift)).getText().toString());
        screen.findViewById(R.id.rl_send_gift).performClick();
        View giftPanel = screen.findViewById(R.id.giftview);
        assertEquals(View.VISIBLE, giftPanel.getVisibility());
        await(() -> ((android.view.ViewGroup) giftPanel.findViewById(R.id.ll_packs)).getChildCount() == 2);
        tap(giftPanel, "玫瑰");
        // Taken before the send, so the check below rejects an older gift request that lastRequest
        // could otherwise match.
        int before = server.getRequests().size();
        giftPanel.findViewById(R.id.tv_send).performClick();
        // Sending the gift finishes the screen, so the test waits for isFinishing.
        await(screen::isFinishing);
        BackendServer.Request sent = server.lastRequest("/api/gifts/send_gift_to_room");
        assertTrue(server.getRequests().indexOf(sent) >= before);
        assertEquals("32", sent.fields.get("receiver_id"));
        assertEquals("9", sent.fields.get("coupon_type"));

        // Select-all still updates the views while the screen finishes: both of the tab's 2
        // members count.
        screen.findViewById(R.id.tv_all_select).performClick();
        assertTrue(screen.findViewById(R.id.tv_all_select).isSelected());
        assertEquals("赠送(2)", ((TextView) screen.findViewById(R.id.tv_gift)).getText().toString());
    }

    @Test
    public void aManOpensOnTheGodTab() throws Exception {
        // Replaces @Before's sex 0 before the screen opens.
        RuntimeData.getInstance().user = gson.fromJson("{\"id\":7,\"sex\":1}", User.class);
        ServiceLocator.getFunctionRouter().openGroupMembers(gson.fromJson("{\"id\":9}", GroupChat.class));
        ViewPager pager = started(GroupMembersActivityCMM.class).findViewById(R.id.viewpager);
        // No wait is needed, because the tab is chosen when the screen is set up, not after the
        // members load.
        assertEquals(1, pager.getCurrentItem());
    }

    private static String getString(Activity activity, int id) {
        return activity.getString(id);
    }
}
