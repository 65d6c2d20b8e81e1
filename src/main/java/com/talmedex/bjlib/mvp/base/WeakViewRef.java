/*
 * Base class for presenters. attachView stores the view in a WeakReference, and detachView drops
 * it. getView returns null after a detach and before any attach.
 */
package com.talmedex.bjlib.mvp.base;

import java.lang.ref.WeakReference;

/**
 * Holds the presenter's view weakly, so a finished screen is not kept alive by a pending request.
 */
public class WeakViewRef<T> {
    private WeakReference<T> viewRef;

    public void attachView(T view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        viewRef = null;
    }

    public T getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }
}
