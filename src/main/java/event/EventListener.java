package event;

import java.util.List;

/**
 * Told of the pushes of a module it registered for, and of the state of the push link.
 */
public interface EventListener {
    /**
     * Called on the main thread with the list posted for the module.
     */
    void onEvent(String module, List items);

    default void onStatusChanged(int status) {
    }

    default void onResult(int taskId) {
    }
}
