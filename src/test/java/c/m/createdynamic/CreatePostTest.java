/*
 * Drives the post-creation page end to end under Robolectric against a local test backend, then
 * checks the fields the page sends to /api/publish_dynamic. Each test calls open first, which
 * builds the main screen, starts the page through the router and waits for the page's limits from
 * /api/load_dynamic_configuration. All the other helpers act on the page held in create, so none
 * of them works before open. Content is added through the page's own views: text, a topic from its
 * dialog, gallery and camera pictures, a video with a set duration, or a voice recording.
 * published then waits for the page to close and returns the last publish request's fields.
 */
package c.m.createdynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.activity.MainActivity;
import com.google.gson.Gson;
import com.module.dynamiclist.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import app.api.ServiceLocator;
import c.m.KiwiTopicListDialog;
import c.m.m.activity.CreateDynamicActivityCMM;
import standin.BackendServer;

/** Runs with native graphics, as the app is seen at its start, so picked pictures are decoded for real. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class CreatePostTest extends BackendTest {
    /**
     * Second server with other limits, made only by the text-alone test; every other test leaves
     * it null, which is why stopTextServer checks it.
     */
    private BackendServer textServer;
    /**
     * Page under test, replaced by each call to open and read by every other helper.
     */
    private CreateDynamicActivityCMM create;

    @Before
    public void signIn() {
        // Camera and microphone are granted up front so the camera entry and the voice recorder
        // run without a permission prompt, and a user with id 7 is placed in RuntimeData before
        // any screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        RuntimeData.getInstance().user = new Gson().fromJson("{\"id\":7}", User.class);
    }

    @After
    public void stopTextServer() {
        if (textServer != null) {
            textServer.stop();
        }
    }

    /** Opens the page from the main screen, as the feed's create button does, with the server's limits. */
    private void open(BackendServer from) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The request count is taken before the page opens, so the wait below only looks at newer
        // requests; a second open in the same test would otherwise find the first config request
        // and go on before the new page has its limits.
        int configs = from.getRequests().size();
        ServiceLocator.getFunctionRouter().openCreateDynamicMenu();
        create = Robolectric.buildActivity(CreateDynamicActivityCMM.class, shadowOf(main).getNextStartedActivity()).setup().get();
        CMMCreateDynamicWidget widget = create.findViewById(R.id.create_dynamic);
        // Both conditions are needed: the request only shows the config was asked for, while the
        // presenter's config shows the reply was applied, so checks such as the three-picture cap
        // see the server's limits.
        await(() -> from.getRequests().subList(configs, from.getRequests().size()).stream().anyMatch(r -> r.path.equals("/api/load_dynamic_configuration"))
                && widget.presenter.getConfig() != null);
    }

    private void publish() {
        create.findViewById(com.app.base.R.id.btn_top_right).performClick();
    }

    /** Taps the grid's add cell and the menu's entry. */
    private void addMedia(String entry) {
        RecyclerView grid = create.findViewById(R.id.recyclerview);
        // The main looper is idled so the grid is laid out; its last child is the add cell, which
        // the menu dialog opens from.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
    }

    /** The gallery gives the files: one as the result's data, more as its clip. */
    private void pick(File... files) {
        // Takes the startActivityForResult that the gallery entry fired. With one file the result
        // carries its URI as data; with several, a new Intent carries only a ClipData whose first
        // item is the first file, so data is then absent.
        ShadowActivity.IntentForResult picker = shadowOf(create).getNextStartedActivityForResult();
        Intent result = new Intent().setData(Uri.fromFile(files[0].getAbsoluteFile()));
        if (files.length > 1) {
            ClipData clip = ClipData.newRawUri("", result.getData());
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(files[i].getAbsoluteFile())));
            }
            result = new Intent();
            result.setClipData(clip);
        }
        shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK, result);
        // Idling lets the page finish handling the result before cells is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A video of the given length in the app's cache. */
    private File clip(int seconds) throws Exception {
        // The file holds only four bytes; its length comes from ShadowMediaMetadataRetriever
        // registered for this URI, e.g. clip(40) registers "40000" ms. The data source is built
        // against create, so open must have run.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip" + seconds + ".mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24});
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(create, Uri.fromFile(clip.getAbsoluteFile())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        return clip;
    }

    private int cells() {
        // The count includes the add cell while there is room: one picture with a cap of three
        // gives 2, three pictures give 3.
        return ((RecyclerView) create.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    private Map<String, String> published(BackendServer to) throws Exception {
        // The page closes itself after a successful publish, so waiting for it to finish ensures
        // the publish request has reached the server.
        await(() -> create.isFinishing());
        return to.lastRequest("/api/publish_dynamic").fields;
    }

    @Test
    public void textIsCountedAPostNeedsPicturesAndPicturesFromGalleryAndCameraArePublishedUnderTheTopic() throws Exception {
        open(server);
        EditText text = create.findViewById(R.id.et_content);
        // Padded text shows a count of 4, so the spaces are not counted, and the published content
        // is the trimmed text.
        text.setText(" 出去玩啦 ");
        assertEquals("4/100字", ((TextView) create.findViewById(R.id.tv_word_length)).getText().toString());
        // With no picture yet and the default limits, publishing is refused with a toast and
        // nothing is sent.
        publish();
        assertEquals("发动态需图片哦～", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.tv_add_topic).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof KiwiTopicListDialog);
        // The topic is picked by its text in the dialog's list; the server's reply gives it id 5,
        // which is what the request carries.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rv_topic), "旅行");
        assertEquals("旅行", ((TextView) create.findViewById(R.id.tv_topic)).getText().toString());
        assertEquals(View.VISIBLE, create.findViewById(R.id.tv_topic).getVisibility());

        addMedia("照片");
        pick(new File("src/test/resources/images/avatar.png"));
        assertEquals("with three at most, one picked leaves room for more", 2, cells());
        addMedia("拍照");
        ShadowActivity.IntentForResult camera = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri taken = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is written under the last segment of EXTRA_OUTPUT in the cache folder before
        // the result arrives, because the result carries no data and the page reads the file from
        // there.
        Files.copy(new File("src/test/resources/images/avatar.png").toPath(), new File(create.getCacheDir(), taken.getLastPathSegment()).toPath());
        shadowOf(create).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(3, cells());
        File picture = new File("src/test/resources/images/avatar.png");
        addMedia("照片");
        // Three more are offered while one slot is free, so only one is added and three pictures
        // are published.
        pick(picture, picture, picture);

        publish();
        Map<String, String> post = published(server);
        assertEquals("1", post.get("type"));
        assertEquals("出去玩啦", post.get("content"));
        assertEquals("of the gallery's three, one fits", "/files/upload.jpg,/files/upload.jpg,/files/upload.jpg", post.get("images"));
        assertEquals("5", post.get("topic_id"));
    }

    @Test
    public void aVideoIsPublishedAloneAndAVoiceWithThePictures() throws Exception {
        open(server);
        addMedia("视频(小于30s)");
        // A 40-second clip is over the limit, so the grid keeps only its add cell; the 10-second
        // one is taken and published alone as type 2.
        pick(clip(40));
        assertEquals("a video longer than the longest is not taken", 1, cells());
        addMedia("视频(小于30s)");
        pick(clip(10));
        publish();
        Map<String, String> video = published(server);
        assertEquals("2", video.get("type"));
        assertEquals("/files/upload.mp4", video.get("video"));

        // Opening again replaces create, and because open counts requests first, the new page
        // waits for its own config.
        open(server);
        addMedia("照片");
        pick(new File("src/test/resources/images/avatar.png"));
        TextView record = (TextView) ((ViewGroup) create.findViewById(R.id.voice_record_view)).getChildAt(0);
        record.performClick();
        recordForASecond();
        // No publish call: the second tap ends the recording and the post goes out, type 3 with
        // the recording in the video field and the picture in images.
        record.performClick();
        Map<String, String> voice = published(server);
        assertEquals("3", voice.get("type"));
        assertEquals("/files/upload.amr", voice.get("video"));
        assertEquals("/files/upload.jpg", voice.get("images"));
    }

    @Test
    public void whereTheServerAllowsItTextAloneIsPublishedButNotNothing() throws Exception {
        textServer = new BackendServer(new File("src/test/resources/server-limits"));
        // The app's serverUrl is pointed at the second server before open, so the page loads this
        // server's limits, under which text alone is enough but an empty post is refused with a
        // toast.
        RuntimeData.getInstance().getAppConfig().serverUrl = textServer.start();
        open(textServer);
        publish();
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_content)).setText("只有文字");
        publish();
        Map<String, String> text = published(textServer);
        assertEquals("0", text.get("type"));
        assertEquals("只有文字", text.get("content"));

        open(textServer);
        // Under these limits a voice recording is published without text or pictures.
        TextView record = (TextView) ((ViewGroup) create.findViewById(R.id.voice_record_view)).getChildAt(0);
        record.performClick();
        recordForASecond();
        record.performClick();
        Map<String, String> voice = published(textServer);
        assertEquals("a voice alone is published with its recording", "3", voice.get("type"));
        assertEquals("/files/upload.amr", voice.get("video"));
    }
}
