package com.bravatro.assemble;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;

import java.io.File;
import java.util.function.BooleanSupplier;

import standin.BackendServer;

/**
 * Runs the app against the stand-in server: the server answers from src/test/resources/server and
 * the app's setting points at it before the Application starts.
 */
public abstract class BackendTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new BackendServer(new File("src/test/resources/server"));
            System.setProperty(MainApplication.SERVER_URL, server.start());
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
