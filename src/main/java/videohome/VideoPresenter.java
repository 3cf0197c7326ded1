/*
 * Loads the banners and the user tabs of the video home in two independent requests and passes
 * each to the view as its answer arrives. The guide flag lives in SPManager under a key that holds
 * the current user's id, so each account keeps its own flag.
 */
package videohome;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;

import app.api.ServiceLocator;
import app.ui.BasePresenter;
import app.view.IView;

/**
 * The P2P video home: its banners and its tabs, and whether the user has seen its guide (kept per
 * user).
 */
public class VideoPresenter extends BasePresenter {
    private final VideoView view;
    private String guideKey;

    public VideoPresenter(VideoView view) {
        this.view = view;
    }

    @Override
    public IView getView() {
        return view;
    }

    public void initPresenter() {
        // Must run before isGuideShown or setGuideShown, since guideKey is null until then; user
        // 42 gets the key "p2p_video_guide_shown42".
        guideKey = "p2p_video_guide_shown" + getUser().getId();
    }

    public User getUser() {
        return RuntimeData.getInstance().getUser();
    }

    public boolean isGuideShown() {
        return SPManager.getInstance().getBoolean(guideKey, false);
    }

    public void setGuideShown(boolean shown) {
        SPManager.getInstance().putBoolean(guideKey, shown);
    }

    public void loadFirstPage() {
        ServiceLocator.getAppConfigApi().loadBannerByName("p2p_video", new RequestDataCallback<BannerListP>(this) {
            @Override
            public void dataCallback(BannerListP p) {
                // Banners reach the view only when handleProtocol accepts the answer; otherwise
                // the view hears nothing of them.
                if (handleProtocol(p, false)) {
                    view.onBannersLoaded(p.getBanners());
                }
            }
        });
        ServiceLocator.getMatchService().refreshUserList(null, new RequestDataCallback<UserListP>(this) {
            @Override
            public void dataCallback(UserListP p) {
                // A failed or null answer reaches the view as null rather than being dropped.
                view.onUserListLoaded(p != null && p.isErrorNone() ? p : null);
            }
        });
    }
}
