package groupmembers;

/**
 * Told when the members picked change: the select-all ended, or the count of those picked.
 */
public interface MemberSelectListener {
    /**
     * Called only when a pick is dropped while select-all is on.
     */
    void cancelAllSelect();

    void updateSelectedCount();
}
