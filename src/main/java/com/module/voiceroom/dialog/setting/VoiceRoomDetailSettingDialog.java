/*
 * Bottom sheet dialog that shows voice room settings as a 4-column grid. bindUser chooses the
 * patriarch, elder or member builder from the user's role. Each builder clears and refills the
 * shared items list: role rows first, then the mic and mute toggles, then the common section from
 * buildCommonItems. musicEnabled and voiceMuted are read only while the list is built, so set them
 * before bindUser. onCreateContent hands that same list to the adapter and the span lookup. Clicks
 * pass through ItemClickBinder to itemClickListener.
 */
package com.module.voiceroom.dialog.setting;

import kotlin.Unit;

import app.ui.adapter.BaseViewHolder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.module.voiceroom.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import listadapter.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import settings.SettingItem;

public final class VoiceRoomDetailSettingDialog extends BaseDialog {
    /**
     * Only read in buildCommonItems, so a change shows up only after the next bindUser.
     */
    public boolean musicEnabled;
    /**
     * Becomes the checked state of the "voice" row when the list is built; changing it later does
     * not update rows already shown.
     */
    public boolean voiceMuted;
    public User currentUser;

    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    /**
     * The one list object used by the adapter and the span lookup. The builders clear and refill
     * it in place, so the adapter always sees the current rows without being given a new list.
     */
    public List<SettingItem> items = new ArrayList<>();
    /**
     * The no-op default means a click before setItemClickListener is called does nothing instead
     * of failing.
     */
    public Function1<? super SettingItem, Unit> itemClickListener = NoOpItemCallback.INSTANCE;

    public VoiceRoomDetailSettingDialog(Context context) {
        super(context, R.style.bottom_dialog, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final void setItemClickListener(Function1<? super SettingItem, Unit> mCallback) {
        Intrinsics.checkNotNullParameter(mCallback, "mCallback");
        this.itemClickListener = mCallback;
    }

    public final void setVoiceMuted(boolean voiceMuted) {
        this.voiceMuted = voiceMuted;
    }

    public final void setMusicEnabled(boolean musicEnabled) {
        this.musicEnabled = musicEnabled;
    }

    /**
     * Appended after the role rows by every builder. With musicEnabled false this gives 4 rows
     * (title, red package, effects, share); with it true, music goes before share and there are 5.
     */
    public final List<SettingItem> buildCommonItems() {
        List<SettingItem> common = new ArrayList<>();
        common.add(new SettingItem("常用功能", 0, 0, false, "title"));
        common.add(new SettingItem("红包", R.mipmap.icon_red_package_vdc, 0, false, "red_package"));
        common.add(new SettingItem("特效管理", R.mipmap.icon_effects_vdc, 0, false, "effects"));
        if (musicEnabled) {
            common.add(new SettingItem("音乐", R.mipmap.icon_music_vdc, 0, false, "music"));
        }
        common.add(new SettingItem("分享", R.mipmap.icon_share_vdc, 0, false, "share"));
        return common;
    }

    public final void bindUser(User user) {
        // Any exception from building or refreshing is printed, not rethrown, so the dialog keeps
        // running with whatever the list holds at that point.
        try {
            this.currentUser = user;
            // With a null user only currentUser is cleared; the list and the grid stay as they
            // were.
            if (user != null) {
                MLog.d("hwinter", "role = " + user.getRole());
                MLog.d("hwinter", "voice_room_role = " + user.getVoice_room_role());

                Family family = user.getFamily();
                // A user of no family has no family role; the items follow the user's role.
                MLog.d("hwinter", "role = " + (family != null ? family.getRole() : null));

                // Patriarch is checked first, so a user for whom both isPatriarch and isElder are
                // true gets the patriarch rows.
                if (user.isPatriarch()) {
                    buildPatriarchItems(user);
                } else if (user.isElder()) {
                    buildElderItems(user);
                } else {
                    buildMemberItems(user);
                }

                // The adapter is null until onCreateContent runs. The rows built here still appear
                // then, because the adapter is given this same list.
                if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: a patriarch who is not a listener, with music off, gets 7 rows (title through
     * mic_model), plus mic and voice, plus 4 common rows, for 13 in all.
     */
    public final List<SettingItem> buildPatriarchItems(User user) {
        items.clear();
        items.add(new SettingItem("设置", 0, 0, false, "title"));
        items.add(new SettingItem("游客模式", R.mipmap.icon_tourists_vdc, 0, false, "tourists_model"));
        items.add(new SettingItem("房间管理", R.mipmap.icon_room_management_vdc, 0, false, "room_manage"));
        items.add(new SettingItem("房间模式", R.mipmap.icon_room_model_vdc, 0, false, "room_model"));
        items.add(new SettingItem("房间背景", R.mipmap.icon_room_bg_vdc, 0, false, "room_bg"));
        items.add(new SettingItem("公告", R.mipmap.icon_announcement_vdc, 0, false, "announcement"));
        items.add(new SettingItem("上麦模式", R.mipmap.icon_mic_model_vdc, 0, false, "mic_model"));

        // Listeners get no mic row, so every later row moves up one position.
        if (!user.isVoiceRoomListener()) {
            items.add(new SettingItem("麦克风", R.mipmap.icon_mic_vdc_gray, R.mipmap.icon_mic_vdc, user.isMicOpen(), "mic"));
        }

        items.add(new SettingItem("静音", R.mipmap.icon_voice_vdc, R.mipmap.icon_voice_vdc_gray, voiceMuted, "voice"));
        items.addAll(buildCommonItems());
        return items;
    }

    /**
     * Elders get only tourists mode and room management beyond the title. For example, a listener
     * with music off gets title, tourists, room_manage, voice and 4 common rows, 8 in all.
     */
    public final List<SettingItem> buildElderItems(User user) {
        items.clear();
        items.add(new SettingItem("设置", 0, 0, false, "title"));
        items.add(new SettingItem("游客模式", R.mipmap.icon_tourists_vdc, 0, false, "tourists_model"));
        items.add(new SettingItem("房间管理", R.mipmap.icon_room_management_vdc, 0, false, "room_manage"));

        if (!user.isVoiceRoomListener()) {
            items.add(new SettingItem("麦克风", R.mipmap.icon_mic_vdc_gray, R.mipmap.icon_mic_vdc, user.isMicOpen(), "mic"));
        }

        items.add(new SettingItem("静音", R.mipmap.icon_voice_vdc, R.mipmap.icon_voice_vdc_gray, voiceMuted, "voice"));
        items.addAll(buildCommonItems());
        return items;
    }

    /**
     * Members get no management rows, only the title, the optional mic row, voice and the common
     * section.
     */
    public final List<SettingItem> buildMemberItems(User user) {
        items.clear();
        items.add(new SettingItem("设置", 0, 0, false, "title"));

        if (!user.isVoiceRoomListener()) {
            items.add(new SettingItem("麦克风", R.mipmap.icon_mic_vdc_gray, R.mipmap.icon_mic_vdc, user.isMicOpen(), "mic"));
        }

        items.add(new SettingItem("静音", R.mipmap.icon_voice_vdc, R.mipmap.icon_voice_vdc_gray, voiceMuted, "voice"));
        items.addAll(buildCommonItems());
        return items;
    }

    @Override
    public void onCreateContent() {
        super.onCreateContent();
        recyclerView = this.findViewById(R.id.rv_container);

        if (recyclerView != null) {
            // The span count of 4 here must match the full-width span returned by the lookup
            // below.
            GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
            // title rows take the whole width of the grid
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Indexes the items field directly, which is correct only because the adapter
                    // holds this same list, so positions line up.
                    return items.get(position).isTitle() ? 4 : 1;
                }
            });

            recyclerView.setLayoutManager(manager);

            MultiTypeAdapter adapter = new MultiTypeAdapter();
            // The reference is shared, not copied into a new list, which is what lets the builders
            // refresh the grid in place.
            adapter.setItems(items);
            adapter.setOnItemClickListener(new ItemClickBinder());
            this.adapter = adapter;
            recyclerView.setAdapter(adapter);
        }

        // Covers the case where bindUser filled the list before the view existed.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int layoutId() {
        return R.layout.diloag_voice_room_setting;
    }

    /**
     * Adapts the adapter's four-argument click callback to the one-argument itemClickListener. It
     * reads the field at click time, so a listener set after onCreateContent still takes effect.
     */
    private final class ItemClickBinder extends Lambda implements Function4 {

        @Override
        public Object invoke(Object holder, Object item, Object position, Object view) {
            bind((BaseViewHolder) holder, (SettingItem) item, ((Number) position).intValue(), (View) view);
            return Unit.INSTANCE;
        }

        public final void bind(BaseViewHolder holder,
                               SettingItem item, int position, View view) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Intrinsics.checkNotNullParameter(item, "item");
            Intrinsics.checkNotNullParameter(view, "view");
            itemClickListener.invoke(item);
        }

        ItemClickBinder() {
            // Arity 4 matches the Function4 invoke above.
            super(4);
        }
    }
}
