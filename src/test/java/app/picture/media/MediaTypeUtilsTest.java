/*
 * Checks the static helpers in MediaTypeUtils: error text by MIME family, image detection by path,
 * MIME type and extension from a path, and the mapping between MIME types and numeric media type
 * codes in both directions.
 */
package app.picture.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaTypeUtilsTest {

    @Test
    public void errorMessageFollowsTheMediaType() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("视频出错", MediaTypeUtils.getErrorMessage(context, "video/mp4"));
        assertEquals("音频出错", MediaTypeUtils.getErrorMessage(context, "audio/mpeg"));
        assertEquals("图片出错", MediaTypeUtils.getErrorMessage(context, "image/png"));
    }

    @Test
    public void typesFromPathsAndMimes() {
        assertTrue(MediaTypeUtils.isImageFile("/sdcard/a.webp"));
        // Lower-case "webp" is accepted while the mixed-case "Jpg" is rejected, so this check
        // depends on case.
        assertFalse(MediaTypeUtils.isImageFile("/sdcard/a.Jpg"));
        assertEquals("image/png", MediaTypeUtils.getMimeType("/a/b.png"));
        assertEquals(".jpg", MediaTypeUtils.getExtension("/a/b.jpg"));
        // A path without an extension falls back to ".png".
        assertEquals(".png", MediaTypeUtils.getExtension("/a/b"));
        // Video maps to 2 and audio to 3; going the other way, code 3 gives "audio/mpeg".
        assertEquals(2, MediaTypeUtils.getMediaType("video/mp4"));
        assertEquals(3, MediaTypeUtils.getMediaType("audio/aac"));
        // A null first type still counts as the same media type.
        assertTrue(MediaTypeUtils.isSameMediaType(null, "image/png"));
        assertEquals("audio/mpeg", MediaTypeUtils.getMimeTypeByType(3));
    }
}
