package viewtask;

import android.view.View;

/**
 * Runs work once a view has been laid out.
 */
public class LayoutHelper {

    /**
     * Runs the task after the view's pending layout, on the main thread.
     */
    public static void runAfterLayout(View view, Runnable task) {
        // View.post runs the task on the main thread after the work queued before it. A view not
        // yet attached holds the task until it is.
        view.post(task);
    }
}
