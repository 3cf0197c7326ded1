/*
 * Drives the user's own screens against the stub backend: quick replies (record, rename, delete,
 * play), a recording limit, the paged follow list with refresh and its empty state, the cover
 * video choose-and-upload flow, and the paged call log. Each test asks the function router to open
 * a screen and takes the Intent that MainActivity started. It builds the activity from that
 * Intent, then waits on adapter counts or on recorded server requests. Some tests swap in a second
 * BackendServer from another resource folder by rewriting the configured server URL. The After
 * method stops that server and releases audio.
 */
package app.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.ConfirmDialog;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.kiwi.dialog.RecordAudioReplyDialog;
import com.bravatro.kiwi.dialog.ReplyEditDialog;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.api.ServiceLocator;
import app.audio.AudioFacade;
import c.m.m.activity.CoverVideoActivityCMM;
import c.m.m.activity.QuickReplyActivity;
import c.m.m.activity.RelationshipActivityCMM;
import c.m.m.activity.UserDetailActivityCMM;
import c.m.m.activity.a.CallLogActivity;
import standin.BackendServer;

/**
 * The user's own pages: quick replies, the follow list, the cover video and the call log.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest extends BackendTest {
    /**
     * Built before each test; screens the router opens are read from the intents this activity
     * started.
     */
    private MainActivity main;
    /**
     * Set only by useServer; while null, every request goes to the server field inherited from
     * BackendTest.
     */
    private BackendServer otherServer;

    @Before
    public void startApp() {
        // Granted before any screen is built, so the recorder dialog can use the microphone in the
        // quick-reply tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A signed-in user with id 7 must exist before MainActivity is built.
        RuntimeData.getInstance().user = new Gson().fromJson("{\"id\":7,\"nickname\":\"小月\"}", User.class);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopOtherServer() {
        // Releases the shared audio singleton so playback started in one test does not carry into
        // the next.
        AudioFacade.getInstance().release();
        if (otherServer != null) {
            otherServer.stop();
        }
    }

    /**
     * Requests made after this call go to the new server, but the inherited server field still
     * points at the first one. For that reason, later assertions read from otherServer.
     */
    private void useServer(String folder) throws Exception {
        otherServer = new BackendServer(new File(folder));
        RuntimeData.getInstance().getAppConfig().serverUrl = otherServer.start();
    }

    /**
     * Pops one intent from MainActivity's queue, checks that it targets the expected class, and
     * builds that screen with the same intent so its extras arrive. Each call consumes one intent.
     */
    private <T extends Activity> T started(Class<T> screen) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Throws NullPointerException when nothing was started, because getNextStartedActivity then
     * returns null.
     */
    private String nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void quickRepliesAreListedRecordedRenamedAndDeleted() throws Exception {
        // Passing "open_dialog" makes the screen show the recorder as soon as it opens, as the
        // assertion below checks.
        ServiceLocator.getFunctionRouter().openQuickReply("open_dialog");
        QuickReplyActivity replies = started(QuickReplyActivity.class);
        RecyclerView list = replies.findViewById(k.i.w.i.m.quickreply.R.id.recyclerview);
        await(() -> list.getAdapter().getItemCount() == 2);
        Dialog recorder = ShadowDialog.getLatestDialog();
        assertTrue("opened with open_dialog, the recorder shows", recorder instanceof RecordAudioReplyDialog && recorder.isShowing());

        // The first child of the record view is the button: the first click starts recording and
        // the second stops it and uploads.
        TextView record = (TextView) ((ViewGroup) recorder.findViewById(com.bravatro.kiwi.R.id.voice_record_view)).getChildAt(0);
        record.performClick();
        recordForASecond();
        // The request count is taken before stopping, so the later search only sees requests sent
        // after it, namely the list reload that follows create.
        int loads = server.getRequests().size();
        record.performClick();
        await(() -> server.lastRequest("/api/quick_replies/create") != null && !recorder.isShowing());
        assertEquals("/files/upload.amr", server.lastRequest("/api/quick_replies/create").fields.get("audio_url"));
        await(() -> server.getRequests().subList(loads, server.getRequests().size()).stream().anyMatch(r -> r.path.equals("/api/quick_replies")));

        // Drains the main looper so the reloaded rows are bound before a view holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(k.i.w.i.m.quickreply.R.id.tv_remark).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        assertTrue(editor instanceof ReplyEditDialog);
        EditText remark = editor.findViewById(com.bravatro.kiwi.R.id.et_remark);
        assertEquals("你好呀", remark.getText().toString());
        // One character falls below the two-to-ten rule that the toast states, so no update is
        // sent.
        remark.setText("好");
        editor.findViewById(com.bravatro.kiwi.R.id.tv_confirm).performClick();
        assertEquals("too short, the tip shows", "备注2到10个字", ShadowToast.getTextOfLatestToast());
        remark.setText("早上好");
        // Same pattern as above: count the requests first, then wait for a list reload that comes
        // after the confirm.
        int saved = server.getRequests().size();
        editor.findViewById(com.bravatro.kiwi.R.id.tv_confirm).performClick();
        await(() -> server.getRequests().subList(saved, server.getRequests().size()).stream().anyMatch(r -> r.path.equals("/api/quick_replies")));
        assertEquals("早上好", server.lastRequest("/api/quick_replies/update").fields.get("remark"));
        // Gives background work time to finish and then drains the main looper twice, so position
        // 1 is bound from the reloaded list.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(Looper.getMainLooper()).idle();
        // A long press asks for confirmation; confirming deletes the row at position 1, whose id
        // the server sees as "2", leaving one row.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(com.app.base.R.id.tv_confirm).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("2", server.lastRequest("/api/quick_replies/delete").fields.get("id"));

        // Robolectric's media player needs media info for each data source. This gives every
        // source a 5000 ms duration and no preparation delay, so tapping the duration can start
        // playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(k.i.w.i.m.quickreply.R.id.tv_duration).performClick();
        await(() -> AudioFacade.getInstance().isAudioPlaying());
    }

    @Test
    public void aCreateTipStopsRecording() throws Exception {
        // The server-limits folder answers with a tip, so the commit button shows it as a toast
        // instead of opening the recorder.
        useServer("src/test/resources/server-limits");
        ServiceLocator.getFunctionRouter().openQuickReply("");
        QuickReplyActivity replies = started(QuickReplyActivity.class);
        await(() -> replies.findViewById(k.i.w.i.m.quickreply.R.id.tv_empty).getVisibility() == View.VISIBLE);
        replies.findViewById(k.i.w.i.m.quickreply.R.id.tv_commit).performClick();
        assertEquals("今天录制的次数用完了", ShadowToast.getTextOfLatestToast());
        // Also passes when no dialog was ever shown, because null is not an instance of any class.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof RecordAudioReplyDialog));
    }

    @Test
    public void theFollowListPagesRefreshesAndOpensAUser() throws Exception {
        ServiceLocator.getFunctionRouter().openRelationship("follow");
        RelationshipActivityCMM follows = started(RelationshipActivityCMM.class);
        RecyclerView list = follows.findViewById(cm.a.relation.ship.R.id.recyclerview);
        await(() -> list.getAdapter().getItemCount() == 2);
        // The first load asks for page 1 and shows 2 rows; autoLoadMore asks for page 2 and
        // appends 2 more, for 4 in all.
        assertEquals("1", server.lastRequest("/api/page_user_list").fields.get("page"));
        SmartRefreshLayout refresh = follows.findViewById(cm.a.relation.ship.R.id.refreshLayout);
        refresh.autoLoadMore();
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("2", server.lastRequest("/api/page_user_list").fields.get("page"));
        // Runs one second of the layout's delayed main-thread work from the finished load before
        // the refresh is triggered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // From here the refresh goes to server-refreshed, so its page is read from otherServer and
        // not from the inherited server.
        useServer("src/test/resources/server-refreshed");
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A refresh replaces the four rows with the two rows of the first page.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("a refresh starts from the first page", "1", otherServer.lastRequest("/api/page_user_list").fields.get("page"));
        shadowOf(Looper.getMainLooper()).idle();
        TextView monologue = list.findViewHolderForAdapterPosition(0).itemView.findViewById(cm.a.relation.ship.R.id.tv_descriptions);
        assertEquals("the row now shows a user with no monologue", "", monologue.getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking a row opens the user detail screen.
        assertEquals(UserDetailActivityCMM.class.getName(), nextStarted(follows));
    }

    @Test
    public void anEmptyFollowListSaysSo() throws Exception {
        useServer("src/test/resources/server-empty");
        ServiceLocator.getFunctionRouter().openRelationship("follow");
        RelationshipActivityCMM follows = started(RelationshipActivityCMM.class);
        await(() -> follows.findViewById(cm.a.relation.ship.R.id.tv_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theCoverVideoShowsItsTipAndExamplesAndIsChosenUploadedAndSaved() throws Exception {
        ServiceLocator.getFunctionRouter().openCoverVideo();
        CoverVideoActivityCMM cover = started(CoverVideoActivityCMM.class);
        TextView tip = cover.findViewById(c.m.covervideo.R.id.tv_tip);
        RecyclerView examples = cover.findViewById(c.m.covervideo.R.id.rv_examples);
        // The tip text and the example list come from the server separately, so both are awaited
        // in one condition.
        await(() -> "上传一段展示自己的视频".equals(tip.getText().toString()) && examples.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        examples.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent example = shadowOf(cover).getNextStartedActivity();
        assertEquals(PictureVideoPlayActivity.class.getName(), example.getComponent().getClassName());
        // The example row opens the video player and passes the example's path as the "videoPath"
        // extra.
        assertEquals("/files/e1.mp4", example.getStringExtra("videoPath"));

        cover.findViewById(c.m.covervideo.R.id.tv_upload).performClick();
        // Uploading before a clip is chosen only shows a toast.
        assertEquals("请先选择视频", ShadowToast.getTextOfLatestToast());
        cover.findViewById(c.m.covervideo.R.id.tv_choose).performClick();
        // Captures the picker that "choose" launched, so the test can answer it below with
        // receiveResult.
        ShadowActivity.IntentForResult picker = shadowOf(cover).getNextStartedActivityForResult();
        File clip = new File(cover.getCacheDir(), "cover.mp4");
        // The four bytes only make the file exist. The duration the screen reads comes from the
        // shadow metadata registered for this file's URI, 10000 ms.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24});
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(cover, Uri.fromFile(clip)), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        // Answers the picker with RESULT_OK and the clip's file URI, as if a video had been
        // picked.
        shadowOf(cover).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        cover.findViewById(c.m.covervideo.R.id.tv_upload).performClick();
        // A finished upload closes the screen. The saved params then carry the uploaded URL, and
        // the user's cover status text is updated from the response.
        await(cover::isFinishing);
        assertTrue(server.lastRequest("/api/fetch_user_with_map").fields.get("params").contains("/files/upload.mp4"));
        assertEquals("审核中", RuntimeData.getInstance().getUser().getCover_status_text());
    }

    @Test
    public void theCallLogPagesOpensThePeerAndCallsBackByLongPress() throws Exception {
        ServiceLocator.getFunctionRouter().openCallLogEntry();
        CallLogActivity log = started(CallLogActivity.class);
        RecyclerView calls = log.findViewById(com.draviria.callrecord.R.id.recyclerview);
        // The first page gives 3 rows; load-more asks for page 2 and brings the total to 6.
        await(() -> calls.getAdapter().getItemCount() == 3);
        ((SmartRefreshLayout) log.findViewById(com.draviria.callrecord.R.id.refreshLayout)).autoLoadMore();
        await(() -> calls.getAdapter().getItemCount() == 6);
        assertEquals("2", server.lastRequest("/api/calls/request_call_records").fields.get("page"));

        shadowOf(Looper.getMainLooper()).idle();
        // Row 2 has no caller, so clicking it must queue no intent at all.
        calls.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertNull("a call without its caller opens nobody", shadowOf(log).getNextStartedActivity());
        calls.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(UserDetailActivityCMM.class.getName(), nextStarted(log));
        int before = server.getRequests().size();
        // A long press calls the row's caller back; the request count taken just before limits the
        // search to requests sent after the press.
        calls.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        await(() -> server.getRequests().subList(before, server.getRequests().size()).stream().anyMatch(r -> r.path.equals("/api/calls/request_agora_info")));
        assertEquals("the caller is called back", "62", server.lastRequest("/api/calls/request_agora_info").fields.get("target"));
    }
}
