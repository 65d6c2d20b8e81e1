// Stand-in for LoadSir's LoadService written for this project: a FrameLayout put where the target
// stood, holding the target and one page per state, showing one state at a time by visibility.
// The target stays attached, so views inside it can always be found.
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadService<T> {

    private final FrameLayout loadLayout;
    private final View target;
    private final List<Callback> callbacks;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, View> pages = new HashMap<>();
    private Class<? extends Callback> currentCallback;

    LoadService(View target, List<Callback> callbacks, Class<? extends Callback> defaultCallback,
                Callback.OnReloadListener onReloadListener) {
        this.target = target;
        this.callbacks = callbacks;
        this.onReloadListener = onReloadListener;
        loadLayout = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(loadLayout, index, params);
        }
        loadLayout.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showCallback(defaultCallback != null ? defaultCallback : SuccessCallback.class);
    }

    /**
     * Runs on the calling thread in this stub, unlike LoadSir, which posts the switch to the main
     * thread when called from another thread.
     */
    public void showCallback(Class<? extends Callback> callback) {
        if (callback != SuccessCallback.class && !pages.containsKey(callback)) {
            View page = findCallback(callback).createView(loadLayout, onReloadListener);
            pages.put(callback, page);
            loadLayout.addView(page);
        }
        target.setVisibility(callback == SuccessCallback.class ? View.VISIBLE : View.INVISIBLE);
        for (Map.Entry<Class<? extends Callback>, View> page : pages.entrySet()) {
            page.getValue().setVisibility(page.getKey() == callback ? View.VISIBLE : View.GONE);
        }
        currentCallback = callback;
    }

    public void showSuccess() {
        showCallback(SuccessCallback.class);
    }

    public Class<? extends Callback> getCurrentCallback() {
        return currentCallback;
    }

    public View getLoadLayout() {
        return loadLayout;
    }

    private Callback findCallback(Class<? extends Callback> callback) {
        for (Callback candidate : callbacks) {
            if (candidate.getClass() == callback) {
                return candidate;
            }
        }
        throw new IllegalArgumentException("The Callback (" + callback.getName() + ") is not registered with LoadSir");
    }
}
