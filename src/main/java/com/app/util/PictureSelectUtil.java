package com.app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.app.model.RuntimeData;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures through the phone's gallery and takes them with its camera, from the screen in
 * front; the result comes back to that screen's onActivityResult, where getSelectResult turns it
 * into the media picked, each copied into the app's cache with its size.
 */
public class PictureSelectUtil {
    /** The request code of a picture taken with the camera. */
    public static final int REQUEST_CAMERA = 909;
    /**
     * Set by openCamera and cleared once a result uses it, so it is held across the camera screen.
     */
    private static String cameraPath;
    /** What the last pick may take: how many items, and a video's shortest and longest seconds. */
    private static int maxCount = Integer.MAX_VALUE;
    private static int minSeconds;
    private static int maxSeconds;

    /**
     * Lets the user pick up to max pictures; the result comes back under the request code.
     */
    public static void selectImage(int max, boolean enableCamera, boolean crop, boolean compress, int requestCode) {
        // Zero seconds turns the length check off for pictures.
        setLimits(max, 0, 0);
        // Multiple choice is asked for only when more than one item may be picked. getSelectResult
        // cuts any extra items down to max.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        RuntimeData.getInstance().getCurrentActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * Lets the user pick up to max videos from minSecond to maxSecond long; they come back under
     * REQUEST_CAMERA.
     */
    public static void selectVideo(int max, boolean enableCamera, int minSecond, int maxSecond, int recordSecond) {
        setLimits(max, minSecond, maxSecond);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        RuntimeData.getInstance().getCurrentActivity().startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Takes a picture into the cache; it comes back under REQUEST_CAMERA.
     */
    public static void openCamera() {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        // The time in the name keeps each photo from replacing the last one.
        File file = new File(FileUtil.getCachePath(), "camera_" + System.currentTimeMillis() + ".jpg");
        cameraPath = file.getPath();
        // The authority must match the provider's, which is the package name plus ".fileprovider".
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * The limits are static, so they stay in force until the next select call. openCamera leaves
     * them as they were.
     */
    private static void setLimits(int max, int minSecond, int maxSecond) {
        maxCount = max;
        minSeconds = minSecond;
        maxSeconds = maxSecond;
    }

    /**
     * The media of a pick's result, kept to the pick's limits; a result without any is the
     * picture the camera took.
     */
    public static List<LocalMedia> getSelectResult(Intent data) {
        List<Uri> picked = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        // ClipData wins when present, so an item that also appears in getData is not added twice.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            picked.add(data.getData());
        }
        List<LocalMedia> medias = new ArrayList<>();
        // With nothing picked, the camera's file is taken and then cleared, so a later empty
        // result does not return it again.
        if (picked.isEmpty() && cameraPath != null) {
            medias.add(media(cameraPath));
            cameraPath = null;
        }
        for (Uri uri : picked) {
            // Items past maxCount are skipped. When a maximum length is set, videos outside the
            // length range are skipped too.
            if (medias.size() >= maxCount || (maxSeconds > 0 && !withinSeconds(uri))) {
                continue;
            }
            String path = copyToCache(uri);
            // A failed copy is left out, so fewer items than were picked may come back.
            if (path != null) {
                medias.add(media(path));
            }
        }
        return medias;
    }

    /**
     * Shows the picture at the position.
     */
    public static void preview(int position, List<LocalMedia> medias) {
        if (position < 0 || position >= medias.size()) {
            return;
        }
        String path = medias.get(position).getPath();
        // A path starting with / is a file. Anything else is parsed as a content address.
        Uri uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
        RuntimeData.getInstance().getCurrentActivity().startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*"));
    }

    private static LocalMedia media(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setWidth(bounds.outWidth);
        media.setHeight(bounds.outHeight);
        // A file that does not decode as an image has no MIME type, so the type is guessed from
        // its extension.
        media.setMimeType(bounds.outMimeType != null ? bounds.outMimeType : URLConnection.guessContentTypeFromName(path));
        return media;
    }

    private static boolean withinSeconds(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(RuntimeData.getInstance().getContext(), uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration counts as 0, which fails any minimum above 0. Seconds become
            // milliseconds as a long, so 15 s is 15000.
            long millis = duration == null ? 0 : Long.parseLong(duration);
            return millis >= minSeconds * 1000L && millis <= maxSeconds * 1000L;
        } catch (Exception e) {
            // Any failure to read the media counts as out of range, so the item is skipped.
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static String copyToCache(Uri uri) {
        // The name keeps the picked file's extension, which tells a video from a picture.
        String name = String.valueOf(uri.getLastPathSegment());
        // nanoTime keeps names apart within one pick. The dot must come after the first character,
        // so ".hidden" gets no extension.
        File file = new File(FileUtil.getCachePath(), "pick_" + System.nanoTime() + (name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ""));
        // A null stream from openInputStream throws at read and is caught, so the copy gives null.
        try (InputStream in = RuntimeData.getInstance().getContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
