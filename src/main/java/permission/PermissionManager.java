package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.model.RuntimeData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Asks the user for the phone's permissions on the screen in front; the activity hands the answer
 * back through onRequestPermissionsResult.
 */
public class PermissionManager {
    private static final int REQUEST_CODE = 600;
    /** What a call or a voice room needs: the microphone and the camera. */
    private static final String[] CALL_PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    /**
     * Only one instance exists, so only one pending callback is held. A new request that asks the
     * user replaces the previous callback and request code.
     */
    private static PermissionManager instance;
    private PermissionCallback callback;
    private int requestCode;

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * Asks for the call permissions; the callback is told at once when they are held already.
     */
    public void requestPermissions(PermissionCallback callback) {
        request(REQUEST_CODE, CALL_PERMISSIONS, callback);
    }

    /**
     * Asks for the given permissions under the caller's request code; the tip is not shown.
     */
    public void requestPermissions(int requestCode, String tip, List<Permission> permissions, PermissionCallback callback) {
        // Only the names are passed on; description and necessary do not reach the system dialog.
        String[] names = new String[permissions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = permissions.get(i).name;
        }
        request(requestCode, names, callback);
    }

    /**
     * Asks for the microphone; the callback may be null when only the asking matters.
     */
    public void requestAudioPermission(PermissionCallback callback, boolean necessary) {
        requestPermissions(REQUEST_CODE, "", Collections.singletonList(new Permission(Manifest.permission.RECORD_AUDIO, "麦克风录音", necessary)), callback);
    }

    /**
     * Asks for the camera.
     */
    public void requestCamera(PermissionCallback callback, boolean necessary) {
        requestPermissions(REQUEST_CODE, "", Collections.singletonList(new Permission(Manifest.permission.CAMERA, "相机", necessary)), callback);
    }

    /**
     * Asks for reading the phone's songs.
     */
    public void request(PermissionCallback callback, boolean necessary) {
        // From Android 13 (TIRAMISU) on, reading audio files needs READ_MEDIA_AUDIO instead of
        // READ_EXTERNAL_STORAGE.
        String audio = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
        requestPermissions(REQUEST_CODE, "", Collections.singletonList(new Permission(audio, "读取音乐", necessary)), callback);
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(RuntimeData.getInstance().getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void request(int requestCode, String[] permissions, PermissionCallback callback) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        List<String> missing = new ArrayList<>();
        // Only the permissions not yet held are asked for.
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                // Nothing is asked when all are held, and the callback is told right away with the
                // caller's code.
                callback.onPermissionsGranted(requestCode);
            }
        } else if (activity != null) {
            // Kept so that the result can be matched to this request and sent to this callback.
            this.callback = callback;
            this.requestCode = requestCode;
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Results for another request code, or results arriving after this one has already been
        // answered, are ignored.
        if (requestCode != this.requestCode || callback == null) {
            return;
        }
        PermissionCallback target = callback;
        // Cleared before the callback is told, so each request is answered only once.
        callback = null;
        List<Permission> denied = new ArrayList<>();
        boolean forced = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(new Permission(permissions[i]));
                // After a denial, a rationale that should not be shown means the system will not
                // ask again. One such permission is enough to make the whole result forced.
                forced |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            target.onPermissionsGranted(requestCode);
        } else if (forced) {
            target.onForceDenied(requestCode);
        } else {
            target.onPermissionsDenied(requestCode, denied);
        }
    }
}
