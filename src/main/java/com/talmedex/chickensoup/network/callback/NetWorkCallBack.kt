/*
 * A base for OkGo JSON callbacks that reports each request's result to a NetWorkPresenter. On
 * start it shows a loading dialog when tips were given. On a network or cached success it logs the
 * body, passes it to the subclass's onSuccess(bean) and then to the presenter. On error it turns
 * the exception into a code and a message for the presenter, then calls the onFailure hook. Each
 * presenter call is guarded by isViewAttached, so results that arrive after the view detaches are
 * dropped, and the task id lets the presenter tell concurrent requests apart.
 */
package com.talmedex.chickensoup.network.callback

import com.talmedex.bjlib.mvp.network.ApiException
import com.talmedex.bjlib.mvp.network.NetWorkPresenter
import com.talmedex.bjlib.mvp.network.callback.JsonCallback
import com.talmedex.bjlib.utils.LogUtils
import com.lzy.okgo.exception.HttpException
import com.lzy.okgo.exception.StorageException
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class NetWorkCallBack<T> : JsonCallback<T> {

    private var mNetWorkPresenter: NetWorkPresenter<*>? = null

    /**
     * Stays 0 unless a constructor with a task id is used.
     */
    private var mTaskId: Int = 0

    /**
     * Empty by default, which means no loading dialog on start.
     */
    private var mTips: String = ""


    /**
     * A task id without tips, so no loading dialog is shown.
     */
    constructor(taskId: Int, netWorkPresenter: NetWorkPresenter<*>) {
        this.mNetWorkPresenter = netWorkPresenter
        this.mTaskId = taskId
    }

    constructor(taskId: Int, tips: String, netWorkPresenter: NetWorkPresenter<*>) {
        this.mNetWorkPresenter = netWorkPresenter
        this.mTaskId = taskId
        this.mTips = tips
    }

    /**
     * Without a task id it stays 0, and without tips no loading dialog is shown on start.
     */
    constructor(netWorkPresenter: NetWorkPresenter<*>) {
        this.mNetWorkPresenter = netWorkPresenter
    }

    /**
     * Tips without a task id, so the presenter gets task id 0.
     */
    constructor(netWorkPresenter: NetWorkPresenter<*>, tips: String) {
        this.mNetWorkPresenter = netWorkPresenter
        this.mTips = tips
    }

    override fun onStart(request: Request<T, out Request<*, *>>?) {
        super.onStart(request)
        // The loading dialog needs non-blank tips and an attached view.
        if (!mTips.isBlank() && null != mNetWorkPresenter && mNetWorkPresenter!!.isViewAttached) mNetWorkPresenter?.showLoading(
            mTips
        )
    }

    override fun onError(response: Response<T>) {
        super.onError(response)

        // Logging happens even when the view is detached; only the presenter and onFailure calls
        // are skipped.
        logNetData(response)

        if (null != mNetWorkPresenter && mNetWorkPresenter!!.isViewAttached) {
            val e: Throwable? = response.exception
            var errMsg = e!!.message
            var errCode = 0
            // Code mapping: connection or unknown-host failures give 4001 with a fixed message,
            // timeouts 4002, HttpException 5001, StorageException 4003, ApiException its own code. Anything else keeps code
            // 0 and the exception's message.
            when (e) {
                is ConnectException, is UnknownHostException -> {
                    errCode = 4001
                    errMsg = "网络连接失败，请检查网络"
                }
                is SocketTimeoutException -> errCode = 4002
                is HttpException -> errCode = 5001
                is StorageException -> errCode = 4003
                is ApiException -> {
                    errCode = e.code
                }
            }

            // The presenter handles the error before the subclass's onFailure hook runs.
            mNetWorkPresenter?.onError(mTaskId, errMsg, errCode)

            onFailure(mTaskId, response)
        }
    }

    override fun onFinish() {
        super.onFinish()
        if (null != mNetWorkPresenter && mNetWorkPresenter!!.isViewAttached) mNetWorkPresenter?.onComplete()
    }

    /**
     * A cached response follows the same path as a network one, so a request that yields both
     * reaches onSuccess(bean) once for each.
     */
    override fun onCacheSuccess(response: Response<T>) {
        super.onCacheSuccess(response)

        if (null != mNetWorkPresenter && mNetWorkPresenter!!.isViewAttached) {

            logNetData(response)

            onSuccess(response.body())

            mNetWorkPresenter!!.onSuccess(response)
        }
    }

    override fun onSuccess(response: Response<T>) {
        if (null != mNetWorkPresenter && mNetWorkPresenter!!.isViewAttached) {

            logNetData(response)

            onSuccess(response.body())

            mNetWorkPresenter?.onSuccess(response)
        }
    }

    /**
     * Gets response.body() before the presenter's onSuccess is called, and only while the view is
     * attached.
     */
    abstract fun onSuccess(bean: T)

    /**
     * Empty by default; it runs only after presenter.onError and only while the view is attached.
     */
    open fun onFailure(taskId: Int, response: Response<T>) {

    }

    /**
     * 日志输出打印网络请求信息
     */
    fun logNetData(response: Response<T>?) {
        // Logs the body only; a null response logs null.
        LogUtils.log(response?.body())
    }

}
