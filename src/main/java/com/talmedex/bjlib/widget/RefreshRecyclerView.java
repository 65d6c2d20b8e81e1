/*
 * Wraps a code-created RecyclerView in a SmartRefreshLayout and keeps paging state for it.
 * Pull-down, pull-up and the requestPage methods ask the PullListListener for a page. The caller
 * loads it and hands it back through setData with the same mode and a total page count. setData
 * then updates the adapter, ends the refresh or load-more animation, and moves pageIndex and
 * hasMore on. setAdapter must run before setData, getHeaderLayoutCount and removeFooterView, which
 * use the adapter without a null check.
 */
package com.talmedex.bjlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmedex.bjlib.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import skin.support.widget.SkinCompatSupportable;

public class RefreshRecyclerView<T> extends SmartRefreshLayout implements SkinCompatSupportable {
    /**
     * Mode values passed to the listener and to setData; setData treats any other mode as a first
     * load with an empty-view footer.
     */
    public static final int REFRESH_MODE = 1;
    public static final int LOAD_MORE_MODE = 2;
    /** 页码 **/
    private int pageIndex = 1;
    /** 是否允许有更多 **/
    private boolean hasMore = true;

    private PullListListener<T> listener;
    private RecyclerView recyclerView;
    private BaseQuickAdapter adapter;

    private View emptyView;


    public RefreshRecyclerView(Context context) {
        this(context,  null);
    }


    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        initView(context, attrs, defStyleAttrs);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttrs) {
        // The RecyclerView is created in code and added as the layout's content child.
        recyclerView = new RecyclerView(context);
        addView(recyclerView);

        // With null attrs, as from the one-argument constructor, every attribute below takes its
        // default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RefreshRecyclerView);
        int overScrollMode = ta.getInt(R.styleable.RefreshRecyclerView_overScrollMode,View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        recyclerView.setOverScrollMode(overScrollMode);
        int topMargin = ta.getDimensionPixelSize(R.styleable.RefreshRecyclerView_RefreshRecyclerView_marginTop,0);
        int bottomMargin = ta.getDimensionPixelSize(R.styleable.RefreshRecyclerView_RefreshRecyclerView_marginBottom,0);
        int startMargin = ta.getDimensionPixelSize(R.styleable.RefreshRecyclerView_RefreshRecyclerView_marginLeft,0);
        int endMargin = ta.getDimensionPixelSize(R.styleable.RefreshRecyclerView_RefreshRecyclerView_marginRight,0);
        ta.recycle();
        // The cast assumes addView gave the RecyclerView margin-capable layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        layoutParams.setMargins(startMargin,topMargin,endMargin,bottomMargin);
        recyclerView.setLayoutParams(layoutParams);
        // Vertical list by default; setLayoutManager can replace it.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Once the last page is loaded, pull-up ends in the "no more data" state and the
                // listener is not called.
                if (!hasMore) {//没有更多提示
                    finishLoadMoreWithNoMoreData();
                } else {
                    if (listener != null) {
                        // pageIndex here is the next page, because setData already advanced it.
                        listener.onPageRequest(LOAD_MORE_MODE, pageIndex,  "");
                    }
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (listener != null) {
                    // Pull-down always restarts from page 1.
                    listener.onPageRequest(REFRESH_MODE, 1,  "");
                }
            }
        });

    }

    /**
     * Asks for page 1 in refresh mode; pageIndex is reset only when setData receives the result.
     */
    public void requestPage() {
        if (listener != null) {
            listener.onPageRequest(REFRESH_MODE, 1,  "");
        }
    }

    public void refresh() {
        requestPage();
    }

    public void requestPage(int mode) {
        if (listener != null) {
            listener.onPageRequest(mode, 1,  "");
        }
    }

    public void requestPage(int mode, String param) {
        if (listener != null) {
            listener.onPageRequest(mode, 1,  param);
        }
    }

    /**
     * Requests an explicit page without changing pageIndex.
     */
    public void requestPage(int mode, int pageIndex) {
        if (listener != null) {
            listener.onPageRequest(mode, pageIndex, "");
        }
    }



    public void setAdapter(BaseQuickAdapter adapter, Context context) {
        if (adapter == null) {
            try {
                throw new IllegalAccessException("adapter不能为空");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // The adapter is raw, so its item is cast to T unchecked.
                    listener.onItemClick(view, (T) RefreshRecyclerView.this.adapter.getItem(position), position);
                }
            }
        });
    }

    public void clearData() {
        if (adapter != null){
            adapter.replaceData(new ArrayList());
        }
    }

    /**
     * Null data becomes an empty list. Example with totalPages 3: refresh sets pageIndex 1, then 1
     * < 3 gives pageIndex 2 and hasMore. Load-more asks for page 2, and setData makes it 3. The
     * next load asks for page 3, and 3 >= 3 clears hasMore, so a further pull-up shows no more
     * data. With totalPages 0 hasMore is false at once.
     */
    public void setData(int mode, List<T> data, int totalPages) {
        if (data == null) {
            data = new ArrayList<>();
        }

        if (mode == REFRESH_MODE) {
            // Any data arriving in refresh or load-more mode drops an earlier empty-view footer.
            if (emptyView!=null){
                removeFooterView(emptyView);
                emptyView = null;
            }
            finishRefresh();
            pageIndex = 1;
            // Refresh replaces the list, while load-more appends to it.
            adapter.replaceData(data);
        } else if (mode == LOAD_MORE_MODE) {
            if (emptyView!=null){
                removeFooterView(emptyView);
                emptyView = null;
            }
            finishLoadMore();
            adapter.addData(data);
        } else {
            pageIndex = 1;
            if (data != null && data.size() > 0) {
                if (emptyView != null) {
                    removeFooterView(emptyView);
                    emptyView = null;
                }
            } else {
                // The old empty view is removed before a new one is inflated, so only one is ever
                // attached.
                if (emptyView != null) {
                    removeFooterView(emptyView);
                }
                // Inflated with the RecyclerView as parent for layout params but not attached;
                // addFooterView attaches it.
                emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, recyclerView, false);
                addFooterView(emptyView);
            }
            adapter.replaceData(data);
        }

        if (pageIndex >= totalPages) {
            hasMore = false;
        } else {
            ++pageIndex;
            hasMore = true;
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager){
        recyclerView.setLayoutManager(layoutManager);
    }

    public void scrollToPosition(int position){
        recyclerView.scrollToPosition(position);
    }

    public void addHeaderView(View view) {
       if (adapter!=null){
           adapter.addHeaderView(view);
       }
    }

    public int getHeaderLayoutCount() {
        return adapter.getHeaderLayoutCount();
    }

    public void removeHeaderView(View view){
        if (adapter!=null){
            adapter.removeHeaderView(view);
        }
    }

    public void removeFooterView(View view){
        adapter.removeFooterView(view);
    }


    public void addFooterView(View view) {
        if (adapter != null) {
            adapter.addFooterView(view);
        }
    }
    /**
     * 设置Loading上拉操作
     */
    public void setLoadState(int state) {
        if (state == REFRESH_MODE) {
            finishRefresh();
        } else if (state == LOAD_MORE_MODE) {
            finishLoadMore();
        }
    }

    public void setOnPullListActionListener(PullListListener listener) {
        this.listener = listener;

    }

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void applySkin() {
        // Redraws when the skin changes.
        invalidate();
    }
}
