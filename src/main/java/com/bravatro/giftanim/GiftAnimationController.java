package com.bravatro.giftanim;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Queue;

import app.gift.GiftMessage;

/**
 * Shows the gifts sent, one after another, each for three seconds, in a container that the
 * listener supplies when one is needed.
 */
public class GiftAnimationController {

    public interface ContainerListener {
        void onNeedContainer();
    }

    private final Context context;
    private final Queue<GiftMessage> gifts = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ContainerListener containerListener;
    private ViewGroup container;
    private boolean showing;

    public GiftAnimationController(Context context) {
        this.context = context;
    }

    public void setContainerListener(ContainerListener listener) {
        containerListener = listener;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void addGift(GiftMessage gift) {
        gifts.add(gift);
        showNext();
    }

    private void showNext() {
        if (showing || gifts.isEmpty()) {
            return;
        }
        if (container == null && containerListener != null) {
            containerListener.onNeedContainer();
        }
        if (container == null) {
            return;
        }
        GiftMessage gift = gifts.poll();
        final ViewGroup shownIn = container;
        final TextView view = new TextView(context);
        view.setText(gift.getUserName() + " 送给 " + gift.getReceiverNickname() + " " + gift.giftName + " x" + gift.getGiftNum());
        shownIn.addView(view);
        showing = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                shownIn.removeView(view);
                showing = false;
                showNext();
            }
        }, 3000);
    }

    /**
     * Drops the gifts not shown yet and the container.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        gifts.clear();
        container = null;
        showing = false;
    }
}
