package permission;

import java.util.List;

/**
 * Told how a request for permissions ended; forced denial: the user said not to ask again.
 */
public interface PermissionCallback {
    void onPermissionsGranted(int requestCode);

    void onPermissionsDenied(int requestCode, List<Permission> deniedPermissions);

    /**
     * Sent instead of onPermissionsDenied when a denied permission can no longer be asked for.
     */
    void onForceDenied(int requestCode);
}
