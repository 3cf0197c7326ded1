/*
 * Tests GiftView, the gift-sending panel, hosted alone as the content of a bare BaseActivity with
 * the current user set to id 7. Each test configures the panel, opens it with open, which waits
 * until two packs are in ll_packs, then picks gifts by tapping their captions and sends. Checks
 * cover the form fields the server received and the order of calls made on the panel's Callback.
 * Recharge orders are posted through EventRegistry to check the diamond balance shown, including
 * when one panel is released after another has opened.
 */
package com.bravatro.giftview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.RechargeOrder;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import event.EventRegistry;

@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest extends BackendTest {
    private final Gson gson = new Gson();
    /**
     * Records each Callback call in the order it happens, so a test can compare the whole sequence
     * as one string.
     */
    private final List<String> heard = new ArrayList<>();
    private GiftView panel;

    private final GiftView.Callback callback = new GiftView.Callback() {
        public void onSendGiftSuccess(Gift gift) { heard.add("sent " + gift.getName()); }
        public void showGiftWithMessage(Gift gift, String giftNumber) { heard.add("show x" + giftNumber); }
        public void clearGifts() { heard.add("clear"); }
    };

    @Before
    public void hostThePanel() {
        RuntimeData.getInstance().user = gson.fromJson("{\"id\":7}", User.class);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // A null AttributeSet builds the panel from code; setContentView attaches it so
        // findViewById and taps reach its children.
        panel = new GiftView(activity, null);
        activity.setContentView(panel);
    }

    private void open(int receiverId, String sourceType, boolean pickReceivers) throws Exception {
        // The Callback is set after initView and before show; panel.getContext() is the activity
        // built in hostThePanel.
        panel.initView((BaseActivity) panel.getContext(), receiverId, sourceType, pickReceivers);
        panel.setCallback(callback);
        panel.show();
        await(() -> ((android.view.ViewGroup) panel.findViewById(R.id.ll_packs)).getChildCount() == 2);
    }

    private String text(int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    /** Taps send and waits for the request it makes to the path and for its answer. */
    private Map<String, String> send(String path) throws Exception {
        // Requests logged before the click are skipped by taking the count first, so an earlier
        // send to the same path cannot satisfy the wait.
        int before = server.getRequests().size();
        panel.findViewById(R.id.tv_send).performClick();
        await(() -> server.getRequests().subList(before, server.getRequests().size()).stream().anyMatch(r -> r.path.equals(path)));
        // The second wait holds until no dialog is showing, so the answer has been handled before
        // the fields are read.
        await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return server.lastRequest(path).fields;
    }

    @Test
    public void aBatchPanelLoadsItsGiftsAndSendsTheQuantityPickedToTheIds() throws Exception {
        // The batch setup is applied before open, with the receivers given as one comma-separated
        // string and receiverId -1.
        panel.setOptionType("groupmember_batch");
        panel.setSelectIds("3,4");
        panel.setLeftBottomTip("2个人");
        open(-1, "groupmember", false);
        assertEquals("520", text(R.id.tv_diamond));
        // The receivers come from setSelectIds, and the row of users stays hidden.
        assertEquals(View.GONE, panel.findViewById(R.id.ll_users).getVisibility());
        tap(panel, "背包");
        // The backpack tab holds one gift in the server's data.
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) panel.findViewById(R.id.rv_gifts)).getAdapter().getItemCount());
        tap(panel, "普通");
        tap(panel, "跑车");
        panel.findViewById(R.id.tv_number).performClick();
        // The quantities come from the server.
        await(() -> {
            // tap throws AssertionError when no view shows the text; catching it turns that into
            // false, so await idles the looper and tries again up to its ten-second limit.
            try {
                tap(panel, "十全十美");
                return true;
            } catch (AssertionError notYet) {
                // The list shows what had come when it opened: it is opened again.
                panel.findViewById(R.id.tv_number).performClick();
                panel.findViewById(R.id.tv_number).performClick();
                return false;
            }
        });
        // The picked quantity shows on the number label as x10.
        assertEquals("x10", text(R.id.tv_number));

        Map<String, String> fields = send("/api/gifts/send_gift_to_room");
        // The ids set before open go out unchanged as receiver_id.
        assertEquals("3,4", fields.get("receiver_id"));
        assertEquals("12", fields.get("room_id"));
        assertEquals("10", fields.get("coupon_id"));
        // The callbacks can come after the request is logged, so the test waits for two entries;
        // the order shows showGiftWithMessage, with the count, runs before onSendGiftSuccess.
        await(() -> heard.size() == 2);
        assertEquals("[show x10, sent 玫瑰]", heard.toString());

        // Only the order with account_type 1 changes the diamond label: the type-2 order for 1
        // leaves it alone, and 999 shows after the type-1 order.
        EventRegistry.getInstance().post("order", Collections.singletonList(gson.fromJson("{\"balance\":{\"account_type\":2,\"amount\":1}}", RechargeOrder.class)));
        EventRegistry.getInstance().post("order", Collections.singletonList(gson.fromJson("{\"balance\":{\"account_type\":1,\"amount\":999}}", RechargeOrder.class)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("999", text(R.id.tv_diamond));

        // A next screen's panel opens before this one is released: the new one still hears orders.
        GiftView first = panel;
        // hostThePanel replaces the panel field with a new activity and panel before the old panel
        // is released, so release must drop only the first panel's hold on "order" events; 888 on
        // the new label proves it still hears them.
        hostThePanel();
        open(-1, "groupmember", false);
        first.release();
        EventRegistry.getInstance().post("order", Collections.singletonList(gson.fromJson("{\"balance\":{\"account_type\":1,\"amount\":888}}", RechargeOrder.class)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("888", text(R.id.tv_diamond));
    }

    @Test
    public void aRoomPanelSendsToItsReceiverAndAnyOtherToTheUser() throws Exception {
        open(5, "live", false);
        int before = server.getRequests().size();
        panel.findViewById(R.id.tv_send).performClick();
        // With no gift picked, send shows a toast and makes no request, which the unchanged count
        // proves.
        assertEquals("no gift picked, nothing sent", "请选择礼物", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.getRequests().size());
        tap(panel, "玫瑰");
        // A "live" source sends to send_gift_with_note, where receiverId 5 appears as room_id.
        Map<String, String> room = send("/api/gifts/send_gift_with_note");
        assertEquals("room", room.get("gift_id"));
        assertEquals("5", room.get("room_id"));

        panel.release();
        hostThePanel();
        // A "normal" source sends to send_gift instead, still with 5 as room_id.
        open(5, "normal", false);
        tap(panel, "玫瑰");
        assertEquals("5", send("/api/gifts/send_gift").get("room_id"));
    }

    @Test
    public void aVoiceRoomPanelPicksItsReceiversAndSaysWhenThereAreNoMore() throws Exception {
        open(-1, "full_voice_room", true);
        // With pickReceivers true the user list is shown; tv_no_more becoming visible means the
        // list has said there are no more users.
        await(() -> panel.findViewById(R.id.tv_no_more).getVisibility() == View.VISIBLE);
        tap(panel, "Bob");
        // After tapping Bob, the first tv_name in rv_users holds text.
        assertTrue(((TextView) panel.findViewById(R.id.rv_users).findViewById(R.id.tv_name)).getText().length() > 0);
        panel.findViewById(R.id.tv_all_users).performClick();
        tap(panel, "玫瑰");
        String ids = send("/api/gifts/send_gift_to_room").get("receiver_id");
        // Choosing all users sends each id followed by a comma, in either order, so both "3,4,"
        // and "4,3," pass.
        assertTrue(ids, ids.equals("3,4,") || ids.equals("4,3,"));
    }
}
