/*
 * Forwards each request callback to the attached view, one for one. showLoading is skipped when no
 * view is attached, while the other callbacks call getView directly and expect a view.
 */
package com.talmedex.bjlib.mvp.network;

import com.talmedex.bjlib.mvp.base.WeakViewRef;

public class NetWorkPresenter<T extends INetWorkView> extends WeakViewRef<T> implements INetWorkPresenter {

    @Override
    public void showLoading(String tips) {
        if (isViewAttached()) {
            getView().showLoading(tips);
        }
    }

    @Override
    public void onError(int taskId, String message, int code) {
        // Code 4001 goes to the view's dialog path. Every other code becomes a toast through
        // showError.
        if (code == 4001) {
            // For example, onError(3, "timeout", 4001) calls showConnectionError(3, "timeout",
            // 4001). Code 500 calls showError(3, "timeout") instead, and the code is dropped.
            getView().showConnectionError(taskId, message, code);
        } else {
            getView().showError(taskId, message);
        }
    }

    @Override
    public void onComplete() {
        getView().dismissLoading();
    }

    @Override
    public void onSuccess(Object data) {
        getView().onSuccess(data);
    }
}
