package groupmembers;

import com.app.model.protocol.bean.User;

import app.ui.BasePresenter;
import app.view.IView;

/**
 * The presenter of the group members screen: the user it opens for.
 */
public class GroupMembersWidgetPresenter extends BasePresenter {
    private final IView view;

    public GroupMembersWidgetPresenter(IView view) {
        this.view = view;
    }

    @Override
    public IView getView() {
        return view;
    }

    /**
     * The current user is read from BasePresenter on each call and is not stored.
     */
    public User getUser() {
        return getCurrentUser();
    }
}
