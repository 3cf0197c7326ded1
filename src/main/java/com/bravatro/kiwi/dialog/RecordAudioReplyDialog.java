/*
 * Hosts a VoiceRecordView and receives its events as the VoiceRecordListener. A finished recording
 * is uploaded as audio, then its address and duration are posted to the quick-reply create
 * endpoint. Only a successful save tells the listener and closes the dialog; any failure shows a
 * toast and leaves the dialog open. Clear, cancel and file-change events are ignored.
 */
package com.bravatro.kiwi.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.app.dialog.BaseDialog;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.bravatro.kiwi.R;
import com.bravatro.kiwi.view.VoiceRecordView;

import app.api.ServiceLocator;
import app.core.ServiceProvider;
import common.UploadResult;
import upload.UploadCallback;
import voice.VoiceRecordListener;

/**
 * Records a new quick reply: once the recording ends it is uploaded and saved, the listener is
 * told and the dialog closes.
 */
public class RecordAudioReplyDialog extends BaseDialog implements VoiceRecordListener {
    private ReplyRecordListener listener;
    private VoiceRecordView recordView;

    public interface ReplyRecordListener {
        void onReplyCreated();
    }

    public RecordAudioReplyDialog(Context context) {
        super(context);
    }

    public void setListener(ReplyRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_record_reply;
    }

    @Override
    public void bindViews() {
        recordView = findViewById(R.id.voice_record_view);
        // The dialog registers itself, so the record view's events arrive in the methods below.
        recordView.setVoiceListener(this);
    }

    /**
     * Frees the record view; does nothing when bindViews has not run.
     */
    public void release() {
        if (recordView != null) {
            recordView.release();
        }
    }

    @Override
    public void onRecordFinished(String filePath, final long duration) {
        ServiceLocator.getUploadService().upload(filePath, "audio", new UploadCallback() {
            @Override
            public void onResult(String url, UploadResult result) {
                // An empty address counts as an upload failure, and nothing is saved.
                if (TextUtils.isEmpty(url)) {
                    showToast("上传失败");
                    return;
                }
                ServiceProvider.post("/api/quick_replies/create", BaseProtocol.class, new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol p) {
                        // A null or error response leaves the dialog open; the server's reason is
                        // shown when there is a response.
                        if (p != null && p.isErrorNone()) {
                            if (listener != null) {
                                listener.onReplyCreated();
                            }
                            dismiss();
                        } else {
                            showToast(p == null ? "保存失败" : p.getError_reason());
                        }
                    }
                }, "audio_url", url, "duration", duration);
            }
        }, null);
    }

    @Override
    public void onRecordTooShort(int minSec) {
        showToast("请录制" + minSec + "秒以上的语音");
    }

    @Override
    public void onRecordCleared() {
    }

    @Override
    public void onRecordCanceled() {
    }

    @Override
    public void onRecordFileChanged(String filePath) {
    }

    @Override
    public boolean canRecord() {
        return true;
    }
}
