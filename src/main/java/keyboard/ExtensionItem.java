package keyboard;

/**
 * An item of the chat input's extension panel: its key, icon and text.
 */
public class ExtensionItem {
    public final String key;
    public final int icon;
    /**
     * All three fields are final, so an item never changes once made.
     */
    public final int text;

    public ExtensionItem(String key, int icon, int text) {
        this.key = key;
        this.icon = icon;
        this.text = text;
    }
}
