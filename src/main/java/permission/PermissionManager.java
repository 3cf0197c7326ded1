package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.model.RuntimeData;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for the phone's permissions on the screen in front; the activity hands the answer
 * back through onRequestPermissionsResult.
 */
public class PermissionManager {
    private static final int REQUEST_CODE = 600;
    /** What a call or a voice room needs: the microphone and the camera. */
    private static final String[] CALL_PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    private static PermissionManager instance;
    private PermissionCallback callback;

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
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        List<String> missing = new ArrayList<>();
        for (String permission : CALL_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(RuntimeData.getInstance().getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onPermissionsGranted(REQUEST_CODE);
        } else if (activity != null) {
            this.callback = callback;
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        PermissionCallback target = callback;
        callback = null;
        List<Permission> denied = new ArrayList<>();
        boolean forced = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(new Permission(permissions[i]));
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
