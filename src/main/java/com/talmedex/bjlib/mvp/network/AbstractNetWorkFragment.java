/*
 * Fragment counterpart of the network base activity: request errors show as toasts, connection
 * errors show in one reused tip dialog, and OkGo requests tagged with the fragment are cancelled
 * when its view is destroyed. The dialog is built on the inherited activity field. For code 4001,
 * confirming it runs openWifiSettings, which falls back from a fixed settings component to a
 * searched system activity.
 */
package com.talmedex.bjlib.mvp.network;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.talmedex.bjlib.math.ToastUtils;
import com.talmedex.bjlib.mvp.base.AbstractMvpFragment;
import com.talmedex.bjlib.widget.CommonTipDialog;
import com.lzy.okgo.OkGo;

import java.util.List;

public abstract class AbstractNetWorkFragment<T extends NetWorkPresenter> extends AbstractMvpFragment<T> implements INetWorkView {
    /**
     * Holds the open dialog, so a later error while it is still showing rewrites its message
     * instead of opening another.
     */
    private CommonTipDialog tipDialog;

    @Override
    public void showError(int taskId, String message) {
        // Null or empty messages are swapped for a fixed fallback text.
        showToast(TextUtils.isEmpty(message) ? "请求失败" : message);
    }

    @Override
    public void showConnectionError(int taskId, String message, int code) {
        showTipDialog(message, code);
    }

    public void showTipDialog(String message, int code) {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.setCenteredMessage(message);
            return;
        }
        // Code 4001 alone changes the confirm label and makes confirm open settings; other codes
        // give a dialog that only closes.
        String okText = code == 4001 ? "设置" : "取消";
        tipDialog = new CommonTipDialog(activity).showCancelable(true).setTitleText("")
                .setCenteredMessage(message).setOkButtonText(okText).setCancelButtonText("确定").setActionListener(new CommonTipDialog.ActionListener() {
                    @Override
                    public void onConfirm() {
                        if (code == 4001) {
                            openWifiSettings(activity);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Cancellation happens when the view is destroyed, not when the fragment is destroyed, so
        // requests tagged with this fragment stop with its view.
        OkGo.getInstance().cancelTag(this);
        super.onDestroyView();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    protected static void openWifiSettings(@NonNull Context context) {
        try {
            Intent intent = new Intent();
            // An explicit component is tried first; when it is missing, ActivityNotFoundException
            // leads to the action-based search.
            intent.setClassName("com.android.settings", "com.android.settings.Settings$WifiSettingsActivity");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Fall back to a system activity that handles the Wi-Fi settings action
            try {
                PackageManager packageManager = context.getPackageManager();
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
                boolean launched = false;
                if (list != null && list.size() > 0) {
                    for (ResolveInfo r : list) {
                        // The first activity whose package and class both begin with com.android
                        // is launched directly; the remaining matches are ignored.
                        if (r != null && r.activityInfo.packageName.startsWith("com.android")
                                && r.activityInfo.name.startsWith("com.android")) {
                            launched = true;
                            Intent it = new Intent();
                            it.setClassName(r.activityInfo.packageName, r.activityInfo.name);
                            context.startActivity(it);
                            break;
                        }
                    }
                }
                // Reached only when nothing matched: the action intent is started if it resolves,
                // otherwise a toast is shown.
                if (!launched) {
                    if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null)
                        context.startActivity(intent);
                    else
                        Toast.makeText(context, "抱歉，未不到系统Wifi设置项。", Toast.LENGTH_SHORT).show();
                }
            } catch (SecurityException se) {
                // Errors from the fallback launches are printed, not rethrown.
                se.printStackTrace();
            } catch (ActivityNotFoundException ane) {
                ane.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
