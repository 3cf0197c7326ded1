package c.m.m.share.recent;

import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.TabMenu;

import c.m.m.share.users.SelectUsersFragment;

/**
 * The tab of the users the user chatted with lately, picked from like the other tabs.
 */
public class RecentContactFragment extends SelectUsersFragment {
    /** The list of the recent contacts. */
    public static final String RECENT_CONTACTS = "/api/users/recent_contacts";

    /**
     * The system re-creates fragments through this no-argument constructor.
     */
    public RecentContactFragment() {
    }

    public RecentContactFragment(TabMenu menu, ShareParam shareParam) {
        super(menu, shareParam);
        // Set after the super call, so whatever url the menu came with is replaced.
        menu.setUrl(RECENT_CONTACTS);
    }
}
