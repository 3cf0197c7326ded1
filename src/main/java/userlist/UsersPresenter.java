/*
 * Keeps the loaded users in one list that the adapter reads directly, replacing it on page 1 and
 * appending on later pages, while the last page answered decides whether more can be loaded. Picks
 * are kept as user ids in the order picked, only while editing is on, and are cleared when it is
 * turned off. submitSelected posts the picked ids joined by commas together with the share
 * parameters as JSON, and the view closes shortly after a success.
 */
package userlist;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.User;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.core.ServiceProvider;
import app.ui.BasePresenter;
import app.view.IView;

/**
 * Loads the users of a tab's list page by page, keeps the ones picked in the editing mode, and
 * shares with them.
 */
public class UsersPresenter extends BasePresenter {
    private final UsersView view;
    private final List<User> users = new ArrayList<>();
    /**
     * Ids, not User objects, so a picked user is matched by id; the linked set keeps the order
     * picked for the posted list.
     */
    private final Set<Integer> selected = new LinkedHashSet<>();
    private String url;
    private ShareParam shareParam;
    /**
     * The last successful page answer; null until one arrives, which makes loadMore finish at
     * once.
     */
    private UserListP page;
    private boolean editMode;

    public UsersPresenter(UsersView view) {
        this.view = view;
    }

    @Override
    public IView getView() {
        return view;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareParam(ShareParam shareParam) {
        this.shareParam = shareParam;
    }

    public List<User> getUsers() {
        return users;
    }

    public void loadData() {
        load(1);
    }

    public void loadMore() {
        // Nothing loaded yet, or the last page reached: the view is only told loading is done.
        if (page == null || page.isLastPaged()) {
            view.requestDataFinish();
        } else {
            load(page.getCurrent_page() + 1);
        }
    }

    /**
     * url comes from setUrl, so that must be called before any load; the page number goes out as
     * the "page" field.
     */
    private void load(final int pageNumber) {
        ServiceProvider.post(url, UserListP.class, new RequestDataCallback<UserListP>(this) {
            @Override
            public void dataCallback(UserListP p) {
                if (handleProtocol(p, true) && p.isErrorNone()) {
                    page = p;
                    // Page 1 replaces the list, so a refresh does not repeat users; the picks are
                    // left as they are.
                    if (pageNumber == 1) {
                        users.clear();
                    }
                    if (p.getUsers() != null) {
                        users.addAll(p.getUsers());
                    }
                }
                // Called after a failure too, with the list unchanged; a failed page 2 still
                // reports the users already shown.
                view.onUserListLoaded(users.isEmpty());
            }
        }, "page", pageNumber);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving editing drops every pick, so the next editing session starts with none.
        if (!editMode) {
            selected.clear();
        }
    }

    public boolean isSelected(User user) {
        return selected.contains(user.getId());
    }

    /**
     * In the editing mode, picks the user, or drops a picked one.
     */
    public void toggle(User user) {
        if (!editMode) {
            return;
        }
        // remove returns false when the id was absent, so this one call drops a picked id or adds
        // a new one.
        if (!selected.remove(user.getId())) {
            selected.add(user.getId());
        }
        view.onSelectionChanged();
    }

    public int getSelectedSize() {
        return selected.size();
    }

    /**
     * Shares with the users picked.
     */
    public void submitSelected() {
        StringBuilder ids = new StringBuilder();
        for (Integer id : selected) {
            // A comma goes only between ids: picks 3, 7, 9 give "3,7,9"; no picks give an empty
            // string, which is still posted.
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        List<NameValuePair> fields = new ArrayList<>();
        fields.add(new NameValuePair("user_ids", ids.toString()));
        // Gson writes a null shareParam, when setShareParam was never called, as the text null.
        fields.add(new NameValuePair("share", new Gson().toJson(shareParam)));
        HTTPCaller.Instance().post(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/shares"), fields, new RequestDataCallback<GeneralResultP>(this) {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (handleProtocol(p, true)) {
                    // The server's reason is shown on success and failure alike; only a success
                    // closes the screen.
                    view.showToast(p.getError_reason());
                    if (p.isErrorNone()) {
                        view.finishDelayed();
                    }
                }
            }
        });
    }
}
