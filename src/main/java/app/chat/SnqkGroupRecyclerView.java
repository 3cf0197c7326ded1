/*
 * Watches touches and scrolling on a SwipeRecyclerView and tells a listener when the user pushes
 * the list toward its end or when it rests at the bottom. dispatchTouchEvent records where the
 * press started and sets a touching flag. It reports a drag of more than 10 pixels upward and
 * reports on release if the list cannot scroll further down. onScrolled reports reaching the
 * bottom only while the flag is clear, which covers flings and scrolls not driven by a finger.
 * Each report passes true.
 */
package app.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.util.MLog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * describe：滑动到底部判断 recyclerview
 */
public class SnqkGroupRecyclerView extends SwipeRecyclerView {
    /**
     * Set only on ACTION_DOWN, so every move is measured from the press point, not from the
     * previous move.
     */
    public float lastTouchY = 0;
    public ScrollBottomListener bottomListener;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, unless setTouch overrides it; it
     * gates the reports in onScrolled.
     */
    public boolean isTouching;

    public SnqkGroupRecyclerView(Context context) {
        super(context);
    }

    public SnqkGroupRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //屏蔽滚动到底部时出现的渐变阴影
    @Override
    public float getBottomFadingEdgeStrength() {
        return 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                isTouching = true;
                MLog.d("robin", "isScrollBottom ACTION_DOWN" + isTouching);
                performClick();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = event.getY();
                float deltaY = currentY - lastTouchY;
                MLog.d("robin", " move " + deltaY);
                // A negative delta means the finger moved up. For example, pressing at y=300 and
                // moving to y=285 gives -15 < -10 and fires. Each later move event past the
                // threshold fires again, so one drag can report many times.
                if (event.getY() - lastTouchY < -10) {
                    if (bottomListener != null) {
                        bottomListener.onBottomReached(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The finger has lifted, so a fling that goes on scrolling is reported by
                // onScrolled once it reaches the bottom.
                isTouching = false;
                performClick();
                MLog.d("robin", "isScrollBottom ACTION_UP" + isTouching);
                // The list is at the bottom when it cannot scroll further down.
                if (isScrollBottom()) {
                    if (bottomListener != null) {
                        bottomListener.onBottomReached(true);
                    }
                }
                break;
        }
        // The event still goes to the superclass, so scrolling and swiping work as usual; this
        // method only observes.
        return super.dispatchTouchEvent(event);
    }

    public boolean isScrollBottom() {
        // Direction 1 checks downward scrolling, so this is also true when the content is shorter
        // than the view.
        return !canScrollVertically(1);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager != null) {
            layoutManager.findFirstVisibleItemPosition();
        }
        // Reports are skipped while a finger is down, leaving drags to dispatchTouchEvent.
        if (!isTouching && isScrollBottom()) {
            if (bottomListener != null) {
                bottomListener.onBottomReached(true);
            }
        }
    }

    public void setBottomListener(ScrollBottomListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    /**
     * Lets outside code set the touching flag, which decides whether onScrolled reports reaching
     * the bottom.
     */
    public void setTouch(boolean touch) {
        isTouching = touch;
    }

    public interface ScrollBottomListener {
        void onBottomReached(boolean isScrollDown);
    }

}
