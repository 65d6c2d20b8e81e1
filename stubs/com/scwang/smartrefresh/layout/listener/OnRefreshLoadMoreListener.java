// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout) written for this project:
// the combined refresh and load-more listener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Extends nothing here, unlike SmartRefreshLayout, where it extends OnRefreshListener and
 * OnLoadMoreListener.
 */
public interface OnRefreshLoadMoreListener {

    /** Load more: the list was scrolled (or pulled up) to its end. */
    void onLoadMore(RefreshLayout refreshLayout);

    /** Refresh: the list was pulled down at its top. */
    void onRefresh(RefreshLayout refreshLayout);
}
