/*
 * Draws the top header of the call screen. It shows the peer's avatar, nickname, age, ID and noble
 * badge, the call status text or call duration, and the price. It also shows a scrolling system
 * warning, an earnings tip and a low-balance prompt. bindDialog picks the peer and visibility from
 * the dialog's state and getFr value, then fills the views. setDuration, setPrice, showRecharge,
 * showWarning and showProfitTip also update single parts on their own. showRecharge stores the
 * Recharge that a tap on the balance prompt opens, and the close icon reports onClose.
 */
package com.app.calldialog.view;

import app.api.ServiceLocator;

import android.content.Context;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braletia.shape.AnsenTextView;
import com.app.calldialog.R;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.HtmlImageGetter;
import com.app.views.MarqueeTextView;

import listener.ClickListener;

import app.ui.ImageLoader;

public class TopInfoView extends RelativeLayout {
    public ImageLoader imageLoader = null;
    public ImageView avatarView;
    public TextView nicknameView;
    public AnsenTextView profitTipView;
    public AnsenTextView ageView;
    public TextView idView;
    public TextView durationView;
    public TextView callTipView;
    public AnsenTextView balanceTipView;
    public AnsenTextView priceView;
    public ImageView nobleView;
    public MarqueeTextView warningView;
    public ImageView closeView;

    public TopInfoView.TopInfoListener callback = null;
    /**
     * Both actions need a callback set, including the recharge tap, which uses the router rather
     * than the callback. A tap on the balance prompt does nothing until showRecharge has stored a
     * Recharge.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (callback == null) {
                return;
            }
            if (id == R.id.iv_dialog_close) {//关闭
                callback.onClose();
            } else if (id == R.id.tv_balance_insufficient) {
                if (recharge != null) {
                    ServiceLocator.getFunctionRouter().showRecharge(recharge);
                }
            }
        }
    };
    /**
     * The last non-null Recharge passed to showRecharge. Hiding the prompt with null keeps it.
     */
    public Recharge recharge;
    public User peer;

    /**
     * Prefixes the label; for example, "01:23" becomes "通话时长：01:23".
     */
    public void setDuration(String text) {
        if (durationView != null) {
            durationView.setText("通话时长：" + text);
        }
    }


    /**
     * A null or empty price hides the price view.
     */
    public void setPrice(String price) {
        if (priceView != null) {
            priceView.setText(price);
            priceView.setVisibility(TextUtils.isEmpty(price) ? GONE : VISIBLE);
        }
    }

    public void bindDialog(AgoraDialog dialog) {
        if (dialog == null) {
            return;
        }
        if (dialog.isICall()) {
            peer = dialog.getReceiver();
        } else {
            peer = dialog.getSender();
        }
        if (peer == null) {
            return;
        }
        if (dialog.isAccept()) {//两方都接通后
            setVisibility(VISIBLE);
            if (TextUtils.equals(dialog.getFr(), "fast")) {
                vibrate(300, getContext());
            }
        } else if (TextUtils.equals(dialog.getFr(), "fast") && dialog.isICall()) {
            setVisibility(VISIBLE);
        } else if ((TextUtils.equals(dialog.getFr(), "throw_ball")
                || TextUtils.equals(dialog.getFr(), "single")
                || TextUtils.equals(dialog.getFr(), "opposite")
                || TextUtils.equals(dialog.getFr(), "video_dating")
        ) && dialog.isCall()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }

        // Takes the running duration from the active call, if there is one, so a rebind mid-call
        // keeps it instead of the initial "00:00".
        if (call.CallHolder.activeCall != null) {//显示通话时长
            if (!TextUtils.isEmpty(call.CallHolder.activeCall.getDurationText())) {
                setDuration(call.CallHolder.activeCall.getDurationText());
            }
        }

        imageLoader.loadImagePlaceholder(peer.getAvatar_url(), avatarView, BaseUtil.getDefaultAvatar(peer.getSex()));
        nicknameView.setText(peer.getNickname());
        // The age is turned into text by concatenation, and the selected state follows
        // peer.isMan().
        ageView.setText(peer.getAge() + "");
        ageView.setSelectedState(peer.isMan(), true);
        if (idView != null) {
            idView.setText("ID:" + peer.getId());
        }

        // The icon loads only when a URL is present, while visibility follows isNoble()
        // separately.
        if (!TextUtils.isEmpty(peer.getNoble_icon_url())) {
            imageLoader.loadImage(peer.getNoble_icon_url(), nobleView);
        }
        nobleView.setVisibility(peer.isNoble() ? VISIBLE : GONE);
        if (dialog.isAccept()) {
            callTipView.setVisibility(GONE);
            durationView.setVisibility(VISIBLE);
            closeView.setVisibility(VISIBLE);
        } else if (dialog.isCall() && dialog.isICall()) {
            callTipView.setVisibility(VISIBLE);
            durationView.setVisibility(GONE);
            closeView.setVisibility(GONE);
            // For "opposite" calls the caller sees a connecting text when there is a reverse user,
            // and the invite text otherwise.
            if (TextUtils.equals("opposite", dialog.getFr())) {
                if (dialog.hasReverseUser()) {
                    callTipView.setText("正在建立连接中...");
                } else {
                    callTipView.setText(getStringById(dialog.isAudio() ? R.string.invite_u_to_audio : R.string.invite_u_to_video));
                }
            } else {
                callTipView.setText("正在等待对方接受邀请...");
            }
        } else if (TextUtils.isEmpty(dialog.getId()) && dialog.isICall()) {
            callTipView.setVisibility(VISIBLE);
            durationView.setVisibility(GONE);
            closeView.setVisibility(GONE);
            callTipView.setText("正在等待对方接受邀请...");
        } else if (dialog.isCall() && !dialog.isICall()) {
            callTipView.setVisibility(VISIBLE);
            durationView.setVisibility(GONE);
            closeView.setVisibility(GONE);
            callTipView.setText(getStringById(dialog.isAudio() ? R.string.invite_u_to_audio : R.string.invite_u_to_video));
        }

        // The warning and earnings tip are refreshed on every bind that gets past the visibility
        // check.
        showWarning(dialog.getSystem_tip());
        showProfitTip(dialog.getRemind());
    }

    /**
     * Vibrates for the given milliseconds through the system Vibrator service.
     */
    public void vibrate(int millisec, Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(millisec);
    }

    public final String getStringById(int id) {
        return getContext().getString(id);
    }

    public TopInfoView(Context context) {
        this(context, null);
    }

    public TopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
		View view = null;
        // Which of two header layouts is inflated depends on the router's district check. Both
        // must provide the view ids looked up below.
        if(ServiceLocator.getFunctionRouter().isAuthBlockedByDistrict()) {
            view = inflater.inflate(R.layout.layout_top_info_au, this, true);
        } else {
            view = inflater.inflate(R.layout.layout_top_info, this, true);
		}

        imageLoader = new ImageLoader(-1);
        RelativeLayout userLayout = view.findViewById(R.id.rl_user);

        avatarView = view.findViewById(R.id.iv_avatar);
        nicknameView = view.findViewById(R.id.tv_nickname);
        ageView = view.findViewById(R.id.tv_age);
        idView = view.findViewById(R.id.tv_id);
        durationView = view.findViewById(R.id.tv_duration);
        callTipView = view.findViewById(R.id.tv_call_tip);
        nobleView = view.findViewById(R.id.iv_noble);
        closeView = view.findViewById(R.id.iv_dialog_close);
        profitTipView = view.findViewById(R.id.tv_profit_tip);
        priceView = view.findViewById(R.id.tv_price);
        // Shows "00:00" until setDuration gives a real value.
        durationView.setText("通话时长：" + "00:00");
        //增加余额不足提示
        balanceTipView = view.findViewById(R.id.tv_balance_insufficient);
        warningView = view.findViewById(R.id.tv_warning_tip);
        AnsenTextView freeRemindView = view.findViewById(R.id.tv_call_free_remind);
        balanceTipView.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
    }

    //显示收益
    public void showProfitTip(final String profitTip) {
        if (profitTipView == null) {
            return;
        }
        // The HTML is parsed in a posted Runnable, so the text appears on a later pass of the main
        // thread, while visibility changes at once. An empty tip hides the view.
        if (!TextUtils.isEmpty(profitTip)) {
            profitTipView.post(new Runnable() {
                @Override
                public void run() {
                    profitTipView.setText(Html.fromHtml(profitTip, new HtmlImageGetter(profitTipView), null));
                }
            });
            profitTipView.setVisibility(VISIBLE);
        } else {
            profitTipView.setVisibility(GONE);
        }
    }

    public void setCallBack(TopInfoView.TopInfoListener callback) {
        this.callback = callback;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (warningView != null) {
            warningView.setFocused(false);
            warningView.setEllipsize(TextUtils.TruncateAt.START);
        }
    }

    //跑马灯显示：已显示时不再刷新
    public void showWarning(final String msg) {
        if (warningView == null) {
            return;
        }
        // An empty message leaves the view as it is. Nothing in this class hides the warning
        // again, so the first message shown here stays.
        if (!TextUtils.isEmpty(msg) && warningView.getVisibility() != VISIBLE) {
            warningView.setText(Html.fromHtml(msg));
            warningView.setVisibility(VISIBLE);
        }
    }

    // 显示余额不足
    public void showRecharge(Recharge recharge) {
        if (balanceTipView == null) {
            return;
        }
        // A null Recharge makes the prompt invisible while still taking layout space. The stored
        // Recharge is not cleared.
        if (recharge != null) {
            this.recharge = recharge;
            balanceTipView.setText(Html.fromHtml(recharge.getContent()));
            balanceTipView.setVisibility(VISIBLE);
        } else {
            balanceTipView.setVisibility(INVISIBLE);
        }
    }

    public interface TopInfoListener {
        void onClose();
    }
}
