/*
 * Custom chat input view that inflates one of five layouts chosen by a style attribute, then
 * coordinates the text field, the soft keyboard, a record view and three bottom panels (emoticon
 * grid, more-menu grid, useful-expressions tags) that share one bottomContainer. KeyboardLayout
 * reports keyboard visibility, which flips currentMode between modeKeyboard and modeEmoticon.
 * showPanel and animatePanel resize bottomContainer and switch the window's soft input mode
 * between ADJUST_NOTHING and ADJUST_RESIZE. Typing drives send-button visibility and an
 * exact-keyword emoticon lookup whose results fill a host-supplied RecyclerView, hidden again by a
 * 5 s Handler timer. Every send path goes through sendMessage, with a rapid-click guard and a
 * duplicate check, before InputCallback.onSend; drafts are kept per session in SPManager.
 */
package com.braletia.chatinput;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ServiceLocator;
import app.ui.sendvoice.RecordButton;
import app.ui.sendvoice.VoiceSourceType;

import chatadapter.EmoticonAdapter;
import chatadapter.MoreMenuAdapter;
import chatadapter.UsefulExpressionsAdapter;

import com.braletia.chatinput.adapter.ChatQuickReplyAdapter;
import com.braletia.chatinput.keyboard.KeyboardLayout;
import com.braletia.chatinput.tagflow.FlowLayout;
import com.braletia.chatinput.tagflow.FlowTagAdapter;
import com.braletia.chatinput.tagflow.UsefulExpressionsLayout;
import com.braletia.shape.AnsenLinearLayout;
import com.braletia.shape.AnsenTextView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.EmoticonListP;
import com.app.model.protocol.bean.Emoticon;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.QuickReply;
import com.app.svga.SVGAImageView;
import com.app.ui.CoreChatInput;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.views.CustomLinerLayoutManager;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import moremenu.MoreMenuItem;

import quote.QuoteHelper;

import skin.SkinManager;

/**
 * Implements OnLayoutChangeListener so bindListeners can register this view on rootView; the
 * onLayoutChange body below is empty.
 */
public class ChatInput2 extends CoreChatInput implements View.OnLayoutChangeListener {

    //表情键盘高度
    public int panelHeight = DisplayHelper.dp2px(220);
    //更多面板的展开高度
    public int morePanelExpandedHeight = DisplayHelper.dp2px(160);
    //更多面板的收起高度
    public int morePanelCollapsedHeight = DisplayHelper.dp2px(100);
    //面板动画时长(ms)
    public int panelAnimationDuration = 100;
    //keyboard面板是否展开
    public boolean keyboardShowing = false;
    //是否显示更多按钮
    public boolean showBottomEnabled = true;
    //是否显示语音按钮
    public boolean voiceButtonEnabled = true;

    /**
     * Stays -1 until setSession; saveDraft does nothing while it is -1, and requestEmoticons sends
     * it to the server as a string.
     */
    public int sessionId = -1;
    public int subSessionId = -1;
    public InputCallback callback;
    public boolean showReplyList = false;
    /**
     * Duplicate-send state, written only by shouldSendText; lastSentText is compared only while
     * the barrage switch is checked and is reset to "" on every other accepted send.
     */
    public String lastSentText = "";
    public long lastSendTime = 0;
    /**
     * Created in setupQuickReplies only when quickRepliesRecyclerView exists, so it is null
     * exactly when that recycler is.
     */
    public ChatQuickReplyAdapter quickReplyAdapter;

    /**
     * Message what == 1 is the "hide emoticon suggestions" timer. Every sender removes pending
     * what == 1 messages before posting a new one 5000 ms ahead, so only the latest timer fires.
     * The no-argument Handler constructor binds it to the looper of the thread that builds the
     * view.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                refreshQuickReplyState();
            }
        }
    };

    /**
     * Forwards each quick-reply event to the host unchanged; events are dropped while callback is
     * null.
     */
    public ChatQuickReplyAdapter.QuickReplyListener quickReplyListener = new ChatQuickReplyAdapter.QuickReplyListener() {
        @Override
        public void onItemClick(View v) {
            if (callback != null) callback.onPanelItemClick(v);
        }

        @Override
        public void onReplyClick() {
            if (callback != null) callback.onReplyAction();
        }

        @Override
        public void onQuickReplyClick(QuickReply bean) {
            if (callback != null) callback.onQuickReplyClick(bean);
        }
    };

    /**
     * After a suggested emoticon is forwarded, refreshQuickReplyState hides the suggestion row at
     * once instead of waiting for the 5 s timer.
     */
    public EmoticonAdapter.EmoticonClickListener emoticonListener = new EmoticonAdapter.EmoticonClickListener() {
        @Override
        public void onEmoticonClick(EmoticonImage img) {
            if (callback != null) {
                callback.onEmoticonSelected(img);
            }
            refreshQuickReplyState();
        }
    };

    //表情mode
    public int modeEmoticon = 1;
    //软键盘mode
    public int modeKeyboard = 2;
    //当前mode
    public int currentMode = modeEmoticon;

    /**
     * Made visible by afterTextChanged only while the trimmed text is non-empty.
     */
    public TextView sendButton;

    /**
     * The selected state of these image buttons is used as toggle state: voiceButton selected
     * means the record view is open, emoticonButton selected means the emoticon panel is open.
     */
    public ImageView showBottomView;
    public RecordButton recordButton;
    public ImageView emoticonButton;
    public ImageView voiceButton;

    /**
     * Only IME_ACTION_SEND triggers a send of the trimmed text; returning false lets the editor
     * still apply its default handling of the action.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND && etContent.getText() != null) {
                String text = etContent.getText().toString().trim();
                sendMessage(text);
            }
            return false;
        }
    };

    /**
     * Delegates with null attributes, so initialViewStyle becomes -1 and the default layout is
     * inflated.
     */
    public ChatInput2(Context context) {
        this(context, null);
    }

    public ChatInput2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The only constructor that does work; field initializers have already run, but callback is
     * still null here.
     */
    public ChatInput2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayHelper.dp2px(160);
        readAttributesAndInit(context, attrs, defStyleAttr);
    }

    /**
     * Host hooks for every input event; each call site checks callback for null first, so an unset
     * callback silently drops events.
     */
    public interface InputCallback {
        //点击发送按钮后回调
        void onSend(int barrageSwitch, String message, String quoteJson);

        //输入框文本变化回调
        void onTextChanged(CharSequence s);

        //表情点击回调
        void onEmoticonSelected(EmoticonImage bean);

        //面板打开回调
        void onPanelShown(View panelView);

        /**
         * Receives the view clicked inside the quick reply list.
         */
        void onPanelItemClick(View view);

        //隐藏整个输入面板回调
        void onPanelHidden();

        //隐藏软键盘回调
        void onKeyboardHidden();

        //显示软键盘回调
        void onKeyboardShown();

        /**
         * Can fire many times: from bindListeners, onAttachedToWindow, every text layout
         * completion and setCallback, so handlers must tolerate repeats.
         */
        void onAttached();

        /**
         * Fired by the iv_assistant control through notifyAssistant.
         */
        void onAssistantClick();

        /**
         * Fired by the atv_common_words control, only when a callback is set.
         */
        void onCommonWordsClick();

        /**
         * Fired by the quick reply adapter's reply action.
         */
        void onReplyAction();

        /**
         * Fired with the tapped quick reply item.
         */
        void onQuickReplyClick(QuickReply bean);
    }

    /**
     * Called once from readAttributesAndInit after the views are found; registering listeners
     * needs those fields already set.
     */
    public void bindListeners() {
        // inflate with attachToRoot true returns the root, so rootView is this view itself.
        rootView.addOnLayoutChangeListener(this);
        setAccessibilityDelegate(recordButton);
        setViewClick(showBottomView, clickListener);
        setViewClick(sendButton, clickListener);
        setViewClick(emoticonButton, clickListener);
        setViewClick(usefulExpressionsMore, clickListener);
        setViewClick(voiceButton, clickListener);
        setViewClick(etContent, clickListener);
        if (emoticonLayout != null) {
            // emoticonCallback inserts a chosen emoticon into etContent or deletes one at the
            // cursor.
            emoticonLayout.setCallback(emoticonCallback);
        }


        if (etContent != null) {
            setAccessibilityDelegate(etContent);
            etContent.addTextChangedListener(textWatcher);
            etContent.setOnEditorActionListener(editorActionListener);
            etContent.setOnLayoutComplete(layoutCompleteCallback);
        }
        if (barrageSwitch != null) {
            barrageSwitch.setOnCheckedChangeListener(barrageCheckedListener);
        }
        // Called without a null check, so every inflated layout must contain R.id.keyboard_layout.
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardListener() {
            @Override
            public void onKeyboardStateChanged(boolean visible, int height) {
                // Kept in step with the real keyboard; isPanelOpen, showPanel, showVoicePanel and
                // hideInput branch on it.
                keyboardShowing = visible;
                // Keyboard closed while in keyboard mode: the host hears onPanelHidden only if no
                // bottom panel is visible, so swapping the keyboard for a panel is not reported as
                // hiding the input.
                if (currentMode == modeKeyboard && !visible) { //软件盘隐藏了
                    if (callback != null) {
                        if (getActivePanel() == null) {
                            //如果所有panel都隐藏的情况下才能通知
                            callback.onPanelHidden();
                        }
                    }
                    currentMode = modeEmoticon;
                    refreshQuickReplyState();

                } else if (currentMode == modeEmoticon && visible) { //软键盘唤起了
                    currentMode = modeKeyboard;
                }
            }
        });

        // clickListener handles these ids; camera, image, call, gift and red packet go through
        // dispatchMenuClick to the more-menu listener.
        setViewClickById(R.id.iv_assistant, clickListener);
        setViewClickById(R.id.iv_camera, clickListener);
        setViewClickById(R.id.iv_image, clickListener);
        setViewClickById(R.id.iv_call, clickListener);
        setViewClickById(R.id.iv_gift, clickListener);
        setViewClickById(R.id.atv_common_words, clickListener);
        setViewClickById(R.id.iv_send_redpacket, clickListener);

        // During construction callback is still null, so this fires only when bindListeners runs
        // again after setCallback.
        if (callback != null) {
            callback.onAttached();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

    /**
     * Does not call super, so this view and its children never add themselves to outViews; it only
     * removes this view from the list passed in.
     */
    @Override
    public void findViewsWithText(ArrayList<View> outViews, CharSequence searched, int flags) {
        outViews.remove(this);
    }

    /**
     * 获取语音按钮在窗口中的位置
     *
     * @return int view的位置数组 in window
     */
    public int[] getVoiceButtonLocation() {
        // Returned unchanged as {-1, -1} when voiceButton is null.
        int[] location = {-1, -1};

        if (voiceButton != null) {
            voiceButton.getLocationInWindow(location);
        }
        return location;
    }

    /**
     * 延时获取语音按钮在窗口中的位置
     */
    public void requestVoiceButtonLocation(final PositionCallback callback) {
        // Reads the window location 200 ms later through this view's message queue; the callback
        // receives {-1, -1} if voiceButton is null by then.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = {-1, -1};

                if (voiceButton != null) {
                    voiceButton.getLocationInWindow(location);
                }
                if (callback != null) {
                    callback.onLocationReady(location);
                }
            }
        }, 200);
    }

    public interface PositionCallback {
        void onLocationReady(int[] location);
    }

    //初始化此控件的View
    public void readAttributesAndInit(Context context, AttributeSet attrs, int defStyleAttr) {
        // Recycled at the end of this method after all views are set up.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChatInput2);
        initialViewStyle = typedArray.getInt(R.styleable.ChatInput2_initialViewStyle, -1);
        int layoutId;
        // Style 0 default, 1 live, 2 dynamic, 3 group, 4 service; any other value, including -1
        // for an absent attribute, falls back to the default layout.
        switch (initialViewStyle) {
            case 0:
                layoutId = R.layout.layout_chat_input_default;
                break;
            case 1:
                layoutId = R.layout.layout_chat_input_live;
                break;
            case 2:
                layoutId = R.layout.layout_chat_input_dynamic;
                break;
            case 3:
                layoutId = R.layout.layout_chat_input_group;
                break;
            case 4:
                layoutId = R.layout.layout_chat_input_service;
                break;
            default:
                layoutId = R.layout.layout_chat_input_default;
                break;
        }
        rootView = LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        etContent = rootView.findViewById(R.id.et_content);
        contentContainer = rootView.findViewById(R.id.all_et_content_container);
        // Views absent from the chosen layout stay null; most later uses go through the
        // null-tolerant helpers or explicit checks.
        voiceButton = findViewById(R.id.iv_voice);
        recordButton = findViewById(R.id.btn_voice); //录音键
        emoticonLayout = rootView.findViewById(R.id.el_emoticon_panel); //表情面板
        emoticonButton = findViewById(R.id.iv_emoticon);
        sendButton = findViewById(R.id.tv_send);
        showBottomView = findViewById(R.id.iv_show_bottom); //显示更多面板
        morePanelGrid = findViewById(R.id.gv_more_panel);//更多面板
        barrageSwitch = findViewById(R.id.sb_barrage_switch);
        keyboardLayout = findViewById(R.id.keyboard_layout);
        usefulExpressionsMore = findViewById(R.id.atv_useful_expressions_more);
        usefulExpressionsRecycler = findViewById(R.id.rv_useful_expressions);
        usefulExpressionsContainer = findViewById(R.id.rl_useful_expressions_container);
        usefulExpressionsPanel = findViewById(R.id.uel_useful_expressions_panel);
        bottomContainer = findViewById(R.id.rl_bottom);
        quickRepliesRecyclerView = findViewById(R.id.quick_replies_recyclerview);
        // Order matters: both setup methods need the views found above, and bindListeners wires
        // the panels and the adapters they create.
        setupQuickReplies();
        setupPanels();
        bindListeners();
        typedArray.recycle();
        SkinManager.getInstance().applyTheme();
    }

    /**
     * True when a bottom panel is visible, or when the keyboard is up in keyboard mode.
     */
    public boolean isPanelOpen() {
        return getActivePanel() != null || (keyboardShowing && currentMode == modeKeyboard);
    }

    /**
     * 关闭panel
     */
    public void hidePanels() {
        View activePanel = getActivePanel();
        setViewSelected(showBottomView, false);
        setViewSelected(emoticonButton, false);
        setViewSelected(voiceButton, false);
        if (activePanel != null) {
            if (hidePanelRunnable != null) {
                // hidePanelRunnable calls hideActivePanel(false, 0), which acts only while
                // bottomContainer is visible.
                activePanel.postDelayed(hidePanelRunnable, 300);
            }
            setViewSelected(emoticonButton, false);
        } else if (isViewVisible(recordButton)) {   //隐藏录音view
            setViewSelected(voiceButton, false);
            setViewVisible(recordButton, View.GONE);
            setContentContainerVisible(true);
        }
        showSoftKeyboard();
    }

    /**
     * 隐藏keyboard
     */
    public void hideKeyboard() {
        hideSoftKeyboardAndLock(true);
    }


    /**
     * 显示语音
     */
    public void showVoicePanel() {
        // Swaps the text field for the record view and locks the field. With the keyboard up it
        // only hides the keyboard; otherwise it collapses any visible panel with animation.
        setViewSelected(voiceButton, true);
        setViewSelected(showBottomView, false);
        setViewVisible(recordButton, View.VISIBLE);
        setContentContainerVisible(false);
        setEditLocked(true);
        if (keyboardShowing) { // shown
            hideKeyboard();
        } else {
            setViewSelected(emoticonButton, false);
            hideActivePanel(true, panelAnimationDuration);
        }
    }

    /**
     * Posted by hidePanels onto the active panel so the panel is removed without animation.
     */
    public Runnable hidePanelRunnable = new Runnable() {
        @Override
        public void run() {
            hideActivePanelNow();
        }
    };

    public final void hideActivePanelNow() {
        hideActivePanel(false, 0);
    }

    //切换更多面板
    public final void toggleMorePanel() {
        setViewSelected(showBottomView, !showBottomView.isSelected());
        setViewSelected(emoticonButton, false);
        setViewSelected(voiceButton, false);
        int height = morePanelGrid.getAdapter().getCount() > 4 ? morePanelExpandedHeight : morePanelCollapsedHeight;
        // Passing false locks the field; if the grid is already visible showPanel collapses it
        // instead, which makes this a toggle.
        showPanel(morePanelGrid, height, false);
    }

    /**
     * 显示表情panel
     */
    public void toggleEmoticonPanel() {
        if (isViewSelected(emoticonButton)) {
            hidePanels();
            setViewSelected(emoticonButton, false);
        } else {
            showPanel(emoticonLayout, panelHeight, true);
            setViewSelected(emoticonButton, true);
        }
        setViewSelected(voiceButton, false);
        setViewSelected(showBottomView, false);
    }

    /**
     * Acts only on ACTION_DOWN and returns true when it consumed the touch. A touch above this
     * view and outside `view` collapses a visible panel with animation and locks the field; with
     * only the keyboard up it hides the keyboard unless the touch lands in targetView, yet still
     * returns true.
     */
    public boolean handleTouch(MotionEvent event, View view) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Raw coordinates are screen-relative, matching getLocationOnScreen in isPointInView.
        boolean inTarget = isPointInView(targetView, (int) event.getRawX(), (int) event.getRawY());

        if (isPanelOpen() && isTouchOutside(event, view)) //点击的是除了软键盘和整个输入面板的区域
        {
            if (getActivePanel() != null) { //点击外部除了软键盘和整个输入面板的区域，把面板全部都隐藏
                setViewSelected(emoticonButton, false);
                setViewSelected(showBottomView, false);
                hideActivePanel(true, panelAnimationDuration);
                setEditLocked(true);
                return true;
            } else if (keyboardShowing && currentMode == modeKeyboard) {
                if (!inTarget) {
                    hideKeyboard();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Passing null exempts no area, so any touch above this view counts as outside.
     */
    public boolean handleTouchOutside(MotionEvent event) {
        return handleTouch(event, null);
    }

    //判断触摸是否在输入面板上方且不在clickView内，是则返回true
    public final boolean isTouchOutside(MotionEvent ev, View clickView) {
        // Left empty when clickView is null, and Rect.contains is always false for an empty rect,
        // so no area is exempt then.
        Rect r = new Rect();
        if (clickView != null) {
            clickView.getGlobalVisibleRect(r);
        }
        if (ev != null) {
            int[] location = {0, 0};
            this.getLocationOnScreen(location);
            if (getContext() == null) {
                return false;
            }

            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            if (r.contains(x, y)) {
                return false;
            }
            if (ev.getRawY() < location[1]) //在软键盘上方，也移除
            {
                return true;
            }
        }
        return false;
    }

    //判断坐标是否在view内
    public final boolean isPointInView(View v, int x, int y) {
        // Bounds are inclusive and use measured size: a view at left 0 with width 100 contains x
        // from 0 through 100.
        if (v == null) {
            return false;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getMeasuredWidth();
        int bottom = top + v.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        return false;
    }

    /**
     * 设置更多面板适配器
     */
    public void setMoreMenu(List<MoreMenuItem> dataList, MoreMenuAdapter.MenuClickListener clickListener) {
        moreMenuAdapter = new MoreMenuAdapter(getContext(), dataList);
        moreMenuAdapter.setMenuClickListener(clickListener);
        morePanelGrid.setAdapter(moreMenuAdapter);
    }

    /**
     * Runs only when the layout has a quick replies list; the list scrolls horizontally.
     */
    public void setupQuickReplies() {
        if (quickRepliesRecyclerView != null) {
            quickReplyAdapter = new ChatQuickReplyAdapter(getContext());
            LinearLayoutManager layoutManager = new CustomLinerLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            quickRepliesRecyclerView.setLayoutManager(layoutManager);
            quickReplyAdapter.setListener(quickReplyListener);
            quickRepliesRecyclerView.setAdapter(quickReplyAdapter);
        }
    }


    /**
     * 显示面板
     */
    public final void showPanel(View panel, int height, boolean showSoftKeyboard) {
        if (keyboardShowing) {
            // Request to show panel Views
            animateKeyboardPanel(false, 0, panel, height);
        } else if (hasOtherVisiblePanel(panel)) {

            // Hide active Views before immediately showing panel Views
            setEditLocked(!showSoftKeyboard);
            // Leaves bottomContainer visible and only resizes it, so the swap has no collapse
            // step.
            hidePanelViews(true);
            ViewGroup.LayoutParams layoutParams = bottomContainer.getLayoutParams();
            layoutParams.height = height;
            bottomContainer.setLayoutParams(layoutParams);
            setViewVisible(panel, View.VISIBLE);

            panel.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.chatinput_bottom_enter));

        } else if (isViewVisible(recordButton)) {
            //隐藏录音view
            setViewSelected(voiceButton, false);
            setViewVisible(recordButton, View.GONE);
            setContentContainerVisible(true);
            setEditLocked(!showSoftKeyboard);
            animateKeyboardPanel(true, panelAnimationDuration, panel, height);
        } else if (isViewVisible(panel)) {
            // Hide active Views (panel is show)
            animatePanel(true, panelAnimationDuration, panel);
            // Closing an open panel must not report onPanelShown.
            return;
        } else {
            setEditLocked(!showSoftKeyboard);
            animateKeyboardPanel(true, panelAnimationDuration, panel, height);
        }

        if (callback != null) {
            callback.onPanelShown(panel);
        }
    }


    /**
     * Slots in panels can be null; isViewVisible(null) is false, so they are skipped.
     */
    public final boolean hasOtherVisiblePanel(View target) {
        for (View panel : panels) { //有其它view显示的逻辑判断
            if (panel != target && isViewVisible(panel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏所有可见面板
     */
    public void hidePanelViews(boolean immediately) {
        for (View panel : panels) {
            if (isViewVisible(panel)) {
                setViewVisible(panel, View.GONE);
            }
        }
    }

    /**
     * 打开面板
     */
    public final void animateKeyboardPanel(boolean animated, long duration, View panel, int height) {

        // ADJUST_NOTHING keeps the window from resizing while the keyboard goes away and the panel
        // takes its place.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        if (animated) {
            animateOpenPanel(panel, height, duration);
        } else {
            ViewGroup.LayoutParams layoutParams = bottomContainer.getLayoutParams();
            layoutParams.height = height;
            bottomContainer.setLayoutParams(layoutParams);
            setViewVisible(bottomContainer, View.VISIBLE);
            setViewVisible(panel, View.VISIBLE);
            // Passes false so the field stays focusable; onKeyboardHidden still reaches the host.
            hideSoftKeyboardAndLock(false);
        }
    }

    /**
     * 打开面板
     */
    public final void animateOpenPanel(final View panel, int height, long duration) {
        // Grows bottomContainer from 0 to height over the caller's duration
        // (panelAnimationDuration, 100 ms); it starts at once.
        ValueAnimator animator = ValueAnimator.ofInt(0, height);
        // Only bottomContainer's height is animated; the panel itself is just made visible.
        addHeightUpdater(animator, bottomContainer);
        animator.setDuration(duration).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Both become visible on the first frame, so the container is seen growing from
                // height 0.
                setViewVisible(bottomContainer, View.VISIBLE);
                setViewVisible(panel, View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Each frame writes the animated int into the view's layoutParams.height and reassigns the
     * params so the view lays out again, e.g. 0 to 440 px over 100 ms for 220 dp at density 2.
     */
    public void addHeightUpdater(ValueAnimator animator, final View panel) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = panel.getLayoutParams();
                layoutParams.height = h;
                panel.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 得到当前激活的view
     *
     * @return 当前显示的面板，没有则为null
     */
    public final View getActivePanel() {
        // Scans in slot order emoticon, more menu, useful expressions, so the first visible one
        // wins.
        for (View panel : panels) {
            if (isViewVisible(panel)) {
                return panel;
            }
        }
        return null;
    }

    /**
     * 隐藏当前显示的面板
     *
     * @param animated 是否使用动画
     * @param duration 动画时长
     */
    public final void hideActivePanel(boolean animated, long duration) {
        // Hides only the first visible panel, in the same order as getActivePanel.
        for (View view : panels) {
            if (isViewVisible(view)) {
                animatePanel(animated, duration, view);
                break;
            }
        }
    }

    /**
     * 隐藏view
     */
    public final void animatePanel(boolean animated, long duration, final View panel) {
        // Restores ADJUST_RESIZE so the keyboard resizes the window again once panels are closing.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (animated) {
            // Starts from the panel's own height, e.g. 220 dp for the emoticon panel, and shrinks
            // bottomContainer to 0; afterwards the panel is GONE but the container stays VISIBLE
            // at height 0.
            ValueAnimator animator = ValueAnimator.ofInt(panel.getHeight(), 0);
            addHeightUpdater(animator, bottomContainer);
            animator.setDuration(duration).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setViewVisible(panel, View.GONE);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The 200 ms wait lets a keyboard that opened meanwhile switch
                            // currentMode to modeKeyboard, in which case onPanelHidden is not
                            // sent.
                            if (callback != null
                                    && currentMode == modeEmoticon) {
                                callback.onPanelHidden();
                            }
                        }
                    }, 200);
                }
            });
            animator.start();
        } else if (bottomContainer.getVisibility() == View.VISIBLE) {
            setViewVisible(bottomContainer, View.GONE);
            setViewVisible(panel, View.GONE);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null
                            && currentMode == modeEmoticon) {
                        callback.onPanelHidden();
                    }
                }
            }, 200);
        }
    }

    //关闭语音录制面板
    public void closeVoicePanelIfShown() {
        // Dereferences voiceButton, so the layout must contain iv_voice.
        if (voiceButton.isSelected()) {
            hidePanels();
        }
    }

    public CompoundButton.OnCheckedChangeListener barrageCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The hint always follows the switch; the length filters follow it only when
            // setBarrageChecked(true) was called.
            setHint(isChecked ? getCheckedHintText() : getDefaultHintText());
            if (barrageChecked) {
                setFilters(isChecked ? checkedFilters : defaultFilters);
            }
        }
    };

    public void setBarrageChecked(boolean barrageChecked) {
        // Gates whether barrageCheckedListener swaps checkedFilters and defaultFilters.
        this.barrageChecked = barrageChecked;
    }

    public boolean barrageChecked = false;

    public void setSwitchChecked(boolean checked) {
        if (barrageSwitch != null) {
            // setChecked runs barrageCheckedListener when the state actually changes.
            barrageSwitch.setChecked(checked);
        }
    }

    public String checkedHintText;
    public String defaultHintText;

    public String getCheckedHintText() {
        // Turns null into "", and setHint accepts "", so an unset hint clears the field's hint.
        return checkedHintText == null ? "" : checkedHintText;
    }

    public String getDefaultHintText() {
        return defaultHintText == null ? "" : defaultHintText;
    }

    /**
     * Both default to a 50-character limit; being public fields, callers can replace either array
     * before the switch toggles.
     */
    public InputFilter[] checkedFilters = new InputFilter[]{new InputFilter.LengthFilter(50)};
    public InputFilter[] defaultFilters = new InputFilter[]{new InputFilter.LengthFilter(50)};

    public void setHints(String defaultHint, String checkedHint) {
        // The default hint is applied at once, whatever the switch state is.
        setHint(defaultHint);
        defaultHintText = defaultHint;
        checkedHintText = checkedHint;
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // When the text contains a double newline, one newline of the first pair is dropped and
        // the field is reset. That new setText fires this watcher again with the shortened text,
        // until no blank line is left; the text around it is kept.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 输入框禁止连续输入两个换行
            if (s != null && s.toString().contains("\n\n")) {
                // For "a\n\nb" blank is 1: "a" plus "\nb" gives "a\nb".
                int blank = s.toString().indexOf("\n\n");
                s = TextUtils.concat(s.subSequence(0, blank), s.subSequence(blank + 1, s.length()));

                etContent.setText(s);
                // Puts the cursor after the last character of the rewritten text.
                moveCursorToEnd();
            }
            if (callback != null) {
                callback.onTextChanged(s);
            }
            // Runs on every change, including the shortened text set above.
            requestEmoticons(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty or whitespace-only text hides the send button, e.g. "  " gives GONE.
            if (TextUtils.isEmpty(s)) {
                setViewVisible(sendButton, View.GONE);
            } else if (s.toString().trim().length() <= 0) {
                setViewVisible(sendButton, View.GONE);
            } else {
                setViewVisible(sendButton, View.VISIBLE);
            }
            SkinManager.getInstance().refreshTheme();
        }
    };

    //表情关键字
    public List<String> emoticonKeywords;

    /**
     * Looks up emoticons only when the whole text exactly equals a keyword and its length is at
     * most keywordMaxLength. That field stays 0 until setKeywordMaxLength, so every non-empty text
     * is skipped before then. With a limit of 4 and keywords ["hi"], typing "hi" requests
     * emoticons while "hi!" hides the suggestion row.
     */
    public final void requestEmoticons(final CharSequence content) {
        if (TextUtils.isEmpty(content)) { //关键字为空
            return;
        }

        if (imageRecyclerView == null) {
            return;
        }

        if (emoticonKeywords == null) { //表情关键字
            return;
        }

        if (emoticonKeywords.size() <= 0) {
            return;
        }

        if (content.length() > keywordMaxLength) { //关键词的最大长度
            MLog.d("inputlog", "输入内容超过最大长度,不匹配表情:" + keywordMaxLength);
            return;
        }
        if (emoticonKeywords.contains(content.toString())) {
            if (emoticonAdapter != null) {
                emoticonAdapter.setKeyword(content.toString());
            }
            // sessionId goes out as a string, "-1" before setSession.
            ServiceLocator.getSettingService().fetchEmoticons(content.toString(), String.valueOf(sessionId),
                    new RequestDataCallback<EmoticonListP>() {
                        @Override
                        public void dataCallback(EmoticonListP emoticonListP) {
                            if (emoticonListP == null) {
                                return;
                            }

                            if (!emoticonListP.isSuccess()) {
                                return;
                            }

                            if (emoticonListP.getEmoticons() == null) {
                                return;
                            }

                            if (emoticonListP.getEmoticons().size() <= 0) {
                                return;
                            }
                            // Items with empty content get the keyword as their content.
                            for (EmoticonImage image : emoticonListP.getEmoticons()) {
                                if (TextUtils.isEmpty(image.getContent())) {
                                    image.setContent(content.toString());
                                }
                            }
                            emoticonAdapter
                                    .setData(emoticonListP.getEmoticons());
                            // Shows the suggestions, hides quick replies and arms the 5 s hide
                            // timer.
                            setViewVisible(imageRecyclerView, View.VISIBLE);
                            imageRecyclerView.scrollToPosition(0);
                            if (quickRepliesRecyclerView != null) {
                                quickRepliesRecyclerView.setVisibility(View.GONE);
                            }

                            handler.removeMessages(1);
                            handler.sendEmptyMessageDelayed(1, 5000);
                        }
                    });
        } else {
            // Non-matching text hides any suggestions still on screen.
            refreshQuickReplyState();
        }
    }

    /**
     * Only shows quick replies, and only when showReplyList is true and the adapter has items; it
     * never hides them. The suggestion row is hidden whenever it is visible.
     */
    public void refreshQuickReplyState() {
        //下面控制 “聊框上面的回复项” 的显示与隐藏
        if (quickRepliesRecyclerView != null && quickReplyAdapter != null && quickReplyAdapter.getItemCount() > 0) {
            if (showReplyList) {
                quickRepliesRecyclerView.setVisibility(View.VISIBLE);
            }
        }
        if (imageRecyclerView != null && imageRecyclerView.getVisibility() == View.VISIBLE) {
            setViewVisible(imageRecyclerView, View.GONE);
        }
    }

    public void setEmoticonKeywords(List<String> list) {
        emoticonKeywords = list;
    }

    /**
     * Shows the list whatever showReplyList says.
     */
    public void setReplyList(List<QuickReply> list) {
        if (quickRepliesRecyclerView == null) {
            return;
        }
        quickRepliesRecyclerView.setVisibility(VISIBLE);
        quickReplyAdapter.setData(list);
    }

    //隐藏回复列表
    public void hideReplyList() {
        if (quickRepliesRecyclerView == null) {
            return;
        }
        quickRepliesRecyclerView.setVisibility(GONE);
    }

    /**
     * Routes every bound click by view id; ids not listed fall through and do nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_send) {
                Editable editable = etContent.getText();
                if (editable == null) {
                    return;
                }
                // Whitespace-only text passes this check; sendMessage then gets "" after trim,
                // clears the field through shouldSendText and sends nothing.
                if (TextUtils.isEmpty(editable.toString())) {
                    return;
                }
                String text = etContent.getText().toString().trim();
                sendMessage(text);
            } else if (v.getId() == R.id.iv_voice) {
                if (voiceButton.isSelected()) { //正在录语音，再次点击关闭
                    hidePanels();
                } else {//打开录音输入
                    showVoicePanel();
                }
            } else if (v.getId() == R.id.iv_emoticon) {
                toggleEmoticonPanel();
            } else if (v.getId() == R.id.et_content) {
                // Tapping the field closes panels and brings the keyboard back.
                hidePanels();
            } else if (v.getId() == R.id.iv_show_bottom) {//打开更多面板
                toggleMorePanel();
            } else if (v.getId() == R.id.atv_useful_expressions_more) {
                showUsefulExpressionsPanel();
            } else if (v.getId() == R.id.tv_item) {
                // tv_item views come from the useful expressions list, whose adapter is given this
                // listener.
                TextView tv = (TextView) v;
                String text = tv.getText().toString().trim();
                sendMessage(text);
            } else if (v.getId() == R.id.iv_assistant) {
                notifyAssistant();
            } else if (v.getId() == R.id.iv_camera) {
                dispatchMenuClick("camera");
            } else if (v.getId() == R.id.iv_image) {
                dispatchMenuClick("image");
            } else if (v.getId() == R.id.iv_call) {
                dispatchMenuClick("conversation");
            } else if (v.getId() == R.id.iv_gift) {
                dispatchMenuClick("gift");
            } else if (v.getId() == R.id.iv_send_redpacket) {
                dispatchMenuClick("send_redpacket");
            } else if (v.getId() == R.id.atv_common_words && callback != null) {
                callback.onCommonWordsClick();
            }
        }
    };


    //判断是否选择了 可以唤起常用语的面板
    public boolean getCanOpenUEPanelView() {
        return canOpenUEPanel;
    }

    /**
     * Opens the useful expressions panel at a fixed 150 dp with the field locked.
     */
    public final void showUsefulExpressionsPanel() {
        setViewSelected(emoticonButton, false);
        setViewSelected(voiceButton, false);
        setViewSelected(showBottomView, false);
        //常用语面板高度
        int height = DisplayHelper.dp2px(150);
        showPanel(usefulExpressionsPanel, height, false);
    }

    public final void notifyAssistant() {
        if (callback != null) {
            callback.onAssistantClick();
        }
    }

    public FlowTagAdapter<String> tagAdapter;

    /**
     * Rebuilds the adapter each call; with a null or empty list it returns early and leaves the
     * previous adapter and visibility untouched.
     */
    public final void updateUsefulExpressions() {
        if (usefulExpressionsRecycler == null) {
            return;
        }
        if (usefulExpressions == null) {
            return;
        }
        if (usefulExpressions.isEmpty()) {
            return;
        }
        usefulExpressionsAdapter = new UsefulExpressionsAdapter(
                usefulExpressions,
                getContext());
        LinearLayoutManager manager = new LinearLayoutManager(
                getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        usefulExpressionsRecycler.setLayoutManager(manager);
        usefulExpressionsRecycler.setAdapter(usefulExpressionsAdapter);
        usefulExpressionsAdapter.setOnItemClickListener(clickListener);
        setViewVisible(usefulExpressionsContainer, View.VISIBLE);
        setViewVisible(usefulExpressionsRecycler, View.VISIBLE);

        //添加常用语面板
        setViewVisible(usefulExpressionsMore, getCanOpenUEPanelView()
                ? View.VISIBLE
                : View.GONE);
        // The tag panel's adapter is built only when opening it is allowed.
        if (getCanOpenUEPanelView()) {
            setupUsefulExpressionsTags();
        }
    }

    /**
     * Stores the list and refreshes the views from it at once.
     */
    public void setHaveUsefulExpressions(List<String> list) {
        usefulExpressions = list;
        updateUsefulExpressions();
    }

    public AnsenLinearLayout contentContainer;

    public final void setContentContainerVisible(boolean show) {
        if (contentContainer != null) {
            setViewVisible(contentContainer, show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * LengthFilter counts characters, so this caps the text at maxEms characters and replaces any
     * filters set before.
     */
    public void setMaxEms(int maxEms) {
        if (etContent != null) {
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxEms)});
        }
    }

    /**
     * 设置 常用语面板的 适配器 与 点击
     */
    public final void setupUsefulExpressionsTags() {
        // 创建适配器，设置数据源
        tagAdapter = new FlowTagAdapter<String>(usefulExpressions) {
            @Override
            public View createTagView(FlowLayout parent, int position, String item) {
                // Inflated with attachToRoot false, so the panel only supplies layout params and
                // the tag layout attaches the view itself.
                RelativeLayout tagView =
                        (RelativeLayout) LayoutInflater.from(ChatInput2.this.getContext()).inflate(R.layout.item_useful_expressions_item, ChatInput2.this.usefulExpressionsPanel, false);
                TextView textView = tagView.findViewById(R.id.tv_item);
                textView.setText(item);
                return tagView;
            }
        };
        usefulExpressionsPanel.setAdapter(tagAdapter);
        usefulExpressionsPanel.setOnTagClickListener(new UsefulExpressionsLayout.TagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // position indexes the same list the adapter was built from; sending through
                // sendMessage applies the rapid-click and duplicate checks.
                sendMessage(usefulExpressions.get(position));
                return true;
            }
        });
    }


    /**
     * Fixed slots 0 emoticon, 1 more menu, 2 useful expressions; the slot order sets the priority
     * used by getActivePanel and hideActivePanel, and views absent from the layout leave their
     * slot null.
     */
    public final void setupPanels() {
        panels = new View[3];
        if (emoticonLayout != null) {
            panels[0] = emoticonLayout;
        }
        if (morePanelGrid != null) {
            panels[1] = morePanelGrid;
        }
        if (usefulExpressionsPanel != null) {
            panels[2] = usefulExpressionsPanel;
        }
    }

    /**
     * Runs under the instance lock so two send paths (IME send, send button, tag or item click)
     * cannot interleave the rapid-click check, the duplicate check and the callback. The quote
     * JSON is read before shouldSendText, because that call may clear the input field and the
     * quote with it.
     */
    public final void sendMessage(String text) {
        // Locks on this view instance.
        synchronized (this) {
            String quoteJson = QuoteHelper.Companion
                    .getInstance().getQuoteJson(etContent);
            // This runs before shouldSendText, so a refused rapid click keeps the input.
            if (isRapidClick()) {
                return;
            }
            if (!shouldSendText(text)) {
                return;
            }
            // shouldSendText may have cleared the field already, so an empty text is dropped
            // without a callback.
            if (!TextUtils.isEmpty(text)) {
                if (callback != null) {
                    // Sends 1 only when a switch exists and is checked, otherwise 0.
                    callback.onSend(barrageSwitch != null && barrageSwitch.isChecked() ? 1 : 0,
                            text,
                            quoteJson);
                }
            }
        }
    }

    /**
     * Decides whether text may be sent and updates the duplicate-send state. Without a barrage
     * switch, or with it not checked, it always returns true, resets lastSentText to "" and
     * clears the input. With the switch checked, the same text again within 2000 ms is refused
     * and the input is kept. For example, sending "hi" at t=0 and "hi" at t=1500 refuses the
     * second; "hi" at t=2100 passes.
     */
    public final boolean shouldSendText(String text) {
        if (barrageSwitch == null) {
            lastSendTime = System.currentTimeMillis();
            lastSentText = "";
            if (etContent != null) {
                etContent.setText("");
            }
            return true;
        }
        // The same isChecked() as the barrage flag passed to onSend.
        if (barrageSwitch.isChecked()) {
            if (TextUtils.equals(text, lastSentText) && System.currentTimeMillis() - lastSendTime < 2000) {
                return false;
            }
            // An accepted send with the switch checked records text and time but leaves the input
            // field as it is.
            lastSendTime = System.currentTimeMillis();
            lastSentText = text;
            return true;
        } else {
            lastSendTime = System.currentTimeMillis();
            lastSentText = "";
            if (etContent != null) {
                etContent.setText("");
            }
        }
        return true;
    }

    /**
     * Starts at 0, so the first send always passes.
     */
    public long lastClickTime;
    /**
     * Static, so every instance shares one interval while each keeps its own lastClickTime.
     */
    public static long rapidClickInterval = 800;

    /**
     * A refused click does not move lastClickTime, so the window counts from the last accepted
     * click: last 1000, now 1700 gives 700 < 800 and refuses; now 1900 passes and records 1900.
     */
    public boolean isRapidClick() {
        long now = System.currentTimeMillis();
        long interval = now - lastClickTime;
        if (interval < rapidClickInterval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }


    public void setHint(String hintText) {
        // A null hint is ignored, leaving the current hint.
        if (etContent != null && hintText != null) {
            etContent.setHint(hintText);
        }
    }

    //设置输入框一次最多输入内容
    public void setFilters(InputFilter[] filters) {
        // Null filters are ignored, leaving the current filters.
        if (etContent != null && filters != null) {
            etContent.setFilters(filters);
        }
    }

    /**
     * Calls onAttached after every text layout pass, so it fires on most edits.
     */
    public EmoticonEditText.LayoutCompleteListener layoutCompleteCallback = new EmoticonEditText.LayoutCompleteListener() {
        @Override
        public void onLayoutComplete(Layout layout) {
            if (callback != null) {
                callback.onAttached();
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (callback != null) {
            callback.onAttached();
        }
    }

    /**
     * Both actions dereference etContent without a check.
     */
    public EmoticonLayout.EmoticonLayoutCallback emoticonCallback = new EmoticonLayout.EmoticonLayoutCallback() {
        @Override
        public void onEmoticonSelected(Emoticon emoticon) {
            etContent.insertEmoticon(emoticon);
        }

        @Override
        public void onDeleteClick() {
            etContent.deleteEmoticon();
        }
    };

    public final void setSoftInputMode(int mode) {
        // Casts the context to Activity, so this view must be created with an Activity context.
        // The window attributes are rewritten only when the mode differs.
        Activity activity = (Activity) getContext();
        if (activity == null) {
            return;
        }
        if (!activity.isFinishing()) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            if (params.softInputMode != mode) {
                params.softInputMode = mode;
                activity.getWindow().setAttributes(params);
            }
        }
    }

    public void hideSoftKeyboardAndLock(boolean lock) {
        // Locking first leaves the field unfocusable before the IME is dismissed.
        setEditLocked(lock);

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);

        // onKeyboardHidden fires even when no keyboard was showing; it is skipped only when there
        // is no InputMethodManager.
        if (callback != null) {
            callback.onKeyboardHidden();
        }
    }

    public void showSoftKeyboard() {
        // Unlocking first makes etContent focusable and focused before showSoftInput is asked to
        // open the keyboard for it.
        setEditLocked(false);

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.showSoftInput(etContent, 0);

        if (callback != null) {
            callback.onKeyboardShown();
        }
    }

    /**
     * True locks the field: it is made non-focusable and left unfocused; false makes it focusable
     * and requests focus.
     */
    public final void setEditLocked(boolean locked) {
        // etContent must be non-null; every layout needs et_content.
        etContent.setFocusable(!locked);
        etContent.setFocusableInTouchMode(!locked);
        if (!locked) {
            etContent.requestFocus();
        }
    }

    public void markLoveFlowerClicked() {
        // Persists the flag so setSupportLoveTree will not show the dot again, then hides the dot
        // now.
        SPManager.getInstance().putBoolean("love_flower_click", true);
        setViewVisibilityById(R.id.view_more_point, View.INVISIBLE);
        if (moreMenuAdapter != null) {
            moreMenuAdapter.notifyDataSetChanged();
        }
    }

    public boolean hasClickedLoveFlower() {
        return SPManager.getInstance().getBoolean("love_flower_click", false);
    }

    //分发更多菜单点击
    private void dispatchMenuClick(String type) {
        if (moreMenuAdapter == null) {
            MLog.r("inputdev", "键盘菜单适配器没有初始化！");
            return;
        }
        MoreMenuAdapter.MenuClickListener listener = moreMenuAdapter.getMenuClickListener();
        if (listener == null) {
            MLog.r("inputdev", "type ==" + type + "; position == -1 -->获取键盘菜单点击事件异常");
            return;
        }

        listener.onMenuClick(type);
    }

    public EmoticonEditText getEtContent() {
        return etContent;
    }

    /**
     * Setting text runs textWatcher, so callbacks and the keyword lookup fire.
     */
    public void setContent(String content) {
        if (etContent == null) {
            return;
        }
        etContent.setText(content);
    }

    /**
     * Null-tolerant helpers used across this class so views absent from a layout are skipped.
     */
    public final void setViewSelected(View v, boolean selected) {
        if (v == null) {
            return;
        }
        v.setSelected(selected);
    }

    public final boolean isViewSelected(View v) {
        return v != null && v.isSelected();
    }

    public final void setViewVisible(View v, int visible) {
        if (v == null) {
            return;
        }
        v.setVisibility(visible);
    }

    public final boolean isViewVisible(View v) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    public void setViewVisibilityById(int resId, int visibility) {
        setViewVisible(findViewById(resId), visibility);
    }

    public boolean haveSwitchButton = false;

    public boolean getHaveSwitchButton() {
        return haveSwitchButton;
    }

    /**
     * The flag is stored even when the layout has no switch.
     */
    public void setHaveSwitchButton(boolean haveSwitchButton) {
        this.haveSwitchButton = haveSwitchButton;
        if (barrageSwitch == null) return;
        setViewVisible(barrageSwitch, haveSwitchButton ? View.VISIBLE : View.GONE);
    }

    //表情键盘面板
    public EmoticonLayout emoticonLayout;// 表情面板
    //更多键盘面板
    public GridView morePanelGrid;
    //更多面板适配器
    public MoreMenuAdapter moreMenuAdapter;
    //弹幕开关
    public SwitchButton barrageSwitch;
    //底层的键盘View
    public KeyboardLayout keyboardLayout;
    //常用语更多按钮
    public AnsenTextView usefulExpressionsMore;
    //图片
    public RecyclerView imageRecyclerView;
    /**
     * Horizontal list of useful expressions above the input, filled by updateUsefulExpressions.
     */
    public RecyclerView usefulExpressionsRecycler;
    public RelativeLayout usefulExpressionsContainer;
    //常用语的面板
    public UsefulExpressionsLayout usefulExpressionsPanel;
    //常用语的面板的数据集合
    public List<String> usefulExpressions;
    //面板容器
    public RelativeLayout bottomContainer;

    //面板集合
    public View panels[];

    //快捷回复列表
    public RecyclerView quickRepliesRecyclerView;

    /**
     * Same object as this view, since inflate attached into it.
     */
    public View rootView;
    /**
     * -1 when the style attribute was absent; setSupportLoveTree shows the dot only then.
     */
    public int initialViewStyle;
    /**
     * Created by setRvImage; requestEmoticons uses it only after imageRecyclerView is set.
     */
    public EmoticonAdapter emoticonAdapter;
    public EmoticonEditText etContent;
    public UsefulExpressionsAdapter usefulExpressionsAdapter;


    /**
     * 0 until setKeywordMaxLength, which disables the keyword lookup.
     */
    public int keywordMaxLength;

    public int getKeywordMaxLength() {
        return keywordMaxLength;
    }

    public void setKeywordMaxLength(int keywordMaxLength) {
        this.keywordMaxLength = keywordMaxLength;
    }

    //解绑事件
    public void unbindListeners() {
        rootView.removeOnLayoutChangeListener(this);
        setViewClick(showBottomView, null);
        setViewClick(sendButton, null);
        setViewClick(emoticonButton, null);
        setViewClick(usefulExpressionsMore, null);
        setViewClick(voiceButton, null);
        setViewClick(etContent, null);

        if (recordButton != null) {
            recordButton.setOnLongClickListener(null);
            recordButton.resetRecorder();
            recordButton = null;
        }
        if (barrageSwitch != null) {
            barrageSwitch.setOnCheckedChangeListener(null);
        }
        if (emoticonLayout != null) {
            emoticonLayout.setCallback(null);
            emoticonLayout.onDeleteClick();
        }

        if (etContent != null) {
            etContent.setOnEditorActionListener(null);
            etContent.setOnLayoutComplete(null);
        }
        // Children are removed before keyboardLayout's listener is cleared; keyboardLayout keeps
        // its reference.
        removeAllViews();
        if (keyboardLayout != null) {
            keyboardLayout.setKeyboardListener(null);
        }
    }

    public void setCanOpenUEPanelView(boolean canOpenUEPanel) {
        this.canOpenUEPanel = canOpenUEPanel;
    }

    /**
     * Installs the suggestion row and makes it targetView, so touching it does not hide the
     * keyboard. A null argument clears the field and skips the setup.
     */
    public void setRvImage(RecyclerView rvImage) {
        this.imageRecyclerView = rvImage;
        if (imageRecyclerView == null) {
            return;
        }
        emoticonAdapter = new EmoticonAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(
                getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecyclerView.setLayoutManager(manager);
        emoticonAdapter.setEmoticonClickListener(emoticonListener);
        imageRecyclerView.setAdapter(emoticonAdapter);

        imageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Scrolling cancels the hide timer so the row stays while the user browses; going
                // idle rearms the 5 s timer.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { //停止滑动
                    if (handler != null) {
                        //移除任务
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 5000);
                    }
                } else {
                    if (handler != null) {
                        //移除任务
                        handler.removeMessages(1);
                    }
                }
            }
        });

        setTargetView(imageRecyclerView);
    }

    //点击时不收起软键盘的目标view
    public View targetView;

    /**
     * Touches inside this view leave the keyboard up in handleTouch.
     */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setSession(int sessionId, int subSessionId) {
        this.sessionId = sessionId;
        this.subSessionId = subSessionId;
        // The draft key is "lastContent" followed by both ids, split by "_", so (1, 23) and
        // (12, 3) keep their own drafts.
        String draft = SPManager.getInstance().getString("lastContent" + sessionId + "_" + subSessionId);
        // An empty stored draft clears the field, so a previous session's text does not carry
        // over.
        if (TextUtils.isEmpty(draft)) {
            etContent.setText("");
        } else {
            etContent.setText(draft);
        }
        moveCursorToEnd();
    }

    /**
     * Writes even an empty text, so a cleared draft overwrites the stored one.
     */
    public void saveDraft() {
        if (sessionId == -1) {
            return;
        }
        if (etContent.getText() == null) {
            return;
        }
        String draft = etContent.getText().toString();
        SPManager.getInstance().putString("lastContent" + sessionId + "_" + subSessionId, draft);
    }


    //是否可以打开常用语面板
    public boolean canOpenUEPanel = false;

    /**
     * Fires onAttached at once when the field exists, in addition to the later calls.
     */
    public void setCallback(InputCallback callback) {
        this.callback = callback;
        if (etContent != null && callback != null) {
            callback.onAttached();
        }
    }

    public void moveCursorToEnd() {
        // Skipped on empty text; otherwise the selection goes after the last character.
        if (etContent.getText() != null && etContent.getText().length() > 0) {
            etContent.setSelection(etContent.getText().length());
        }
    }

    /**
     * Only toggles the more button's visibility; an already open more panel is left as it is.
     */
    public void setShowBottom(boolean show) {
        this.showBottomEnabled = show;
        if (!show) {
            setViewVisible(showBottomView, GONE);
        } else {
            setViewVisible(showBottomView, VISIBLE);
        }
    }

    /**
     * Only toggles the voice button's visibility; an already open record view is left as it is.
     */
    public void setShowVoiceBtn(boolean show) {
        this.voiceButtonEnabled = show;
        if (!show) {
            setViewVisible(voiceButton, GONE);
        } else {
            setViewVisible(voiceButton, VISIBLE);
        }
    }


    /**
     * Only type "call" plays; iv_call is looked up as an SVGAImageView and skipped if absent.
     */
    public void playCallAnimation(String type, String url) {
        if (TextUtils.equals(type, "call")) {
            SVGAImageView svgaImageView = findViewById(R.id.iv_call);
            if (svgaImageView != null) {
                svgaImageView.playUrl(url, null);
            }
        }
    }


    /**
     * The dot shows only for a view built without a style attribute and when the flag has never
     * been stored; turning support off always hides it.
     */
    public void setSupportLoveTree(boolean supportLoveTree) {
        if (supportLoveTree) {
            if (this.initialViewStyle == -1 && !hasClickedLoveFlower()) {
                setViewVisibilityById(R.id.view_more_point, View.VISIBLE);
            }
            if (moreMenuAdapter != null) {
                moreMenuAdapter.notifyDataSetChanged();
            }
        } else {
            setViewVisibilityById(R.id.view_more_point, View.INVISIBLE);
        }

    }

    //停止语音录制
    public void stopVoiceRecord() {
        // Resets the recorder without changing which view is shown.
        if (recordButton != null) {
            recordButton.resetRecorder();
        }
    }

    public void setAudioFromType(VoiceSourceType audioFromType) {
        if (recordButton != null) {
            recordButton.setFromType(audioFromType);
        }
    }


    /**
     * Whitespace counts as content, so "  " is not empty.
     */
    public boolean isInputEmpty() {
        if (etContent == null || TextUtils.isEmpty(etContent.getText())) {
            return true;
        }
        return false;
    }

    /**
     * Closes the keyboard if it is up, else collapses the visible panel with animation; the three
     * button selections are cleared in either case.
     */
    public void hideInput() {
        MLog.i("inputdev", "hideSoftInput");
        if (keyboardShowing) {
            hideKeyboard();
        } else if (getActivePanel() != null) {
            hideActivePanel(true, panelAnimationDuration);
        }
        setViewSelected(voiceButton, false);
        setViewSelected(showBottomView, false);
        setViewSelected(emoticonButton, false);
    }


    public void setBtnText(String text) {
        // Empty text keeps the current label.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        sendButton.setText(text);
    }


    public void setShowReplyList(boolean showReplyList) {
        // Read by refreshQuickReplyState, so it takes effect on the next refresh.
        this.showReplyList = showReplyList;
    }
}
