/*
 * Checks the image loader that ServiceFactory hands out, running under Robolectric. One test loads
 * a PNG from the test resources into a laid-out view and waits for the Boolean callback. The other
 * switches the shared loader to a placeholder drawable, loads an empty path, and expects a
 * drawable anyway. Both tests use the same loader, so the second one switches the type back when
 * it finishes.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;
import com.bravatro.assemble.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ServiceFactory;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderImplTest extends BackendTest {

    @Test
    public void loadsAFileIntoAnImageView() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // Gives the view a 64 by 64 size before the load starts, instead of the zero size a new
        // view has.
        view.layout(0, 0, 64, 64);
        // Stays null until the callback runs, so null means "not answered yet" for the await
        // below; the stored value then tells success or failure.
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        ServiceFactory.getImageLoader().loadImage(new File("src/test/resources/images/avatar.png").getAbsolutePath(), view,
                -1, true, true, false, new RequestDataCallback<Boolean>() {
                    @Override
                    public void dataCallback(Boolean ok) {
                        loaded.set(ok);
                    }
                });
        await(() -> loaded.get() != null);
        assertEquals(true, loaded.get());
        assertNotNull(view.getDrawable());
    }

    @Test
    public void theDefaultPlaceholderStaysForAnEmptyUrl() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // Called only for its effect on the shared loader; the returned loader is ignored. The
        // finally block passes -1 so later tests get the usual loader back.
        ServiceFactory.getImageLoaderByType(android.R.drawable.ic_menu_gallery);
        try {
            ServiceFactory.getImageLoader().loadImage("", view, -1, true, false, false, null);
            // Read straight after the call with no await: an empty path must leave a drawable in
            // the view at once.
            assertNotNull(view.getDrawable());
        } finally {
            ServiceFactory.getImageLoaderByType(-1);
        }
    }
}
