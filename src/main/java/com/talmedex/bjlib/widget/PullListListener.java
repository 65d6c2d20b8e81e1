/*
 * Callback to request a list page and report item clicks.
 */
package com.talmedex.bjlib.widget;

import android.view.View;

public interface PullListListener<T> {

    void onPageRequest(int mode, int pageIndex,  String param);
    void onItemClick(View view, T entity, int position);
}
