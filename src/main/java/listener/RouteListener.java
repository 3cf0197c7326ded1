package listener;

/**
 * Watches the routes opened while a popup is pending, and is told when the popup is done.
 */
public interface RouteListener {
    /**
     * Returns true to take the route over, so that it is not opened.
     */
    boolean intercept(Object route);

    /**
     * Told once the popup is done, with the popup's target.
     */
    void onFinish(Object target);
}
