/*
 * Shows a voice room and acts on the items of its settings dialog. onCreateContent keeps the room
 * passed in, and addViewAction wires the settings button to showSettings. showSettings builds a
 * fresh dialog each time and sends every item tap to onSettingClick. The mute state lives in
 * voiceMuted, so a reopened dialog starts from the last choice. The mic and speaker switches call
 * the RTC engine's worker. The other items hand off to the function router or to a music dialog.
 */
package c.m.m.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.bravatro.assemble.R;
import com.module.voiceroom.dialog.setting.VoiceRoomDetailSettingDialog;

import app.api.ServiceLocator;
import k.i.w.i.m.music_manage.dialog.MusicManageDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import listener.ClickListener;
import settings.SettingItem;
import videoengine.VideoEngineManager;

/**
 * The voice room screen, opened with the room (a family whose id is the room's). Its settings
 * button opens the room's settings, whose items are handled here: the mic and mute switches go
 * to the RTC engine, the room's background and management open their screens, and music opens
 * the background music.
 */
public class MoLiaoVoiceRoomActivity extends BaseActivity {
    /**
     * The room passed in when the screen was opened. Only its id is read, when the room background
     * is opened.
     */
    private Family room;
    /**
     * Whether all remote audio is muted. It is written only by the "voice" item and fed to each
     * new dialog, so the switch keeps its state across dialogs.
     */
    private boolean voiceMuted;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_moliao_voice_room);
        // The parameter is cast without a check, so the screen must be opened with a Family.
        room = (Family) getParam();
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_setting, new ClickListener() {
            @Override
            public void onNormalClick(View v) {
                showSettings();
            }
        });
    }

    private void showSettings() {
        // A new dialog per tap, so its items are rebuilt from voiceMuted and the current user each
        // time.
        final VoiceRoomDetailSettingDialog dialog = new VoiceRoomDetailSettingDialog(this);
        dialog.setMusicEnabled(true);
        dialog.setVoiceMuted(voiceMuted);
        dialog.bindUser(RuntimeData.getInstance().getUser());
        // The Kotlin callback must return Unit, hence Unit.INSTANCE below.
        dialog.setItemClickListener(new Function1<SettingItem, Unit>() {
            @Override
            public Unit invoke(SettingItem item) {
                onSettingClick(dialog, item);
                return Unit.INSTANCE;
            }
        });
        dialog.show();
    }

    private void onSettingClick(VoiceRoomDetailSettingDialog dialog, SettingItem item) {
        // Item types not listed fall through to default and do nothing.
        switch (item.getType()) {
            case "mic":
                // For the mic, selected means the mic is on. Toggling to selected calls
                // muteLocalAudio(false); toggling off mutes it.
                item.setSelected(!item.getSelected());
                VideoEngineManager.instance().getWorker().muteLocalAudio(!item.getSelected());
                // Redraws the list so the switch shows the new state.
                dialog.adapter.notifyDataSetChanged();
                break;
            case "voice":
                // For the speaker, selected means muted. The new state is saved in voiceMuted and
                // the dialog before the engine mutes or unmutes every remote stream.
                item.setSelected(!item.getSelected());
                voiceMuted = item.getSelected();
                dialog.setVoiceMuted(voiceMuted);
                VideoEngineManager.instance().getWorker().muteAllRemoteAudio(voiceMuted);
                dialog.adapter.notifyDataSetChanged();
                break;
            case "room_bg":
                // The background screen takes a voice room bean, so a bare one is built that
                // carries only the room id.
                FamilyVoiceRoomP voiceRoom = new FamilyVoiceRoomP();
                voiceRoom.setVoice_room_id(room.getId());
                ServiceLocator.getFunctionRouter().openVoiceRoomBackground(voiceRoom);
                break;
            case "room_manage":
                ServiceLocator.getFunctionRouter().openVoiceRoomManage(dialog.currentUser);
                break;
            case "music":
                // Opened on top of the settings dialog, which stays as it is.
                new MusicManageDialog(this).show();
                break;
            default:
                break;
        }
    }
}
