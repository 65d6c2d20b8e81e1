// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout) written for this project:
// the combined refresh and load-more listener, under the name the app calls.
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface e {

    /** Load more: the list was scrolled (or pulled up) to its end. */
    void a(RefreshLayout refreshLayout);

    /** Refresh: the list was pulled down at its top. */
    void b(RefreshLayout refreshLayout);
}
