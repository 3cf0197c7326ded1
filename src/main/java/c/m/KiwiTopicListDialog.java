/*
 * Bottom dialog, half the real window height, that lists topics through TopicListAdapter and shows
 * an empty-state text when given none. Tapping a topic sends it to the OnTopicSelectedListener and
 * then dismisses the dialog, so setSelectListener must be called before the dialog is shown.
 */
package c.m;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.TopicSquare;
import com.app.util.DisplayHelper;
import com.module.dynamiclist.R;

import java.util.List;

public class KiwiTopicListDialog extends BaseDialog {

    private TextView cancelButton;
    private TextView emptyView;
    private RecyclerView topicList;
    private TopicListAdapter topicAdapter;
    private OnTopicSelectedListener selectListener;

    public KiwiTopicListDialog(Context context) {
        this(context, R.style.bottom_dialog);
    }

    public KiwiTopicListDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_topic_list);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        int windowHeight = DisplayHelper.getWindowRealHeight(context);
        // Half the real window height, e.g. 2400px gives 1200px, anchored to the bottom at full
        // width.
        params.height = (int) (windowHeight * 0.5);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        // Back presses and touches outside the dialog both close it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        cancelButton = findViewById(R.id.tv_cancel);
        emptyView = findViewById(R.id.tv_empty);
        topicList = findViewById(R.id.rv_topic);
        // 布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        topicList.setLayoutManager(layoutManager);
        topicAdapter = new TopicListAdapter();
        topicList.setAdapter(topicAdapter);
        // Adapter item clicks reach squareClickListener, which forwards them to the listener given
        // to setSelectListener.
        topicAdapter.setClickListener(squareClickListener);
        cancelButton.setOnClickListener(cancelClickListener);
    }

    public void setSelectListener(OnTopicSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    public void showTopics(List<TopicSquare> topics) {
        // A null or empty list shows the empty text and hides the list; the adapter keeps whatever
        // it held before.
        if (null != topics && topics.size() > 0) {
            setVisibility(emptyView, View.GONE);
            setVisibility(topicList, View.VISIBLE);
            topicAdapter.setTopics(topics);
        } else {
            setVisibility(emptyView, View.VISIBLE);
            setVisibility(topicList, View.GONE);
        }
    }

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only the cancel button uses this listener, and it closes the dialog without choosing
            // a topic.
            if (id == R.id.tv_cancel) {
                dismiss();
            }
        }
    };

    private TopicListAdapter.OnTopicClickListener squareClickListener = new TopicListAdapter.OnTopicClickListener() {
        @Override
        public void onTopicClick(TopicSquare topic) {
            // The listener runs before dismiss, and it is called without a null check.
            selectListener.onTopicSelected(topic);
            dismiss();
        }
    };

    public interface OnTopicSelectedListener {

        void onTopicSelected(TopicSquare topic);
    }
}
