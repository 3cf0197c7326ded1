/*
 * Posts the feed's address with a page number and keeps the posts in one list that DynamicAdapter
 * reads. Page 1 replaces the list and later pages append to it. The last good answer is kept to
 * work out the next page and whether the end has been reached. setUrl has to come before the first
 * load.
 */
package dynamic;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;

import java.util.ArrayList;
import java.util.List;

import app.core.ServiceProvider;
import app.ui.BasePresenter;
import app.view.IView;

/**
 * Loads the posts at a feed's address page by page.
 */
public class DynamicListPresenter extends BasePresenter {
    private final DynamicListView view;
    private final List<Dynamic> dynamics = new ArrayList<>();
    private DynamicListP listData;
    private String url;

    public DynamicListPresenter(DynamicListView view) {
        this.view = view;
    }

    @Override
    public IView getView() {
        return view;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    public void firstPage() {
        load(1);
    }

    public void nextPage() {
        // Before any good answer the next page is 1; after page 3 it is 4.
        load(listData == null ? 1 : listData.getCurrent_page() + 1);
    }

    private void load(final int page) {
        ServiceProvider.post(url, DynamicListP.class, new RequestDataCallback<DynamicListP>(this) {
            @Override
            public void dataCallback(DynamicListP p) {
                // A rejected or failed answer leaves the list and listData untouched, yet the view
                // is still told below.
                if (handleProtocol(p, true) && p.isErrorNone()) {
                    listData = p;
                    if (page == 1) {
                        dynamics.clear();
                    }
                    if (p.getFeeds() != null) {
                        dynamics.addAll(p.getFeeds());
                    }
                }
                // With no good answer yet it reports the last page, which ends further paging.
                view.onDynamicsLoaded(listData == null || listData.isLastPaged());
            }
        }, "page", page);
    }
}
