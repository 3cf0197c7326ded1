/*
 * Hosts a feed list widget and gives it the feed's url, taken either from newInstance or from the
 * tab's url. refresh and scrollToTop pass straight to the widget.
 */
package c.m.dynamiclist;

import android.os.Bundle;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.TabMenu;
import com.module.dynamiclist.R;

import dynamic.DynamicTabView;

/**
 * A tab of the feed: the posts of its address.
 */
public class CMMDynamicFragment extends BaseFragment {
    private String url;
    private CMMDynamicListWidget widget;

    public CMMDynamicFragment() {
    }

    public CMMDynamicFragment(TabMenu menu, DynamicTabView tabView, String title) {
        this.url = menu.getUrl();
    }

    public static CMMDynamicFragment newInstance(String url) {
        CMMDynamicFragment fragment = new CMMDynamicFragment();
        fragment.url = url;
        return fragment;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_dynamic_list);
        widget = findViewById(R.id.dynamic_list);
        // widget is set only here, so refresh and scrollToTop need onCreateContent to have run.
        widget.setUrl(url);
    }

    public void refresh() {
        widget.refresh();
    }

    public void scrollToTop() {
        widget.scrollToTop();
    }
}
