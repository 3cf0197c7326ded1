/*
 * Fills the optional top bar of a screen's layout. Each setter looks its view up by id and does
 * nothing when the layout has no such view, so screens without a top bar can call them.
 */
package com.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.R;

import listener.ClickListener;

/**
 * The base of the app's screens; its layout may hold a top bar with a title, left and right
 * buttons.
 */
public class BaseActivity extends SimpleCoreActivity {

    @Override
    public void setTitle(CharSequence title) {
        // The activity keeps its own title as well; the top bar's text view only mirrors it.
        super.setTitle(title);
        TextView titleView = findViewById(R.id.txt_top_center);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setLeftPic(int resId, ClickListener listener) {
        ImageView view = findViewById(R.id.iv_top_left);
        if (view != null) {
            view.setImageResource(resId);
            // The image is shown whatever its visibility was before.
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(listener);
        }
    }

    public void setLeftText(String text, ClickListener listener) {
        showText(R.id.btn_top_left, text, listener);
    }

    public void setRightText(String text, ClickListener listener) {
        showText(R.id.btn_top_right, text, listener);
    }

    public void hiddenLeft() {
        // Uses SimpleCoreActivity.setVisibility, which also skips an id the layout lacks.
        setVisibility(R.id.btn_top_left, View.GONE);
    }

    public void hiddenLeftImage() {
        setVisibility(R.id.iv_top_left, View.GONE);
    }

    /**
     * Shared by the left and right text buttons; each call sets the text, shows the view and
     * replaces its listener.
     */
    private void showText(int id, String text, ClickListener listener) {
        TextView view = findViewById(id);
        if (view != null) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(listener);
        }
    }
}
