/*
 * Image view whose setRadius clips its drawing to a rounded rectangle spanning the view's full
 * bounds.
 */
package com.braletia.shape;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view of the shape library.
 */
public class AnsenImageView extends AppCompatImageView {

    public AnsenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rounds the corners by the given radius.
     */
    public void setRadius(final float radius) {
        // The outline is built from the view's current width and height each time it is requested,
        // so the corners keep the radius after a resize. Clipping to it needs setClipToOutline.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
