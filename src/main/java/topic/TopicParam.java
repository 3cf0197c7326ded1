package topic;

/**
 * The topic a new post is opened under.
 */
public class TopicParam {
    /**
     * There are no setters: id and name stay 0 and null unless something fills the fields.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
