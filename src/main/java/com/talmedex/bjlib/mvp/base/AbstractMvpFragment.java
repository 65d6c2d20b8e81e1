/*
 * Base fragment for MVP screens, mirroring AbstractMvpActivity. onAttach records the context and
 * host first, then onCreate builds the presenter and attaches the fragment to it.
 */
package com.talmedex.bjlib.mvp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment counterpart of AbstractMvpActivity; also keeps its host in activity / mActivity and
 * mContext from onAttach.
 */
public abstract class AbstractMvpFragment<T extends WeakViewRef> extends Fragment implements MvpView {
    protected T presenter;
    protected Activity activity;
    protected Activity mActivity;
    protected Context mContext;

    protected abstract T createPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is the context handed to onAttach. activity and mActivity both hold the same
        // host returned by getActivity.
        mContext = context;
        activity = getActivity();
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after onAttach, so createPresenter may already use mContext and activity.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    public T getPresenter() {
        return presenter;
    }

    @Override
    public void onDestroy() {
        // Detach happens in onDestroy, not onDestroyView, so a result arriving while only the view
        // is torn down still reaches this fragment.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
