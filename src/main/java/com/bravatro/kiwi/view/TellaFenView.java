package com.bravatro.kiwi.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ui.ImageLoader;

/**
 * Shows an accost or ring picture over the screen for two seconds, then takes itself away; a
 * received one stands at the top, a sent one at the bottom.
 */
public class TellaFenView extends FrameLayout {
    private boolean receiver;

    public TellaFenView(Context context) {
        super(context);
    }

    public void setReceiver(boolean receiver) {
        this.receiver = receiver;
    }

    public void playAnimation(String imageUrl) {
        ImageView image = new ImageView(getContext());
        // The picture is 160 dp square in pixels; at density 2.0 that is 320 by 320.
        int size = (int) (getResources().getDisplayMetrics().density * 160);
        addView(image, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | (receiver ? Gravity.TOP : Gravity.BOTTOM)));
        new ImageLoader().loadImageDefault(imageUrl, image);
        // After 2000 ms the whole view leaves its parent, so every picture added by earlier calls
        // goes with it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the view was never added or is already gone, nothing happens.
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(TellaFenView.this);
                }
            }
        }, 2000);
    }
}
