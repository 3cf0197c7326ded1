/*
 * Static helpers that classify media by file path, URL prefix or MIME type string, and map between
 * MIME types and small integer media types. Path checks compare suffixes case-sensitively, so only
 * the listed spellings match. MIME checks compare prefixes. getMediaType and getMimeTypeByType
 * form a rough round trip: the result is 2 for video, 3 for audio, and 1 for everything else, and
 * both 0 and 1 map back to image/jpeg. getErrorMessage picks a string resource from the same video
 * and audio checks.
 */
package app.picture.media;

import android.content.Context;
import android.text.TextUtils;

import com.luck.picture.lib.R;

import java.io.File;

public final class MediaTypeUtils {

    public static boolean isImageFile(String path) {
        // Only the listed exact-case suffixes match; for example, .Png or .JPG return false.
        return !TextUtils.isEmpty(path) && (path.endsWith(".PNG") || path.endsWith(".png")
                || path.endsWith(".jpeg") || path.endsWith(".gif")
                || path.endsWith(".GIF") || path.endsWith(".jpg")
                || path.endsWith(".webp") || path.endsWith(".WEBP")
                || path.endsWith(".JPEG") || path.endsWith(".bmp"));
    }

    public static boolean isUrl(String path) {
        // Also accepts paths that start with a slash before http, for example /http....
        return TextUtils.isEmpty(path) ? false
                : path.startsWith("http") || path.startsWith("https")
                || path.startsWith("/http") || path.startsWith("/https");
    }

    public static boolean isGif(String mimeType) {
        // Only the two exact spellings image/gif and image/GIF match.
        return mimeType != null && (mimeType.equals("image/gif") || mimeType.equals("image/GIF"));
    }

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isJpg(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return false;
        } else {
            // This is a prefix test on image/jpg, so image/jpeg returns false.
            return mimeType.startsWith("image/jpg");
        }
    }

    public static boolean isAudio(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio");
    }

    public static String getMimeType(String url) {
        // Falls back to image/jpeg when the url is empty or the name cannot be parsed.
        String mimeType = "image/jpeg";

        try {
            if (!TextUtils.isEmpty(url)) {
                File file = new File(url);
                String fileName = file.getName();
                // Always prefixes image/ to the text after the last dot, so /a/clip.mp4 gives
                // image/mp4. A name without a dot uses the whole name, for example clip gives
                // image/clip.
                mimeType = "image/" + fileName.substring(fileName.lastIndexOf(".") + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mimeType;
    }

    public static String getJpegMimeType() {
        return "image/jpeg";
    }

    /**
     * Returns "." plus everything after the last dot, e.g. "/a/b.jpg" gives ".jpg"; with no dot,
     * ".png". A null url throws inside the try and also yields ".png".
     */
    public static String getExtension(String url) {
        try {
            int dotIndex = url.lastIndexOf(".") + 1;
            if (dotIndex > 0) {
                url = "." + url.substring(dotIndex);
            } else {
                url = ".png";
            }
        } catch (Exception e) {
            e.printStackTrace();
            url = ".png";
        }

        return url;
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static boolean isContentUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }

        return uri.startsWith("content://");
    }

    public static int getMediaType(String mime) {
        // An empty mime type returns 1, the same value used for any non-video, non-audio type.
        int mediaType = 1;
        if (TextUtils.isEmpty(mime)) {
            return 1;
        } else {
            if (mime.startsWith("video")) {
                mediaType = 2;
            } else if (mime.startsWith("audio")) {
                mediaType = 3;
            }

            return mediaType;
        }
    }

    public static String getMimeTypeByType(int mediaType) {
        String mimeType = null;
        // Values 0 and 1, and any unknown value, all map to image/jpeg.
        switch (mediaType) {
            case 0:
            case 1:
                mimeType = "image/jpeg";
                break;
            case 2:
                mimeType = "video/mp4";
                break;
            case 3:
                mimeType = "audio/mpeg";
                break;
            default:
                mimeType = "image/jpeg";
        }

        return mimeType;
    }

    public static boolean isSameMediaType(String mimeType1, String mimeType2) {
        // Compares the coarse results of getMediaType, so image/png and image/gif count as the
        // same type.
        return getMediaType(mimeType1) == getMediaType(mimeType2);
    }

    /**
     * Returns 0, while getMediaType reports images as 1; getMimeTypeByType accepts both as
     * image/jpeg.
     */
    public static int getImageType() {
        return 0;
    }

    public static int getOtherType() {
        return 1;
    }

    public static int getVideoType() {
        return 2;
    }

    public static String getWebpMimeType() {
        return "image/webp";
    }

    @Deprecated
    public static int getAudioType() {
        return 3;
    }

    public static String getBmpMimeType() {
        return "image/bmp";
    }

    public static String getErrorMessage(Context context, String mimeType) {
        // Strings are read through the application context.
        Context appContext = context.getApplicationContext();
        // Video takes priority, then audio, and every other mime type, including null, gets the
        // generic picture error string.
        return isVideo(mimeType) ? appContext.getString(R.string.picture_video_error) : (isAudio(mimeType) ? appContext.getString(R.string.picture_audio_error) : appContext.getString(R.string.picture_error));
    }

}
