// Stand-in for LoadSir's Callback (com.kingja.loadsir.callback) written for this project: one
// state page (loading, error, ...) given by its layout; a tap on it asks for a reload.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {

    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The layout id of this state's page. */
    protected abstract int onCreateView();

    /** Returns true when the tap is handled here and no reload should follow. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /**
     * Inflates a new page of this state into parent (not attached); tapping it calls
     * onReloadEvent and, when that returns false, the listener.
     */
    public final View createView(ViewGroup parent, final OnReloadListener listener) {
        // A new page is inflated on every call. The library keeps one root view per Callback and
        // reuses it.
        View view = LayoutInflater.from(parent.getContext()).inflate(onCreateView(), parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onReloadEvent(v.getContext(), v) && listener != null) {
                    listener.onReload(v);
                }
            }
        });
        return view;
    }
}
