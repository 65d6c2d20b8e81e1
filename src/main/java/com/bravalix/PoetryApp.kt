package com.bravalix

import android.app.Application
import com.kingja.loadsir.core.LoadSir
import com.talmedex.bjlib.math.AppUtil
import com.talmedex.chickensoup.network.callback.ErrorCallback
import com.talmedex.chickensoup.network.callback.LoadingCallback
import com.talmedex.chickensoup.network.callback.NoNetworkCallback
import com.tencent.mmkv.MMKV

/**
 * The start: the app context for the helpers, MMKV, and the LoadSir pages, loading first.
 */
class PoetryApp : Application() {

    override fun onCreate() {
        super.onCreate()
        AppUtil.INSTANCE = this
        MMKV.initialize(this)
        LoadSir.beginBuilder()
            .addCallback(ErrorCallback())
            .addCallback(LoadingCallback())
            .addCallback(NoNetworkCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .commit()
    }
}
