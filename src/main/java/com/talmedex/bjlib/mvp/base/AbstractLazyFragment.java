/*
 * Base fragment that defers its content and routes network results to LoadSir pages. onCreateView
 * wraps an inflated shell in a LoadService. lazyLoad, called from onViewCreated and
 * setUserVisibleHint, runs onLoadUI once the view exists and the fragment is visible. Presenter
 * results arrive through the AbstractNetWorkFragment callbacks: success shows content, and
 * failures go through showErrorPage. A separate ProgressDialog serves showLoading(tips).
 */
package com.talmedex.bjlib.mvp.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.talmedex.bjlib.R;
import com.talmedex.bjlib.mvp.network.AbstractNetWorkFragment;
import com.talmedex.bjlib.mvp.network.NetWorkPresenter;
import com.talmedex.chickensoup.network.callback.ErrorCallback;
import com.talmedex.chickensoup.network.callback.LoadingCallback;

/**
 * Builds its content only when it first becomes visible: onLoadUI() inflates mVsContent. The page
 * sits under LoadSir and starts on the loading page; as in CommonActivity, a failure of task 101
 * while loading shows the error page, whose tap shows loading again and calls reload().
 */
public abstract class AbstractLazyFragment<T extends NetWorkPresenter> extends AbstractNetWorkFragment<T> {
    protected View mView;
    protected ViewStub mVsContent;
    protected LoadService loadService;
    /**
     * Reset in onCreateView, so a recreated view runs onLoadUI again.
     */
    private boolean isLoaded;
    private ProgressDialog mLoadDialog;

    protected abstract View onLoadUI();

    protected void reload(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.lib_fragment_lazy_layout, container, false);
        mVsContent = mView.findViewById(R.id.mVsContent);
        isLoaded = false;
        // register wraps mView, so onCreateView must return the load layout, not mView, or the
        // status pages have nowhere to show.
        loadService = LoadSir.getDefault().register(mView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Loading is shown before reload because showErrorPage switches to the error page
                // only from loading, so a repeated failure of task 101 shows the error again.
                loadService.showCallback(LoadingCallback.class);
                reload(v);
            }
        });
        return loadService.getLoadLayout();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        // Both callers are needed: the visibility hint can arrive before the view exists, and the
        // view can be created while the fragment is still hidden.
        if (getUserVisibleHint() && mView != null && !isLoaded) {
            isLoaded = true;
            onLoadUI();
        }
    }

    public void showContent() {
        loadService.showSuccess();
    }

    public void showLoading() {
        loadService.showCallback(LoadingCallback.class);
    }

    public void showNetworkError() {
        loadService.showCallback(ErrorCallback.class);
    }

    @Override
    public void onSuccess(Object data) {
        showContent();
    }

    @Override
    public void showError(int taskId, String message) {
        super.showError(taskId, message);
        showErrorPage(taskId);
    }

    @Override
    public void showConnectionError(int taskId, String message, int code) {
        super.showConnectionError(taskId, message, code);
        showErrorPage(taskId);
    }

    private void showErrorPage(int taskId) {
        // Other task ids, or a failure once content is showing, leave the page as it is; the
        // superclass call has already run.
        if (taskId == 101 && loadService.getCurrentCallback() == LoadingCallback.class) {
            loadService.showCallback(ErrorCallback.class);
        }
    }

    @Override
    public void showLoading(String tips) {
        // The dialog is built once and reused, and an outside tap cannot close it.
        if (mLoadDialog == null) {
            mLoadDialog = new ProgressDialog(activity);
            mLoadDialog.setCanceledOnTouchOutside(false);
        }
        mLoadDialog.setMessage(tips);
        mLoadDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
        }
    }

    @Override
    public void closeView() {
        if (activity != null) {
            activity.finish();
        }
    }
}
