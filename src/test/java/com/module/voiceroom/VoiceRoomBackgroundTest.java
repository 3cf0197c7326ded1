/*
 * Opens the background picker for voice room 12 through the function router and follows it step by
 * step. The mode tabs load, the grid of backgrounds loads page 1 and then page 2 on load-more, a
 * long press shows a preview that the back button hides, and a click then confirm sets the
 * background and closes the picker. Each step is checked against the form fields the server
 * recorded for the matching path.
 */
package com.module.voiceroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.activity.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.module.voiceroom.dialog.setting.setbackground.VoiceRoomSetBackGroundActivityDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.api.ServiceLocator;
import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomBackgroundTest extends BackendTest {

    @Test
    public void theBackgroundsOfTheRoomArePickedAndConfirmed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FamilyVoiceRoomP room = new FamilyVoiceRoomP();
        room.setVoice_room_id(12);
        ServiceLocator.getFunctionRouter().openVoiceRoomBackground(room);
        // The picker is built from the intent MainActivity was asked to start, so it gets what the
        // router put in it.
        VoiceRoomSetBackGroundActivityDialog picker = Robolectric.buildActivity(VoiceRoomSetBackGroundActivityDialog.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup tabs = picker.findViewById(R.id.slidingTabLayout);
        // Two children in the tab strip's first child means both tabs have loaded.
        await(() -> ((ViewGroup) tabs.getChildAt(0)).getChildCount() == 2);
        // The mode request carries the room id 12 under the field user_id.
        assertEquals("12", server.lastRequest("/api/voice_rooms/request_voice_room_mode").fields.get("user_id"));

        RecyclerView grid = picker.findViewById(R.id.recyclerview);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        BackendServer.Request page = server.lastRequest("/api/voice_rooms/modes_available");
        // The first page request carries the room id and page 1.
        assertEquals("12", page.fields.get("voice_room_id"));
        assertEquals("1", page.fields.get("page"));
        SmartRefreshLayout refresh = picker.findViewById(R.id.refreshLayout);
        // autoLoadMore triggers the next load; that request asks for page 2, and the count
        // reaching 4 shows its two items were added after the first two, not put in their place.
        refresh.autoLoadMore();
        await(() -> "2".equals(server.lastRequest("/api/voice_rooms/modes_available").fields.get("page")));
        await(() -> grid.getAdapter().getItemCount() == 4);
        // One more idle lets the RecyclerView lay out its rows so getChildAt(0) exists.
        shadowOf(Looper.getMainLooper()).idle();

        grid.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.iv_bg_preview).getVisibility());
        picker.findViewById(R.id.tv_back).performClick();
        assertEquals(View.GONE, picker.findViewById(R.id.iv_bg_preview).getVisibility());

        grid.getChildAt(0).performClick();
        picker.findViewById(R.id.tv_confirm).performClick();
        await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming with the first row picked sends data 1.
        assertEquals("1", server.lastRequest("/api/voice_rooms/request_voice_room_mode_with").fields.get("data"));
        // The finish is checked after 300 ms of looper time, so the picker closes on a delay after
        // the success toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(picker.isFinishing());
    }
}
