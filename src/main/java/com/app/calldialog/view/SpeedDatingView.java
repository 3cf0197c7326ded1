/*
 * Shows a match card for dialogs whose getFr value is "fast". The left side holds the peer's
 * avatar and nickname and the right side the current user's. It also shows a heart animation, an
 * audio or video title and the matching texts. bindDialog alone sets visibility and fills the
 * views, and it takes the current user from ServiceLocator's match service. initView runs from the
 * constructor, so imageLoader and the view fields are ready before any bind.
 */
package com.app.calldialog.view;

import app.api.ServiceLocator;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.calldialog.R;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;

import listener.ClickListener;

import app.ui.ImageLoader;

public class SpeedDatingView extends RelativeLayout {

    public ImageLoader imageLoader = null;
    public TextView titleView;
    public ImageView leftAvatarView;
    public ImageView rightAvatarView;
    public SVGAImageView heartView;
    public TextView matchView;
    public TextView leftNicknameView;
    public TextView rightNicknameView;
    public TextView tipView;
    public SpeedDatingListener callback = null;
    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (callback == null) {
                return;
            }
        }
    };
    public User peer;

    public SpeedDatingView(Context context) {
        this(context, null);
    }

    public SpeedDatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_speed_dating, this, true);

        imageLoader = new ImageLoader(-1);
        titleView = view.findViewById(R.id.tv_speeddating_title);//标题
        heartView = view.findViewById(R.id.svga_heart);
        matchView = view.findViewById(R.id.tv_match); // 配对度
        leftAvatarView = view.findViewById(R.id.iv_left_avatar);//左边头像
        rightAvatarView = view.findViewById(R.id.iv_right_avatar);//右边头像
        leftNicknameView = view.findViewById(R.id.tv_left_nickname);
        rightNicknameView = view.findViewById(R.id.tv_right_nickname);
        tipView = view.findViewById(R.id.tv_speeddating_tip);
    }

    public void setCallBack(SpeedDatingListener callback) {
        this.callback = callback;
    }

    /**
     * Resolves a string resource through this view's context.
     */
    public final String getStringById(int id) {
        return getContext().getString(id);
    }

    public void bindDialog(AgoraDialog dialog) {
        if (dialog == null) {
            return;
        }
        if (TextUtils.equals(dialog.getFr(), "fast")
                && dialog.isICall()) {
            setVisibility(GONE);
        } else if (TextUtils.equals(dialog.getFr(), "fast")
                && dialog.isCall()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }

        // The id comparison below dereferences mine, so the match service must return a user here.
        User mine = ServiceLocator.getMatchService().getCurrentUser();
        AgoraDialog.MatchingInfo matchingInfo = dialog.getMatching_info();

        // 收件人就是自己
        if (dialog.getReceiver() != null && dialog.getReceiver().getId() == mine.getId()) {
            // When the receiver is null or is someone else, peer becomes the receiver, which may
            // be null and end the bind.
            peer = dialog.getSender();
        } else {
            peer = dialog.getReceiver();
        }

        // Visibility is already set at this point, so an early return keeps any texts from an
        // earlier bind.
        if (peer == null || matchingInfo == null) {
            return;
        }
        imageLoader.loadImagePlaceholder(peer.getAvatar_url(), leftAvatarView, BaseUtil.getDefaultAvatar(peer.getSex()));
        imageLoader.loadImagePlaceholder(mine.getAvatar_url(), rightAvatarView, BaseUtil.getDefaultAvatar(mine.getSex()));
        leftNicknameView.setText(peer.getNickname());
        rightNicknameView.setText(mine.getNickname());
        heartView.playAsset("heart_speed_dating.svga"); //心跳
        // The title string is chosen by the dialog's audio flag.
        titleView.setText(getStringById(dialog.isAudio() ? R.string.audio_invite : R.string.video_invite));
        tipView.setText(matchingInfo.getContent());
        matchView.setText(matchingInfo.getMatching_text());
    }

    public interface SpeedDatingListener {

    }
}
