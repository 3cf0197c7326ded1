/*
 * Called by BaseViewHolderAdapter when a row near the end of the list is bound.
 */
package app.ui.adapter;

public interface OnLoadMoreListener {
    void onLoadMore();
}
