/*
 * Builds a post-composing screen where text, images or a single video, an optional topic and an
 * optional voice recording are gathered and handed to CreateDynamicPresenter, which holds the
 * media list, the configuration and the topic id. User actions flow in through the text watcher,
 * the topic and media click listeners, the media menu and the recorder callbacks. Results flow
 * back through the CreateDynamicView methods: configuration loaded, topic dialog, media refresh,
 * and publish success or failure. The recording fields are written by the recorder callbacks,
 * onPause and publishDynamic, and are read by hasVoiceRecord to decide what may be published.
 */
package c.m.createdynamic;

import permission.Permission;
import permission.PermissionCallback;
import permission.PermissionManager;

import voice.VoiceRecordListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import network.NetworkMonitor;

import topic.TopicParam;

import audio.AudioRecorderHolder;

import c.m.KiwiTopicListDialog;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.TopicSelectDialog;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TopicSquare;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.dynamiclist.R;
import com.bravatro.kiwi.view.VoiceRecordView;

import publish.CreateDynamicPresenter;
import publish.CreateDynamicView;
import publish.MediaAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ui.BasePresenter;

import menu.MenuOption;

/**
 * 创建动态组件：支持相机/相册选图、选择视频、话题选择、语音
 * - 视频与图片、视频与语音不能同时发布
 */
public class CMMCreateDynamicWidget extends BaseWidget implements CreateDynamicView {

    /**
     * Created lazily by getPresenter; it owns the media list, limits and topic id that the
     * adapter, menu and publish logic all read.
     */
    public CreateDynamicPresenter presenter;
    public VoiceRecordView voiceRecordView;
    public EditText contentEdit;
    public TextView wordCountView;
    public AnsenTextView topicView;
    public RecyclerView recyclerView;
    public AnsenTextView addTopicView;
    public MediaAdapter mediaAdapter;
    public KiwiTopicListDialog topicDialog;

    public TopicParam selectedTopic;
    /**
     * Path and whole seconds of the kept recording; a non-empty path with a non-zero duration
     * counts as a recording in hasVoiceRecord.
     */
    public String recordPath;
    public long recordDuration;
    /**
     * Read from voiceRecordView.getShortTime() in onAfterCreate and compared directly with
     * getRecordingTime() in publishDynamic.
     */
    public int minRecordTime;

    public CMMCreateDynamicWidget(Context context) {
        super(context);
    }

    public CMMCreateDynamicWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMCreateDynamicWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void showNetworkError() {
        showToast("\u5440\uff01\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u53d1\u5e03\u5931\u8d25\u4e86\u5462\uff01\u7a0d\u540e\u518d\u8bd5\u8bd5\u5427\uff5e");
    }

    /** 构建弹窗菜单项 */
    public List<MenuOption> buildMenuOptions() {
        // Order matters because addMediaListener dispatches by index: 0 camera, 1 album, and 2 the
        // optional item, so without it index 2 is the last item and does nothing.
        List<MenuOption> options = new ArrayList<>();
        options.add(new MenuOption("\u62cd\u7167", getContext().getResources().getColor(R.color.black_color)));
        options.add(new MenuOption("\u7167\u7247", getContext().getResources().getColor(R.color.black_color)));
        // 没有语音且未选图片时才展示视频选项
        if (!hasVoiceRecord() && !presenter.hasImage()) {
            // The label appends the presenter's maximum video duration, and addMediaListener
            // compares against this same leading text.
            options.add(new MenuOption("\u89c6\u9891", getContext().getResources().getColor(R.color.black_color), "(\u5c0f\u4e8e" + presenter.getMaxVideoDuration() + "s)"));
        }
        options.add(new MenuOption("\u53d6\u6d88", getContext().getResources().getColor(R.color.other_color)));
        return options;
    }

    @Override
    public void addViewAction() {
        // One click listener serves all three topic views and tells them apart by view id.
        contentEdit.addTextChangedListener(contentWatcher);
        voiceRecordView.setVoiceListener(voiceListener);
        setViewOnClick(R.id.tv_topic, topicClickListener);
        setViewOnClick(R.id.tv_add_topic, topicClickListener);
        setViewOnClick(R.id.tv_delete, topicClickListener);
    }

    @Override
    public void showRecordContainer(int pos) {
        // 显示录音区
        setVisibility(R.id.cl_record_container, View.VISIBLE);
    }

    /** 初始化 RecyclerView（三列网格） */
    public final void setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        // Three columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter reads the presenter's list directly, so changes made in onActivityResult
        // only show after refreshMediaList.
        mediaAdapter = new MediaAdapter(presenter);
        recyclerView.setAdapter(mediaAdapter);
    }

    @Override
    public void onPublishSuccess(Dynamic dynamic) {
        finish();
    }

    /** 发送动态 */
    public void publishDynamic() {
        if (contentEdit == null) {
            return;
        }
        // Returns silently, with no toast, while the network monitor reports busy.
        if (NetworkMonitor.isNetworkBusy()) {
            return;
        }
        String content = contentEdit.getText().toString().trim();

        // When the presenter allows publishing without media and there is no recording, this
        // branch returns before the media-count check and before any voice handling.
        if (presenter.canPublishWithoutMedia() && !hasVoiceRecord()) {
            presenter.publish(content);
            return;
        }
        // An empty media list blocks publishing even if a voice recording exists, unless the
        // presenter allows publishing without media.
        if (presenter.getMediaList().size() == 0 && !presenter.canPublishWithoutMedia()) {
            showToast("\u53d1\u52a8\u6001\u9700\u56fe\u7247\u54e6\uff5e");
            return;
        }
        // If still recording, the recorder is finished and the duration is taken; for example 4500
        // ms gives recordDuration 4, since integer division truncates.
        if (voiceRecordView != null) {
            if (voiceRecordView.isRecording()) {
                voiceRecordView.finishRecording();
                recordDuration = voiceRecordView.getRecordingTime() / 1000;
                // minRecordTime and the recording time are both compared in milliseconds. A
                // recording under the minimum returns without publishing and keeps the too-short
                // values.
                if (voiceRecordView.getRecordingTime() < minRecordTime) {
                    return;
                }
            }
            // With minRecordTime 3000 and a 1200 ms recording, a stored path is cleared so the
            // stored snapshot no longer counts; otherwise the path and duration are refreshed from
            // the recorder.
            if (voiceRecordView.getRecordingTime() < minRecordTime && !TextUtils.isEmpty(recordPath)) {
                recordDuration = 0;
                recordPath = "";
            } else {
                recordPath = voiceRecordView.getRecordingFilePath();
                recordDuration = voiceRecordView.getRecordingTime() / 1000;
            }
        }

        // The decision uses hasVoiceRecord, which also consults the recorder's live state besides
        // the fields just set.
        if (hasVoiceRecord()) {
            presenter.publishWithVoice(content, recordPath, recordDuration);
        } else {
            presenter.publish(content);
        }
    }

    @Override
    public void showTopicDialog(boolean fromOutside) {
        // The dialog is created once and reused; the topic list and listener are set again on
        // every show, and fromOutside is not used.
        if (topicDialog == null) {
            topicDialog = new KiwiTopicListDialog(getContext());
        }
        topicDialog.showTopics(presenter.getTopicList());
        topicDialog.setSelectListener(topicSelectListener);
        topicDialog.show();
    }

    @Override
    public void refreshMediaList(boolean empty) {
        // The empty flag is not used; the whole grid is redrawn.
        if (mediaAdapter != null) {
            mediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Makes sure the presenter exists before loadConfig, whose values onConfigLoaded and
     * selectVideo depend on.
     */
    public final void initPresenter() {
        if (presenter == null) {
            getPresenter();
        }
        presenter.loadConfig();
    }

    @Override
    public void onPublishFailed() {
        // The toast is posted 200 ms later instead of being shown at once.
        postDelayed(this::showNetworkError, 200);
    }

    @Override
    public void onConfigLoaded() {
        if (voiceRecordView != null && presenter.getConfig() != null) {
            // Both limits are multiplied by 1000, matching the millisecond comparisons in
            // publishDynamic; for example 60 becomes 60000.
            voiceRecordView.setMaxAudioTime(presenter.getMaxAudioDuration() * 1000);
            voiceRecordView.setMinAudioTime(presenter.getConfig().getMin_audio_duration() * 1000);
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new CreateDynamicPresenter(this);
        }
        return presenter;
    }

    /** 改变话题 UI 状态 */
    public void setTopicSelected(boolean selected) {
        // Deselecting also resets the presenter's topic id to 0.
        if (selected) {
            setVisibility(addTopicView, View.GONE);
            setVisibility(topicView, View.VISIBLE);
            setVisibility(R.id.tv_delete, View.VISIBLE);
        } else {
            setVisibility(addTopicView, View.VISIBLE);
            setVisibility(topicView, View.GONE);
            setVisibility(R.id.tv_delete, View.GONE);
            presenter.setTopicId(0);
        }
    }

    /** 打开相册选择 */
    public final void selectImages() {
        // For example a maximum of 9 with 3 items already chosen lets the picker return 6 more;
        // request code 14 is matched in onActivityResult.
        int remaining = presenter.getMaxImageCount() - presenter.getMediaList().size();
        PictureSelectUtil.selectImage(remaining, false, false, true, 14);
    }

    /** 打开相机 */
    public void launchCamera() {
        PictureSelectUtil.openCamera();
    }

    /** 选择视频 */
    public final void selectVideo() {
        // Before the configuration has loaded, tapping video does nothing.
        if (presenter == null || presenter.getConfig() == null) {
            return;
        }
        // Picks one video bounded by the configured minimum and the presenter's maximum duration.
        PictureSelectUtil.selectVideo(1, false, presenter.getConfig().getMin_video_duration(), presenter.getMaxVideoDuration(), 30);
    }

    @Override
    public void onCreateContent() {
        // The views must be looked up after the layout is loaded, and setupRecyclerView needs the
        // inflated recyclerview.
        loadLayout(R.layout.cmm_widget_create_dynamic);
        contentEdit = findViewById(R.id.et_content);
        wordCountView = findViewById(R.id.tv_word_length);
        voiceRecordView = findViewById(R.id.voice_record_view);
        topicView = findViewById(R.id.tv_topic);
        addTopicView = findViewById(R.id.tv_add_topic);
        setupRecyclerView();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        try {
            // If the parameter is absent or of another type, selectedTopic stays null and the
            // no-topic state is shown.
            selectedTopic = (TopicParam) getParam();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (selectedTopic != null) {
            setText(topicView, selectedTopic.getName());
            presenter.setTopicId(selectedTopic.getId());
            setTopicSelected(true);
        } else {
            setTopicSelected(false);
        }

        initPresenter();
        // Needs voiceRecordView, so it runs after onCreateContent has looked it up.
        minRecordTime = voiceRecordView.getShortTime();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed pickers leave the media list untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Album results are appended, mark the media type as 1, and hide the record area that
        // showRecordContainer reveals.
        if (requestCode == 14) {
            for (LocalMedia media : PictureSelectUtil.getSelectResult(data)) {
                presenter.getMediaList().add(media);
            }
            presenter.setMediaType(1);
            setVisibility(R.id.cl_record_container, View.GONE);
        } else if (requestCode == 15) {
            for (LocalMedia media : PictureSelectUtil.getSelectResult(data)) {
                presenter.getMediaList().add(media);
            }
        } else if (requestCode == PictureSelectUtil.REQUEST_CAMERA) {
            List<LocalMedia> videos = PictureSelectUtil.getSelectResult(data);
            // Only the first camera result is kept; a null or empty result adds nothing and skips
            // the refresh.
            if (videos == null || videos.size() <= 0) {
                return;
            }
            presenter.getMediaList().add(videos.get(0));
        }
        // Runs for every accepted result code, including ones not matched above.
        refreshMediaList(presenter.getMediaList().isEmpty());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the recorder when the widget is destroyed.
        if (voiceRecordView != null) {
            voiceRecordView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (voiceRecordView != null) {
            // Stops any recording and snapshots it so hasVoiceRecord still sees it after
            // returning; for example 7800 ms is stored as 7.
            if (voiceRecordView.isRecording()) {
                voiceRecordView.stopRecording();
            }
            recordPath = voiceRecordView.getRecordingFilePath();
            recordDuration = voiceRecordView.getRecordingTime() / 1000;
        }
    }

    // 是否已有有效音频
    public final boolean hasVoiceRecord() {
        // An empty path, or a path with duration 0, falls through to the recorder's live state.
        if (!TextUtils.isEmpty(recordPath) && recordDuration != 0) {
            return true;
        }
        return voiceRecordView != null && (voiceRecordView.isRecording() || voiceRecordView.hasRecording());
    }

    /** 话题点击与删除 */
    public View.OnClickListener topicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both topic labels ask the presenter to load topics; the delete view clears the
            // selection instead.
            if (v.getId() == R.id.tv_topic || v.getId() == R.id.tv_add_topic) {
                presenter.loadTopics();
            } else if (v.getId() == R.id.tv_delete) {
                setTopicSelected(false);
            }
        }
    };

    /** 文本变更与字数统计 */
    public TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The count is the trimmed length, so empty text shows zero.
            String input = contentEdit.getText().toString().trim();
            if (wordCountView != null) {
                // For example "  ab " shows 2; the 100 only appears in the label and is not
                // enforced here.
                wordCountView.setText(String.format("%d/100\u5b57", input.length()));
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /** 媒体网格点击：最后一格弹出添加菜单，其余预览 */
    @Override
    public void onMediaItemClick(int position) {
        // The grid has one extra cell after the media, so with 2 items positions 0 and 1 preview
        // and position 2 opens the menu; the menu is rebuilt on each click so the video option
        // reflects current state.
        if (position == presenter.getMediaList().size()) {
            TopicSelectDialog dialog = new TopicSelectDialog(getContext(), buildMenuOptions());
            dialog.setItemClickListener(addMediaListener);
            dialog.show();
        } else {
            LocalMedia local = presenter.getMedia(position);
            if (local == null) {
                return;
            }
            // Only the "video/mp4" type opens the player, and not while a call is active; all
            // other types go to the gallery preview with the whole list.
            if (TextUtils.equals(local.getMimeType(), "video/mp4")) {
                if (AudioRecorderHolder.getInstance().isCallActive()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), PictureVideoPlayActivity.class);
                intent.putExtra("videoPath", local.getPath());
                intent.putExtra("isExternalPreviewVideo", true);
                getActivity().startActivity(intent);
            } else {
                PictureSelectUtil.preview(position, presenter.getMediaList());
            }

        }
    }

    /** 弹窗：选择拍照/图库/视频 */
    public TopicSelectDialog.PickerMenuListener addMediaListener = new TopicSelectDialog.PickerMenuListener() {
        @Override
        public void onItemClick(int position, MenuOption info) {
            if (position == 0) {
                // Camera is refused while the audio recorder holder is busy.
                if (AudioRecorderHolder.getInstance().isBusy()) {
                    return;
                }
                // 请求相机权限
                PermissionManager.getInstance().requestCamera(new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode) {
                        launchCamera();
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<Permission> deniedPermissions) {
                    }

                    @Override
                    public void onForceDenied(int requestCode) {
                    }
                }, true);
            } else if (position == 1) {
                selectImages();
            } else if (position == 2 && TextUtils.equals(info.getText(), "\u89c6\u9891")) {
                // The third item is video only when the menu offers it; otherwise it is Cancel.
                // These guards repeat the menu rule so that video stays exclusive even if the
                // state changed after the menu was shown.
                if (presenter.hasImage()) {
                    showToast("\u89c6\u9891\u548c\u56fe\u7247\u4e0d\u80fd\u540c\u65f6\u53d1\u5e03");
                    return;
                }
                if (hasVoiceRecord()) {
                    showToast("\u89c6\u9891\u548c\u8bed\u97f3\u4e0d\u80fd\u540c\u65f6\u53d1\u5e03");
                    return;
                }
                selectVideo();
            }
        }
    };

    /** 话题选择 */
    public final KiwiTopicListDialog.OnTopicSelectedListener topicSelectListener =
            new KiwiTopicListDialog.OnTopicSelectedListener() {
                @Override
                public void onTopicSelected(TopicSquare selected) {
                    // A null selection returns to the no-topic state.
                    if (selected != null) {
                        setText(topicView, selected.getName());
                        presenter.setTopicId(selected.getId());
                        setTopicSelected(true);
                    } else {
                        setTopicSelected(false);
                    }
                }
            };

    /** 语音录制回调 */
    public VoiceRecordListener voiceListener = new VoiceRecordListener() {
        @Override
        public void onRecordCleared() {
            // Clearing drops both values; cancelling only zeroes the duration and keeps the path,
            // which still fails the stored check in hasVoiceRecord.
            recordPath = "";
            recordDuration = 0;
        }

        @Override
        public void onRecordCanceled() {
            recordDuration = 0;
        }

        @Override
        public void onRecordFinished(String filePath, long duration) {
            // A finished recording triggers publishing at once, and publishDynamic rechecks the
            // recorder times.
            recordPath = filePath;
            recordDuration = duration;
            publishDynamic();
        }

        @Override
        public void onRecordFileChanged(String filePath) {
        }

        @Override
        public void onRecordTooShort(int minSec) {
            showToast("\u8bf7\u5f55\u5236" + minSec + "\u79d2\u4ee5\u4e0a\u7684\u8bed\u97f3");
            // The path is kept but the zero duration stops the stored values from counting as a
            // recording.
            recordDuration = 0;
        }

        @Override
        public boolean canRecord() {
            // Uses the same busy check that blocks the camera item.
            return !AudioRecorderHolder.getInstance().isBusy();
        }
    };
}
