/*
 * Abstract base for network-backed activities that reports each resume and pause to MobclickAgent
 * analytics, leaving result and loading-indicator callbacks as empty defaults.
 */
package com.bravalix.base

import com.talmedex.bjlib.mvp.network.AbstractNetWorkActivity
import com.talmedex.bjlib.mvp.network.NetWorkPresenter
import com.umeng.analytics.MobclickAgent

abstract class PMainActivity<T : NetWorkPresenter<*>> : AbstractNetWorkActivity<T>() {

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * Results are ignored unless a subclass overrides this.
     */
    override fun onSuccess(result: Any) {

    }

    override fun showLoading(tips: String) {

    }

    override fun dismissLoading() {
    }

}
