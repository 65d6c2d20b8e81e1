package com.talmedex.bjlib.mvp.network;

public interface NetCallback {
    void showToast(String msg);

    /**
     * A code of 4001 sends the error to the dialog path in NetPresenter.
     */
    void onError2(int errorCdoe, String message, int code);

    void onComplete();

    void onSuccess(Object data);
}
