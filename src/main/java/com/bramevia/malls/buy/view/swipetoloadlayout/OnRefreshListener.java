package com.bramevia.malls.buy.view.swipetoloadlayout;

/**
 * Called when the user pulls the list down to reload it.
 */
public interface OnRefreshListener {
    /**
     * No load-more starts while this refresh spinner is showing.
     */
    void onRefresh();
}
