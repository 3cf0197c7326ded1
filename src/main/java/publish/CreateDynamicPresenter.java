/*
 * Keeps the state of a post being written: server limits, picked media, media type and topic, all
 * read at publish time. Publishing uploads the picked files one at a time in list order,
 * collecting their URLs, and sends the post only after the last succeeds; a voice post uploads its
 * recording after them. A failed upload ends the chain with onPublishFailed and sends nothing.
 */
package publish;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicConfiguration;
import com.app.model.protocol.bean.TopicSquare;
import com.app.model.protocol.bean.TopicSquareP;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import app.api.ServerApi;
import app.api.ServiceLocator;
import app.ui.BasePresenter;
import app.view.IView;
import common.UploadResult;
import upload.UploadCallback;

/**
 * Writes a new post: the server's limits, the media picked, the topic, and publishing text,
 * pictures, a video or a voice recording, each file uploaded first. Types: 0 text, 1 pictures,
 * 2 video, 3 voice.
 */
public class CreateDynamicPresenter extends BasePresenter {
    public final CreateDynamicView view;
    private final ServerApi api = ServiceLocator.getMatchService();
    private final List<LocalMedia> mediaList = new ArrayList<>();
    private List<TopicSquare> topicList = new ArrayList<>();
    /**
     * Null until loadConfig succeeds; the max getters fall back to defaults meanwhile.
     */
    private DynamicConfiguration config;
    /**
     * Sent as the post type for pictures unless it is 0, which maps to 1; video posts ignore it.
     */
    private int mediaType;
    /**
     * 0 means no topic and is sent as an empty string.
     */
    private int topicId;

    public CreateDynamicPresenter(CreateDynamicView view) {
        this.view = view;
    }

    @Override
    public IView getView() {
        return view;
    }

    public void loadConfig() {
        api.loadDynamicConfiguration(new RequestDataCallback<DynamicConfiguration>(this) {
            @Override
            public void dataCallback(DynamicConfiguration object) {
                // The config and onConfigLoaded change only on an answer that passes
                // handleProtocol without error; otherwise the old config stays.
                if (handleProtocol(object, false) && object.isErrorNone()) {
                    config = object;
                    view.onConfigLoaded();
                }
            }
        });
    }

    public DynamicConfiguration getConfig() {
        return config;
    }

    public int getMaxImageCount() {
        // A missing config or a non-positive limit gives 9, e.g. a limit of 0 yields 9 and 6
        // yields 6.
        return config == null || config.getMax_image_count() <= 0 ? 9 : config.getMax_image_count();
    }

    public int getMaxVideoDuration() {
        return config == null || config.getMax_video_duration() <= 0 ? 60 : config.getMax_video_duration();
    }

    public int getMaxAudioDuration() {
        return config == null || config.getMax_audio_duration() <= 0 ? 60 : config.getMax_audio_duration();
    }

    public List<LocalMedia> getMediaList() {
        return mediaList;
    }

    public LocalMedia getMedia(int position) {
        return position >= 0 && position < mediaList.size() ? mediaList.get(position) : null;
    }

    public boolean hasImage() {
        for (LocalMedia media : mediaList) {
            if (!isVideo(media)) {
                return true;
            }
        }
        return false;
    }

    private boolean isVideo(LocalMedia media) {
        return media.getMimeType() != null && media.getMimeType().startsWith("video");
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public List<TopicSquare> getTopicList() {
        return topicList;
    }

    public void loadTopics() {
        api.loadTopicSquare("dynamic", new RequestDataCallback<TopicSquareP>(this) {
            @Override
            public void dataCallback(TopicSquareP object) {
                // On a failed or empty answer the previous topic list stays, and the dialog opens
                // regardless.
                if (handleProtocol(object, true) && object.getTopics() != null) {
                    topicList = object.getTopics();
                }
                view.showTopicDialog(false);
            }
        });
    }

    /**
     * The server's limits let text alone be posted.
     */
    public boolean canPublishWithoutMedia() {
        return config != null && config.isText_only();
    }

    /**
     * Posts the text with the media picked: a video, else the pictures, else the text alone,
     * which must not be empty.
     */
    public void publish(final String content) {
        // With nothing picked, empty or null text is refused with a toast and no request;
        // otherwise a type 0 post goes out with no upload.
        if (mediaList.isEmpty()) {
            if (TextUtils.isEmpty(content)) {
                view.showToast("说点什么吧");
                return;
            }
            send(0, content, "", "");
            return;
        }
        final List<String> urls = new ArrayList<>();
        upload(0, urls, new Runnable() {
            @Override
            public void run() {
                // Only the first entry decides: if it is a video, only urls.get(0) is sent, as the
                // video.
                if (isVideo(mediaList.get(0))) {
                    send(2, content, "", urls.get(0));
                } else {
                    // Pictures go as one comma-joined string, e.g. three uploads give "u1,u2,u3"
                    // with type 1 when mediaType is 0.
                    send(mediaType == 0 ? 1 : mediaType, content, TextUtils.join(",", urls), "");
                }
            }
        });
    }

    /**
     * Posts the text and the pictures picked with the voice recording of the file, of the length
     * in seconds.
     */
    public void publishWithVoice(final String content, final String path, long duration) {
        final List<String> urls = new ArrayList<>();
        upload(0, urls, new Runnable() {
            @Override
            public void run() {
                // Shown again here because with no media the chain runs done at once without
                // showing progress.
                view.showProgress();
                ServiceLocator.getUploadService().upload(path, "audio", new UploadCallback() {
                    @Override
                    public void onResult(String url, UploadResult result) {
                        // An empty URL means the recording's upload failed; the post is not sent.
                        if (TextUtils.isEmpty(url)) {
                            view.hideProgress();
                            view.onPublishFailed();
                        } else {
                            send(3, content, TextUtils.join(",", urls), url);
                        }
                    }
                }, null);
            }
        });
    }

    private void upload(final int index, final List<String> urls, final Runnable done) {
        // Reaching the list's size means every file is up; for an empty list done runs at once.
        if (index == mediaList.size()) {
            done.run();
            return;
        }
        if (index == 0) {
            view.showProgress();
        }
        LocalMedia media = mediaList.get(index);
        ServiceLocator.getUploadService().upload(media.getPath(), isVideo(media) ? "video" : "image", new UploadCallback() {
            @Override
            public void onResult(String url, UploadResult result) {
                // An empty URL stops the chain here, so later files are not uploaded and done
                // never runs.
                if (TextUtils.isEmpty(url)) {
                    view.hideProgress();
                    view.onPublishFailed();
                    return;
                }
                urls.add(url);
                upload(index + 1, urls, done);
            }
        }, null);
    }

    private void send(int type, String content, String images, String video) {
        // For type 3 the recording's URL travels in the same argument as a video's URL.
        api.publishDynamic(type, content, images, video, "", topicId == 0 ? "" : String.valueOf(topicId), 0, new RequestDataCallback<Dynamic>(this) {
            @Override
            public void dataCallback(Dynamic dynamic) {
                view.hideProgress();
                // Progress is hidden first whatever the answer; a null answer or one with an error
                // counts as failure.
                if (dynamic != null && dynamic.isErrorNone()) {
                    view.onPublishSuccess(dynamic);
                } else {
                    view.onPublishFailed();
                }
            }
        });
    }
}
