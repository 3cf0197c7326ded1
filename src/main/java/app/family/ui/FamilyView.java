/*
 * Callbacks the presenter uses to report family results; onFamilyUpdated's flag is true after
 * sign-in and false after a full load.
 */
package app.family.ui;

import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.MemberGroup;

import app.view.IView;

public interface FamilyView extends IView {

    void onFamilyExited();

    void onFamilyDeleted();

    void onSignedIn(Family family);

    void onGroupChanged(MemberGroup group);

    void onLoadFailed(Family family);

    void onFamilyUpdated(Family family, boolean isLocalUpdated);
}
