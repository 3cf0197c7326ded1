/*
 * Sets a plain-text clip labelled "text" as the system clipboard's primary clip, using the context
 * that RuntimeData holds.
 */
package clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.app.model.RuntimeData;

/**
 * Copies text to the phone's clipboard.
 */
public class ClipboardUtil {

    public static void copy(String text) {
        // Needs RuntimeData to hold a context before this is called.
        ClipboardManager clipboard = (ClipboardManager) RuntimeData.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
