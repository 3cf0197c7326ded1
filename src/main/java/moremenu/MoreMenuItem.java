package moremenu;

/**
 * An entry of the chat input's "more" panel: what it does (its type), its title and its icon.
 */
public class MoreMenuItem {
    private final String type;
    private final String title;
    private final int icon;

    /**
     * All three fields are final; an entry is set once and not changed.
     */
    public MoreMenuItem(String type, String title, int icon) {
        this.type = type;
        this.title = title;
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
