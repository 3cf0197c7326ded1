package permission;

/**
 * A permission of the phone that the app asked for.
 */
public class Permission {
    public final String name;

    public Permission(String name) {
        this.name = name;
    }
}
