package popupmenu;

/**
 * An entry of a long-press menu: the command it gives and its title.
 */
public class TipMenuItem {
    /**
     * The id names the command a tap gives; the title is the text shown.
     */
    private final String id;
    private final String title;

    public TipMenuItem(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
