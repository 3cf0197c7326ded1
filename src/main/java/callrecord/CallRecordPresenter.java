/*
 * Loads the user's call log page by page and holds the records the adapter shows. firstPage sends
 * no cursor and replaces the list; nextPage sends the last page received as the cursor and appends
 * to the list. Each response ends by telling the view whether the list is empty. callUser hands a
 * peer to the router's call dialog.
 */
package callrecord;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.bean.CallRecord;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.api.ServiceLocator;
import app.ui.BasePresenter;
import app.view.IView;

/**
 * The user's call log, page by page; calls a peer back.
 */
public class CallRecordPresenter extends BasePresenter {
    public final CallRecordView view;
    /**
     * All records loaded so far, in page order. The adapter reads this list by position.
     */
    private final List<CallRecord> records = new ArrayList<>();
    /**
     * The last page received, sent back as the cursor for the next page. It starts empty.
     */
    private CallRecordListP listData = new CallRecordListP();

    public CallRecordPresenter(CallRecordView view) {
        this.view = view;
    }

    @Override
    public IView getView() {
        return view;
    }

    public User getUser() {
        return RuntimeData.getInstance().getUser();
    }

    /**
     * Positions out of range yield null rather than throwing.
     */
    public CallRecord getItem(int position) {
        return position >= 0 && position < records.size() ? records.get(position) : null;
    }

    public int getCount() {
        return records.size();
    }

    public CallRecordListP getListData() {
        return listData;
    }

    public void firstPage() {
        load(null);
    }

    public void nextPage() {
        load(listData);
    }

    /**
     * Calls the user back in the call's type.
     */
    public void callUser(User user, String type) {
        getRouter().showCallDialog(user, type);
    }

    private void load(final CallRecordListP cursor) {
        ServiceLocator.getCallService().requestCallRecords(cursor, new RequestDataCallback<CallRecordListP>(this) {
            @Override
            public void dataCallback(CallRecordListP page) {
                // The page is used only when handleProtocol accepts it and it reports no error.
                // Otherwise listData and records stay as they were.
                if (handleProtocol(page, true) && page.isErrorNone()) {
                    listData = page;
                    // A null cursor marks a first-page load, so old records are dropped before the
                    // new ones are added.
                    if (cursor == null) {
                        records.clear();
                    }
                    // A page without a record list adds nothing but still becomes the cursor.
                    if (page.getCall_records() != null) {
                        records.addAll(page.getCall_records());
                    }
                }
                // Runs on failure too, so the view always hears back after a request.
                view.showEmpty(records.isEmpty());
            }
        });
    }
}
