/*
 * Runs once per process before any screen. It stores the context in AppUtil.INSTANCE, which
 * AppInfo, DensityUtils and ToastUtils read, and starts MMKV so the stored skin key can be read
 * next.
 */
package com.bravalix

import android.app.Application
import com.kingja.loadsir.core.LoadSir
import com.talmedex.bjlib.math.AppUtil
import com.talmedex.chickensoup.network.callback.ErrorCallback
import com.talmedex.chickensoup.network.callback.LoadingCallback
import com.talmedex.chickensoup.network.callback.NoNetworkCallback
import com.bravalix.utils.MMKVManager
import com.tencent.mmkv.MMKV
import skin.support.SkinCompatManager

/**
 * The start: the app context for the helpers, MMKV, the skin in use when the app last ran, and
 * the LoadSir pages, loading first.
 */
class PoetryApp : Application() {

    override fun onCreate() {
        super.onCreate()
        AppUtil.INSTANCE = this
        // MMKV must be initialized before defaultMMKV() on the next line; without a stored
        // SKIN_TAG the "default" skin is loaded.
        MMKV.initialize(this)
        SkinCompatManager.getInstance().loadSkin(MMKV.defaultMMKV().decodeString(MMKVManager.SKIN_TAG, "default"), 1)
        // The default callback decides the page LoadSir shows first on every page registered with
        // it.
        LoadSir.beginBuilder()
            .addCallback(ErrorCallback())
            .addCallback(LoadingCallback())
            .addCallback(NoNetworkCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .commit()
    }
}
