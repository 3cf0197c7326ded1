/*
 * Loads the family page's data through the family and app config APIs and hands each answer to
 * FamilyView. loadMyFamily keeps the user's family in myFamily, which FamilyAvatarAdapter reads.
 * Search results, family creation and the district check go through the router. Each answer passes
 * handleProtocol first, and a rejected one is not shown.
 */
package family;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Family;

import app.api.ServiceLocator;
import app.ui.BasePresenter;
import app.view.IView;

/**
 * The family list page: banners, the user's own family, the tabs of families, searching a family
 * by name and creating one. Families are hidden where the district blocks them.
 */
public class FamilyPresenter extends BasePresenter {
    private final FamilyView view;
    /**
     * Null until loadMyFamily gets a family with a positive id, and null again when a later answer
     * holds none.
     */
    private Family myFamily;

    public FamilyPresenter(FamilyView view) {
        this.view = view;
    }

    @Override
    public IView getView() {
        return view;
    }

    public Family getMyFamily() {
        return myFamily;
    }

    public boolean isFamilyHidden() {
        // True when the router reports the user's district blocks families, so the page hides
        // them.
        return getRouter().isAuthBlockedByDistrict();
    }

    public void createFamily() {
        getRouter().openCreateFamily();
    }

    public void loadBanners(final String position) {
        ServiceLocator.getAppConfigApi().loadBannerByName(position, new RequestDataCallback<BannerListP>(this) {
            @Override
            public void dataCallback(BannerListP p) {
                if (handleProtocol(p, false)) {
                    // The position asked for is handed back, so the view can tell apart banners
                    // loaded for several places.
                    view.showBanners(p.getBanners(), position);
                }
            }
        });
    }

    public void loadFamilyList() {
        ServiceLocator.getFamilyApi().loadFamilyListAll(new RequestDataCallback<FamilyListP>(this) {
            @Override
            public void dataCallback(FamilyListP p) {
                if (handleProtocol(p, true)) {
                    view.onFamilyListLoaded(p);
                }
            }
        });
    }

    /**
     * The user's family, or none when the answer holds no family.
     */
    public void loadMyFamily() {
        ServiceLocator.getFamilyApi().loadFamily(new RequestDataCallback<Family>(this) {
            @Override
            public void dataCallback(Family family) {
                // Called before the check, so the view leaves its loading state even when the
                // answer is rejected.
                view.requestDataFinish();
                if (!handleProtocol(family, true)) {
                    return;
                }
                // A successful answer with id 0 counts as no family: myFamily is cleared and the
                // view gets showNoFamily.
                myFamily = family.isSuccess() && family.getId() > 0 ? family : null;
                if (myFamily == null) {
                    view.showNoFamily();
                } else {
                    view.showFamilyInfo(myFamily);
                }
            }
        });
    }

    /**
     * Shows the first family found by the name, or says none was found.
     */
    public void searchFamily(String name) {
        ServiceLocator.getFamilyApi().loadFamilyList("search", name, null, new RequestDataCallback<FamilyListP>(this) {
            @Override
            public void dataCallback(FamilyListP p) {
                if (!handleProtocol(p, true)) {
                    return;
                }
                // Only the first family is shown, even when the name matches several; an empty or
                // missing list shows a toast.
                if (p.getFamilies() == null || p.getFamilies().isEmpty()) {
                    view.showToast("没有找到这个家族");
                } else {
                    getRouter().showFamilyInfo(p.getFamilies().get(0));
                }
            }
        });
    }
}
