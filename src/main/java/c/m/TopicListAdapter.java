/*
 * List adapter that shows topic names and reports taps to an OnTopicClickListener. It keeps its
 * own copy of the topic list. Each holder gets one click handler when it is created; binding
 * stores the item position as a tag on the item view, and the handler reads that tag back to look
 * up the topic.
 */
package c.m;

import android.view.View;
import android.widget.TextView;

import com.app.model.protocol.bean.TopicSquare;
import com.module.dynamiclist.R;

import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.BaseViewHolderAdapter;

import listener.ClickListener;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends BaseViewHolderAdapter<BaseViewHolder> {

    private List<TopicSquare> topics = new ArrayList<>();
    private OnTopicClickListener clickListener;

    /**
     * Copies the given topics into a new list, so later changes to the caller's list do not reach
     * the adapter.
     */
    public void setTopics(List<TopicSquare> topics) {
        this.topics = new ArrayList<>();
        if (null != topics) {
            this.topics.addAll(topics);
            notifyDataSetChanged();
        }
    }

    public void setClickListener(OnTopicClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_topic_dialog;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        TopicSquare topic = topics.get(position);
        // Holders are reused, so the current position is stored at each bind under the tv_topic id
        // key for the click handler to read.
        holder.itemView.setTag(R.id.tv_topic,position);
        ((TextView) holder.findView(R.id.tv_topic)).setText(topic.getName());
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        holder.itemView.setOnClickListener(new TopicClickHandler(holder));
    }

    class TopicClickHandler extends ClickListener {

        private BaseViewHolder holder;

        public TopicClickHandler(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            // Reads the position saved by the last bind, not the one the holder had when the
            // handler was made.
            int position = (int) holder.itemView.getTag(R.id.tv_topic);
            // Positions outside the current list are ignored; a valid one requires the click
            // listener to have been set.
            if (position < topics.size() && position >= 0) {
                clickListener.onTopicClick(topics.get(position));
            }
        }
    }

    public interface OnTopicClickListener {

        void onTopicClick(TopicSquare topic);
    }
}
