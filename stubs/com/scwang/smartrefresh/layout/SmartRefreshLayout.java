// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout) written for this project:
// a FrameLayout around one RecyclerView (support library). Pulling down at the top of the list
// past 60dp asks for a refresh; reaching the end of the list (by scrolling, or by pulling up when
// the rows do not fill it) asks for the next page, once, until the page is reported finished.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int TRIGGER_DP = 60;

    private final int touchSlop;
    private final float triggerDistance;

    private RecyclerView target;
    private OnRefreshLoadMoreListener listener;
    private OnRefreshListener refreshListener;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;

    private float downY;
    private boolean dragging;
    private boolean pullingDown;

    /**
     * Only this three-argument constructor is declared, unlike SmartRefreshLayout, which also has
     * the one- and two-argument ones, and layout inflation calls the two-argument one.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
    }

    /** Sets the listener for both load more and refresh. */
    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    /** Replaces the refresh side of the listener set with setOnRefreshLoadMoreListener. */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** Finish refresh. A refreshed list may have more pages again. */
    public void finishRefresh() {
        refreshing = false;
        noMoreData = false;
    }

    /** Finish load more. */
    public void finishLoadMore() {
        loading = false;
    }

    /** Finish load more; no further page is asked for until the next refresh. */
    public void finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only a RecyclerView added as a direct child is tracked, unlike SmartRefreshLayout, which
        // also takes other scrolling content such as a ListView or ScrollView.
        if (target == null && child instanceof RecyclerView) {
            target = (RecyclerView) child;
            target.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Fired by scrolling and after layouts that change the visible rows. The list
                    // must be scrolled away from its top, so an empty or short list does not ask.
                    if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    private boolean canPullDown() {
        return refreshEnabled && !refreshing && target != null && !target.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return canLoadMore() && target.getAdapter() != null && target.getAdapter().getItemCount() > 0
                && !target.canScrollVertically(1);
    }

    private boolean canLoadMore() {
        return loadMoreEnabled && !loading && !noMoreData && !refreshing && target != null;
    }

    private void startRefresh() {
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (!canLoadMore() || listener == null) {
            return;
        }
        // Set before the call: the listener may finish at once with finishLoadMore() or
        // finishLoadMoreWithNoMoreData().
        loading = true;
        listener.onLoadMore(this);
    }

    /** Starts a drag when the move goes past the touch slop in a direction that can pull. */
    private void checkDragStart(float dy) {
        if (dragging) {
            return;
        }
        if (dy > touchSlop && canPullDown()) {
            dragging = true;
            pullingDown = true;
        } else if (dy < -touchSlop && canPullUp()) {
            dragging = true;
            pullingDown = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev.getY() - downY);
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(dy);
                if (dragging && target != null) {
                    target.setTranslationY(pullingDown ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (pullingDown && dy >= triggerDistance) {
                        startRefresh();
                    } else if (!pullingDown && dy <= -triggerDistance) {
                        startLoadMore();
                    }
                }
                // The list springs back on release even while a refresh or load runs, whereas
                // SmartRefreshLayout holds its header or footer open until the finish call.
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void endDrag() {
        dragging = false;
        if (target != null) {
            target.setTranslationY(0);
        }
    }
}
