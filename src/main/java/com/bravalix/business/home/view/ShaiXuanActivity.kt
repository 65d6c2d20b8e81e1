/*
 * Shows up to four grids of tappable options, picked by the "HomeIndex" extra, and reports the
 * tapped option over EventBus. initEventAndData reads the index. One of the init*ShaiXuan methods
 * then gets four option lists from ShaiXuanBean and sets the four title views. Each list then goes
 * through initShaiXuan into its RecyclerView. A tap on a RadioButton posts a NewShaiXuanEvent with
 * the stored index, the section key and the option's type, then closes the activity, so no result
 * intent is involved.
 */
package com.bravalix.business.home.view

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.talmedex.bjlib.mvp.network.INetWorkView
import com.talmedex.bjlib.mvp.network.NetWorkPresenter
import com.gpk17.gbrowser.cc00101apk.R
import com.bravalix.base.AppConfig
import com.bravalix.base.CommonActivity
import com.bravalix.business.details.bean.ShaiXuanBean
import com.bravalix.business.home.adapter.ShaiXuanListAdapter
import com.bravalix.business.home.bean.NewShaiXuanEvent
import com.bravalix.business.home.bean.ShaiXuanItemBean
import org.greenrobot.eventbus.EventBus

class ShaiXuanActivity : CommonActivity<NetWorkPresenter<*>>(), INetWorkView {

    /**
     * Set once in initEventAndData and copied into every posted NewShaiXuanEvent, so the receiver
     * knows which index this screen was opened with.
     */
    private var index: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_shaixuan_layout
    }

    override fun initEventAndData() {
        showContent()
        setBarTitle("筛选")
        index = intent.getIntExtra("HomeIndex", 0)
        // A missing extra gives 0, and any value other than 1 or 2 falls to else; for example 5
        // also gets the recommend sections.
        when (index) {
            0 -> {
                initRecommendShaiXuan()
            }
            1 -> {
                initClassicsShaiXuan()
            }
            2 -> {
                initVideoShaiXuan()
            }
            else -> {
                initRecommendShaiXuan()
            }
        }
    }

    private fun initClassicsShaiXuan() {
        // All four lists here are built from this one ARG1 value and all four are reported under
        // the key "type". The receiver therefore cannot tell these sections apart by key, only by
        // the option's type.
        val type = intent.getStringExtra(AppConfig.ARG1)
        val jListData = ShaiXuanBean.getShaiXuanBean(type, ShaiXuanBean.leiBie_jing)
        val sListData = ShaiXuanBean.getShaiXuanBean(type, ShaiXuanBean.leiBie_shi)
        val zListData = ShaiXuanBean.getShaiXuanBean(type, ShaiXuanBean.leiBie_zi)
        val jiListData = ShaiXuanBean.getShaiXuanBean(type, ShaiXuanBean.leiBie_ji)
        findViewById<TextView>(R.id.shaixuan_title1_tv).text = "经部："
        findViewById<TextView>(R.id.shaixuan_title2_tv).text = "史部："
        findViewById<TextView>(R.id.shaixuan_title3_tv).text = "子部："
        findViewById<TextView>(R.id.shaixuan_title4_tv).text = "集部："
        findViewById<TextView>(R.id.shaixuan_title1_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.shaixuan_title2_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.shaixuan_title3_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.shaixuan_title4_tv).visibility = View.VISIBLE
        initShaiXuan(findViewById(R.id.shaixuan_rv1), jListData, "type")
        initShaiXuan(findViewById(R.id.shaixuan_rv2), sListData, "type")
        initShaiXuan(findViewById(R.id.shaixuan_rv3), zListData, "type")
        initShaiXuan(findViewById(R.id.shaixuan_rv4), jiListData, "type")
    }

    private fun initRecommendShaiXuan() {
        // Each list reads its own extra, ARG1 to ARG4, and is reported under its own key (dynasty,
        // shape, author, type). Row n of titles pairs with shaixuan_rvn below.
        val chaodaiListData = ShaiXuanBean.getShaiXuanBean(intent.getStringExtra(AppConfig.ARG1), ShaiXuanBean.chaodaiList)
        val xingshiListData = ShaiXuanBean.getShaiXuanBean(intent.getStringExtra(AppConfig.ARG2), ShaiXuanBean.xingshi)
        val zuozheListData = ShaiXuanBean.getShaiXuanBean(intent.getStringExtra(AppConfig.ARG3), ShaiXuanBean.zuozhe)
        val zhutiListData = ShaiXuanBean.getShaiXuanBean(intent.getStringExtra(AppConfig.ARG4), ShaiXuanBean.zhuti)
        findViewById<TextView>(R.id.shaixuan_title1_tv).text = "朝代："
        findViewById<TextView>(R.id.shaixuan_title2_tv).text = "形式："
        findViewById<TextView>(R.id.shaixuan_title3_tv).text = "作者："
        findViewById<TextView>(R.id.shaixuan_title4_tv).text = "主题："
        findViewById<TextView>(R.id.shaixuan_title1_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.shaixuan_title2_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.shaixuan_title3_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.shaixuan_title4_tv).visibility = View.VISIBLE
        initShaiXuan(findViewById(R.id.shaixuan_rv1), chaodaiListData, "dynasty")
        initShaiXuan(findViewById(R.id.shaixuan_rv2), xingshiListData, "shape")
        initShaiXuan(findViewById(R.id.shaixuan_rv3), zuozheListData, "author")
        initShaiXuan(findViewById(R.id.shaixuan_rv4), zhutiListData, "type")
    }

    private fun initVideoShaiXuan() {
    }

    /**
     * Convenience form that passes no listener.
     */
    fun initShaiXuan(rv: RecyclerView, list: MutableList<ShaiXuanItemBean>, type: String) {
        initShaiXuan(rv, list, type, null)
    }

    /**
     * Makes the list visible in a three-column grid. The same list object is indexed in the click
     * handler, so it must keep the order the adapter shows.
     */
    fun initShaiXuan(rv: RecyclerView, list: MutableList<ShaiXuanItemBean>, type: String, listener: ((shaiXuan: String) -> Unit)?) {
        rv.visibility = View.VISIBLE
        rv.layoutManager = GridLayoutManager(this, 3)
        val adapter = ShaiXuanListAdapter(R.layout.shaixuan_radiobtn_layout, list)
        rv.adapter = adapter
        // Only taps whose child view is a RadioButton count; any other child is ignored. The
        // choice is posted while the activity is still alive, and finish then returns to the
        // previous screen.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view is RadioButton) {
                EventBus.getDefault().post(NewShaiXuanEvent(index, type, list[position].type))
                finish()
            }
        }
    }

    /**
     * No presenter is used on this screen.
     */
    override fun createPresenter(): Nothing? {
        return null
    }

}
