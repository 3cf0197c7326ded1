/*
 * Marker interface that adds nothing beyond what ViewBase already declares.
 */
package app.bridge;

public interface ActivityView extends ViewBase {

}
