package listener;

/**
 * Told which entry of a panel was tapped, by the entry's type.
 */
public interface AdapterClickListener {
    /**
     * Called once for each tap, with the type of the tapped entry.
     */
    void onClick(String type);
}
