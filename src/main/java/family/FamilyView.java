package family;

import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Family;

import java.util.List;

import app.view.IView;

/**
 * The family list page: the banners of a place, the user's family or none, and the tabs of
 * families.
 */
public interface FamilyView extends IView {
    /**
     * position is the place given to loadBanners, handed back unchanged.
     */
    void showBanners(List<Banner> banners, String position);

    void showNoFamily();

    void onFamilyListLoaded(FamilyListP p);

    void showFamilyInfo(Family family);
}
