package com.app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.app.activity.BaseActivity;

/**
 * A screen shown as a dialog: its layout is that of layoutId, and onShow places it by its gravity
 * and width.
 */
public class BaseActivityDialog extends BaseActivity {
    private int gravity = Gravity.CENTER;
    private boolean fullWidth;

    public int layoutId() {
        return 0;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // 0 means no layout: the subclass sets its content itself.
        if (layoutId() != 0) {
            setContentView(layoutId());
        }
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        // Placement is applied once here, so gravity and width must be set before; later changes
        // take effect only with another onShow.
        onShow();
    }

    /**
     * Places the dialog on the screen.
     */
    public void onShow() {
        Window window = getWindow();
        window.setGravity(gravity);
        // Height always wraps the content; width matches the parent only with fullWidth.
        window.setLayout(fullWidth ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setDialogGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }
}
