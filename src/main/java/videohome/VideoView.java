package videohome;

import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Banner;

import java.util.List;

import app.view.IView;

/**
 * The P2P video home: told of its tabs (null when the server gave none) and of its banners.
 */
public interface VideoView extends IView {
    /**
     * p is null when there was no answer or it held an error.
     */
    void onUserListLoaded(UserListP p);

    void onBannersLoaded(List<Banner> list);
}
