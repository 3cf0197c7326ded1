package publish;

import com.app.model.protocol.bean.Dynamic;

import app.view.IView;

/**
 * The page that writes a new post, as its presenter drives it.
 */
public interface CreateDynamicView extends IView {
    void showRecordContainer(int pos);

    void onPublishSuccess(Dynamic dynamic);

    /**
     * The presenter passes false after it has loaded the topics.
     */
    void showTopicDialog(boolean fromOutside);

    void refreshMediaList(boolean empty);

    void onPublishFailed();

    void onConfigLoaded();

    void onMediaItemClick(int position);
}
