/*
 * Drives MainActivity's gift overlay by posting "gift" and "ring" events through EventRegistry and
 * watching the views it adds and removes. Gifts are parsed from JSON by Gson with their animation
 * address pointed at the test server, so the server's record of the rose.svga request shows which
 * frameSize the app asked for. The main looper is advanced by hand with idleFor to move each
 * overlay through its shown, playing and removed stages.
 */
package com.bravatro.giftanim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.kiwi.view.TellaFenView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import event.EventRegistry;

@RunWith(RobolectricTestRunner.class)
public class GiftOverlayTest extends BackendTest {
    private final Gson gson = new Gson();

    private Gift gift(String json) {
        // Each literal SVGA in the JSON becomes the server's rose.svga address, so every gift
        // loads the same file and its requests can be looked up by that one path.
        return gson.fromJson(json.replace("SVGA", server.getUrl() + "/gifts/rose.svga"), Gift.class);
    }

    @Test
    public void pushedGiftsPlayOneAfterAnotherAtTheirFrameSize() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // User id 7 matches the receiver of the first gift below; the second gift goes to id 4, so
        // the two take different paths.
        RuntimeData.getInstance().user = gson.fromJson("{\"id\":7}", User.class);
        Gift mine = gift("{\"name\":\"玫瑰\",\"num\":2,\"svga_url\":\"SVGA\",\"sender\":{\"id\":3,\"nickname\":\"Ann\"},\"receiver\":{\"id\":7,\"nickname\":\"Me\"}}");
        Gift others = gift("{\"name\":\"跑车\",\"num\":1,\"svga_url\":\"SVGA\",\"sender\":{\"id\":3,\"nickname\":\"Ann\"},\"receiver\":{\"id\":4,\"nickname\":\"Bob\"}}");
        // Both gifts are posted in one list; the overlay shows the first and the second only after
        // the first has been removed.
        EventRegistry.getInstance().post("gift", Arrays.asList(mine, others));

        await(() -> activity.findViewById(R.id.rl_gift_container) != null);
        ViewGroup overlay = activity.findViewById(R.id.rl_gift_container);
        assertEquals("Ann 送给 Me 玫瑰 x2", ((TextView) overlay.getChildAt(0)).getText().toString());
        await(() -> ((SVGAImageView) overlay.getChildAt(1)).isAnimating());
        // The full-size frameSize of "-1" for a gift whose receiver is the current user is read
        // from what the server was asked, not from the view.
        assertEquals("the receiver's own gift plays at full size", "-1", server.lastRequest("/gifts/rose.svga").fields.get("frameSize"));

        // Two seconds of looper time end the first gift's display; the next gift must then fill
        // the overlay's two children, a caption and an SVGAImageView.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        await(() -> overlay.getChildCount() == 2 && ((TextView) overlay.getChildAt(0)).getText().toString().contains("跑车"));
        // A gift to someone other than the current user is fetched with frameSize 400.
        await(() -> "400".equals(server.lastRequest("/gifts/rose.svga").fields.get("frameSize")));
        await(() -> ((SVGAImageView) overlay.getChildAt(1)).isAnimating());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // After the second gift's two seconds the overlay has no children, so nothing further was
        // queued.
        assertEquals(0, overlay.getChildCount());
    }

    @Test
    public void aPushedRingShowsOverTheScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RuntimeData.getInstance().user = gson.fromJson("{\"id\":7}", User.class);
        EventRegistry.getInstance().post("ring", Collections.singletonList(gson.fromJson("{\"image_url\":\"/images/ring.png\"}", Ring.class)));
        shadowOf(Looper.getMainLooper()).idle();
        // The ring is added as a TellaFenView on the next idle and is gone from the screen after
        // two seconds of looper time.
        assertTrue(activity.findViewById(R.id.fl_ring_gift) instanceof TellaFenView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(activity.findViewById(R.id.fl_ring_gift));
    }
}
