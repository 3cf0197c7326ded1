/*
 * Checks that Glide, asked to load a File model as a File, hands back the same file. The blocking
 * get runs on a separate single-thread executor because Glide refuses a blocking get on the main
 * thread. The inner 10-second wait sits inside the outer 20-second one, so a slow load fails as a
 * timeout rather than hanging.
 */
package app.file.loader;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FileModelLoaderTest {

    @Test
    public void glideHandsBackTheFileThroughTheRegisteredLoader() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = File.createTempFile("voice", ".aac");
        Callable<File> load = () -> Glide.with(context).as(File.class).load(file).submit().get(10, TimeUnit.SECONDS);
        assertEquals(file, Executors.newSingleThreadExecutor().submit(load).get(20, TimeUnit.SECONDS));
    }
}
