/*
 * Checks the share-target picker started by the router with an empty ShareParam. Its pager has two
 * tabs, and the second lists friends from /api/users/friends: page 1 first, page 2 on load-more,
 * and back to the first page on refresh. The screen is first rebuilt once to check that its pages
 * load their users again after recreation. The title bar's right button switches into picking mode
 * and then confirms: with nobody picked it only shows a toast, and with one user picked it posts
 * user_ids to /api/shares, shows a success toast and closes.
 */
package c.m.m.share.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.activity.MainActivity;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.api.ServiceLocator;
import c.m.m.share.users.SelectUsersFragment;

@RunWith(RobolectricTestRunner.class)
public class ShareSelectTest extends BackendTest {

    @Test
    public void theTabsListUsersThatArePickedAndSharedTo() throws Exception {
        RuntimeData.getInstance().user = new Gson().fromJson("{\"id\":7}", User.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServiceLocator.getFunctionRouter().openShareSelect(new ShareParam());
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Turned, the screen is made again with its pages, which list their users again.
        ActivityController<ShareSelectActivity> turned = Robolectric.buildActivity(ShareSelectActivity.class, opened).setup();
        await(() -> ((ViewPager) turned.get().findViewById(R.id.live_viewpager)).getAdapter().getCount() == 2);
        // recreate builds a new activity instance, so the pager is looked up from it and the pages
        // are taken from its own fragment manager.
        ViewPager turnedPager = turned.recreate().get().findViewById(R.id.live_viewpager);
        await(() -> turnedPager.getAdapter().getCount() == 2);
        turnedPager.setCurrentItem(1);
        List<Fragment> pages = turned.get().getSupportFragmentManager().getFragments();
        await(() -> ((SelectUsersFragment) pages.get(1)).recyclerView.getAdapter().getItemCount() == 2);
        // A fresh activity from the same intent is used for the rest, independent of the recreated
        // one.
        ShareSelectActivity share = Robolectric.buildActivity(ShareSelectActivity.class, opened).setup().get();
        ViewPager pager = share.findViewById(R.id.live_viewpager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("最近", pager.getAdapter().getPageTitle(0).toString());
        pager.setCurrentItem(1);
        SelectUsersFragment friends = (SelectUsersFragment) ((app.ui.adapter.TabPagerAdapter2) pager.getAdapter()).getItem(1);
        RecyclerView list = friends.recyclerView;
        await(() -> list.getAdapter().getItemCount() == 2);
        // Two friends come on page 1, and load-more appends two more from page 2, giving 4.
        assertEquals("1", server.lastRequest("/api/users/friends").fields.get("page"));
        SmartRefreshLayout refresh = friends.getView().findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("2", server.lastRequest("/api/users/friends").fields.get("page"));
        // A second of idling around autoRefresh lets the refresh layout's delayed steps run; the
        // count returning to 2 shows the refresh replaced the four items with the first page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> list.getAdapter().getItemCount() == 2);

        TextView right = share.findViewById(com.app.base.R.id.btn_top_right);
        assertEquals("多选", right.getText().toString());
        // The first tap enters picking mode; the second tries to confirm with no one picked and is
        // refused with a toast.
        right.performClick();
        right.performClick();
        assertEquals("none picked, nothing is shared", "请选择分享用户", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first makes sure the view holder for position 0 exists before it is clicked.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("完成(1)", right.getText().toString());
        right.performClick();
        await(() -> server.lastRequest("/api/shares") != null);
        // The one picked user's id is sent as user_ids.
        assertEquals("31", server.lastRequest("/api/shares").fields.get("user_ids"));
        await(() -> {
            // Each poll idles 300 ms so the screen's delayed close can run before isFinishing is
            // checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return share.isFinishing();
        });
        assertTrue(ShadowToast.showedToast("分享成功"));
    }
}
