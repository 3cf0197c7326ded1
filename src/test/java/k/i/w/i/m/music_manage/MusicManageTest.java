/*
 * Robolectric tests of the music dialog: songs served by a content provider registered for the
 * media store are added to a play list, played through the RTC worker's engine, paused, seeked,
 * advanced by play mode and removed. The Before step registers Songs, gives each path a duration
 * in the metadata retriever shadow, grants audio read permission and starts MainActivity. Helpers
 * open the dialog, add both songs through the phone-song list and end a seek-bar drag.
 * MusicManageUtil is one shared instance, so the After step stops playback, empties its list and
 * waits for the RTC worker thread to end.
 */
package k.i.w.i.m.music_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.util.MusicManageUtil;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import app.rtc.RtcEngineThread;
import io.agora.rtc.RtcEngine;
import k.i.w.i.m.music_manage.dialog.MusicManageDialog;
import videoengine.VideoEngineManager;

@RunWith(RobolectricTestRunner.class)
public class MusicManageTest extends BackendTest {
    /**
     * Each row holds a path, a title and a duration in milliseconds: 180000 ms shows as 03:00, and
     * 120000 ms is Beta's two minutes.
     */
    private static final String[][] SONGS = {{"/sdcard/Music/a.mp3", "Alpha", "180000"}, {"/sdcard/Music/b.mp3", "Beta", "120000"}};
    private MainActivity activity;

    /** The phone's media store, holding the two songs. */
    public static class Songs extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the requested columns, and addRow needs one value per column, so a
            // query must ask for exactly three columns, in path, title, duration order. Selection,
            // arguments and order are ignored, so every query returns both songs.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] song : SONGS) {
                cursor.addRow(new Object[]{song[0], song[1], Long.parseLong(song[2])});
            }
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void putSongsOnThePhone() {
        // From here on, queries on the media store authority reach Songs.
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
        for (String[] song : SONGS) {
            // The same duration string is registered for each path in the retriever shadow.
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(song[0]), MediaMetadataRetriever.METADATA_KEY_DURATION, song[2]);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopEngine() throws Exception {
        MusicManageUtil.Companion.getInstance().stopMusic();
        // The list lives in the shared instance; clearing it keeps one test's songs out of the
        // next.
        MusicManageUtil.Companion.getInstance().setLocalMusics(new java.util.ArrayList<>());
        RtcEngineThread worker = VideoEngineManager.instance().getWorker();
        worker.exit();
        await(() -> !worker.alive);
    }

    private MusicManageDialog open() {
        MusicManageDialog dialog = new MusicManageDialog(activity);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private RtcEngine engine() {
        return VideoEngineManager.instance().getWorker().rtcEngine;
    }

    private void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone does not end a drag, so onStopTrackingTouch is called directly, as
        // when a finger lifts, and the dialog is expected to act then.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** Adds the phone's two songs through the song list. */
    private RecyclerView addSongs(MusicManageDialog dialog) {
        dialog.findViewById(R.id.iv_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The phone-song list is the newest dialog, opened over the music dialog.
        RecyclerView phoneSongs = ShadowDialog.getLatestDialog().findViewById(R.id.rv_audios);
        tap(phoneSongs, "Alpha");
        tap(phoneSongs, "Beta");
        // Both titles are ticked before confirming, and the songs land in the music dialog's
        // rv_musics.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        return dialog.findViewById(R.id.rv_musics);
    }

    @Test
    public void songsAreAddedPlayedAndControlled() throws Exception {
        MusicManageDialog dialog = open();
        RecyclerView songs = addSongs(dialog);
        assertEquals(2, songs.getAdapter().getItemCount());

        tap(songs, "Alpha");
        MusicManageUtil music = MusicManageUtil.Companion.getInstance();
        await(music::isPlaying);
        // Playback is checked on the engine: the mixing file is the tapped song's path.
        assertEquals("/sdcard/Music/a.mp3", engine().mixingFile);
        assertEquals("03:00", ((TextView) dialog.findViewById(R.id.tv_max_time)).getText().toString());
        dialog.findViewById(R.id.iv_change_play).performClick();
        await(music::isPaused);
        dialog.findViewById(R.id.iv_change_play).performClick();
        await(music::isPlaying);

        release(dialog.findViewById(R.id.pb_play_volume), 40);
        await(() -> engine().mixingVolume == 40);
        assertEquals(40, music.getVolume());
        release(dialog.findViewById(R.id.pb_play_progress), 500);
        // Progress 500 is expected to land at 90000 ms, half of Alpha's 180000 ms.
        await(() -> engine().getAudioMixingCurrentPosition() == 90000);

        // Starting 90 s into the 180 s song, 91 s of looper time runs about 1 s past its end, so
        // in order mode Beta, at position 1, should be playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        await(() -> "/sdcard/Music/b.mp3".equals(engine().mixingFile) && music.isPlaying());
        assertEquals("in order, the next song plays", 1, music.getPlayingMusicPosition());
        // One tap leaves order cycle; the next assertion calls the new mode single cycle.
        dialog.findViewById(R.id.iv_play_model).performClick();
        assertFalse(music.isOrderCycle());
        // Beta is about 1 s in, and 119.6 s more carries it past its 120 s end by roughly 0.6 s. A
        // restart therefore shows a position under 1000 ms while the playing position stays 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(119600));
        await(() -> engine().getAudioMixingCurrentPosition() < 1000 && music.isPlaying());
        assertEquals("single cycle plays the song again", 1, music.getPlayingMusicPosition());

        // Mixing is stopped on the worker directly, not through the dialog, and the elapsed time
        // must still stand still over two looper seconds.
        VideoEngineManager.instance().getWorker().stopAudioMixing();
        await(() -> !music.isPlaying());
        TextView elapsed = dialog.findViewById(R.id.tv_count_time);
        String stopped = elapsed.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("stopped, the time stands", stopped, elapsed.getText().toString());
    }

    @Test
    public void theListIsKeptAcrossOpeningsAndSongsAreRemovedInEditMode() throws Exception {
        MusicManageDialog first = open();
        addSongs(first);
        // The dialog is closed and a new one opened, so the list can only come back from the
        // shared instance.
        first.dismiss();
        MusicManageDialog dialog = open();
        RecyclerView songs = dialog.findViewById(R.id.rv_musics);
        assertEquals(2, songs.getAdapter().getItemCount());
        tap(songs, "Beta");
        await(MusicManageUtil.Companion.getInstance()::isPlaying);

        dialog.findViewById(R.id.tv_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Removing Beta, the playing song at index 1, leaves one song and switches playback to
        // Alpha.
        songs.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        assertEquals(1, songs.getAdapter().getItemCount());
        await(() -> "/sdcard/Music/a.mp3".equals(engine().mixingFile));
        shadowOf(Looper.getMainLooper()).idle();
        songs.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // Removing the last song stops mixing, and with the list empty tv_edit no longer takes
        // clicks.
        await(() -> engine().mixingState == RtcEngine.MIXING_STOPPED);
        assertFalse(dialog.findViewById(R.id.tv_edit).isClickable());
        dialog.dismiss();
        // A freshly opened dialog shows the removal was kept.
        assertEquals(0, open().<RecyclerView>findViewById(R.id.rv_musics).getAdapter().getItemCount());
    }
}
