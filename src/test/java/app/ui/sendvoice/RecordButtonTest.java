/*
 * Robolectric tests that drive a RecordButton hosted in a BaseActivity with synthetic touch
 * events. They check the recording overlay dialog, the button's label and the sequence of events
 * received by a VoiceCallback registered under the NORMAL_CHAT key. Setup grants RECORD_AUDIO,
 * builds the activity and registers a callback that appends one string per event to heard.
 * Teardown unregisters that callback and resets the recorder. Each test presses through
 * pressAndHold, then moves or releases through touch, which idles the main looper after every
 * event so that work the button posts runs before the assertions.
 */
package app.ui.sendvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.bravatro.assemble.BackendTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.audio.AudioFacade;
import voice.VoiceCallback;
import voice.VoiceManager;

@RunWith(RobolectricTestRunner.class)
public class RecordButtonTest extends BackendTest {
    /**
     * Events in the order the callback receives them. A finish is stored only as whether the file
     * path ends in .amr, so the assertions do not depend on the real path. An error is stored as
     * its code followed by its message.
     */
    private final List<String> heard = new ArrayList<>();
    private RecordButton button;

    @Before
    public void hostTheButton() {
        // The permission is granted on the shadow application before the activity and button
        // exist, so every press in every test happens with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        button = new RecordButton(activity);
        // This type's value is the same key that is passed to register below, which pairs this
        // button with the callback that fills heard.
        button.setFromType(VoiceSourceType.NORMAL_CHAT);
        activity.setContentView(button);
        VoiceManager.Companion.getInstance().register(VoiceSourceType.NORMAL_CHAT.getValue(), new VoiceCallback() {
            public void onRecordStart() { heard.add("start"); }
            public void onRecordCancel(String filePath) { heard.add("cancel"); }
            public void onRecordError(String message, VoiceErrorCode code) { heard.add(code + " " + message); }
            public void onRecordFinished(String filePath, long duration) { heard.add("finished " + filePath.endsWith(".amr")); }
        });
    }

    @After
    public void release() {
        VoiceManager.Companion.getInstance().unregister(VoiceSourceType.NORMAL_CHAT.getValue());
        // The callback is unregistered first and the recorder is reset after it, so nothing is
        // left registered under the key when the next test starts.
        button.resetRecorder();
    }

    /**
     * Sends one MotionEvent at x = 10 and the given y, with the down time and event time both set
     * to now and no meta state. Only y varies between calls because the tests measure how far a
     * finger slides upward.
     */
    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses at y = 100 and advances the looper clock by one second so delayed work on the press
     * path runs. It then lets millis of real wall time pass before idling again. It returns the
     * latest dialog cast to VoiceRecordDialog, and the cast throws if some other dialog was shown
     * last.
     */
    private VoiceRecordDialog pressAndHold(long millis) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
        return (VoiceRecordDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aLongPressRecordsInTheOverlayAndReleasingSendsTheFile() throws Exception {
        // Holds for 1500 ms of real time on top of the one-second looper advance.
        VoiceRecordDialog overlay = pressAndHold(1500);
        assertTrue(overlay.isShowing());
        assertTrue(AudioFacade.getInstance().isRecording());
        TextView voice = overlay.findViewById(R.id.btn_wx_voice);
        assertEquals("1\" 松开 发送", voice.getText().toString());
        // On the main thread the overlay shows it at once; the recorder's own ticks, still
        // running, are not let in before the check.
        button.onAmplitude(2000, 120);
        // An argument of 2000 turns the label from 1 to 2 seconds. The 120 sets the background to
        // level 6000 out of the 10000 a Drawable level can reach.
        assertEquals("2\" 松开 发送", voice.getText().toString());
        assertEquals(6000, voice.getBackground().getLevel());

        // The release is at the same y = 100 as the press, with no slide, so the recording is sent
        // rather than cancelled.
        touch(MotionEvent.ACTION_UP, 100);
        assertEquals(Arrays.asList("start", "finished true"), heard);
        assertFalse(overlay.isShowing());
        assertEquals("按住 说话", button.getText().toString());
    }

    @Test
    public void slidingUpPastTheLineAndReleasingCancels() throws Exception {
        VoiceRecordDialog overlay = pressAndHold(1500);
        // Moving from y 100 to 75 is a 25 px slide and is not enough. The next move to 60 is a 40
        // px slide and crosses, so the cancel threshold lies between 25 and 40 px.
        touch(MotionEvent.ACTION_MOVE, 75);
        TextView voice = overlay.findViewById(R.id.btn_wx_voice);
        assertFalse("25 px up is not past the line", voice.isSelected());
        touch(MotionEvent.ACTION_MOVE, 60);
        assertTrue(voice.isSelected());
        assertTrue(voice.getText().toString().endsWith("松开手指，取消发送"));
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // Crossing the line vibrates once. The shadow vibrator reports the 100 ms duration.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());

        // Releasing while past the line produces a cancel event in place of a finished one, and
        // the overlay closes.
        touch(MotionEvent.ACTION_UP, 60);
        assertEquals(Arrays.asList("start", "cancel"), heard);
        assertFalse(overlay.isShowing());
    }

    @Test
    public void aTooShortRecordingIsRefused() throws Exception {
        // Passing zero adds no real time, so only the one-second looper advance elapses. The
        // release then yields the start event followed by a TOO_SHORT error whose message the
        // callback appends after the code.
        pressAndHold(0);
        touch(MotionEvent.ACTION_UP, 100);
        assertEquals(Arrays.asList("start", "TOO_SHORT 说话时间过短"), heard);
    }
}
