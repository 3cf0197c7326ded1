/*
 * Lets the user choose one video and upload it as a cover video, with a tip line and a
 * three-column grid of example videos. The presenter is created lazily in getPresenter and is read
 * directly from the field afterwards, so getPresenter must have run before onCreateContent.
 * onAfterCreate starts two loads: the cover ability and the examples. Their results come back
 * through the CoverView callbacks. The upload button works only after onActivityResult has stored
 * a picked video in the presenter, and a saved cover closes the screen.
 */
package c.m.m.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.TipPopup;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import app.covervideo.CoverExampleAdapter;
import app.covervideo.CoverVideoPresenter;
import app.covervideo.CoverView;
import c.m.covervideo.R;
import listener.ClickListener;

/**
 * The Cover Video screen: the tip and the examples, choosing a video, uploading and saving it.
 */
public class CoverVideoActivityCMM extends BaseActivity implements CoverView {
    private CoverVideoPresenter presenter;
    private RecyclerView examples;

    @Override
    public CoverVideoPresenter getPresenter() {
        if (presenter == null) {
            presenter = new CoverVideoPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cover_video);
        setTitle("封面视频");
        examples = findViewById(R.id.rv_examples);
        examples.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter gets the presenter, so the grid shows whatever examples the presenter holds.
        // It is refreshed in onUserOptionLoaded.
        examples.setAdapter(new CoverExampleAdapter(presenter));
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_choose, new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                // The picker's result comes back in onActivityResult under
                // PictureSelectUtil.REQUEST_CAMERA.
                PictureSelectUtil.selectVideo(1, false, 3, 30, 30);
            }
        });
        setViewOnClick(R.id.tv_upload, new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                // No local media means nothing has been picked yet, so the user is asked to choose
                // a video first and no upload starts.
                if (presenter.getLocalMedia() == null) {
                    showToast("请先选择视频");
                } else {
                    presenter.uploadCover();
                }
            }
        });
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        presenter.loadCoverAbility();
        presenter.fetchExamples();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave the current choice unchanged.
        if (requestCode == PictureSelectUtil.REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> media = PictureSelectUtil.getSelectResult(data);
            if (media != null && !media.isEmpty()) {
                // Only the first picked item is kept. The button text then changes to say a video
                // was chosen.
                presenter.setLocalMedia(media.get(0));
                ((TextView) findViewById(R.id.tv_choose)).setText("已选择视频");
            }
        }
    }

    @Override
    public void showCoverTip(TipPopup tip) {
        ((TextView) findViewById(R.id.tv_tip)).setText(tip.getContent());
    }

    @Override
    public void onUserOptionLoaded(UserOptionP userOptionResultP) {
        // A full refresh, because the grid's data lives in the presenter.
        examples.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void openExample(int index) {
        // The example at the tapped index is played by passing its video_url under the "videoPath"
        // extra.
        startActivity(new Intent(this, PictureVideoPlayActivity.class).putExtra("videoPath", presenter.getExample(index).getVideo_url()));
    }

    @Override
    public void onCoverSaved() {
        showToast("保存成功");
        // A successful save shows a toast and closes the screen.
        finish();
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }
}
