/*
 * A list screen of quick voice replies. It builds a pull-to-refresh RecyclerView backed by
 * QuickReplyAdapter, while QuickReplyPresenter loads, edits and deletes replies and reports back
 * through the QuickReplyContract callbacks. Replies load after creation, on each refresh, after a
 * new reply is recorded and after a save error. The commit button opens the recording dialog
 * unless the presenter's config supplies a create tip, which is shown as a toast instead.
 * getPresenter creates the presenter lazily, and the adapter receives the presenter field as it
 * stands when onCreateContent runs.
 */
package k.i.w.i.m.quickreply;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.ClickListener;

import com.app.activity.BaseWidget;
import com.app.dialog.ConfirmDialog;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.QuickReply;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.bravatro.kiwi.dialog.RecordAudioReplyDialog;
import com.bravatro.kiwi.dialog.ReplyEditDialog;

import app.ui.BasePresenter;

import quickreplycore.QuickReplyAdapter;
import quickreplycore.QuickReplyContract;
import quickreplycore.QuickReplyPresenter;

public class QuickReplyWidget extends BaseWidget implements QuickReplyContract {

    /**
     * Read from the widget parameter in onAfterCreate. If it equals "open_dialog", the first data
     * load opens the record dialog; it is then cleared, so later loads don't open it.
     */
    public String pendingAction;

    public RecordAudioReplyDialog recordDialog;
    public ReplyEditDialog replyEditDialog;
    public QuickReplyPresenter presenter;

    public QuickReplyWidget(Context context) {
        super(context);
    }

    public QuickReplyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickReplyWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RecyclerView recyclerView;
    public QuickReplyAdapter adapter;

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_quickreply);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is enabled; there is no paging.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setPrimaryColors(Color.parseColor("#F5F6F9"));

        recyclerView = findViewById(R.id.recyclerview);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Add a gap between the items.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(Util.dip2px(1.0F), 0, 0);
        recyclerView.addItemDecoration(spaceItemDecoration);
        // The adapter gets the presenter field at this point; getPresenter is what creates that
        // field.
        adapter = new QuickReplyAdapter(getActivity(), presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        presenter.loadReplies();
        pendingAction = getParamStr();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        presenter.loadReplies();

    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            // Ends the refresh indicator once a request completes.
            smartRefreshLayout.finishRefresh();
        }
    }


    @Override
    public void onDestroy() {
        // The adapter and the record dialog are released before the base teardown. recordDialog is
        // set back to null, so showRecordDialog would build a new one.
        if (adapter != null) {
            adapter.release();
        }
        if (recordDialog != null) {
            recordDialog.release();
            recordDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDataLoaded(boolean isEmpty) {
        setVisibility(R.id.tv_empty, isEmpty);
        adapter.notifyDataSetChanged();
        // The dialog opens automatically only when no create tip blocks creation, the same rule
        // the commit button applies.
        if (TextUtils.isEmpty(presenter.getReplyConfig().getCreate_tip()) && TextUtils.equals("open_dialog", pendingAction)) {
            showRecordDialog();
        }
        // Cleared after the first load, whether or not the dialog opened.
        pendingAction = null;
    }

    @Override
    public void onSaveError(String message) {
        // Closes the edit dialog, reloads the list and shows the error message.
        if (replyEditDialog != null) {
            replyEditDialog.dismiss();
        }
        presenter.loadReplies();
        showToast(message);
    }

    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new QuickReplyPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showReplyEditDialog(QuickReply reply) {
        // The edit dialog is built once and reused. Its listener forwards the edited text with the
        // id of the reply the dialog hands back, not the reply passed to this method.
        if (null == replyEditDialog) {
            replyEditDialog = new ReplyEditDialog(getActivity(), new ReplyEditDialog.ReplyEditListener() {
                @Override
                public void onReplyEdited(String content, ChatMsgDM msg, QuickReply reply) {
                    presenter.updateRemark(reply.getId(), content);
                }
            });
        }
        // The tip and the length limits are read from the presenter's current config each time the
        // dialog opens.
        replyEditDialog.setRemarkConfig(presenter.getReplyConfig().getRemark_tip(),
                presenter.getReplyConfig().getMax_length(),
                presenter.getReplyConfig().getMin_length());
        replyEditDialog.setContent(reply.getRemark());
        replyEditDialog.setQuickReply(reply);
        replyEditDialog.show();
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.tv_commit, commitClickListener);
    }

    public ClickListener commitClickListener = new ClickListener() {
        @Override
        public void onNormalClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_commit) {
                // A non-empty create tip blocks recording and is shown as a toast instead.
                if (!TextUtils.isEmpty(presenter.getReplyConfig().getCreate_tip())) {
                    showToast(presenter.getReplyConfig().getCreate_tip());
                } else {
                    showRecordDialog();
                }
            }
        }
    };

    public void showRecordDialog() {
        if (null == recordDialog) {
            // Built once on first use; onDestroy releases it and sets it back to null.
            recordDialog = new RecordAudioReplyDialog(getActivity());
            recordDialog.setListener(recordDialogListener);
        }
        recordDialog.show();
    }

    public RecordAudioReplyDialog.ReplyRecordListener recordDialogListener = new RecordAudioReplyDialog.ReplyRecordListener() {
        @Override
        public void onReplyCreated() {
            // A newly created reply triggers a full reload of the list.
            presenter.loadReplies();
        }
    };

    @Override
    public void confirmDeleteVoice(int id, int pos) {
        // The prompt asks whether to delete this voice reply. Deletion happens only on confirm,
        // with id and pos passed unchanged to the presenter; cancel does nothing.
        ConfirmDialog dialog = new ConfirmDialog(getContext(), "确定删除这条语音吗？", "", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(String content, String tag) {
                presenter.deleteReply(id, pos);
            }

            @Override
            public void onCancel(String tag) {

            }
        });

        dialog.setConfirmText("确定");
        dialog.setCancelText("取消");
        dialog.setCancelVisibility(View.VISIBLE);
        dialog.setConfirmTextColor(Color.parseColor("#000000"));
        dialog.show();

    }
}
