/*
 * These are the calls a presenter makes on any screen: a loading indicator, a toast and closing.
 */
package com.talmedex.bjlib.mvp.base;

public interface MvpView {
    void showLoading(String tips);

    void dismissLoading();

    void showToast(String msg);

    void closeView();
}
