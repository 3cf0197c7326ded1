package upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.app.model.protocol.UpdateP;

import app.api.Navigator;
import dialog.DialogListener;

/**
 * Offers a new version of the app: a dialog that downloads it, or a download of its own.
 */
public class UpgradeHelper {

    /**
     * Shows the update on the screen in front; a forced update has no cancel button. A manual
     * download opens the file's address in the browser.
     */
    public static void showUpgradeDialog(final Navigator navigator, final UpdateP update, final DialogListener listener) {
        // With no activity in front nothing is shown and the listener is never called.
        final Activity activity = navigator.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Only force_update == 1 forces the update: back can't close the dialog and there is no
        // cancel button. Any other value allows both.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setCancelable(update.force_update != 1)
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (update.isManualDownload) {
                            // Hands file_url to whichever app views addresses.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.file_url)));
                        } else {
                            // DownloadManager fetches the file and shows a notification while it
                            // runs and when it is done.
                            download(activity, update, DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        }
                        // confirm comes after either kind of download has been handed off.
                        listener.confirm((Dialog) dialog);
                    }
                });
        if (update.force_update != 1) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.cancel((Dialog) dialog);
                }
            });
        }
        builder.show();
    }

    /**
     * Downloads the update without telling the user.
     */
    public static void silentUpdate(Navigator navigator, UpdateP update) {
        // Uses the navigator's context, so no screen needs to be in front. VISIBILITY_HIDDEN needs
        // the DOWNLOAD_WITHOUT_NOTIFICATION permission, or enqueue throws.
        download(navigator.getContext(), update, DownloadManager.Request.VISIBILITY_HIDDEN);
    }

    /**
     * No destination is set, so DownloadManager saves to its default place.
     */
    private static void download(Context context, UpdateP update, int visibility) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(update.file_url));
        request.setNotificationVisibility(visibility);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
