/*
 * Keeps one progress dialog, made on first use and reused by every showProgress call. Permission
 * results go to PermissionManager after the platform's handling, and toasts are short.
 */
package com.app.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import permission.PermissionManager;

/**
 * The base of the app's activities: progress and toasts.
 */
public class CoreActivity extends AppCompatActivity {
    /**
     * Made on the first show and kept afterwards; hiding only dismisses it, so the next show
     * reuses the same dialog.
     */
    private ProgressDialog progressDialog;

    public void showProgress() {
        showProgress("");
    }

    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        // The no-argument form passes an empty message.
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The shared PermissionManager gets the results along with this activity, after the
        // platform has handled them.
        PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
