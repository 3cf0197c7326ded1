/*
 * Covers the one-to-one video home and the main screen's recommend tab against the local backend.
 * The video home loads the banner named p2p_video, whose banners open a web page, then shows two
 * tabs and a call guide overlay that stays away once dismissed; a server with no tabs gets
 * built-in titles. The recommend grid hands its users to the user page through the router, keyed
 * by its class name, and takes the paged list back on resume. The main tab pages on load-more,
 * reloads page 1 after a long idle when shown again, and starts an accost animation. main is built
 * before each test with user 7, and Config fixes the screen size.
 */
package c.m.p2pvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.WebActivity;
import com.app.model.RuntimeData;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.activity.MainActivity;
import com.daimajia.slider.library.SliderLayout;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import app.api.ServiceFactory;
import app.api.ServiceLocator;
import c.m.m.activity.P2pVideoActivityCMM;
import c.m.m.activity.UserTransitionActivityCMM;
import c.m.recommend.CMMP2pRecommendFragment;
import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class P2pVideoAndRecommendTest extends BackendTest {
    private final Gson gson = new Gson();
    /**
     * Main screen built before each test; the router starts pages from it, and openP2pVideo takes
     * the next intent it started.
     */
    private MainActivity main;
    private BackendServer emptyServer;

    @Before
    public void startApp() {
        RuntimeData.getInstance().user = gson.fromJson("{\"id\":7,\"sex\":1}", User.class);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopEmptyServer() {
        if (emptyServer != null) {
            emptyServer.stop();
        }
    }

    private ActivityController<P2pVideoActivityCMM> openP2pVideo() {
        ServiceLocator.getFunctionRouter().openP2pVideo();
        return Robolectric.buildActivity(P2pVideoActivityCMM.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call looks only at the next
     * start; null when nothing was started.
     */
    private String startedFrom(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private int requests(String path) {
        // Counts the shared server's requests to one path, used when only whether a request
        // happened matters.
        return (int) server.getRequests().stream().filter(r -> r.path.equals(path)).count();
    }

    @Test
    public void theP2pVideoHomeShowsBannersThatOpenTheirUrlItsTabsAndTheGuideOnce() throws Exception {
        P2pVideoActivityCMM home = openP2pVideo().get();
        SliderLayout banners = home.findViewById(R.id.slider);
        await(() -> banners.getVisibility() == View.VISIBLE);
        assertEquals("p2p_video", server.lastRequest("/api/app/load_banner_by_name").fields.get("name"));
        ((ViewGroup) banners).getChildAt(0).performClick();
        assertEquals(WebActivity.class.getName(), startedFrom(home));

        ViewPager pager = home.findViewById(R.id.viewpager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("附近", pager.getAdapter().getPageTitle(1).toString());
        pager.setCurrentItem(1);
        // Showing the second tab loads both the first category's users and the nearby users.
        await(() -> requests("/api/user_search/video_category/1") > 0 && requests("/api/user_search/nearby") > 0);
        pager.setCurrentItem(0);

        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        // The guide is added to the decor view rather than the layout, so it is searched there;
        // one tap removes it.
        await(() -> decor.findViewById(R.id.rl_video_call_guide) != null);
        decor.findViewById(R.id.rl_video_call_guide).performClick();
        assertNull(decor.findViewById(R.id.rl_video_call_guide));

        P2pVideoActivityCMM again = openP2pVideo().get();
        ViewPager againPager = again.findViewById(R.id.viewpager);
        await(() -> againPager.getAdapter() != null && againPager.getAdapter().getCount() == 2);
        // After the second page has idled a second, there is still no guide, so the dismissal
        // outlasts the first page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull("the guide shows once", again.getWindow().getDecorView().findViewById(R.id.rl_video_call_guide));
    }

    @Test
    public void withoutTabsFromTheServerRecommendAndNearbyShow() throws Exception {
        emptyServer = new BackendServer(new File("src/test/resources/server-empty"));
        // With the empty server the page falls back to its own two titles, and the second tab
        // still asks for both lists.
        RuntimeData.getInstance().getAppConfig().serverUrl = emptyServer.start();
        P2pVideoActivityCMM home = openP2pVideo().get();
        ViewPager pager = home.findViewById(R.id.viewpager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("推荐", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("附近的人", pager.getAdapter().getPageTitle(1).toString());
        pager.setCurrentItem(1);
        await(() -> emptyServer.lastRequest("/api/user_search/video_category/1") != null && emptyServer.lastRequest("/api/user_search/nearby") != null);
    }

    @Test
    public void theRecommendGridHandsItsListToTheUserPageAndTakesItBack() throws Exception {
        ActivityController<P2pVideoActivityCMM> controller = openP2pVideo();
        P2pVideoActivityCMM home = controller.get();
        ViewPager pager = home.findViewById(R.id.viewpager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        CMMP2pRecommendFragment grid = (CMMP2pRecommendFragment) ((app.ui.adapter.TabPagerAdapter2) pager.getAdapter()).getItem(0);
        await(() -> grid.presenter.getUsers().size() == 2);

        // The two users lead to different screens: the second opens a web page, the first the user
        // page.
        grid.onUserClick(1);
        assertEquals(WebActivity.class.getName(), startedFrom(home));
        grid.onUserClick(0);
        assertEquals(UserTransitionActivityCMM.class.getName(), startedFrom(home));
        // The user page is told which list to use through the extra user_list_key, here the grid's
        // class name; the router holds the handed list under it with its size, the picked index
        // and the API to page on.
        assertEquals("CMMP2pRecommendFragment", ServiceFactory.getUserService().getExtra("user_list_key", false));
        UserListP handed = ServiceLocator.getFunctionRouter().getUserList("CMMP2pRecommendFragment");
        assertEquals(Arrays.asList(2, 0, "/api/user_search/video_category/1"), Arrays.asList(handed.getUsers().size(), handed.getSelectIndex(), handed.getApiUrl()));

        // The user page pages on and hands the list back.
        UserListP back = gson.fromJson("{\"current_page\":2,\"total_page\":3,\"users\":[{\"id\":23,\"nickname\":\"小芳\"}]}", UserListP.class);
        ServiceLocator.getFunctionRouter().onUserListLoaded("CMMP2pRecommendFragment", back);
        controller.pause().resume();
        assertEquals(1, grid.presenter.getUsers().size());
        assertFalse(ServiceLocator.getFunctionRouter().isTaskUnfinished("CMMP2pRecommendFragment"));
    }

    @Test
    public void theRecommendTabLoadsMoreReloadsOnceExpiredAndOpensAUrl() throws Exception {
        main.findViewById(com.bravatro.assemble.R.id.tv_tab_recommend).performClick();
        // Clicking the recommend tab makes its fragment the second one in the main screen's
        // fragment manager.
        Fragment tab = main.getSupportFragmentManager().getFragments().get(1);
        RecyclerView users = tab.getView().findViewById(c.m.recommend.R.id.recyclerview);
        await(() -> users.getAdapter().getItemCount() == 2);
        assertEquals("1", server.lastRequest("/api/user_search/recommend").fields.get("page"));
        ((SmartRefreshLayout) tab.getView().findViewById(c.m.recommend.R.id.refreshLayout)).autoLoadMore();
        await(() -> users.getAdapter().getItemCount() == 4);
        assertEquals("2", server.lastRequest("/api/user_search/recommend").fields.get("page"));

        // After eleven minutes idle, leaving the tab and coming back reloads page 1, so the four
        // items drop back to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        main.findViewById(com.bravatro.assemble.R.id.tv_tab_dynamic).performClick();
        main.findViewById(com.bravatro.assemble.R.id.tv_tab_recommend).performClick();
        await(() -> users.getAdapter().getItemCount() == 2 && "1".equals(server.lastRequest("/api/user_search/recommend").fields.get("page")));

        shadowOf(Looper.getMainLooper()).idle();
        // The second user's item opens a web page, and the first user's accost button starts the
        // SVGA animation in the same row.
        users.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(WebActivity.class.getName(), startedFrom(main));
        users.findViewHolderForAdapterPosition(0).itemView.findViewById(c.m.recommend.R.id.iv_svga_container).performClick();
        await(() -> ((com.app.svga.SVGAImageView) users.findViewHolderForAdapterPosition(0).itemView.findViewById(c.m.recommend.R.id.svga_accost)).isAnimating());
    }
}
