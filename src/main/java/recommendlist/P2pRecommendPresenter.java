/*
 * Keeps one list of recommended users that the adapter reads through getUsers and getUser. The
 * list is filled either by paged requests to a settable address or by a list handed to
 * showUserList. A first page replaces the list and restarts the expiry clock, and later pages
 * append to it. Each reply or handed list ends in onDataLoaded, which tells the view whether the
 * list is empty.
 */
package recommendlist;

import android.os.SystemClock;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.core.ServiceProvider;
import app.ui.BasePresenter;
import app.view.IView;

/**
 * Loads recommended users from an address page by page, or shows a list handed to it. What it
 * shows expires ten minutes after it came.
 */
public class P2pRecommendPresenter extends BasePresenter {
    /**
     * Ten minutes in milliseconds, that is 600,000.
     */
    private static final long EXPIRY = 10 * 60 * 1000;
    protected final IView view;
    private final List<User> users = new ArrayList<>();
    private UserListP page = new UserListP();
    private String url = "/api/user_search/video_category/1";
    /**
     * Elapsed-realtime stamp of the last first page or handed list; it stays zero until one
     * arrives.
     */
    private long loadedAt;

    public P2pRecommendPresenter(P2pRecommendView view) {
        this.view = view;
    }

    /**
     * For subclasses whose view is not a P2pRecommendView; they must override onDataLoaded,
     * because the base version casts the view to that type.
     */
    protected P2pRecommendPresenter(IView view) {
        this.view = view;
    }

    @Override
    public IView getView() {
        return view;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<User> getUsers() {
        return users;
    }

    public User getUser(int position) {
        // Any position outside 0..size-1 gives null instead of throwing.
        return position >= 0 && position < users.size() ? users.get(position) : null;
    }

    public UserListP getPage() {
        return page;
    }

    public boolean isExpired() {
        // Nothing is expired before anything has arrived. For example, data loaded at 5,000 ms and
        // checked at 605,001 ms gives 600,001 > 600,000, so it has expired.
        return loadedAt > 0 && SystemClock.elapsedRealtime() - loadedAt > EXPIRY;
    }

    /**
     * Shows the list given, its pages and users, as if it had come.
     */
    public void showUserList(UserListP list) {
        page = list;
        users.clear();
        if (list.getUsers() != null) {
            users.addAll(list.getUsers());
        }
        loadedAt = SystemClock.elapsedRealtime();
        onDataLoaded(users.isEmpty());
    }

    public void loadFirstPage() {
        load(1);
    }

    public void loadNextPage() {
        // Goes from the page held last, which may be one handed to showUserList.
        load(page.getCurrent_page() + 1);
    }

    private void load(final int number) {
        ServiceProvider.post(url, UserListP.class, new RequestDataCallback<UserListP>(this) {
            @Override
            public void dataCallback(UserListP p) {
                view.hideProgress();
                // A rejected or error reply leaves the list and page unchanged, but the view is
                // still told below.
                if (handleProtocol(p, true) && p.isErrorNone()) {
                    page = p;
                    if (number == 1) {
                        users.clear();
                        // Only page 1 restarts the clock, so appended pages do not push the expiry
                        // back.
                        loadedAt = SystemClock.elapsedRealtime();
                    }
                    if (p.getUsers() != null) {
                        users.addAll(p.getUsers());
                    }
                }
                onDataLoaded(users.isEmpty());
            }
        }, "page", number);
    }

    protected void onDataLoaded(boolean empty) {
        ((P2pRecommendView) view).onDataLoaded(empty);
    }
}
