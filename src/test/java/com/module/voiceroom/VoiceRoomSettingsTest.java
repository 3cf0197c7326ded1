/*
 * Checks the settings sheet of a voice room: which item types VoiceRoomDetailSettingDialog lists
 * for each role, and what tapping an item in MoLiaoVoiceRoomActivity's sheet opens. Users are
 * parsed from JSON with Gson, and each expected list is compared in full with the dialog's item
 * types, so both presence and order count.
 */
package com.module.voiceroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.activity.MainActivity;
import com.google.gson.Gson;
import com.module.voiceroom.dialog.manage.VoiceRoomManageActivityDialog;
import com.module.voiceroom.dialog.setting.VoiceRoomDetailSettingDialog;
import com.module.voiceroom.dialog.setting.setbackground.VoiceRoomSetBackGroundActivityDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.ServiceFactory;
import c.m.m.activity.MoLiaoVoiceRoomActivity;
import k.i.w.i.m.music_manage.dialog.MusicManageDialog;
import settings.SettingItem;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomSettingsTest extends BackendTest {
    private final Gson gson = new Gson();

    private User user(String json) {
        return gson.fromJson(json, User.class);
    }

    /**
     * Reduces the items to their type strings, in order, so a whole list can be compared with
     * Arrays.asList in one assertEquals.
     */
    private static List<String> types(List<SettingItem> items) {
        List<String> types = new ArrayList<>();
        for (SettingItem item : items) {
            types.add(item.getType());
        }
        return types;
    }

    @Test
    public void theItemsFollowTheRole() {
        VoiceRoomDetailSettingDialog dialog = new VoiceRoomDetailSettingDialog(Robolectric.buildActivity(MainActivity.class).setup().get());
        // A patriarch gets the longest list, with "title" twice marking two sections; there is no
        // music item, as setMusicEnabled has not been called yet.
        dialog.bindUser(user("{\"role\":\"patriarch\",\"family\":{}}"));
        assertEquals(Arrays.asList("title", "tourists_model", "room_manage", "room_model", "room_bg", "announcement", "mic_model",
                "mic", "voice", "title", "red_package", "effects", "share"), types(dialog.items));
        // Music is switched on once and stays on for the later binds, so each later list has music
        // just before share.
        dialog.setMusicEnabled(true);
        // An elder, next to a patriarch, loses room_model, room_bg, announcement and mic_model but
        // keeps tourists_model and room_manage.
        dialog.bindUser(user("{\"role\":\"elder\",\"family\":{}}"));
        assertEquals(Arrays.asList("title", "tourists_model", "room_manage", "mic", "voice", "title", "red_package", "effects",
                "music", "share"), types(dialog.items));
        // A member who is a listener has no room or mic items in the first section.
        dialog.bindUser(user("{\"role\":\"member\",\"voice_room_role\":\"listener\",\"family\":{}}"));
        assertEquals(Arrays.asList("title", "voice", "title", "red_package", "effects", "music", "share"), types(dialog.items));
        // Empty JSON gives a user with no role or family; unlike the listener above, this list has
        // mic.
        dialog.bindUser(user("{}"));
        assertEquals("a user of no family gets a member's items", Arrays.asList("title", "mic", "voice", "title", "red_package",
                "effects", "music", "share"), types(dialog.items));
    }

    @Test
    public void theItemsOpenWhatTheirTypeSays() {
        // The current user is a patriarch of family 3, so the sheet holds the background,
        // management and music items tapped below.
        RuntimeData.getInstance().user = user("{\"id\":7,\"role\":\"patriarch\",\"family\":{\"id\":3}}");
        Family room = new Family();
        room.setId(12);
        // The Family with id 12 is put under intent_form before the screen is built.
        ServiceFactory.getUserService().putExtra("intent_form", room);
        MoLiaoVoiceRoomActivity screen = Robolectric.buildActivity(MoLiaoVoiceRoomActivity.class).setup().get();
        screen.findViewById(R.id.tv_setting).performClick();
        // The sheet is the latest dialog; its items sit in rv_container, and tap searches only
        // that grid.
        ViewGroup grid = ShadowDialog.getLatestDialog().findViewById(R.id.rv_container);

        tap(grid, "房间背景");
        Intent background = shadowOf(screen).getNextStartedActivity();
        assertEquals(VoiceRoomSetBackGroundActivityDialog.class.getName(), background.getComponent().getClassName());
        // Opening the background picker leaves a FamilyVoiceRoomP under intent_form whose voice
        // room id is the family's id 12.
        assertEquals(12, ((FamilyVoiceRoomP) ServiceFactory.getUserService().getExtra("intent_form", true)).getVoice_room_id());
        tap(grid, "房间管理");
        // Each tap starts one more activity, so getNextStartedActivity gives the one from this
        // tap.
        assertEquals(VoiceRoomManageActivityDialog.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        tap(grid, "音乐");
        // Music opens a MusicManageDialog instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MusicManageDialog);
    }
}
