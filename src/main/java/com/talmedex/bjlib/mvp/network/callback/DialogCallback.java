/*
 * Adds a spinner progress dialog to the JSON callback. The dialog is built on the given activity
 * at construction, then shown when the request starts and hidden when it finishes.
 */
package com.talmedex.bjlib.mvp.network.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.Window;

import com.lzy.okgo.request.base.Request;

public abstract class DialogCallback<T> extends JsonCallback<T> {

    private ProgressDialog dialog;

    /**
     * Only builds the dialog. onStart shows it and onFinish dismisses it, each guarded so repeat
     * calls do nothing.
     */
    private void createDialog(Activity activity, String message) {
        dialog = new ProgressDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog don't close it, so it stays up for the whole request.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // A null or empty message falls back to the same loading text that the one-argument
        // constructor passes.
        dialog.setMessage(TextUtils.isEmpty(message) ? "加载中..." : message);
    }

    public DialogCallback(Activity activity, String message) {
        createDialog(activity, message);
    }

    public DialogCallback(Activity activity) {
        createDialog(activity, "加载中...");
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
