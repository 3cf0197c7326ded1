package permission;

/**
 * A permission of the phone that the app asked for; the description tells the user what it is
 * for, and a necessary one is one the feature cannot work without.
 */
public class Permission {
    public final String name;
    public String description;
    public boolean necessary;

    /**
     * This form leaves description null and necessary false. Denied results are built with it.
     */
    public Permission(String name) {
        this.name = name;
    }

    public Permission(String name, String description, boolean necessary) {
        this.name = name;
        this.description = description;
        this.necessary = necessary;
    }
}
