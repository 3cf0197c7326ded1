/*
 * Builds a bottom-anchored, full-width list of option rows in code rather than from a layout.
 * onCreateContent makes one centered TextView per option, at least 48 dp high, showing the
 * option's text followed by its hint in the option's color. A tap passes the row's index and
 * option to the listener, if one is set, and then dismisses.
 */
package com.app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.DisplayHelper;

import java.util.List;

import menu.MenuOption;

/**
 * A menu at the bottom of the screen: a row for each option; a tap tells the listener and closes
 * it.
 */
public class TopicSelectDialog extends BaseDialog {
    private final List<MenuOption> options;
    private PickerMenuListener itemClickListener;

    public interface PickerMenuListener {
        void onItemClick(int position, MenuOption info);
    }

    public TopicSelectDialog(Context context, List<MenuOption> options) {
        super(context);
        this.options = options;
    }

    public void setItemClickListener(PickerMenuListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onCreateContent() {
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < options.size(); i++) {
            // Copied into finals so each click handler keeps its own row's index and option.
            final int position = i;
            final MenuOption option = options.get(i);
            TextView row = new TextView(getContext());
            row.setText(option.getText() + option.getHint());
            row.setTextColor(option.getColor());
            row.setGravity(Gravity.CENTER);
            row.setMinHeight(DisplayHelper.dp2px(48));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set after the rows are built;
                    // with none the tap just closes the menu.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, option);
                    }
                    dismiss();
                }
            });
            rows.addView(row);
        }
        setContentView(rows);
        // Set after setContentView, this pins the window to the bottom edge at full width and only
        // as tall as the rows.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
