/*
 * A network request reports through these callbacks: loading start, an error with a task id and
 * code, completion, and the result.
 */
package com.talmedex.bjlib.mvp.network;

public interface INetWorkPresenter {
    void showLoading(String tips);

    /**
     * A code of 4001 sends the error to the dialog path in NetWorkPresenter.
     */
    void onError(int taskId, String message, int code);

    void onComplete();

    void onSuccess(Object data);
}
