/*
 * Builds SVGA gift URLs that carry a frameSize query parameter, and reads that parameter back. The
 * size is chosen per message from the Android version, the low-memory flag in RuntimeData, and
 * whether the current user sent or received the gift. appendFrameSize never overwrites an existing
 * frameSize.
 */
package app.gift;

import android.os.Build;
import android.text.TextUtils;

import com.app.model.RuntimeData;

public class GiftMessageUtils {

    /**
     * Takes the text after the last frameSize= and parses it. For example, x.svga?frameSize=300
     * gives 300, while x?frameSize=300&a=1 fails to parse and gives -1. A URL without the key also
     * gives -1.
     */
    public static int parseFrameSize(String url) {
        if (TextUtils.isEmpty(url)) return -1;
        int frameSize = -1;
        String[] parts = url.split("frameSize=");
        try {
            if (parts.length > 1) {
                String numberPart = parts[parts.length - 1];
                frameSize = Integer.parseInt(numberPart);
            }
        } catch (Exception e) {
        }
        return frameSize;
    }

    public static String getFrameSizedUrl(GiftMessage message) {
        if (message == null) return "";
        String url = message.getSvgaGiftUrl();
        if (TextUtils.isEmpty(url)) return "";
        // The user id from RuntimeData is compared as text with each numeric id turned into a
        // string.
        boolean mine = TextUtils.equals(String.valueOf(message.getReceiverId()),
                RuntimeData.getInstance().getUserId()) || TextUtils.equals(String.valueOf(message.getSendId()),
                RuntimeData.getInstance().getUserId());
        int size = -1;
        // Gifts not involving this user get a size capped by Android version: 400 on P and later
        // (200 when low on memory), 300 on O (150 when low), 200 from M to N (150 when low), and
        // 100 before M.
        if (!mine) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                size = 400;
                if (RuntimeData.getInstance().isLowMemory())
                    size = 200;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                size = 300;
                if (RuntimeData.getInstance().isLowMemory())
                    size = 150;
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    size = 100;
                } else {
                    size = 200;
                    if (RuntimeData.getInstance().isLowMemory())
                        size = 150;
                }
            }
        } else {
            // This user's own gifts keep -1 unless memory is low, in which case they get 400; -1
            // is still appended as frameSize=-1.
            if (RuntimeData.getInstance().isLowMemory())
                size = 400;
        }
        return appendFrameSize(url, size);
    }

    public static String appendFrameSize(String url, int frameSize) {
        if (TextUtils.isEmpty(url)) return url;
        // An existing frameSize is left untouched; otherwise the parameter goes after & if a query
        // exists, else after ?.
        if (!url.contains("frameSize=")) {
            if (url.contains("?")) {
                url += "&frameSize=" + frameSize;
            } else {
                url += "?frameSize=" + frameSize;
            }
        }
        return url;
    }
}
