/*
 * Shows one pinned chat message as a card with the sender's avatar, noble icon, nickname, age,
 * HTML content, time, an optional animated SVGA background and an optional tag. setData stores the
 * Chat, but the views are filled only by bindView, which runs from show() and from later setData
 * calls while the shown flag is true. A long press on the root layout builds a menu from the
 * sender and message type and shows it in a popup. Menu picks go to the listener held by
 * MenuListenerHolder, and avatar clicks go to ChatClickListener, each with the current chat. hide
 * and release cancel countDownTimer; release also stops both SVGA views and nulls them.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.braletia.shape.AnsenTextView;
import com.app.model.CustomerCallback;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.TagInfo;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.EmoticonUtil;
import com.app.util.PopupTipList;
import com.app.util.PopupUtil;
import com.app.views.FrameAvatarView;
import com.app.views.HtmlTextView;
import com.app.views.LevelView;
import com.bravatro.kiwi.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.ImageLoader;
import popupmenu.TipMenuItem;

public class TopMessageView extends ConstraintLayout implements View.OnLongClickListener {


    public PopupTipList tipMenuPopup;
    public AnsenTextView nicknameView;
    public HtmlTextView contentView;
    public AnsenTextView timeView;
    public AnsenTextView ageView;
    public SVGAImageView topSvgaView;
    public View backgroundView;
    public FrameAvatarView avatarView;
    public LevelView fortuneView;
    public ImageView nobleIcon;
    public ImageLoader imageLoader;
    public CountDownTimer countDownTimer;
    /**
     * Set by show() and cleared by hide(); while false, setData only stores the chat and leaves
     * the views as they are.
     */
    public boolean shown;
    public SVGAImageView tagSvgaView;

    /**
     * Without a holder, showTipMenu returns at once, so a long press shows no menu.
     */
    public void setMenuListenerHolder(MenuListenerHolder menuListenerHolder) {
        this.menuListenerHolder = menuListenerHolder;
    }

    public MenuListenerHolder menuListenerHolder;
    public List<TipMenuItem> tipMenuList;
    public ConstraintLayout rootLayout;
    public ChatClickListener clickCallback;

    /**
     * Callbacks read this field when they fire, not when they are created, so after setData they
     * get the new message.
     */
    public Chat chat;
    // On result 0 the plain background is swapped for the top SVGA view
    public CustomerCallback svgaCallback = new CustomerCallback() {
        @Override
        public void customerCallback(int what) {
            if (what == 0) {
                setViewVisibility(backgroundView, INVISIBLE);
                setViewVisibility(topSvgaView, VISIBLE);
            }
        }
    };

    /**
     * The list is reused and cleared on every call. Another user's text, image or audio gets
     * report; the user's own message gets recall; text also gets copy. For example, a received
     * text gives report and copy, an own image gives recall only, and a received message of any
     * other type gives an empty list, so showPopupMenu shows nothing.
     */
    private void setTipMenuLists(Chat chatMessage) {
        if (tipMenuList == null) {
            tipMenuList = new ArrayList<>();
        }
        tipMenuList.clear();
        if (!chatMessage.isSelfSend()) {
            if (chatMessage.isText() || chatMessage.isImage() || chatMessage.isAudio()) {
                TipMenuItem reportMenuItem = new TipMenuItem("report", getContext().getResources().getString(R.string.report));
                tipMenuList.add(reportMenuItem);
            }
        } else {
            TipMenuItem recallMenuItem = new TipMenuItem("recall", getContext().getResources().getString(R.string.recall));
            tipMenuList.add(recallMenuItem);
        }
        if (chatMessage.isText()) {
            TipMenuItem copyMenuItem = new TipMenuItem("copy", getContext().getResources().getString(R.string.copy));
            tipMenuList.add(copyMenuItem);
        }
    }

    /**
     * The menu is built from the stored chat field; the chatMessage argument is not read.
     */
    public void showTipMenu(View view, Chat chatMessage) {
        if (this.chat == null || this.chat.getSender() == null || menuListenerHolder == null) {
            return;
        }
        setTipMenuLists(this.chat);
        showPopupMenu();
    }


    public interface MenuItemListener {
        void onMenuItemClick(String command, Chat chat);
    }

    /**
     * Only the listener is stored; the name and message type passed to the constructor are not
     * kept.
     */
    public static class MenuListenerHolder {

        public MenuItemListener menuListener;

        public MenuListenerHolder(String name, int messageType, MenuItemListener menuListener) {
            this.menuListener = menuListener;
        }

        public MenuItemListener getMenuListener() {
            return menuListener;
        }
    }

    public TopMessageView(Context context) {
        super(context);
        initViews();
    }


    public TopMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TopMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Does nothing until both a chat and a ChatClickListener are set.
     */
    public listener.ClickListener avatarClickListener = new listener.ClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (chat != null && clickCallback != null) {
                clickCallback.onChatClick(v, chat);
            }
        }
    };

    public final void initViews() {
        // Because the layout is inflated with this view as its parent and attached, findViewById
        // below searches this view's own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chat_top_message, this, true);
        imageLoader = new ImageLoader();
        avatarView = view.findViewById(R.id.aiv_avatar);
        contentView = view.findViewById(R.id.htv_content);
        nicknameView = view.findViewById(R.id.atv_name);
        timeView = view.findViewById(R.id.atv_time);
        ageView = view.findViewById(R.id.atv_age);
        fortuneView = view.findViewById(R.id.lv_fortune);
        avatarView.setOnClickListener(avatarClickListener);
        contentView.setEmoticonMap(EmoticonUtil.getEmoticonMap(getContext()));
        nobleIcon = view.findViewById(R.id.iv_noble);
        tagSvgaView = view.findViewById(R.id.svga_tag);
        rootLayout = view.findViewById(R.id.cl_root);
        topSvgaView = view.findViewById(R.id.svga);
        backgroundView = view.findViewById(R.id.view_bg);
        // The long press is registered on the inner root layout, and its handler is this view's
        // onLongClick.
        rootLayout.setOnLongClickListener(this);

    }

    public void show() {
        shown = true;
        bindView();
    }

    /**
     * The screen position is read before the empty-list check. The popup is created on first use
     * and reused after that. Its x is the content view's x, plus this view's x on screen, plus
     * DisplayHelper.pxToDp(300).
     */
    public final void showPopupMenu() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (tipMenuList == null || tipMenuList.isEmpty()) {
            return;
        }
        if (tipMenuPopup == null) {
            tipMenuPopup = new PopupTipList(getContext());
        }

        tipMenuPopup.showPopupListWindow(this, contentView.getX() + x + DisplayHelper.pxToDp(300.0F), contentView.getY() + y, new PopupTipList.PopupListListener() {
            @Override
            public List<TipMenuItem> getTipMenuList() {
                return tipMenuList;
            }

            @Override
            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                return true;
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position, String commandId) {
                if (menuListenerHolder != null && menuListenerHolder.getMenuListener() != null) {
                    // Passes the command id from the popup and the chat held when the item is
                    // clicked.
                    menuListenerHolder.getMenuListener().onMenuItemClick(commandId, chat);
                }
            }

            @Override
            public void onPopupListDismiss() {
                PopupUtil.dismiss(this);
            }
        });
    }

    /**
     * The view is set to GONE when there is no chat, no sender or empty content. It is also set to
     * GONE when a needed view reference is null, which includes any bind after release() has
     * nulled topSvgaView.
     */
    public final void bindView() {
        if (chat == null || chat.getSender() == null || TextUtils.isEmpty(chat.getContent())) {
            this.setVisibility(GONE);
            return;
        }
        if (imageLoader == null || ageView == null || fortuneView == null || contentView == null || topSvgaView == null) {
            this.setVisibility(GONE);
            return;
        }
        if (this.getVisibility() == GONE) {
            this.setVisibility(VISIBLE);
        }
        User user = chat.getSender();

        avatarView.setFrameUrlAt(user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()), user.getAvatar_frame_info(), false);
        if (TextUtils.isEmpty(user.getNoble_icon_url())) {
            nobleIcon.setVisibility(GONE);
        } else {
            nobleIcon.setVisibility(VISIBLE);
            // When an SVGA URL is present it is used in place of the static icon URL, and either
            // one is loaded through the image loader.
            imageLoader.loadImageDefault(TextUtils.isEmpty(user.getNoble_icon_svga_url()) ? user.getNoble_icon_url() : user.getNoble_icon_svga_url(), nobleIcon);
        }
        setTextOrHide(nicknameView, user.getNickname());
        setTextOrHide(ageView, user.getAge());
        // The check above tests chat.getContent(), but the text shown comes from the content
        // object; a null object shows empty text.
        if (chat.getContentObject() == null) {
            contentView.setText("");
        } else {
            String content = chat.getContentObject().getContent();
            contentView.setHtmlText(content);
        }
        setTextOrHide(timeView, BaseUtil.getP2PChatTime(chat.getCreated_at(), getContext()));

        ageView.setSelectedState(user.isMan(), true);

        // The tag holds the URL last started, so rebinding with the same URL leaves the running
        // animation alone. A new URL clears the old frame and stops the old animation before
        // playing, and svgaCallback later swaps out the plain background. An empty URL clears the
        // tag and shows the plain background instead.
        if (!(topSvgaView.getTag() != null && TextUtils.equals((String) topSvgaView.getTag(), chat.getTop_svga_url()))) {
            if (!TextUtils.isEmpty(chat.getTop_svga_url())) {
                topSvgaView.setTag(chat.getTop_svga_url());
                topSvgaView.setImageDrawable(null);
                topSvgaView.stopAnimation(true);
                topSvgaView.playUrl(chat.getTop_svga_url(), svgaCallback);
            } else {
                topSvgaView.setTag(null);
                if (backgroundView != null) {
                    backgroundView.setVisibility(VISIBLE);
                }
                topSvgaView.setVisibility(INVISIBLE);
            }
        }
        TagInfo tagInfo = chat.getTag();
        // An "svga" tag type plays as an animation with no callback; any other type is loaded as a
        // still image into the same view.
        if (tagInfo != null) {
            tagSvgaView.setVisibility(VISIBLE);
            if (TextUtils.equals("svga", tagInfo.getTag_type())) {
                tagSvgaView.stopAnimation(true);
                tagSvgaView.playUrl(tagInfo.getTag_url(), null);
            } else {
                imageLoader.loadImageDefault(tagInfo.getTag_url(), tagSvgaView);
            }
        } else {
            tagSvgaView.setVisibility(GONE);
            tagSvgaView.stopAnimation(true);
        }

        // ageView must sit in a LinearLayout, or this cast throws ClassCastException.
        LinearLayout.LayoutParams ageParams = (LinearLayout.LayoutParams) ageView.getLayoutParams();
        // isShown is true only when this view and all its ancestors are visible. If the card
        // itself is not showing, the no-tag branch runs even when a tag is set.
        if (tagSvgaView.isShown()) {
            //设置等级跟昵称间距为0
            nicknameView.setEllipsize(TextUtils.TruncateAt.END);
            // With a tag, the nickname is cut to one line of at most 4 ems and ends in an
            // ellipsis.
            nicknameView.setMaxEms(4);
            nicknameView.setMaxLines(1);
            ageParams.leftMargin = DisplayHelper.dp2px(0);
        } else {
            // Without a tag the nickname gets its whole width back.
            nicknameView.setEllipsize(null);
            nicknameView.setMaxWidth(Integer.MAX_VALUE);
            nicknameView.setMaxLines(Integer.MAX_VALUE);
            ageParams.leftMargin = DisplayHelper.dp2px(5);
        }
        ageView.setLayoutParams(ageParams);
    }

    /**
     * Only clears the flag and the timer; the view stays visible and any animations keep playing.
     */
    public void hide() {
        shown = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Null or empty text hides the view and sets it to "", so no old text stays behind.
     */
    public final void setTextOrHide(AnsenTextView textView, String text) {
        if (textView == null) {
            return;
        }
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    public final void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        showTipMenu(this, chat);
        // Returning false leaves the long click unconsumed.
        return false;
    }

    public void setCallback(ChatClickListener clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Both stopAnimation overloads are called on each SVGA view before the reference is dropped.
     * After this, bindView sets the whole view to GONE because topSvgaView is null.
     */
    public void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (topSvgaView != null) {
            topSvgaView.stopAnimation(true);
            topSvgaView.stopAnimation();
            topSvgaView = null;
        }
        if (tagSvgaView != null) {
            tagSvgaView.stopAnimation(true);
            tagSvgaView.stopAnimation();
            tagSvgaView = null;
        }
    }


    /**
     * Stores the message and rebinds at once only if show() has already run.
     */
    public void setData(Chat chatMessage) {
        this.chat = chatMessage;
        if (shown) {
            bindView();
        }
    }

    public interface ChatClickListener {
        void onChatClick(View view, Chat chat);
    }
}
