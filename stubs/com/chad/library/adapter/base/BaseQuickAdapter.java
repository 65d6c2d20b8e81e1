// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base) written for this
// project: a RecyclerView.Adapter (support library) over one row layout and a data list, with an
// optional header item and footer item (each a vertical LinearLayout holding the added views),
// and item / child click listeners that receive data positions.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 0x111;
    private static final int TYPE_FOOTER = 0x333;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected Context mContext;
    protected List<T> mData;
    protected LayoutInflater mLayoutInflater;

    private final int layoutResId;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /** The item at a data position, or null outside the list. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> data) {
        mData.addAll(data);
        notifyItemRangeInserted(getHeaderLayoutCount() + mData.size() - data.size(), data.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public int getHeaderLayoutCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int getFooterLayoutCount() {
        return footerLayout != null && footerLayout.getChildCount() > 0 ? 1 : 0;
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = newContainer(header.getContext());
        }
        boolean wasEmpty = getHeaderLayoutCount() == 0;
        headerLayout.addView(header);
        if (wasEmpty) {
            notifyItemInserted(0);
        }
    }

    public void removeHeaderView(View header) {
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        headerLayout.removeView(header);
        if (getHeaderLayoutCount() == 0) {
            notifyItemRemoved(0);
        }
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = newContainer(footer.getContext());
        }
        boolean wasEmpty = getFooterLayoutCount() == 0;
        footerLayout.addView(footer);
        if (wasEmpty) {
            notifyItemInserted(getHeaderLayoutCount() + mData.size());
        }
    }

    public void removeFooterView(View footer) {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        footerLayout.removeView(footer);
        if (getFooterLayoutCount() == 0) {
            notifyItemRemoved(getHeaderLayoutCount() + mData.size());
        }
    }

    private static LinearLayout newContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    public int getItemCount() {
        // Counts only the header, the data and the footer. The library also counts its empty view
        // and its load-more row, which this stub does not have.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderLayoutCount()) {
            return TYPE_HEADER;
        }
        if (position - getHeaderLayoutCount() < mData.size()) {
            return TYPE_ITEM;
        }
        return TYPE_FOOTER;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view;
        if (viewType == TYPE_HEADER) {
            view = detached(headerLayout);
        } else if (viewType == TYPE_FOOTER) {
            view = detached(footerLayout);
        } else {
            view = mLayoutInflater.inflate(layoutResId, parent, false);
        }
        // This stub always builds a plain BaseViewHolder and casts it to K. The library creates an
        // instance of K itself, so a subclass holder with its own fields only works there.
        final K holder = (K) new BaseViewHolder(view);
        holder.setAdapter(this);
        if (viewType == TYPE_ITEM) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(BaseQuickAdapter.this, v,
                                position - getHeaderLayoutCount());
                    }
                }
            });
        }
        return holder;
    }

    /** A header or footer container may still sit in an old holder that is leaving the list. */
    private static View detached(View container) {
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        return container;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == TYPE_ITEM) {
            convert(holder, mData.get(position - getHeaderLayoutCount()));
        }
    }
}
