/*
 * Robolectric tests that open family screens through the function router from a MainActivity and
 * build each started activity from the intent the router fired. They check the views against
 * server responses and against the requests the server recorded. Setup signs in user 7 through
 * RuntimeData. One test points the app at a second BackendServer loaded from the server-empty
 * resource folder, and teardown stops that server only when a test has created it. started asserts
 * the class of the next started activity and builds it from that same intent, so the intent's
 * extras reach the new screen. requests counts recorded requests by path, which lets a test prove
 * that a refresh sent new ones.
 */
package bzq.vnui.pccnth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.activity.MainActivity;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import app.api.ServiceFactory;
import app.api.ServiceLocator;
import c.m.m.activity.FamilyBlackActivityCMM;
import c.m.m.activity.FamilyDetailActivityCMM;
import c.m.m.activity.FamilyListPageActivityCMM;
import c.m.m.activity.GalnoRioActivityCMM;
import c.m.m.activity.UserDetailActivityCMM;
import dialog.FamilyInfoDialog;
import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FamilyPagesTest extends BackendTest {
    private MainActivity main;
    /**
     * This stays null unless a test starts its own server, which is why the After method checks it
     * before stopping.
     */
    private BackendServer emptyServer;

    @Before
    public void startApp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The user is parsed from JSON with id 7 and a nickname. The list test opens the family
        // list for the same id "7".
        RuntimeData.getInstance().user = new Gson().fromJson("{\"id\":7,\"nickname\":\"小月\"}", User.class);
    }

    @After
    public void stopEmptyServer() {
        if (emptyServer != null) {
            emptyServer.stop();
        }
    }

    /** The screen the router started from the given one, built from its intent. */
    private <T extends Activity> T started(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a later call sees
        // the next intent that was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the router's own intent lets the screen read the key it was opened with,
        // such as "12" for the detail screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private int requests(String path) {
        // The count covers every request the server has recorded, so it only grows. Tests take a
        // count before an action and wait for it to rise.
        return (int) server.getRequests().stream().filter(r -> r.path.equals(path)).count();
    }

    private TextView text(Activity screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theListShowsBannersMyFamilyTabsSearchRefreshAndOpensAFamily() throws Exception {
        ServiceLocator.getFunctionRouter().openFamilyList("7");
        FamilyListPageActivityCMM list = started(main, FamilyListPageActivityCMM.class);
        // cl_family_root becomes visible once the user's own family has loaded. The empty-server
        // test checks the opposite case, where it stays GONE and tv_create_family shows instead.
        await(() -> list.findViewById(R.id.cl_family_root).getVisibility() == View.VISIBLE);
        assertEquals("星河家族", text(list, R.id.tv_family_name).getText().toString());
        // These are the announcement, member count and vitality of the user's family, in that
        // order.
        assertEquals(Arrays.asList("一起玩", "3", "980"), Arrays.asList(text(list, R.id.tv_family_announcement).getText().toString(),
                text(list, R.id.tv_person_number).getText().toString(), text(list, R.id.tv_vitality_number).getText().toString()));
        assertEquals("an open voice room shows", View.VISIBLE, list.findViewById(R.id.iv_voice_room_status).getVisibility());
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.rv_family_avatar)).getAdapter().getItemCount());
        // The create button is hidden when the user already belongs to a family.
        assertEquals(View.GONE, list.findViewById(R.id.tv_create_family).getVisibility());
        await(() -> list.findViewById(R.id.banner).getVisibility() == View.VISIBLE);
        // Banners are requested by name, and the name sent is family_activity.
        assertEquals("family_activity", server.lastRequest("/api/app/load_banner_by_name").fields.get("name"));

        ViewPager pager = list.findViewById(R.id.viewpager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("最新", pager.getAdapter().getPageTitle(1).toString());
        // findViewById returns the first match in the pager's view tree. The wait that follows
        // requires that list to hold two families.
        RecyclerView families = pager.findViewById(R.id.recyclerview);
        await(() -> families != null && families.getAdapter().getItemCount() == 2);
        assertEquals("recommend", server.lastRequest("/api/families/load_family_list").fields.get("type"));

        // The counts are taken before the pull so the wait below can tell new requests apart from
        // those of the first load.
        int banners = requests("/api/app/load_banner_by_name");
        int mine = requests("/api/families/load_family");
        int tabPages = requests("/api/families/load_family_list");
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A single pull must reload all three: the banners, the user's own family and the tab's
        // family list.
        await(() -> requests("/api/app/load_banner_by_name") > banners && requests("/api/families/load_family") > mine
                && requests("/api/families/load_family_list") > tabPages);

        // The top-right view opens a dialog with a text field and a confirm button. Confirming
        // sends the typed text as the keyword of a list request, and the result shows in a
        // FamilyInfoDialog.
        list.findViewById(R.id.view_top_right).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("月光");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof FamilyInfoDialog);
        assertEquals("月光", server.lastRequest("/api/families/load_family_list").fields.get("keyword"));
        // The search dialog is dismissed so that the dialog opened by the next tap becomes the
        // latest one.
        ShadowDialog.getLatestDialog().dismiss();

        // Tapping a family by its name opens its FamilyInfoDialog. Tapping that dialog's join
        // button sends join_family with family_id 21, and the chat screen is then started from
        // main rather than from the list.
        tap(families, "晨曦家族");
        Dialog family = ShadowDialog.getLatestDialog();
        assertTrue(family instanceof FamilyInfoDialog);
        tap(family.getWindow().getDecorView(), "进入家族");
        // peek leaves the intent in the queue, so the get on the next line reads the same one.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(GalnoRioActivityCMM.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("21", server.lastRequest("/api/families/join_family").fields.get("family_id"));

        list.findViewById(R.id.cl_family_root).performClick();
        // Clicking the user's own family card opens the detail screen, whose intent carries the
        // key "12" that the detail test also opens.
        assertEquals("12", ServiceFactory.getUserService().getIntentUrl(started(list, FamilyDetailActivityCMM.class).getIntent()));
    }

    @Test
    public void aUserWithoutAFamilyIsOfferedToCreateOne() throws Exception {
        emptyServer = new BackendServer(new File("src/test/resources/server-empty"));
        // The server URL is switched before the router opens the list, so every request the list
        // screen makes goes to the empty server.
        RuntimeData.getInstance().getAppConfig().serverUrl = emptyServer.start();
        ServiceLocator.getFunctionRouter().openFamilyList("7");
        FamilyListPageActivityCMM list = started(main, FamilyListPageActivityCMM.class);
        // Without a family the create button shows and the family card stays hidden.
        await(() -> list.findViewById(R.id.tv_create_family).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.cl_family_root).getVisibility());
        list.findViewById(R.id.tv_create_family).performClick();
        assertEquals("c.m.m.activity.CreateFamilyActivityCMM", shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDetailShowsTheMembersSignsInChangesTheAvatarOpensTheChatQuitsAndDeletes() throws Exception {
        ServiceLocator.getFunctionRouter().openFamilyDetail("12");
        FamilyDetailActivityCMM detail = started(main, FamilyDetailActivityCMM.class);
        RecyclerView members = detail.findViewById(R.id.recyclerview);
        // The members list must reach two rows once the family has loaded by key.
        await(() -> members.getAdapter().getItemCount() == 2);
        assertEquals("12", server.lastRequest("/api/families/load_family_by_key").fields.get("key"));
        assertEquals("欢迎新朋友", text(detail, R.id.tv_family_notice).getText().toString());
        // Idling lets the RecyclerView lay out its rows so that getChildAt returns bound views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the patriarch is left out of the list", "阿星", ((TextView) members.getChildAt(0).findViewById(R.id.tv_member_name)).getText().toString());
        assertEquals("长老", ((TextView) members.getChildAt(0).findViewById(R.id.tv_family_role)).getText().toString());
        // The second member's role label is INVISIBLE rather than GONE, so it keeps its space in
        // the row.
        assertEquals(View.INVISIBLE, members.getChildAt(1).findViewById(R.id.tv_family_role).getVisibility());
        members.getChildAt(1).performClick();
        assertEquals(UserDetailActivityCMM.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        detail.findViewById(R.id.tv_sign_in).performClick();
        // The sign-in button disappears after the sign-in request, which sends the family key as
        // name.
        await(() -> detail.findViewById(R.id.tv_sign_in).getVisibility() == View.GONE);
        assertEquals("12", server.lastRequest("/api/families/load_family_by_name").fields.get("name"));

        detail.findViewById(R.id.iv_family_avatar).performClick();
        // The avatar click starts a picker for a result. The reply carries a file URI to a test
        // PNG.
        ShadowActivity.IntentForResult gallery = shadowOf(detail).getNextStartedActivityForResult();
        shadowOf(detail).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("src/test/resources/images/avatar.png").getAbsoluteFile())));
        await(() -> server.lastRequest("/api/families/create_family_five") != null);
        // The avatar field carries the server path /files/upload.jpg rather than the local file
        // path.
        assertEquals("/files/upload.jpg", server.lastRequest("/api/families/create_family_five").fields.get("avatar"));

        // Clearing drops any intents still queued from earlier clicks, so the peek below sees only
        // what the chat button starts.
        shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.tv_open_chat).performClick();
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(GalnoRioActivityCMM.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        detail.findViewById(R.id.tv_quit).performClick();
        // Quitting finishes the screen after sending send_family_base_alt for family 12.
        await(detail::isFinishing);
        assertEquals("12", server.lastRequest("/api/families/send_family_base_alt").fields.get("family_id"));
        // The screen is rebuilt from the same intent because the first instance is already
        // finishing. Deleting then sends the key as name and finishes the new instance.
        FamilyDetailActivityCMM again = Robolectric.buildActivity(FamilyDetailActivityCMM.class, detail.getIntent()).setup().get();
        again.findViewById(R.id.tv_delete).performClick();
        await(again::isFinishing);
        assertEquals("12", server.lastRequest("/api/families/send_family_by_name").fields.get("name"));
    }

    @Test
    public void theBlacklistPagesAndRefreshes() throws Exception {
        ServiceLocator.getFunctionRouter().openFamilyBlack("12");
        FamilyBlackActivityCMM black = started(main, FamilyBlackActivityCMM.class);
        // The ids come from the family_black module's R, not from this package's R.
        RecyclerView users = black.findViewById(com.module.family_black.R.id.recyclerview);
        await(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 2);
        assertEquals("12", server.lastRequest("/api/families/load_family_users").fields.get("family_id"));
        SmartRefreshLayout refresh = black.findViewById(com.module.family_black.R.id.refreshLayout);
        // Loading more requests page "2" and appends its rows, which takes the count from 2 to 4.
        refresh.autoLoadMore();
        await(() -> users.getAdapter().getItemCount() == 4);
        assertEquals("2", server.lastRequest("/api/families/load_family_users").fields.get("page"));
        // The looper is advanced so the load-more animation finishes before the refresh starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The refresh requests page "1" again and replaces the rows, so the count falls back from
        // 4 to 2.
        await(() -> users.getAdapter().getItemCount() == 2 && "1".equals(server.lastRequest("/api/families/load_family_users").fields.get("page")));
        // The empty view stays hidden while the list has rows.
        assertEquals(View.GONE, black.findViewById(com.module.family_black.R.id.tv_empty).getVisibility());
    }
}
