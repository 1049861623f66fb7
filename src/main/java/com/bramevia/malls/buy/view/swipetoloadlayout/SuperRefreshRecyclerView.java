package com.bramevia.malls.buy.view.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A RecyclerView inside a SwipeRefreshLayout: pulling down calls onRefresh, scrolling down to the
 * last row calls onLoadMore once, until the owner ends the load with setLoadingMore(false).
 */
public class SuperRefreshRecyclerView extends FrameLayout {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * True from the load-more call until setLoadingMore(false); while true, no further load-more
     * is started.
     */
    private boolean loadingMore;

    public SuperRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Call this before the user can scroll. Both listeners are called without a null check.
     */
    public void init(RecyclerView.LayoutManager layoutManager, final OnRefreshListener refreshListener, final OnLoadMoreListener loadMoreListener) {
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshListener.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Only a scroll towards the end counts: the (0, 0) calls after a layout would
                // otherwise ask for page after page while the end of the list is in view.
                if (dy <= 0 || loadingMore || swipeRefreshLayout.isRefreshing() || rv.canScrollVertically(1)) {
                    return;
                }
                // Set before calling out, so a listener that calls setLoadingMore(false) right
                // away is not overridden.
                loadingMore = true;
                loadMoreListener.onLoadMore();
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * Pass false once a page has arrived or failed. While this stays true, reaching the end of the
     * list never asks again.
     */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }
}
