package upload;

import common.UploadResult;

/**
 * Told where an uploaded file now lives: its address, empty when the upload failed.
 */
public interface UploadCallback {
    /**
     * url is "" unless result is non-null and without error. result itself may be null.
     */
    void onResult(String url, UploadResult result);
}
