// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout) written for this project:
// the refresh-only listener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
