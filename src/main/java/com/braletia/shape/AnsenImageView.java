package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view of the shape library.
 */
public class AnsenImageView extends AppCompatImageView {

    public AnsenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
