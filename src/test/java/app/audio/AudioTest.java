/*
 * Drives AudioFacade and AudioPlayer under Robolectric, with ShadowMediaPlayer giving each source
 * a length, and checks what the player and the recorder report through a Heard listener. The tests
 * cover a URL played and then stopped by playing it again, a state that refuses lower ones, a new
 * sound stopping the one before, a stopped higher sound letting the next one play, recording with
 * the microphone granted, and a refused microphone. release runs after every test so a sound or a
 * recording does not carry into the next one.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.app.activity.BaseActivity;
import com.app.util.FileUtil;
import com.bravatro.assemble.BackendTest;
import com.bravatro.assemble.MainApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AudioTest extends BackendTest {
    /**
     * A new Heard comes with each test instance; tests that need a second listener make their own.
     */
    private final Heard heard = new Heard();

    /** Keeps what the player and the recorder told, in order. */
    static class Heard implements AudioPlayer.PlaybackListener, AudioRecorder.RecordListener {
        /**
         * Copy-on-write, so the test thread can read the list while callbacks add to it.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * volatile, as tests poll these fields through await.
         */
        volatile String path;
        volatile long elapsed;

        /**
         * The player's onPlayStart and the recorder's onStart both record "start", while onStop
         * adds the duration after "stop ", so each test listens to one source only.
         */
        public void onPlayStart() { events.add("start"); }
        public void onPlayStop() { events.add("stop"); }
        public void onPlayComplete() { events.add("complete"); }
        public void onPlayTime(long currentTime) { events.add("time"); }
        public void onPlayError(String errorInfo) { events.add("error"); }
        public void onPlayDestroy() { events.add("destroy"); }
        public void onStart(String filePath) { path = filePath; events.add("start"); }
        public void onTick(long elapsedMillis) { elapsed = elapsedMillis; events.add("tick"); }
        public void onAmplitude(long elapsedMillis, int amplitude) { events.add("amplitude"); }
        public void onStop(String filePath, long durationMillis) { events.add("stop " + durationMillis); }
        public void onError(String errorInfo) { events.add("error"); }
        public void onResult(boolean hasPermission) { events.add("result " + hasPermission); }
    }

    @After
    public void release() {
        // Both the player and the recorder of the facade singleton are released.
        AudioFacade.getInstance().release();
        AudioFacade.getInstance().releaseRecorder();
    }

    private String url() {
        // The server address comes from a system property; the file sits under /voice on that
        // server.
        return System.getProperty(MainApplication.SERVER_URL) + "/voice/hello.amr";
    }

    @Test
    public void aUrlPlaysWithProgressAndPlayingItAgainStopsIt() throws Exception {
        // Every source gets a 5000 ms length and no preparation delay, so playback starts and
        // reports progress.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        AudioFacade.getInstance().playUrlNoLoop(url(), heard);
        // Waits for a progress report, which comes only while playing.
        await(() -> heard.events.contains("time"));
        assertTrue(heard.events.contains("start"));
        assertTrue(AudioFacade.getInstance().isAudioPlaying());

        // The same URL played again stops it instead of restarting it.
        AudioFacade.getInstance().playUrlNoLoop(url(), heard);
        await(() -> heard.events.contains("stop"));
        assertFalse(AudioFacade.getInstance().isAudioPlaying());
    }

    @Test
    public void aLowerStateIsDroppedWhileAHigherOneIsOn() throws Exception {
        // State 3 then 2: the lower one is dropped, so the player stays in the higher state, which
        // counts as paused.
        AudioPlayer.getInstance().updateState(3);
        AudioPlayer.getInstance().updateState(2);
        assertTrue("the state cannot go down", AudioPlayer.getInstance().isPaused());
        AudioFacade.getInstance().playUrlNoLoop(url(), heard);
        // A fixed wait, because the check is that nothing happens: no event may reach the listener
        // while the higher state holds.
        Thread.sleep(300);
        assertEquals(Arrays.asList(), heard.events);
    }

    @Test
    public void aNewSoundStopsTheOneBeforeWithItsOwnListener() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        AudioFacade.getInstance().playUrlNoLoop(url(), heard);
        await(() -> heard.events.contains("start"));
        Heard next = new Heard();
        // The query makes this a different URL, so it is a new sound and not the same one played
        // again.
        AudioFacade.getInstance().playUrlNoLoop(url() + "?next", next);
        await(() -> next.events.contains("start"));
        // The stop goes to the first sound's listener, not to the new one's.
        assertTrue("the sound before is told it stopped", heard.events.contains("stop"));
        assertFalse(next.events.contains("stop"));
    }

    @Test
    public void aStoppedHigherSoundLetsALowerOnePlay() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Played straight on the player at state 2; after stopAudio, a playUrlNoLoop must still be
        // able to start.
        AudioPlayer.getInstance().play(url(), false, 2, heard);
        await(() -> heard.events.contains("start"));
        AudioFacade.getInstance().stopAudio();
        Heard next = new Heard();
        AudioFacade.getInstance().playUrlNoLoop(url(), next);
        await(() -> next.events.contains("start"));
    }

    @Test
    public void recordsAnAmrFileWithTicksOnceTheMicrophoneIsAllowed() throws Exception {
        // Granted beforehand, so recording starts without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String dir = FileUtil.getCachePath() + "/voice";
        AudioFacade.getInstance().startRecording(dir, heard);
        // The start, a first tick and a first amplitude are already there when startRecording
        // returns, as its first three events.
        assertEquals(Arrays.asList("start", "tick", "amplitude"), heard.events.subList(0, 3));
        assertTrue(heard.events.contains("result true"));
        // The recording is an .amr file directly inside the given folder.
        assertTrue(heard.path, heard.path.startsWith(dir + "/") && heard.path.endsWith(".amr"));
        assertTrue(AudioFacade.getInstance().isRecording());

        // At least 300 ms are recorded before stopping, so the reported duration can be checked
        // against that.
        await(() -> heard.elapsed >= 300);
        AudioFacade.getInstance().stopRecording();
        assertFalse(AudioFacade.getInstance().isRecording());
        // The duration is the number after "stop "; substring(5) skips those five characters.
        String stop = heard.events.stream().filter(e -> e.startsWith("stop ")).findFirst().get();
        assertTrue(stop, Long.parseLong(stop.substring(5)) >= 300);
    }

    @Test
    public void aRefusedMicrophoneIsReported() {
        // Without the permission, startRecording asks for it, and the request is read back from
        // this activity's shadow.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AudioFacade.getInstance().startRecording(FileUtil.getCachePath(), heard);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // The denial is delivered by calling the activity's result method directly.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Only the permission result is reported: no start, tick or stop follows.
        assertEquals(Arrays.asList("result false"), heard.events);
        assertFalse(AudioFacade.getInstance().isRecording());
    }
}
