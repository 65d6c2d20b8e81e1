/*
 * Base activity that turns network failures into user feedback: request errors become toasts, and
 * connection errors become one reused tip dialog. When the activity is destroyed, OkGo requests
 * tagged with it are cancelled. For code 4001 the dialog's confirm button calls openWifiSettings,
 * which tries a fixed settings component first and then searches for a system activity.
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
import com.talmedex.bjlib.mvp.base.AbstractMvpActivity;
import com.talmedex.bjlib.widget.CommonTipDialog;
import com.lzy.okgo.OkGo;

import java.util.List;

public abstract class AbstractNetWorkActivity<T extends NetWorkPresenter> extends AbstractMvpActivity<T> implements INetWorkView {
    /**
     * Kept so that a repeat connection error, arriving while the dialog is still open, only
     * replaces its text instead of stacking a second dialog.
     */
    private CommonTipDialog tipDialog;

    @Override
    public void showError(int taskId, String message) {
        // A null or empty message falls back to a fixed text, so the toast is never blank.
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
        // Only code 4001 gets this label, and only that code makes confirm open Wi-Fi settings;
        // for any other code both buttons just close the dialog.
        String okText = code == 4001 ? "设置" : "取消";
        tipDialog = new CommonTipDialog(this).showCancelable(true).setTitleText("")
                .setCenteredMessage(message).setOkButtonText(okText).setCancelButtonText("确定").setActionListener(new CommonTipDialog.ActionListener() {
                    @Override
                    public void onConfirm() {
                        if (code == 4001) {
                            openWifiSettings(AbstractNetWorkActivity.this);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancels pending OkGo requests tagged with this activity before the base class tears it
        // down.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void closeView() {
        if (!isFinishing())
            finish();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    protected static void openWifiSettings(@NonNull Context context) {
        try {
            Intent intent = new Intent();
            // Names the settings activity explicitly; if that component is absent,
            // ActivityNotFoundException sends control to the search below.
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
                        // Takes the first resolved activity whose package and class names both
                        // start with com.android, and launches it by explicit component.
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
                // With no match, the plain action intent is used if some default activity resolves
                // it; otherwise a short toast is shown.
                if (!launched) {
                    if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null)
                        context.startActivity(intent);
                    else
                        Toast.makeText(context, "抱歉，未不到系统Wifi设置项。", Toast.LENGTH_SHORT).show();
                }
            } catch (SecurityException se) {
                // Failures in the fallback launches are only logged, and the user sees nothing.
                se.printStackTrace();
            } catch (ActivityNotFoundException ane) {
                ane.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
