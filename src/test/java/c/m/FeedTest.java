/*
 * Robolectric tests of the main activity's feed tab on a 411 x 891 dp screen. The tab has two
 * pages, each holding a CMMDynamicListWidget, and their titles come from a tab request or from
 * fallbacks when the server gives none. The unread badge and the follow-tab dot respond to
 * integers posted on EventBus and to extras of the user service, and the video post shown on
 * screen hosts the list widget's videoView. Setup signs in user 7 and sets
 * show_follow_dynamic_notice before building MainActivity, and it keeps the ActivityController so
 * a test can pause the activity. page takes the first fragment of main as the tab container and
 * waits until that container has two child fragments.
 */
package c.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.activity.MainActivity;
import com.dueeeke.videoplayer.player.VideoView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.module.dynamiclist.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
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
import java.util.List;

import app.api.ServiceFactory;
import c.m.dynamiclist.CMMDynamicListWidget;
import c.m.m.activity.CreateDynamicActivityCMM;
import c.m.m.activity.DynamicNotifyActivityCMM;
import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FeedTest extends BackendTest {
    private BackendServer emptyServer;
    /**
     * The controller is kept so the player test can drive the activity into pause.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void startApp() {
        RuntimeData.getInstance().user = new Gson().fromJson("{\"id\":7}", User.class);
        // The extra is written before setup so that the first build of the main activity already
        // shows the follow dot.
        ServiceFactory.getUserService().putExtra("show_follow_dynamic_notice", true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void stopEmptyServer() {
        if (emptyServer != null) {
            emptyServer.stop();
        }
    }

    /** The feed lists of the tabs, in the tabs' order, once both are made. */
    private CMMDynamicListWidget page(int position) throws Exception {
        Fragment tabs = main.getSupportFragmentManager().getFragments().get(0);
        // The pages are looked up by position, so the code waits until both child fragments exist.
        await(() -> tabs.getChildFragmentManager().getFragments().size() == 2);
        List<Fragment> pages = tabs.getChildFragmentManager().getFragments();
        return pages.get(position).getView().findViewById(R.id.dynamic_list);
    }

    private RecyclerView list(int position) throws Exception {
        return page(position).findViewById(R.id.recyclerview);
    }

    private String title(int position) {
        return ((ViewPager) main.findViewById(R.id.vp_container_main_dynamic)).getAdapter().getPageTitle(position).toString();
    }

    private TextView tab(int position) {
        SlidingTabLayout tabLayout = main.findViewById(R.id.stl_main_dynamic_top);
        // The tab strip's first child holds one view per tab in order. Index 2 of
        // getCompoundDrawables is the right drawable, which is where the dot shows.
        return (TextView) ((android.view.ViewGroup) tabLayout.getChildAt(0)).getChildAt(position);
    }

    private int requests(String path) {
        return (int) server.getRequests().stream().filter(r -> r.path.equals(path)).count();
    }

    @Test
    public void theFeedTabListsEachTabsPostsRefreshesAndShowsTheBadgeTheFollowDotAndTheCreateButton() throws Exception {
        assertEquals("推荐", title(0));
        assertEquals("关注", title(1));
        // The tab titles come from the load_dynamic_page request with type tab.
        assertEquals("tab", server.lastRequest("/api/load_dynamic_page").fields.get("type"));
        RecyclerView all = list(0);
        RecyclerView follow = list(1);
        // With the default server, the first page lists three posts and the follow page lists one.
        await(() -> all.getAdapter().getItemCount() == 3 && follow.getAdapter().getItemCount() == 1);
        int feeds = requests("/api/feeds");
        ((SmartRefreshLayout) page(0).findViewById(R.id.refreshLayout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> requests("/api/feeds") > feeds);
        // A pull to refresh starts again from page "1".
        assertEquals("1", server.lastRequest("/api/feeds").fields.get("page"));

        // The count is stored before event 16 is posted, and the badge then shows that count, 5.
        ServiceFactory.getUserService().putExtra("show_dynamic_notice_count", 5);
        EventBus.getDefault().post(16);
        TextView badge = main.findViewById(R.id.tv_dynamic_unread_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());
        main.findViewById(R.id.rl_dynamic_unread).performClick();
        // Opening the notifications hides the badge as INVISIBLE and starts the notify screen.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertEquals(DynamicNotifyActivityCMM.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        assertNotNull("a waiting follow notice marks the follow tab", tab(1).getCompoundDrawables()[2]);
        ((ViewPager) main.findViewById(R.id.vp_container_main_dynamic)).setCurrentItem(1);
        assertNull(tab(1).getCompoundDrawables()[2]);
        // Showing the follow tab removes its dot and writes false back to the notice extra.
        assertEquals(Boolean.FALSE, ServiceFactory.getUserService().getExtra("show_follow_dynamic_notice", false));
        ((ViewPager) main.findViewById(R.id.vp_container_main_dynamic)).setCurrentItem(0);
        // Event 28 marks the follow tab again even while another tab is current.
        EventBus.getDefault().post(28);
        assertNotNull("a new follow post marks the follow tab", tab(1).getCompoundDrawables()[2]);

        main.findViewById(R.id.iv_create_dynamic).performClick();
        assertEquals(CreateDynamicActivityCMM.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOnePlayerPlaysInTheVisibleVideoPostAndIsReleasedOnPause() throws Exception {
        CMMDynamicListWidget feed = page(0);
        RecyclerView all = list(0);
        await(() -> all.getAdapter().getItemCount() == 3);
        // The videoView starts playing on its own once the first page has loaded.
        await(() -> feed.videoView.isPlaying());
        // The post at position 1 is the video post. The player is attached inside that post's
        // player_container and plays /files/clip.mp4.
        RelativeLayout container = all.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.player_container);
        assertEquals(container, feed.videoView.getParent());
        assertEquals("/files/clip.mp4", feed.videoView.getUrl());
        // Pausing the activity returns the player to STATE_IDLE and detaches it from the post.
        controller.pause();
        assertEquals(VideoView.STATE_IDLE, feed.videoView.getCurrentPlayState());
        assertNull(feed.videoView.getParent());
    }

    @Test
    public void withoutTabsFromTheServerTheTwoFallbackTabsShow() throws Exception {
        emptyServer = new BackendServer(new File("src/test/resources/server-empty"));
        RuntimeData.getInstance().getAppConfig().serverUrl = emptyServer.start();
        // main is rebuilt after the URL changes, and the field is reassigned so that title and tab
        // read the new activity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ((ViewPager) main.findViewById(R.id.vp_container_main_dynamic)).getAdapter().getCount() == 2);
        // The fallback titles differ from those the default server sends: the first tab here reads
        // 全部 rather than 推荐.
        assertEquals("全部", title(0));
        assertEquals("关注", title(1));
        // Both feeds load: the first page from /api/feeds and the follow page from
        // /api/feeds/follow.
        await(() -> emptyServer.lastRequest("/api/feeds") != null && emptyServer.lastRequest("/api/feeds/follow") != null);
        ((ViewPager) main.findViewById(R.id.vp_container_main_dynamic)).setCurrentItem(1);
        ((ViewPager) main.findViewById(R.id.vp_container_main_dynamic)).setCurrentItem(0);
        // Visiting the follow tab and coming back cleared the dot that the notice extra from setup
        // would show. The event posted next is therefore what sets the dot again.
        assertNull(tab(1).getCompoundDrawables()[2]);
        EventBus.getDefault().post(28);
        assertNotNull("a new follow post marks the fallback follow tab", tab(1).getCompoundDrawables()[2]);
    }
}
