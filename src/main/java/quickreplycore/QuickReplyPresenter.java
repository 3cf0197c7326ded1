/*
 * Holds the loaded quick replies and the last good list answer, which also carries the rules for
 * new replies. Saving a remark reloads the whole list on success, while deleting removes the row
 * locally; both report to the page through onDataLoaded or onSaveError.
 */
package quickreplycore;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FastWordListP;
import com.app.model.protocol.bean.QuickReply;

import java.util.ArrayList;
import java.util.List;

import app.core.ServiceProvider;
import app.ui.BasePresenter;
import app.view.IView;

/**
 * The user's quick replies: loads them with the rules for new ones, saves a reply's remark and
 * deletes one.
 */
public class QuickReplyPresenter extends BasePresenter {
    public final QuickReplyContract view;
    private final List<QuickReply> replies = new ArrayList<>();
    /**
     * Starts as an empty answer so getReplyConfig is never null before the first load.
     */
    private FastWordListP replyConfig = new FastWordListP();

    public QuickReplyPresenter(QuickReplyContract view) {
        this.view = view;
    }

    @Override
    public IView getView() {
        return view;
    }

    public List<QuickReply> getReplies() {
        return replies;
    }

    public FastWordListP getReplyConfig() {
        return replyConfig;
    }

    public void loadReplies() {
        ServiceProvider.post("/api/quick_replies", FastWordListP.class, new RequestDataCallback<FastWordListP>(this) {
            @Override
            public void dataCallback(FastWordListP p) {
                // Called before any check, so the page's loading state ends even on failure.
                view.requestDataFinish();
                if (handleProtocol(p, true) && p.isErrorNone()) {
                    replyConfig = p;
                    replies.clear();
                    if (p.getQuick_replies() != null) {
                        replies.addAll(p.getQuick_replies());
                    }
                }
                // Always reached: after a failed load it reports the list as it stood before.
                view.onDataLoaded(replies.isEmpty());
            }
        });
    }

    public void updateRemark(int id, String remark) {
        ServiceProvider.post("/api/quick_replies/update", BaseProtocol.class, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol p) {
                if (p != null && p.isErrorNone()) {
                    loadReplies();
                } else {
                    // A null answer gets a fixed fallback message; otherwise the server's reason
                    // is shown.
                    view.onSaveError(p == null ? "保存失败" : p.getError_reason());
                }
            }
        }, "id", id, "remark", remark);
    }

    public void deleteReply(int id, final int pos) {
        ServiceProvider.post("/api/quick_replies/delete", BaseProtocol.class, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol p) {
                // The row at pos goes only on success and while pos is still inside the list; no
                // reload follows.
                if (handleProtocol(p, true) && p.isErrorNone() && pos < replies.size()) {
                    replies.remove(pos);
                    view.onDataLoaded(replies.isEmpty());
                }
            }
        }, "id", id);
    }
}
