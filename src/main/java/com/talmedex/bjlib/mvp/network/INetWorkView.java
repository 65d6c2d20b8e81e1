/*
 * A network-backed screen shows these, on top of MvpView: plain errors, connection errors with
 * their code, and the result the presenter passes on.
 */
package com.talmedex.bjlib.mvp.network;

import com.talmedex.bjlib.mvp.base.MvpView;

public interface INetWorkView extends MvpView {
    void showError(int taskId, String message);

    /**
     * NetWorkPresenter calls this only for code 4001; every other code goes to showError.
     */
    void showConnectionError(int taskId, String message, int code);

    void onSuccess(Object data);
}
