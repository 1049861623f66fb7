package com.bramevia.malls.buy.view.swipetoloadlayout;

/**
 * Called when the user scrolls to the end of the list to load the next page.
 */
public interface OnLoadMoreListener {
    /**
     * Called at most once until the owner calls setLoadingMore(false).
     */
    void onLoadMore();
}
