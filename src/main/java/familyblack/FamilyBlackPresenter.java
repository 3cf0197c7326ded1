/*
 * Pages through a family's blacklisted users with the family API and keeps every loaded user in
 * one list that the adapter reads. firstPage sends no cursor and replaces the list, while nextPage
 * sends the last successful page as the cursor and appends to it. setFamilyId has to be called
 * before loading, since its value goes into every request. After each response, even a failed one,
 * the view is told whether the list is empty.
 */
package familyblack;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.api.ServiceLocator;
import app.ui.BasePresenter;
import app.view.IView;

/**
 * Loads the users on a family's blacklist (its users of type 2) page by page.
 */
public class FamilyBlackPresenter extends BasePresenter {
    /**
     * The user type passed to loadFamilyUsers to ask for the blacklist.
     */
    private static final int BLACKLIST = 2;
    public final FamilyBlackView view;
    private final List<User> users = new ArrayList<>();
    /**
     * Starts as an empty page so nextPage has a cursor even before any load; only a successful
     * page replaces it.
     */
    private UserListP listData = new UserListP();
    private String familyId;

    public FamilyBlackPresenter(FamilyBlackView view) {
        this.view = view;
    }

    @Override
    public IView getView() {
        return view;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public UserListP getListData() {
        return listData;
    }

    public List<User> getUsers() {
        return users;
    }

    public void firstPage() {
        load(null);
    }

    public void nextPage() {
        load(listData);
    }

    private void load(final UserListP cursor) {
        ServiceLocator.getFamilyApi().loadFamilyUsers(BLACKLIST, familyId, cursor, new RequestDataCallback<UserListP>(this) {
            @Override
            public void dataCallback(UserListP page) {
                if (handleProtocol(page, true) && page.isErrorNone()) {
                    listData = page;
                    // A null cursor marks the first page, so old users are dropped only then and
                    // later pages append.
                    if (cursor == null) {
                        users.clear();
                    }
                    if (page.getUsers() != null) {
                        users.addAll(page.getUsers());
                    }
                }
                // Runs on failure too, so the view gets the current emptiness, e.g. false when an
                // earlier page already loaded users.
                view.showEmpty(users.isEmpty());
            }
        });
    }
}
