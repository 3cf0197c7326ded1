/*
 * Builds a single-choice list of mode names with the one whose id equals selectedId pre-checked;
 * picking an item has no listener.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.app.model.protocol.bean.RoomMode;

import java.util.List;

/**
 * The backgrounds to choose among, the one of the id marked.
 */
public class ModeSelectDialog {
    private final AlertDialog dialog;

    public ModeSelectDialog(Context context, List<RoomMode> modes, int selectedId) {
        String[] names = new String[modes.size()];
        // Stays -1, checking no item, when no id matches; with duplicate ids the last match wins.
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = modes.get(i).getName();
            if (modes.get(i).getId() == selectedId) {
                checked = i;
            }
        }
        dialog = new AlertDialog.Builder(context).setSingleChoiceItems(names, checked, null).create();
    }

    public void show() {
        dialog.show();
    }
}
