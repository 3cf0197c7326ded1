package quickreplycore;

import com.app.model.protocol.bean.QuickReply;

import app.view.IView;

/**
 * The quick replies screen: told once the list has come, of a remark that failed to save, to edit
 * a reply's remark and to confirm deleting one.
 */
public interface QuickReplyContract extends IView {
    /**
     * isEmpty tells whether no replies remain after a load or a delete.
     */
    void onDataLoaded(boolean isEmpty);

    void onSaveError(String message);

    void showReplyEditDialog(QuickReply reply);

    void confirmDeleteVoice(int id, int pos);
}
