/*
 * Marker interface that extends IView without adding any methods.
 */
package app.bridge;

import app.view.IView;

public interface ViewBase extends IView {

}
