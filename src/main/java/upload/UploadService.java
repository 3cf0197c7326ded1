package upload;

import com.app.model.CustomerProgress;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;

import java.io.File;

import common.UploadResult;

/**
 * Uploads the app's files (chat pictures and voices...) to the server, by type.
 */
public class UploadService {
    private static UploadService instance;

    public static synchronized UploadService getInstance() {
        if (instance == null) {
            instance = new UploadService();
        }
        return instance;
    }

    /**
     * Uploads the file at path; the callback gets its new address, or "" when the upload failed.
     */
    public void upload(String path, String type, final UploadCallback callback, CustomerProgress progress) {
        // The endpoint is /api/uploads/ followed by type, e.g. type "image" posts to
        // /api/uploads/image.
        HTTPCaller.Instance().upload(UploadResult.class, RuntimeData.getInstance().getURL("/api/uploads/" + type), new File(path), progress,
                new RequestDataCallback<UploadResult>() {
                    @Override
                    public void dataCallback(UploadResult result) {
                        // A null result or one with an error gives "", never null. The raw result
                        // goes along so its error can be read.
                        callback.onResult(result != null && result.isErrorNone() ? result.getUrl() : "", result);
                    }
                });
    }
}
