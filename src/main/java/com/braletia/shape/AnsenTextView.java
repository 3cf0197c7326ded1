package com.braletia.shape;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view on a rounded background that runs from a start to an end colour.
 */
public class AnsenTextView extends AppCompatTextView {
    private int startColor;
    private int endColor;

    public AnsenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The same colour at both ends gives a flat fill with the same rounded corners. The background
     * is built twice here, and the first time the new start colour is paired with the old end
     * colour.
     */
    public void setSolidColor(int color) {
        setStartColor(color);
        setEndColor(color);
    }

    /**
     * Switches to the selected look (a man's age badge, a patriarch's role), redrawn at once on
     * refresh.
     */
    public void setSelectedState(boolean selected, boolean refresh) {
        setSelected(selected);
        // The invalidate call forces a redraw now, even when the selected state did not change.
        if (refresh) {
            invalidate();
        }
    }

    public void setStartColor(int color) {
        startColor = color;
        paint();
    }

    public void setEndColor(int color) {
        endColor = color;
        paint();
    }

    /**
     * Every colour change builds a new drawable. The corner radius is 12dp, which is 36px at a
     * density of 3.0.
     */
    private void paint() {
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        background.setCornerRadius(getResources().getDisplayMetrics().density * 12);
        setBackground(background);
    }
}
