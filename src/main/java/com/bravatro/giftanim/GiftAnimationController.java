/*
 * Queues incoming gift messages and plays them one at a time. addGift enqueues and calls showNext,
 * which takes the head only when nothing is showing and a container exists, asking the listener
 * for one if none is set. Each gift ends through one shared runnable that clears the showing flag
 * and calls showNext again, so the queue drains in arrival order. release empties the queue,
 * cancels pending ends and forgets the container, so later gifts wait for a new container.
 */
package com.bravatro.giftanim;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Queue;

import android.text.TextUtils;

import com.app.model.CustomerCallback;
import com.app.svga.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;

import app.gift.GiftMessage;
import app.gift.GiftMessageUtils;

/**
 * Shows the gifts sent, one after another, in a container that the listener supplies when one is
 * needed: a line telling who sent what, and the gift's SVGA animation at its frame-sized address
 * until it ends; a gift without one, or whose animation cannot load, shows for three seconds.
 */
public class GiftAnimationController {

    /**
     * showNext checks the container again right after this call, so a container set during it is
     * used at once; otherwise the gift stays queued.
     */
    public interface ContainerListener {
        void onNeedContainer();
    }

    private final Context context;
    private final Queue<GiftMessage> gifts = new LinkedList<>();
    /**
     * Bound to the main looper, so the delayed ends run on the UI thread; release cancels
     * everything posted here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ContainerListener containerListener;
    private ViewGroup container;
    /**
     * True from the moment a gift's line is added until its end runs; while set, showNext leaves
     * the queue alone.
     */
    private boolean showing;

    public GiftAnimationController(Context context) {
        this.context = context;
    }

    public void setContainerListener(ContainerListener listener) {
        containerListener = listener;
    }

    /**
     * Setting a container does not start the queue; waiting gifts show on the next addGift or when
     * the current gift ends.
     */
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
        // The listener gets one chance to supply a container before the gift is polled.
        if (container == null && containerListener != null) {
            containerListener.onNeedContainer();
        }
        if (container == null) {
            return;
        }
        // Polled only once a container is known, so a gift is not dropped for want of one.
        GiftMessage gift = gifts.poll();
        // Captured so the end removes the views from the container they went into, even if the
        // field changes meanwhile.
        final ViewGroup shownIn = container;
        final TextView view = new TextView(context);
        // For example, A sending B three gifts named rose reads "A 送给 B rose x3".
        view.setText(gift.getUserName() + " 送给 " + gift.getReceiverNickname() + " " + gift.giftName + " x" + gift.getGiftNum());
        shownIn.addView(view);
        showing = true;
        final SVGAImageView svga = new SVGAImageView(context);
        // Shared by every way a gift can finish; removing the SVGA view also covers the case where
        // it was never added.
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                shownIn.removeView(view);
                shownIn.removeView(svga);
                showing = false;
                showNext();
            }
        };
        // No address means no animation: the line alone stays for 3000 ms.
        String svgaUrl = GiftMessageUtils.getFrameSizedUrl(gift);
        if (TextUtils.isEmpty(svgaUrl)) {
            handler.postDelayed(end, 3000);
            return;
        }
        shownIn.addView(svga);
        // One loop, so onFinished fires once and ends the gift.
        svga.setLoops(1);
        svga.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                end.run();
            }
        });
        svga.playUrl(svgaUrl, new CustomerCallback() {
            @Override
            public void customerCallback(int what) {
                // -1 from playUrl is taken as a load failure: the line and the empty SVGA view
                // stay 3000 ms, then end.
                if (what == -1) {
                    handler.postDelayed(end, 3000);
                }
            }
        });
    }

    /**
     * Drops the gifts not shown yet and the container.
     */
    public void release() {
        // Cancels pending ends; resetting showing lets the next addGift start again once a
        // container is set.
        handler.removeCallbacksAndMessages(null);
        gifts.clear();
        container = null;
        showing = false;
    }
}
