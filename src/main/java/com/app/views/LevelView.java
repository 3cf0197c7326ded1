/*
 * Text view that shows a level's number after an LV prefix, so level 5 reads LV5, and clears the
 * text for a null level.
 */
package com.app.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.model.protocol.bean.Level;

/**
 * Shows a level as "LV" and its number.
 */
public class LevelView extends AppCompatTextView {

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLevel(Level level) {
        setText(level == null ? "" : "LV" + level.level);
    }
}
