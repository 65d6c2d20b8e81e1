/*
 * A base activity that puts each subclass's layout inside a shared shell with a toolbar, then lays
 * a LoadSir status screen over that content. onCreate sets the shell, inflates getLayoutId() into
 * mBaseLL and keeps it as mContentView. It then wires the toolbar and status bar, registers
 * LoadSir unless closeLoadSir(true) was called first, and finally calls initEventAndData.
 * Presenter callbacks switch the LoadSir screen between loading, error and content. The activity
 * is added to PActivityManager on create and removed on destroy.
 */
package com.bravalix.base

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.talmedex.bjlib.math.DensityUtils
import com.talmedex.bjlib.mvp.network.AbstractNetWorkActivity
import com.talmedex.bjlib.mvp.network.NetWorkPresenter
import com.talmedex.chickensoup.network.callback.ErrorCallback
import com.talmedex.chickensoup.network.callback.LoadingCallback
import com.talmedex.chickensoup.network.callback.NoNetworkCallback
import com.gpk17.gbrowser.cc00101apk.R
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.bravalix.utils.MMKVManager
import com.bravalix.utils.PActivityManager
import com.bravalix.utils.StatusBarUtils
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_common_layout.*

abstract class CommonActivity<T : NetWorkPresenter<*>> : AbstractNetWorkActivity<T>() {

    // 布局view
    private var mContentView: View? = null

    private var mLoadService: LoadService<*>? = null
    // Read once in onCreate, so closeLoadSir must run before that point to have any effect.
    private var mCloseLoadSir = false

    // Lazy, so the dialog is built on the first showLoading or dismissLoading call. The no-title
    // feature is requested here, before the dialog is ever shown.
    private val mLoadDialog: ProgressDialog by lazy {
        ProgressDialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCanceledOnTouchOutside(false)

            setProgressStyle(ProgressDialog.STYLE_SPINNER)
        }
    }

    protected val mToolbar: Toolbar by lazy { findViewById<Toolbar>(R.id.mToolbar) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_common_layout)
        // With a layout id of 0, mContentView stays null, and setContentViewMarginTop then does
        // nothing.
        if (getLayoutId() != 0) {
            LayoutInflater.from(this).inflate(getLayoutId(), mBaseLL)
            // inflate with a root appends the view as the last child, so index 1 is the new view
            // only when mBaseLL held exactly one child beforehand.
            mContentView = mBaseLL.getChildAt(1)
        }

        initToolbarNav()
        setStatusBar()

        if (!mCloseLoadSir) {
            initLoadSir()
        }

        initEventAndData()

        PActivityManager.instance.addActivity(this)
    }

    // Must be called before onCreate checks mCloseLoadSir.
    protected fun closeLoadSir(isClose: Boolean) {
        mCloseLoadSir = isClose
    }

    /**
     * 初始化loadSir
     */
    private fun initLoadSir() {
        // This lambda is the retry action. It shows the loading screen before reload so that
        // showError, which only acts while loading is shown, can bring back the error screen if
        // the retry fails.
        mLoadService = LoadSir.getDefault().register(mContentView) { view ->
            mLoadService?.showCallback(LoadingCallback::class.java)
            reload(view)
        }
    }

    protected open fun reload(view: View) {

    }

    /**
     * 设置状态栏
     */
    protected open fun setStatusBar() {
        // The night skin overrides the theme tag. A theme tag other than "default" or "yellow"
        // leaves the status bar unchanged.
        val skin = MMKV.defaultMMKV().decodeString(MMKVManager.SKIN_TAG)
        if ("night" == skin) {
            StatusBarUtils.setStatusBarColorMode(this, false, R.color.status_bar_night)
        } else {
            val skinTag = MMKV.defaultMMKV().decodeString(MMKVManager.THEME_TAG, "default")

            when (skinTag) {
                "default" -> StatusBarUtils.setStatusBarColorMode(this, true, R.color.white)
                "yellow" -> StatusBarUtils.setStatusBarColorMode(this, true, R.color.status_bar_yellow)
            }
        }
    }

    /**
     * 设置内容布局的上边距
     */
    protected fun setContentViewMarginTop(marginTop: Int) {
        mContentView?.let {
            // The cast needs a FrameLayout parent, while mBaseLL is a LinearLayout. It therefore
            // depends on the wrapper that LoadSir registration puts around the view.
            val params = it.layoutParams as FrameLayout.LayoutParams
            params.setMargins(0, marginTop, 0, 0)
            mContentView?.layoutParams = params
        }
    }

    /**
     * 初始化toolbar
     */
    protected fun initToolbarNav() {
        mToolbar.setNavigationOnClickListener({
            finish()
        })
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun initEventAndData()

    /**
     * 显示标题栏的按钮1
     */
    protected fun setToolbarMoreIv1(resId: Int, onClickListener: View.OnClickListener) {
        mToolbarMoreIv1.visibility = View.VISIBLE
        mToolbarMoreIv1.setImageResource(resId)
        mToolbarMoreIv1.setOnClickListener(onClickListener)
    }

    /**
     * 显示标题栏的按钮2
     */
    protected fun setToolbarMoreIv2(resId: Int, onClickListener: View.OnClickListener) {
        mToolbarMoreIv2.visibility = View.VISIBLE
        mToolbarMoreIv2.setImageResource(resId)
        mToolbarMoreIv2.setOnClickListener(onClickListener)
    }

    /**
     * 显示标题栏的文字
     */
    @JvmOverloads
    protected fun setToolbarMoreTv(content: String, listener: View.OnClickListener? = null) {
        // Passing -1 means no drawable.
        setToolbarMoreTv(content, -1, listener)
    }

    protected fun setToolbarMoreTv(content: String, resId: Int, listener: View.OnClickListener?) {
        mToolbarMoreTv.visibility = View.VISIBLE
        mToolbarMoreTv.text = content
        if (resId != -1) {
            val drawable = resources.getDrawable(resId)
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set explicitly here.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.minimumHeight)
            mToolbarMoreTv.setCompoundDrawables(null, null, drawable, null)
            //设置图片与文字间距
            mToolbarMoreTv.compoundDrawablePadding = DensityUtils.dp2px(5f)
        }
        // A null listener keeps whatever click listener was set before.
        if (listener != null) {
            mToolbarMoreTv.setOnClickListener(listener)
        }
    }

    /**
     * 设置标题
     */
    protected fun setBarTitle(title: String) {
        mToolbarTitleTv.text = title
    }

    /**
     * 删除toolbar
     */
    protected fun removeToolBar() {
        // mToolbar still refers to the removed view, so later toolbar setters change a view that
        // is no longer shown.
        mBaseLL.removeView(mToolbar)
    }

    /**
     * 用另一个view 替换toolbar
     */
    protected fun replaceToolBarView(view: View) {
        // This clears every child of the toolbar before adding the replacement view.
        mToolbar.removeAllViews()
        mToolbar.addView(view)
    }

    override fun showLoading(tips: String) {
        mLoadDialog.setMessage(tips)
        mLoadDialog.show()
    }

    override fun dismissLoading() {
        mLoadDialog.dismiss()
    }

    // Any successful result shows the content, whatever its task id.
    override fun onSuccess(result: Any) {
        showContent()
    }

    override fun showError(taskId: Int, errorInfo: String?) {
        super.showError(taskId, errorInfo)
        // Only task 101 changes the LoadSir screen, and only while it shows loading. Failures of
        // other requests, or failures after content is visible, leave the page as it is.
        if (taskId == 101) {
            if (mLoadService?.getCurrentCallback() == LoadingCallback::class.java) {
                mLoadService?.showCallback(ErrorCallback::class.java)
            }
        }
    }

    override fun showConnectionError(taskId: Int, message: String?, code: Int) {
        super.showConnectionError(taskId, message, code)
        // Same rule as showError for connection failures.
        if (taskId == 101) {
            if (mLoadService?.getCurrentCallback() == LoadingCallback::class.java) {
                mLoadService?.showCallback(ErrorCallback::class.java)
            }
        }
    }

    /**
     * 设置toolbar背景资源
     */
    open fun setToolBackgroundResource(resId: Int) {
        mToolbar.setBackgroundResource(resId)
    }

    /**
     * 设置整个布局父容器的背景资源
     */
    open fun setBaseLLBackgroundResource(resId: Int) {
        mBaseLL.setBackgroundResource(resId)
    }

    open fun getContentView(): LinearLayout {
        return mBaseLL
    }

    /**
     * 设置Toolbar的margin
     */
    open fun setToolMargin(left: Int, top: Int, right: Int, bottom: Int) {
        val layoutParams = mToolbar.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(left, top, right, bottom)
        mToolbar.layoutParams = layoutParams
    }

    open fun showContent() {
        mLoadService?.showCallback(SuccessCallback::class.java)
    }

    // The empty state reuses the error screen.
    open fun showEmpty() {
        mLoadService?.showCallback(ErrorCallback::class.java)
    }

    open fun showError() {
        mLoadService?.showCallback(ErrorCallback::class.java)
    }

    open fun showNoNetWork() {
        mLoadService?.showCallback(NoNetworkCallback::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Keeps PActivityManager's list in step with the addActivity call in onCreate.
        PActivityManager.instance.removeActivity(this)
    }

    override fun onResume() {
        super.onResume()
        // Paired with the onPause call below, so MobclickAgent sees each activity's visible span.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
