package com.bravatro.assemble;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.BeforeClass;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.BackendServer;

/**
 * Runs the app against the stand-in server: the server answers from src/test/resources/server and
 * the app's setting points at it before the Application starts.
 */
public abstract class BackendTest {
    /**
     * The field is static, so one server is started per sandbox and reused by every test class in
     * it.
     */
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new BackendServer(new File("src/test/resources/server"));
            server.start();
        }
        // Each Robolectric sandbox has its own server: the app is pointed at this one.
        System.setProperty(MainApplication.SERVER_URL, server.getUrl());
    }

    /**
     * Robolectric gives each test a new data folder, which FileProvider's cache of folders (kept
     * for the process) does not know: the cache is emptied.
     */
    @Before
    public void forgetFileProviderFolders() throws Exception {
        // This reads a private field by name: if FileProvider renames it, NoSuchFieldException
        // fails every test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time, because idle() does not move the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle() runs the main-thread work that is due, and the sleep gives background
            // threads, such as network calls, time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Holds the record button for over a second and lets go.
     */
    public static void holdToRecord(View hold) throws Exception {
        long now = SystemClock.uptimeMillis();
        // Both events carry the same down time and touch point (5, 5), so they form one gesture
        // inside the view.
        hold.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // idleFor moves the looper clock 1 s so delayed holds fire, while recordForASecond passes
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        recordForASecond();
        hold.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * Lets the recording that was started run for over a second. Robolectric's microphone records
     * nothing: the recording's file is written here.
     */
    public static void recordForASecond() throws Exception {
        // 1300 ms keeps the recording over a second with room to spare.
        Thread.sleep(1300);
        Field output = app.audio.AudioRecorder.class.getDeclaredField("outputFile");
        output.setAccessible(true);
        // The file is given five bytes so that it exists and is not empty.
        Files.write(new File((String) output.get(app.audio.AudioRecorder.getInstance())).toPath(), new byte[]{'#', '!', 'A', 'M', 'R'});
    }

    /**
     * Clicks the view that shows the text, or the nearest clickable view that holds it.
     */
    public static void tap(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        // The walk climbs to the first clickable ancestor. If there is none, it stops at the root
        // and clicks that.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // Only a whole-text match counts, and the first match in depth-first order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
