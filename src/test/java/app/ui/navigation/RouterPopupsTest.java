/*
 * Tests for the router's dialog and overlay helpers on a running MainActivity. showTipPopup
 * chooses a dialog class from the tip's style. The other tests cover showSignIn with
 * dismissDialogs, showRecharge by recharge type, the like tip shown from onCleared, and the top
 * tip from showNotify. Each check reads the latest dialog after idling the main looper. Repeat
 * calls are proven to show nothing new when the latest dialog is still the earlier instance.
 */
package app.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.activity.WebActivity;
import com.app.dialog.MessageDialog;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Notify;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.kiwi.dialog.LikeDynamicRemindDialog;
import com.bravatro.kiwi.dialog.RechargeDialog;
import com.bravatro.kiwi.dialog.SignInDialog;
import com.bravatro.kiwi.dialog.WebRechargeDialog;
import com.bravatro.kiwi.view.TopTipView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.ServiceLocator;
import dialog.FirstRechargeDialog;
import dialog.JoinFamilyLimitDialog;
import dialog.TopicSelectDialog;

@RunWith(RobolectricTestRunner.class)
public class RouterPopupsTest extends BackendTest {
    private final Gson gson = new Gson();
    private MainActivity activity;
    private AppNavigator router;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        router = (AppNavigator) ServiceLocator.getFunctionRouter();
    }

    private Dialog shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Only the style varies; the title and content are fixed, so the content text can be compared
     * after block_login.
     */
    private TipPopup tip(String style) {
        return gson.fromJson("{\"style\":\"" + style + "\",\"title\":\"标题\",\"content\":\"内容\"}", TipPopup.class);
    }

    @Test
    public void tipPopupDialogFollowsTheStyle() {
        router.showTipPopup(tip("first_recharge"));
        assertTrue(shown() instanceof FirstRechargeDialog);
        router.showTipPopup(tip("join_family_limit"));
        assertTrue(shown() instanceof JoinFamilyLimitDialog);
        router.showTipPopup(tip("love_tree"));
        assertTrue(shown() instanceof TopicSelectDialog);
        router.showTipPopup(tip("block_login"));
        Dialog alert = shown();
        // Comparing getClass exactly requires a plain MessageDialog, not one of its subclasses.
        assertEquals(MessageDialog.class, alert.getClass());
        assertEquals("内容", ((TextView) alert.findViewById(R.id.tv_content)).getText().toString());
        router.showTipPopupForCode(tip("other"));
        // An unknown style passed to showTipPopupForCode falls back to the router's own
        // popupDialog field.
        assertSame(router.popupDialog, shown());
    }

    @Test
    public void theSignInDialogShowingIsDismissed() {
        router.showSignIn(null);
        Dialog signIn = shown();
        assertTrue(signIn instanceof SignInDialog && signIn.isShowing());
        // dismissDialogs must close the sign-in dialog that was opened with a null argument.
        router.dismissDialogs();
        assertFalse(signIn.isShowing());
    }

    @Test
    public void rechargeFollowsItsType() {
        router.showRecharge(gson.fromJson("{\"type\":\"normal_web\",\"recharge_url\":\"http://127.0.0.1/pay\"}", Recharge.class));
        Dialog web = shown();
        assertTrue(web instanceof WebRechargeDialog);
        router.showRecharge(gson.fromJson("{\"type\":\"normal_web\"}", Recharge.class));
        // The second web recharge has no URL and arrives while the first is still open; no new
        // dialog appears, so the latest is the same instance.
        assertSame("a second web recharge waits for the first", web, shown());
        router.showRecharge(gson.fromJson("{\"type\":\"android_diamond\",\"content\":\"钻石不足\"}", Recharge.class));
        assertTrue(shown() instanceof RechargeDialog);
        // Type "web" opens WebActivity instead of a dialog; the idle lets the posted start be
        // recorded before it is read.
        router.showRecharge(gson.fromJson("{\"type\":\"web\",\"recharge_url\":\"http://127.0.0.1/pay\"}", Recharge.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void likeTipShowsOncePerUserAndNotForWomen() {
        // A user with sex 0 gets no like tip from onCleared.
        RuntimeData.getInstance().user = gson.fromJson("{\"id\":7,\"sex\":0}", User.class);
        router.onCleared();
        assertNull(shown());
        RuntimeData.getInstance().user = gson.fromJson("{\"id\":8,\"sex\":1}", User.class);
        router.onCleared();
        Dialog tip = shown();
        assertTrue(tip instanceof LikeDynamicRemindDialog);
        // After the tip is dismissed, onCleared for the same user shows nothing new, so the latest
        // dialog is still the dismissed one.
        tip.dismiss();
        router.onCleared();
        assertSame(tip, shown());
    }

    @Test
    public void notifyShowsTheTopTip() {
        Notify notify = gson.fromJson("{\"title\":\"新消息\",\"content\":\"你好\",\"duration\":3,\"sender_id\":4}", Notify.class);
        router.showNotify(notify);
        // topTipView is read directly to check that the notify created a visible tip.
        TopTipView tip = router.topTipView;
        assertNotNull(tip);
        assertTrue(tip.isShowing());
        // The tip's views are placed in the activity's content view, so its title is looked up
        // there.
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals("新消息", ((TextView) content.findViewById(R.id.tv_title)).getText().toString());
        router.showNotify(notify);
        // A second notify while the first tip is showing keeps the same instance instead of
        // replacing it.
        assertSame("a tip already showing suppresses the next", tip, router.topTipView);
        // Five seconds of looper time must be enough to hide a tip whose duration field is 3.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertFalse(tip.isShowing());
    }
}
