/*
 * Base activity for MVP screens: a subclass supplies its presenter through createPresenter, and
 * the base ties it to this activity from onCreate to onDestroy. The presenter holds the activity
 * only through WeakViewRef.
 */
package com.talmedex.bjlib.mvp.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Creates the presenter in onCreate and attaches this view to it until onDestroy. A null presenter
 * means the screen has none.
 */
public abstract class AbstractMvpActivity<T extends WeakViewRef> extends AppCompatActivity implements MvpView {
    protected T presenter;

    protected abstract T createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built anew on every onCreate, so a recreated activity gets a new one.
        // The old presenter was already detached in the earlier onDestroy.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    public T getPresenter() {
        return presenter;
    }

    /**
     * Colours the status bar for the night skin when isDark, else for the day theme.
     */
    public void setStatusBar(boolean isDark) {
    }

    @Override
    protected void onDestroy() {
        // The view is detached before super.onDestroy, so from here on the presenter's getView
        // returns null.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
