/*
 * Builds the main screen as three tabs (home, collection and more) in a TabViewPager inside a
 * FrameLayout, and picks status bar colors from the skin and theme values stored in MMKV. onCreate
 * stores the restored bundle before initView runs, so that getSavedInstanceFragment can reuse
 * fragments the FragmentManager brought back instead of stacking new ones on top.
 * onSaveInstanceState writes the same three fragments under their class names, which are the keys
 * the lookup reads on the next creation. The activity registers with PActivityManager on create
 * and unregisters on destroy, passes activity results to UMShareAPI, and ends the process on a
 * second back press within 1500 ms.
 */
package com.bravalix

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.view.KeyEvent
import android.widget.FrameLayout
import com.talmedex.bjlib.mvp.network.INetWorkView
import com.talmedex.bjlib.mvp.network.NetWorkPresenter
import com.talmedex.bjlib.widget.tabviewpager.TabViewPager
import com.gpk17.gbrowser.cc00101apk.R
import com.bravalix.base.PMainActivity
import com.bravalix.business.collection.view.CollectionListFragment
import com.bravalix.business.home.view.HomeFragment
import com.bravalix.business.setting.view.MoreFragment
import com.bravalix.utils.MMKVManager
import com.bravalix.utils.PActivityManager
import com.bravalix.utils.StatusBarUtils
import com.shadow.lib.Shadow
import com.tencent.mmkv.MMKV
import com.umeng.socialize.UMShareAPI

class MainActivity : PMainActivity<NetWorkPresenter<*>>(), INetWorkView {

    /**
     * Null on a fresh start, and then every tab fragment is newly built.
     */
    private var mSavedInstanceState: Bundle? = null
    private lateinit var mHomeFragment: HomeFragment
    private lateinit var mCollectionListFragment: CollectionListFragment
    private lateinit var mMoreFragment: MoreFragment

    /**
     * Labels, normal icons and selected icons are parallel by index, and must follow the fragment
     * order that initFragment returns.
     */
    private val mTextViewArray = arrayOf("首页", "收藏", "更多")
    private val mIconNormals = intArrayOf(
        R.mipmap.tabbar_home_n,
        R.mipmap.tabbar_collection_n,
        R.mipmap.tabbar_setting_n
    )
    private val mIconActivateds = intArrayOf(
        R.mipmap.tabbar_home_s,
        R.mipmap.tabbar_collection_s,
        R.mipmap.tabbar_setting_s
    )
    /**
     * Uptime in milliseconds of the last back press that only showed the prompt.
     */
    var clickTime: Long = 0
    /**
     * No presenter is supplied for this screen.
     */
    override fun createPresenter(): NetWorkPresenter<*>? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_layout)
        // Must be set before initView, because initFragment reads it through
        // getSavedInstanceFragment.
        this.mSavedInstanceState = savedInstanceState
        initView()
        //保存Activity 用于退出应用
        PActivityManager.instance.addActivity(this)
        Shadow.sharedInstance().showPermissionAndPrivacy(this, true)
        Shadow.sharedInstance().showWebViewAndBanner(this)
    }

    /**
     * Dark mode always uses the night color. Otherwise the stored theme is read with "default" as
     * the fallback, and any value other than "default" or "yellow" leaves the status bar
     * untouched.
     */
    override fun setStatusBar(isDark: Boolean) {
        if (isDark) {
            StatusBarUtils.setStatusBarColorMode(this, false, R.color.status_bar_night)
        } else {
            when (MMKV.defaultMMKV().decodeString(MMKVManager.THEME_TAG, "default")) {
                "default" -> StatusBarUtils.setStatusBarColorMode(
                    this, true, R.color.white
                )
                "yellow" -> StatusBarUtils.setStatusBarColorMode(this, true, R.color.status_bar_yellow)
            }
        }
    }

    private fun initView() {
        // True only when the stored skin equals "night"; a missing value gives false.
        setStatusBar("night" == MMKV.defaultMMKV().decodeString(MMKVManager.SKIN_TAG))
        TabViewPager(findViewById<FrameLayout>(R.id.main_fl), supportFragmentManager).init(
            initFragment(),
            mTextViewArray,
            mIconNormals,
            mIconActivateds,
            null, null, null
        )
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // putFragment throws IllegalStateException for a fragment not currently in the manager;
        // catching it lets the rest of the state still be saved.
        try {
            supportFragmentManager.putFragment(outState, HomeFragment::class.java.name, mHomeFragment)
            supportFragmentManager.putFragment(
                outState,
                CollectionListFragment::class.java.name,
                mCollectionListFragment
            )
            supportFragmentManager.putFragment(outState, MoreFragment::class.java.name, mMoreFragment)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * The bundle key is the class name, matching the keys written in onSaveInstanceState. Without
     * a saved copy, the fragment is built by reflection, which needs a public no-argument
     * constructor.
     */
    private fun <T : Fragment> getSavedInstanceFragment(mClass: Class<T>): T {
        //获取保持的Fragment防止重叠
        var result: Fragment? = null
        if (mSavedInstanceState != null) {
            result = supportFragmentManager.getFragment(mSavedInstanceState!!, mClass.name)
        }
        if (result == null) {
            try {
                result = mClass.newInstance()
            } catch (e: InstantiationException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        }
        return result as T
    }

    /**
     * The list order sets the tab order and must match the three label and icon arrays.
     */
    private fun initFragment(): List<Fragment> {
        mHomeFragment = getSavedInstanceFragment(HomeFragment::class.java)
        mCollectionListFragment = getSavedInstanceFragment(CollectionListFragment::class.java)
        mMoreFragment = getSavedInstanceFragment(MoreFragment::class.java)
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(mHomeFragment)
        fragmentList.add(mCollectionListFragment)
        fragmentList.add(mMoreFragment)
        return fragmentList
    }

    override fun onDestroy() {
        super.onDestroy()
        //移除
        PActivityManager.instance.removeActivity(this)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go on to the Umeng share SDK so it can finish flows it started from this
        // activity.
        UMShareAPI.get(this)
            .onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            //两次点击间隔小于1500毫秒才退出应用，否则只提示
            if (SystemClock.uptimeMillis() - clickTime >= 1500) {
                clickTime = SystemClock.uptimeMillis()
                showToast("再点一次退出应用")
                return false
            } else {
                finish()
                // Kills the process after finish, so nothing runs past this point.
                System.exit(0)
            }
        }

        return super.onKeyDown(keyCode, event)
    }
}
