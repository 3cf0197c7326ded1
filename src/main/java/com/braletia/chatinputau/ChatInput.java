/*
 * A chat input bar that inflates one of several layouts, picked by a style attribute, and reports
 * readiness, sends, text changes, keyboard shown and panel hidden through ChatInputCallback.
 * Switching between voice and keyboard modes sets the field's focusability, shows or hides the
 * soft keyboard and closes any open panel by animating the bottom layout's height to zero.
 * panelMode follows the keyboard state that KeyboardLayout reports, and it decides whether touches
 * above the bar close the keyboard and whether onPanelHidden fires. Drafts are kept in SPManager
 * per type and id. release() detaches listeners and nulls views, so it belongs at the end of the
 * view's use.
 */
package com.braletia.chatinputau;

import listener.AdapterClickListener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import voice.VoiceListener;

import com.braletia.chatinput.EmoticonEditText;
import com.braletia.chatinput.EmoticonLayout;
import com.braletia.chatinput.keyboard.KeyboardLayout;
import com.braletia.chatinputau.voice.VoiceButton;
import com.braletia.shape.AnsenLinearLayout;
import com.braletia.shape.AnsenTextView;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Emoticon;
import com.app.util.MLog;
import com.app.util.SPManager;

/**
 * 聊天输入框
 * <p>
 * 支持：键盘模式、语音模式、面板切换、编辑锁定/解锁
 */
public class ChatInput extends FrameLayout implements View.OnLayoutChangeListener {
    /**
     * Static, so every ChatInput shares this gap while each keeps its own lastClickTime;
     * isRapidClick drops a send that comes sooner than this after the last accepted one.
     */
    public static long clickIntervalMillis = 800;
    public EmoticonEditText etContent;
    public AnsenTextView sendButton;
    public RelativeLayout bottomLayout;
    public VoiceButton voiceButton;
    public KeyboardLayout keyboardLayout;
    public ChatInputCallback callback;
    /**
     * Milliseconds for the animated panel close that switchToVoice, dismissInput and handleTouch
     * pass to togglePanel.
     */
    public int animationDuration = 100;
    public ImageView voiceIcon;
    /**
     * Written only by the KeyboardLayout listener in setupListeners; switchToVoice and
     * dismissInput read it to choose between hiding the keyboard and closing a panel.
     */
    public boolean keyboardVisible = false;
    /**
     * Epoch milliseconds of the last accepted send; it starts at 0, so the first send always
     * passes the interval check.
     */
    public long lastClickTime;
    /**
     * Panels that can open below the field; findVisiblePanel and togglePanel scan it in order and
     * act on the first visible entry, and null entries count as not visible.
     */
    public View[] inputPanels;
    /**
     * Both stay -1 until loadDraft sets them, and saveDraft writes nothing while contentType is
     * -1.
     */
    public int contentType = -1;
    public int contentId = -1;
    /**
     * panelMode holds one of these two values: it moves to keyboardPanelMode when the keyboard
     * shows and back to defaultPanelMode when it hides.
     */
    public int defaultPanelMode = 1;
    public int keyboardPanelMode = 2;
    public int panelMode = defaultPanelMode;// 记录当前模式
    public AdapterClickListener adapterClickListener;
    /**
     * Sends the trimmed text on the IME send action; returning false leaves the event unconsumed,
     * so the editor still handles the action in its usual way.
     */
    public TextView.OnEditorActionListener editorActionListener = new
            TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                //获取发送的文本内容
                if (getEtContent().getText() != null) {
                    String inputText = getEtContent().getText().toString().trim();
                    sendMessage(inputText);
                }
            }
            return false;
        }
    };
    /**
     * Both arrays cap input at 50 characters; filterSwitchListener picks one of them only when
     * filterSwitchEnabled is true.
     */
    public InputFilter[] checkedFilters = new InputFilter[]{new
            InputFilter.LengthFilter(50)};
    public InputFilter[] defaultFilters = new InputFilter[]{new
            InputFilter.LengthFilter(50)};
    private CompoundButton.OnCheckedChangeListener filterSwitchListener = new
            CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    // The hint always follows the switch, while the filters change only when
                    // filterSwitchEnabled is set.
                    setHint(isChecked ? getCheckedHintText() : getDefaultHintText());
                    if (filterSwitchEnabled) {
                        setFilters(isChecked ? checkedFilters : defaultFilters);
                    }
                }
            };
    public boolean filterSwitchEnabled = false;
    public AnsenLinearLayout contentContainer;
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (null != s && s.toString().contains("\n\n")) {
                // Drops one newline of the first "\n\n" so the text never keeps a blank line; for
                // "ab\n\ncd" this leaves "ab\ncd". setText fires this watcher again, which drops
                // the next blank line, if any, until none is left.
                int blank = s.toString().indexOf("\n\n");
                s = TextUtils.concat(s.subSequence(0, blank), s.subSequence(blank + 1, s.length()));
                getEtContent().setText(s);
                moveCursorToEnd();
            }
            // When a blank line was removed, the nested call made by setText has already reported
            // the shortened text, so the callback gets the same cleaned text twice, first from the
            // nested call and then from this one.
            if (null != callback) {
                callback.onInputChanged(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * One listener for all bound views, dispatched on the clicked view's id.
     */
    public View.OnClickListener clickListener = new OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == R.id.tv_send) {
                String inputText = getEtContent().getText().toString().trim();
                sendMessage(inputText);
            } else if (v.getId() == R.id.et_content) {
                switchToKeyboard();
            } else if(v.getId() == R.id.tv_item){
                // A tapped item sends its own trimmed text at once, without touching the field.
                String  content = ((TextView)v).getText().toString().trim();
                sendMessage(content);
            } else if (v.getId() == R.id.tv_camera) {
                if (callback != null){
                }
                dispatchMenuClick("camera");
            } else if (v.getId() == R.id.tv_image) {
                dispatchMenuClick("image");
            }else if (v.getId() == R.id.iv_voice) {
                // voiceIcon's selected state is the mode flag: switchToVoice sets it and
                // switchToKeyboard clears it, so the same icon toggles between the two modes.
                if (voiceIcon.isSelected()) {
                    switchToKeyboard();
                } else {
                    switchToVoice();
                }
            } else if(v.getId() == R.id.tv_audio){
                dispatchMenuClick("audio");
            }
        }
    };
    private EmoticonLayout.EmoticonLayoutCallback emoticonListener = new EmoticonLayout.EmoticonLayoutCallback() {
        public void onEmoticonSelected(Emoticon emoticon) {
            getEtContent().insertEmoticon(emoticon);
        }

        public void onDeleteClick() {
            getEtContent().deleteEmoticon();
        }
    };
    public boolean haveSwitchButton = false;
    public boolean canOpenUEPanelView = false;
    public String checkedHint;
    public String defaultHint;
    public View rootView;
    /**
     * switchToKeyboard posts this 300 ms after asking for the keyboard; hidePanel then closes the
     * panel without animation.
     */
    public Runnable hidePanelRunnable = new Runnable() {
        public void run() {
            hidePanel();
        }
    };
    /**
     * Calls onReady every time the field reports a finished layout.
     */
    public EmoticonEditText.LayoutCompleteListener layoutCompleteListener = new
            EmoticonEditText.LayoutCompleteListener() {
                @Override
                public void onLayoutComplete(Layout layout) {
                    if (callback != null) {
                        callback.onReady();
                    }
                }
            };
    public View targetView;

    public ChatInput(Context context) {
        this(context, null);
    }

    public ChatInput(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The other two constructors pass through here, so initView inflates and binds the views
     * before any other method can run.
     */
    public ChatInput(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.initView(context, attributeSet, defStyleAttr);
    }

    /**
     * A touch inside this view does not hide the keyboard in handleTouch, although the touch is
     * still consumed.
     */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void startVoiceInput(Activity activity, String folder) {
        voiceButton.setup(activity, folder);
    }

    public void setVoiceListener(VoiceListener voiceListener) {
        voiceButton.setVoiceListener(voiceListener);
    }

    /**
     * onReady is called from setCallback, onAttachedToWindow, setupListeners and each finished
     * layout of the field, so implementations must tolerate repeated calls.
     */
    public interface ChatInputCallback {

        void onReady();

        void onSend(int type, String content);

        void onInputChanged(CharSequence content);

        void onKeyboardShown();

        void onPanelHidden();
    }

    /**
     * 切换到语音模式
     */
    public void switchToVoice() {
        // The voice button replaces the text container, and the field is locked so a tap cannot
        // raise the keyboard. If the keyboard is up, hideKeyboard hides it and locks again;
        // otherwise any open panel is closed with animation.
        setViewSelected(voiceIcon, true);
        setViewVisible(voiceButton, View.VISIBLE);
        setContainerVisible(false);
        setEditLocked(true);
        if (keyboardVisible) {
            hideKeyboard();
        } else {
            togglePanel(true, animationDuration);
        }
    }

    /**
     * 切换到键盘模式
     */
    public void switchToKeyboard() {
        // The open panel is read before any state changes. When a panel is open, it closes 300 ms
        // later through hidePanelRunnable while the keyboard is requested at once; otherwise, if
        // the voice button is showing, the text container comes back.
        View currentPanel = findVisiblePanel();
        setViewSelected(voiceIcon, false);
        if (currentPanel != null) {
            currentPanel.postDelayed(hidePanelRunnable, 300);
        } else if (isViewVisible(voiceButton)) {
            setViewSelected(voiceIcon, false);
            setViewVisible(voiceButton, View.GONE);
            setContainerVisible(true);
        }
        // showKeyboard also unlocks the field and gives it focus, so a field locked by voice mode
        // becomes editable again.
        showKeyboard();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        hideSoftInputAndLock(true);
    }

    /**
     * 加载草稿内容
     */
    public void loadDraft(int typeId, int messageId) {
        // Kept so that saveDraft later writes back under the same key that was read here.
        contentType = typeId;
        contentId = messageId;
        // The key joins the type and the id with "_", so type 1 with id 23 and type 12 with id 3
        // keep their own drafts.
        String draft = SPManager.getInstance().getString("lastContent" + typeId + "_" + messageId);
        // A missing or empty draft clears the field, so text from the previous conversation is not
        // kept.
        if (TextUtils.isEmpty(draft)) {
            getEtContent().setText("");
        } else {
            getEtContent().setText(draft);
        }
        moveCursorToEnd();
    }

    /**
     * Prefixes the key with the current user id; for user "42", "chat_input_show_bottom_tip"
     * becomes "42_chat_input_show_bottom_tip", so each user keeps separate flags.
     */
    public String buildUserKey(String key) {
        String userId = RuntimeData.getInstance().getUserId();
        return String.format("%s_%s", userId, key);
    }

    /**
     * 保存草稿
     */
    public void saveDraft() {
        // Saves empty text too, so clearing the field also clears the stored draft. The key must
        // match the one loadDraft builds.
        if (contentType != -1 && getEtContent().getText() != null) {
            String lastContent = getEtContent().getText().toString();
            SPManager.getInstance().putString("lastContent" + contentType + "_" + contentId,
                    lastContent);
        }
    }

    /**
     * 显示软键盘
     */
    public void showKeyboard() {
        // The field is unlocked and focused first because showSoftInput acts on the focused view.
        // If there is no InputMethodManager, the method returns before onKeyboardShown, so that
        // callback fires only after a request was made.
        setEditLocked(false);
        InputMethodManager inputManager = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager == null) {
            return;
        }
        inputManager.showSoftInput(etContent, 0);
        if (this.callback != null) {
            this.callback.onKeyboardShown();
        }
    }

    /**
     * A locked field is not focusable, so a tap cannot raise the keyboard; unlocking also requests
     * focus.
     */
    public final void setEditLocked(boolean locked) {
        etContent.setFocusable(!locked);
        etContent.setFocusableInTouchMode(!locked);
        if (!locked) {
            etContent.requestFocus();
        }
    }

    public final void setContainerVisible(boolean visible) {
        if (contentContainer != null) {
            setViewVisible(contentContainer, visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void initPanels() {
        // Three null slots; because null entries count as not visible, scans over this array find
        // no panel until a slot holds a view.
        inputPanels = new View[3];
    }

    public EmoticonEditText getEtContent() {
        return etContent;
    }

    public void moveCursorToEnd() {
        // Skipped for empty text; for "hello" the cursor goes to index 5, after the last
        // character.
        if (getEtContent().getText() != null && getEtContent().getText().length() > 0) {
            getEtContent().setSelection(getEtContent().getText().length());
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Calls onReady again each time the view joins a window.
        super.onAttachedToWindow();
        if (callback != null) {
            callback.onReady();
        }
    }

    public void setHint(String hint) {
        // A null hint is ignored and the previous hint stays.
        if (etContent == null || hint == null) {
            return;
        }
        etContent.setHint(hint);
    }

    public String getCheckedHintText() {
        // Returns "" rather than null so that setHint clears the hint instead of skipping it.
        return checkedHint == null ? "" : checkedHint;
    }

    public String getDefaultHintText() {
        return defaultHint == null ? "" : defaultHint;
    }

    public void setMaxEms(int ems) {
        if (etContent == null) {
            return;
        }
        // Replaces all filters with this single length cap, dropping any filters set earlier
        // through setFilters.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(ems);
        etContent.setFilters(new InputFilter[]{lengthFilter});
    }

    public void setContent(String content) {
        etContent.setText(content);
    }

    public void dismissInput() {
        MLog.i("chat_dev", "hideSoftInput");
        // Hides the keyboard if it is up, otherwise closes an open panel with animation, and does
        // nothing when neither is open.
        if (keyboardVisible) {
            hideKeyboard();
        } else if (findVisiblePanel() != null) {
            togglePanel(true, animationDuration);
        }
    }

    public void hideSoftInputAndLock(boolean lock) {
        // The lock is applied before the manager lookup, so the field changes even when no
        // InputMethodManager is available.
        setEditLocked(lock);
        InputMethodManager inputManager =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager == null) {
            return;
        }
        inputManager.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    public final boolean isPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        // Compares raw screen coordinates against the measured size, with edges inclusive; for a
        // 200x50 view at screen (0, 100), y = 150 is inside and y = 151 is outside.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }

    /**
     * 处理点击操作
     */
    public boolean handleTouchEvent(MotionEvent event) {
        return handleTouch(event, null);
    }

    /**
     * 点击输入框上方区域时收起面板或键盘
     * 已处理则返回true
     */
    public boolean handleTouch(MotionEvent event, View touchedView) {
        // Only ACTION_DOWN is handled; move and up events return false and pass through.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Read before any panel or keyboard state changes, so it reflects the touch position as it
        // arrived.
        boolean touchOnTarget = isPointInView(targetView, (int) event.getRawX(), (int) event.getRawY());
        if (isPanelOrKeyboardOpen() &&
                isTouchOutside(event, touchedView)) {
            View visiblePanel = findVisiblePanel();
            if (visiblePanel != null) {
                // An open panel is closed with animation and the field locked, so the same touch
                // does not bring the keyboard up.
                togglePanel(true, animationDuration);
                setEditLocked(true);
                return true;
            } else {
                if (keyboardVisible
                        && panelMode == keyboardPanelMode) {
                    // The touch is consumed even when it lands on targetView and the keyboard
                    // stays up.
                    if (!touchOnTarget) {
                        hideKeyboard();
                    }
                    return true;
                }
            }
        }
        // false lets the caller dispatch the touch as usual.
        return false;
    }

    /**
     * 键盘或面板是否打开
     */
    public boolean isPanelOrKeyboardOpen() {
        // A visible keyboard counts only while panelMode also says keyboard, so both must agree.
        return findVisiblePanel() != null || (keyboardVisible && panelMode == keyboardPanelMode);
    }

    public void setViewVisibilityById(int viewId, int visibility) {
        View target = this.findViewById(viewId);
        setViewVisible(target, visibility);
    }

    public final void setViewVisible(View view, int visibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    public final boolean isViewVisible(View view) {
        return (view != null) && (view.getVisibility() == View.VISIBLE);
    }

    public final void setViewSelected(View view, boolean selected) {
        if (view == null) {
            return;
        }
        view.setSelected(selected);
    }

    public final View findVisiblePanel() {
        for (View panelView : inputPanels) {
            if (isViewVisible(panelView)) {
                return panelView;
            }
        }
        return null;
    }

    /**
     * 隐藏面板
     */
    public final void hidePanel() {
        // Closes without animation, which goes through animatePanel's second branch; that branch
        // acts only while bottomLayout is visible.
        togglePanel(false, 0);
    }

    public final void togglePanel(boolean animated, long duration) {
        // Only the first visible panel is closed, after which the loop stops, so each call handles
        // at most one panel.
        for (View panelView : inputPanels) {
            if (isViewVisible(panelView)) {
                animatePanel(animated, duration, panelView);
                break;
            }
        }
    }

    public final void sendMessage(String content) {
        // The rapid-click check runs before the emptiness check, so an empty send still starts a
        // new interval; a real send within 800 ms after it is dropped. Type 0 is always passed to
        // onSend.
        if (this.isRapidClick()) {
            return;
        }
        if (!TextUtils.isEmpty(content) && callback != null) {
            this.callback.onSend(0, content);
        }
    }

    /**
     * 是否快速点击
     */
    public boolean isRapidClick() {
        // Rejected clicks do not move lastClickTime. With a last send at 1000 and a click at 1500,
        // the gap of 500 is under 800, so the click is dropped and a click at 1800 passes.
        long currentTime = System.currentTimeMillis();
        long gap = currentTime - lastClickTime;
        if (gap < clickIntervalMillis) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * True only when the touch is above this view's top edge on screen and outside onlyView's
     * visible rect. A null onlyView leaves the rect empty, so nothing is excluded. With the bar's
     * top at y = 1600, a touch at y = 900 counts as outside and one at y = 1700 does not.
     */
    public final boolean isTouchOutside(MotionEvent event, View onlyView) {
        Rect outRect = new Rect();
        if (onlyView != null) {
            onlyView.getGlobalVisibleRect(outRect);
        }
        if (event != null) {
            int[] location = {0, 0};
            this.getLocationOnScreen(location);
            if (getContext() == null) {
                return false;
            }
            if (outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                return false;
            }
            return event.getRawY() < location[1];
        } else {
            return false;
        }
    }

    /**
     * Closes the panel with an animation when animated is true, and at once when it is false.
     */
    public final void animatePanel(boolean animated, long duration, final View panelView) {
        // The mode is written only when it differs from the current mode, so repeated calls do
        // not touch the window attributes.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (animated) {
            // The animation shrinks bottomLayout, not the panel itself, from the panel's current
            // height to 0; the panel is hidden only at the end.
            ValueAnimator animator = ValueAnimator.ofInt(panelView.getHeight(), 0);
            addHeightAnimation(animator, bottomLayout);
            animator.setDuration(duration);
            animator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    setViewVisible(panelView, View.GONE);
                    postDelayed(() -> notifyPanelHidden(), 200);
                }

                private void notifyPanelHidden() {
                    // onPanelHidden fires 200 ms after the panel hides, and only while panelMode
                    // is default, so closing a panel while the keyboard is up does not report it.
                    if (null != callback && ChatInput.this.panelMode == defaultPanelMode) {
                        callback.onPanelHidden();
                    }
                }
            });
            animator.start();
        } else if (bottomLayout.getVisibility() == View.VISIBLE) {
            setViewVisible(bottomLayout, View.GONE);
            setViewVisible(panelView, View.GONE);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != callback && panelMode == defaultPanelMode) {
                        callback.onPanelHidden();
                    }
                }
            }, 200);
        }
    }

    /**
     * Each frame writes the animated integer as the view's layout height; ofInt(600, 0) over 100
     * ms shrinks it from 600 to 0 pixels.
     */
    public void addHeightAnimation(ValueAnimator animator, final View view) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = value;
                view.setLayoutParams(params);
            }
        });
    }

    public final void setSoftInputMode(int mode) {
        Activity activity = (Activity) getContext();
        if (activity == null) {
            return;
        }
        // A finishing activity's window is left untouched.
        if (activity.isFinishing()) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        if (params.softInputMode != mode) {
            params.softInputMode = mode;
            activity.getWindow().setAttributes(params);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int
            oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

    /**
     * Attribute values 0 to 4 each pick a layout, and a missing or other value falls back to the
     * same layout as 0. Views are looked up before initPanels and setupListeners because
     * setupListeners uses sendButton and keyboardLayout without null checks.
     */
    public void initView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ChatInput2);
        int viewStyle = typedArray.getInt(R.styleable.ChatInput2_initialViewStyle, -1);
        int layoutRes;
        switch (viewStyle) {
            case 0:
                layoutRes = R.layout.layout_chat_input_default_au;
                break;
            case 1:
                layoutRes = R.layout.layout_chat_input_live;
                break;
            case 2:
                layoutRes = R.layout.layout_chat_input_dynamic;
                break;
            case 3:
                layoutRes = R.layout.layout_chat_input_group;
                break;
            case 4:
                layoutRes = R.layout.layout_chat_input_service_auth;
                break;
            default:
                layoutRes = R.layout.layout_chat_input_default_au;
                break;
        }
        this.rootView = LayoutInflater.from(getContext()).inflate(layoutRes, this,
                true);
        etContent = rootView.findViewById(R.id.et_content);
        contentContainer = rootView.findViewById(R.id.all_et_content_container);
        sendButton = rootView.findViewById(R.id.tv_send);
        voiceButton = findViewById(R.id.btn_voice);
        keyboardLayout = findViewById(R.id.keyboard_layout);

        bottomLayout = findViewById(R.id.rl_bottom);
        voiceIcon = findViewById(R.id.iv_voice);
        voiceIcon.setOnClickListener(clickListener);
        this.initPanels();
        this.setupListeners();
        typedArray.recycle();
        //检测是否已显示底部提示
        boolean isShowBottomTip = SPManager.getInstance().getBoolean(buildUserKey("chat_input_show_bottom_tip"));
        // Each tip view is shown unless its per-user flag reads true; a layout without that view
        // is skipped by the null check in setViewVisible.
        if (!isShowBottomTip) {
            setViewVisibilityById(R.id.tv_show_bottom_tip, View.VISIBLE);
        }
        boolean isShowTopicsTip = SPManager.getInstance().getBoolean(buildUserKey("chat_input_show_topics_tip"));
        if (!isShowTopicsTip) {
            setViewVisibilityById(R.id.tv_topics_tip, View.VISIBLE);
        }
        boolean showSendRedpacketTip = SPManager.getInstance().getBoolean(buildUserKey("chat_input_send_redpacket_tip"));
        if (!showSendRedpacketTip) {
            setViewVisibilityById(R.id.tv_send_redpacket_tip, View.VISIBLE);
        }
    }

    public void setCallback(ChatInputCallback callback) {
        this.callback = callback;
        // If the views already exist, the new callback hears onReady at once instead of waiting
        // for the next layout.
        if (etContent != null && callback != null) {
            callback.onReady();
        }
    }

    public void setFilters(InputFilter[] filters) {
        // A null filter array is ignored, so the current filters stay in place.
        if (etContent == null || filters == null) {
            return;
        }
        etContent.setFilters(filters);
    }

    public boolean getHaveSwitchButton() {
        return haveSwitchButton;
    }

    public void setCanOpenUEPanelView(boolean canOpenUEPanelView) {
        this.canOpenUEPanelView = canOpenUEPanelView;
    }

    /**
     * @param adapterClickListener 面板菜单点击事件
     */
    public void setAdapterOnClick(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    public boolean getCanOpenUEPanelView() {
        return canOpenUEPanelView;
    }

    //点击 panel 中 item 对应事件
    private void dispatchMenuClick(String type) {
        // Without a listener the click is logged and dropped.
        if (this.adapterClickListener == null) {
            MLog.r("chat_dev", "type ==" + type + "; position == -1 -->获取键盘菜单点击事件异常");
            return;
        }
        adapterClickListener.onClick(type);
    }

    public void release() {
        // Listeners are detached from the field before etContent is nulled, and the views are
        // removed before keyboardLayout's listener is cleared; after this the instance holds no
        // callback.
        rootView.removeOnLayoutChangeListener(this);
        bindClick(etContent, null);
        bindClickById(R.id.svga_topic, null);
        inputPanels = null;
        callback = null;
        editorActionListener = null;
        if (etContent != null) {
            etContent.setOnEditorActionListener(null);
            etContent.setOnLayoutComplete(null);
        }
        etContent = null;
        textWatcher = null;
        clickListener = null;
        this.removeAllViews();
        if (keyboardLayout != null) {
            keyboardLayout.setKeyboardListener(null);
        }
        keyboardLayout = null;
        hidePanelRunnable = null;
        rootView = null;
        layoutCompleteListener = null;
    }

    public final void bindClickById(int viewId, View.OnClickListener listener) {
        View target = this.findViewById(viewId);
        bindClick(target, listener);
    }

    public final void bindClick(View view, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(listener);
    }

    public void setupListeners() {
        rootView.addOnLayoutChangeListener(this);
        bindClick(etContent, clickListener);
        sendButton.setOnClickListener(clickListener);

        bindClickById(R.id.tv_audio, clickListener);
        if (etContent != null) {
            // Wired only when the field exists in the inflated layout; the text, editor-action and
            // layout listeners all depend on it.
            etContent.addTextChangedListener(textWatcher);
            etContent.setOnEditorActionListener(editorActionListener);
            etContent.setOnLayoutComplete(layoutCompleteListener);
        }
        this.keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardListener() {
            @Override
            public void onKeyboardStateChanged(boolean visible, int height) {
                // Keyboard shown while in default mode switches to keyboard mode. Keyboard hidden
                // while in keyboard mode reports onPanelHidden if no panel is visible and returns
                // to default mode. Any other combination leaves panelMode as it is.
                ChatInput.this.keyboardVisible = visible;
                if (panelMode == keyboardPanelMode && !visible) {
                    if (ChatInput.this.callback != null && ChatInput.this.findVisiblePanel() == null) {
                        ChatInput.this.callback.onPanelHidden();
                    }
                    panelMode = ChatInput.this.defaultPanelMode;
                } else if (panelMode == defaultPanelMode && visible) {
                    panelMode = keyboardPanelMode;
                }
            }
        });
        bindClickById(R.id.tv_camera, clickListener);
        bindClickById(R.id.tv_image, clickListener);
        if (this.callback != null) {
            this.callback.onReady();
        }
    }
}
