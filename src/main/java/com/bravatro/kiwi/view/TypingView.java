/*
 * Draws a three-dot typing indicator in which one dot at a time is drawn large. While running,
 * each onDraw moves the large dot to the next position, paints the three dots, and posts the next
 * invalidate after delayMillis, so drawing keeps the loop going by itself. start and stop flip the
 * running flag and the view's visibility. After stop, the next draw paints nothing and posts no
 * further frame.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bravatro.kiwi.R;

public class TypingView extends View {
    public float bigRadius;
    public float smallRadius;
    public float viewWidth;
    public float viewHeight;
    public float paddingLeft;
    public Paint paint;

    /**
     * Stays in 0 to 2. Each draw advances it before painting, so from 0 the frames run 1, 2, 0, 1
     * and so on.
     */
    public volatile int currentDot = 0;
    public volatile boolean running;
    public long delayMillis;
    // The next frame, kept so only one is ever waiting.
    public final Runnable nextFrame = this::invalidate;

    public TypingView(Context context) {
        super(context);
        init();
    }

    public TypingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TypingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        this.running = false;

        bigRadius = getResources().getDimension(R.dimen.big_radius);
        smallRadius = getResources().getDimension(R.dimen.small_radius);
        viewWidth = getResources().getDimension(R.dimen.view_width);
        viewHeight = getResources().getDimension(R.dimen.view_height);
        paddingLeft = getResources().getDimension(R.dimen.item_padding_left);

        // Default step between frames; setDelayMilliseconds changes it.
        delayMillis = 500L;

        if (paint == null) {
            paint = new Paint();
            paint.setDither(true);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(Color.BLACK);
        }
    }

    /**
     * Calls while already running do nothing, so repeated starts add no second loop.
     */
    public synchronized void start() {
        if (!running) {
            this.running = true;
            this.postInvalidate();
            this.setVisibility(View.VISIBLE);
        }
    }

    public synchronized void stop() {
        if (running) {
            this.running = false;
            this.postInvalidate();
            this.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The layout editor preview draws no dots.
        if (isInEditMode()) return;

        if (running) {
            currentDot++;

            if (currentDot < 0 || currentDot > 2) currentDot = 0;

            // The gap between dots equals one dot's full width at the big radius.
            float margin = bigRadius * 2f;
            for (int i = 0; i < 3; i++) {
                float radius = i == currentDot ? bigRadius : smallRadius;

                // The dots are centred in viewWidth, each slot being 2*bigRadius wide with a gap
                // of 2*bigRadius. For example, with viewWidth 100 and bigRadius 5, the row is 50
                // wide, so dot i is at x = 30 + 20*i + paddingLeft.
                canvas.drawCircle(
                        (viewWidth - 3f * 2f * bigRadius - 2f * margin) / 2f + i * (2f * bigRadius + margin) + bigRadius + paddingLeft,
                        viewHeight / 2f,
                        radius,
                        paint);
            }

            removeCallbacks(nextFrame);
            // Each draw reschedules, so the interval counts from the last draw, and any extra
            // redraw also advances the large dot.
            postDelayed(nextFrame, delayMillis);

        }
    }

    /**
     * The radius and padding setters do not redraw; the new values show on the next frame, and
     * bigRadius also moves every dot's position.
     */
    public void setSmallRadius(float smallRadius) {
        this.smallRadius = smallRadius;
    }

    public void setBigRadius(float bigRadius) {
        this.bigRadius = bigRadius;
    }

    public void setPaddingLeft(float paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setDelayMilliseconds(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setPaintColor(int color) {
        if (paint != null) {
            paint.setColor(color);
        }
    }
}
