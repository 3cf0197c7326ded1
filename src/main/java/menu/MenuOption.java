package menu;

/**
 * An entry of a picker menu: its text in its colour, and a hint after it.
 */
public class MenuOption {
    private final String text;
    private final int color;
    private final String hint;

    public MenuOption(String text, int color) {
        // This short form sets the hint to an empty string, never null.
        this(text, color, "");
    }

    public MenuOption(String text, int color, String hint) {
        this.text = text;
        this.color = color;
        this.hint = hint;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public String getHint() {
        return hint;
    }
}
