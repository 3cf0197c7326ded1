/*
 * Watches global layout passes while attached and compares the root view's height with the bottom
 * of the window's visible frame, taking the gap as the keyboard's height. The listener hears only
 * transitions: once when the keyboard appears and once when it goes, each with the gap measured at
 * that moment. The observer is added on attach and removed on detach, so a detached layout stops
 * reporting.
 */
package com.braletia.chatinput.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * The chat input's outer layout, which tells when the soft keyboard comes up or goes away: the
 * keyboard is up while it covers more than a fifth of the screen below the window's visible part.
 */
public class KeyboardLayout extends RelativeLayout {
    private KeyboardListener keyboardListener;
    private boolean keyboardVisible;

    public interface KeyboardListener {
        void onKeyboardStateChanged(boolean visible, int height);
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            getWindowVisibleDisplayFrame(visible);
            int screenHeight = getRootView().getHeight();
            int height = screenHeight - visible.bottom;
            // On a 2000 px root with the visible bottom at 1200, the gap is 800, which is above
            // the 400 threshold, so the keyboard counts as shown. A 100 px gap stays below it.
            boolean shown = height > screenHeight / 5;
            // keyboardVisible starts false, so nothing is reported until the gap first passes the
            // threshold.
            if (shown != keyboardVisible) {
                keyboardVisible = shown;
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardStateChanged(shown, height);
                }
            }
        }
    };

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }
}
