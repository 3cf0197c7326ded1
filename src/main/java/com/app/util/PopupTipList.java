/*
 * Builds and shows a long-press menu as a horizontal row of text entries in a PopupWindow placed
 * at screen coordinates. The listener is first asked whether to show at all, then supplies the
 * entries. A tap reports the entry's index and command id and closes the window, and every
 * dismissal, by tap or otherwise, reaches the listener's onPopupListDismiss. Only one window is
 * kept in popupWindow, and showing again first dismisses the previous one.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import popupmenu.TipMenuItem;

/**
 * A long-press menu: a row of the listener's entries shown at a point of the screen; a tap on one
 * tells the listener its command and closes the menu.
 */
public class PopupTipList {
    private final Context context;
    private PopupWindow popupWindow;

    public interface PopupListListener {
        List<TipMenuItem> getTipMenuList();

        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        void onPopupListClick(View contextView, int contextPosition, int position, String commandId);

        void onPopupListDismiss();
    }

    public PopupTipList(Context context) {
        this.context = context;
    }

    public void showPopupListWindow(final View anchorView, float x, float y, final PopupListListener listener) {
        // The anchor is passed as both the adapter view and the context view, with context
        // position 0. A false answer returns here, before the earlier window is touched, so a menu
        // already showing stays open.
        if (!listener.showPopupList(anchorView, anchorView, 0)) {
            return;
        }
        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(0xFF333333);
        List<TipMenuItem> items = listener.getTipMenuList();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final TipMenuItem item = items.get(i);
            TextView entry = new TextView(context);
            entry.setText(item.getTitle());
            entry.setTextColor(Color.WHITE);
            entry.setPadding(DisplayHelper.dp2px(12), DisplayHelper.dp2px(8), DisplayHelper.dp2px(12), DisplayHelper.dp2px(8));
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // popupWindow is read at tap time, so this closes whichever window is current
                    // then, and that dismiss triggers onPopupListDismiss after this click report.
                    listener.onPopupListClick(anchorView, 0, position, item.getId());
                    popupWindow.dismiss();
                }
            });
            row.addView(entry);
        }
        // Dismissing the earlier window fires its own dismiss listener, so the previous caller
        // hears onPopupListDismiss before the new window appears.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onPopupListDismiss();
            }
        });
        // NO_GRAVITY makes x and y offsets from the window's top-left corner. The float
        // coordinates are truncated by the cast, so 120.7 becomes 120.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, (int) x, (int) y);
    }
}
