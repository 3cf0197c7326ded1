/*
 * Drives the cover video screen: loading the upload ability tip, loading examples and user
 * options, and uploading a chosen video. The upload chain runs uploadCover, then the upload
 * service callback, then submitCoverUrl, then the server saves the URL. The progress shown in
 * uploadCover is closed by requestDataFinish in either of two places: when the upload returns an
 * empty path, or after the save request answers. The examples list is created once and shared with
 * CoverExampleAdapter. Results update the bound CoverView, which is held in a field.
 */
package app.covervideo;

import android.text.TextUtils;

import app.api.ServerApi;
import app.api.ServiceLocator;
import app.ui.BaseUserPresenter;
import app.view.IView;

import c.m.covervideo.R;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VideoExample;
import com.app.util.MLog;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import common.UploadResult;
import upload.UploadCallback;

//////////////////////////////////////////////////////////////////////////////////////////
// 上传封面视频
//

public class CoverVideoPresenter extends BaseUserPresenter {

    //业务接口
    public ServerApi api;

    /**
     * Receives every callback; also returned by getView.
     */
    public CoverView view;

    /**
     * Stays null until fetchExamples gets a successful response.
     */
    public UserOptionP userOption;

    /**
     * The picked video whose path uploadCover sends.
     */
    public LocalMedia localMedia;

    /**
     * Created once in the constructor and only mutated afterwards, so references handed out by
     * getExamples stay current.
     */
    public List<VideoExample> examples;

    public CoverVideoPresenter(CoverView view) {
        this.view = view;
        // The business API comes from the match service locator.
        api = ServiceLocator.getMatchService();
        examples = new ArrayList<>();
    }

    @Override
    public IView getView() {
        return view;
    }

    /**
     * setLocalMedia and updateLocalMedia both just assign the same field.
     */
    public void setLocalMedia(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }

    public void updateLocalMedia(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    //检查是否可以上传封面
    public void loadCoverAbility() {
        api.loadAbilities(getCurrentUser().getId(), "cover_video", new RequestDataCallback<AbilitiesP>() {
            @Override
            public void dataCallback(AbilitiesP p) {
                // The tip is shown only when the protocol check passes, the response reports
                // success, and a cover_video tip is present.
                if (handleProtocol(p, true) && p.isSuccess()) {
                    if (p.getCover_video() != null) {
                        view.showCoverTip(p.getCover_video());
                    }
                }
            }

        });
    }

    //开始上传
    public void uploadCover() {
        // Progress opens here and is closed by requestDataFinish on both the upload-failure path
        // and the save path.
        view.showProgress(R.string.loading, false, true);
        // localMedia must be set before this is called.
        ServiceLocator.getUploadService().upload(localMedia.getPath(), "user", new UploadCallback() {
            @Override
            public void onResult(String path, UploadResult result) {
                // An empty path means the upload failed, so progress is closed, a log line is
                // written, and nothing is saved.
                if (TextUtils.isEmpty(path)) {
                    view.requestDataFinish();
                    MLog.i("tomas", "阿里云上传失败");
                } else {
                    // A non-empty path is the uploaded file's location, which is then stored on
                    // the server.
                    submitCoverUrl(path);
                }
            }
        }, null);
    }

    public List<VideoExample> getExamples(){
        return examples;
    }

    /**
     * 获取用户配置
     */
    public void fetchExamples() {
        api.loadUserOption("cover_video", new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP userOptionResultP) {
                if (handleProtocol(userOptionResultP, true)) {
                    if (userOptionResultP.isSuccess()) {
                        if (userOptionResultP.getExamples() != null){
                            // The list is cleared and refilled in place rather than replaced; a
                            // response with null examples keeps the previous entries.
                            examples.clear();
                            examples.addAll(userOptionResultP.getExamples());
                        }
                        // The option is stored before the view is told, so getUserOption already
                        // returns it inside onUserOptionLoaded.
                        userOption = userOptionResultP;
                        view.onUserOptionLoaded(userOption);
                    } else {
                        view.showToast(userOptionResultP.getError_reason());
                    }
                }
            }
        });
    }

    public void selectExample(int position) {
        view.openExample(position);
    }

    /**
     * Returns null for any index outside 0 to size minus one, for example position 3 when the list
     * has 3 items.
     */
    public VideoExample getExample(int position) {
        if (position >= 0 && position < examples.size()) {
            return examples.get(position);
        }
        return null;
    }

    //保存到服务器
    public void submitCoverUrl(String url) {
        // The server reads the uploaded URL under the key cover_video_oss_url.
        Hashtable<String, String> hashtable = new Hashtable<>();
        hashtable.put("cover_video_oss_url", url);
        api.fetchUserWithMap(hashtable, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // Progress closes before the result is checked, so it also closes on error
                // responses.
                view.requestDataFinish();
                if (handleProtocol(user, false)) {
                    if (user.isSuccess()) {
                        // The current user's cover status and its text are copied from the
                        // response so other screens see the new state without reloading.
                        getCurrentUser().setCover_status(user.getCover_status());
                        getCurrentUser().setCover_status_text(user.getCover_status_text());
                        view.onCoverSaved();
                    } else {
                        view.showToast(user.getError_reason());
                    }
                }
            }
        });
    }

    public UserOptionP getUserOption() {
        return this.userOption;
    }

}
