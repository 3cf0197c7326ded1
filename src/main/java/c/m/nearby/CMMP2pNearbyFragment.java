package c.m.nearby;

import com.app.fragment.SimpleCoreFragment;
import com.app.model.protocol.bean.TabMenu;

import c.m.recommend.CMMP2pRecommendFragment;

/**
 * The nearby tab of the P2P video home: the users near the user, in the recommend grid.
 */
public class CMMP2pNearbyFragment extends CMMP2pRecommendFragment {

    /**
     * With no tab given, the fragment lists the nearby users.
     */
    public CMMP2pNearbyFragment() {
        TabMenu nearby = new TabMenu();
        nearby.setUrl("/api/user_search/nearby");
        SimpleCoreFragment.setParams(this, nearby);
    }

    public static CMMP2pNearbyFragment newInstance(TabMenu tab) {
        CMMP2pNearbyFragment f = new CMMP2pNearbyFragment();
        // The given tab replaces the nearby one set by the constructor, url included.
        SimpleCoreFragment.setParams(f, tab);
        return f;
    }
}
