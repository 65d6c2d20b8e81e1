/*
 * Shows one classical text as a vertical pager of pages: a preface page built from the detail
 * content, then one page per directory entry, with a matching list of chapter titles in the same
 * order. The presenter is asked for the data at start and on reload, and
 * showDianJiIntroduceDetails builds the pages, adapter and favorite button. A page-change listener
 * keeps index current, and share, chapter picker, appreciation and translation actions all act on
 * that page. Favorite state is read from the local database at start and toggled by inserting or
 * deleting a row, with a CollectionEvent posted after each change.
 */
package com.bravalix.business.details.view

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout

import com.gpk17.gbrowser.cc00101apk.R
import com.bravalix.base.CommonActivity
import com.bravalix.base.AppConfig
import com.bravalix.business.collection.bean.CollectionBean
import com.bravalix.business.collection.bean.CollectionEvent
import com.bravalix.business.details.bean.DianJiBean
import com.bravalix.business.details.bean.DianJiIntroduceBean
import com.bravalix.business.details.contract.DianJiDetailsContract
import com.bravalix.business.details.presenter.DianJiDetailsPresenter
import com.bravalix.data.MyDatabaseOpenHelper
import com.bravalix.data.database
import com.bravalix.utils.MMKVManager
import com.bravalix.utils.AnimationHelper
import com.bravalix.widget.RewardHelper
import com.bravalix.widget.VerticalViewPager
import com.tencent.mmkv.MMKV
import com.umeng.socialize.UMShareAPI

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseOpt
import org.jetbrains.anko.db.select

class DianJiActivity : CommonActivity<DianJiDetailsPresenter>(), DianJiDetailsContract.View,
    View.OnClickListener {

    /**
     * True when the favorites table holds a row whose id equals mId; it chooses the toolbar icon
     * and whether a tap deletes or inserts.
     */
    private var mIsCollection: Boolean = false
    /**
     * Position of the selected page, set only by onPageSelected; it starts at 0, so the preface
     * counts as current before any swipe.
     */
    private var index: Int = 0
    private var mId: String = ""
    /**
     * Any value other than "right" is treated as left, both for the menu gravity and for the
     * animation in showMoreLL.
     */
    private var menuDirection: String = "right"
    /**
     * Stays empty until introduce data arrives; while empty the author button shows a toast
     * instead of a dialog.
     */
    private var authorContent: String = ""
    /**
     * Parallel to mMuLuList: position i in both lists is the same chapter, with position 0 the
     * preface.
     */
    private val fragments: MutableList<DianJiDetailsFragment> = mutableListOf()
    private val mMuLuList: MutableList<String> = mutableListOf()

    override fun createPresenter(): DianJiDetailsPresenter = DianJiDetailsPresenter()

    /**
     * Repeats the initial request with the same id.
     */
    override fun reload(view: View) {
        super.reload(view)
        presenter.getDianJiData(101, mId)
    }

    override fun showMoreLL() {
        // Shows the menu when it is not visible and hides it otherwise, animating from the side
        // given by menuDirection.
        findViewById<LinearLayout>(R.id.dianji_more_ll).let {
            AnimationHelper.toggleVisibility(
                it, it.visibility != View.VISIBLE,
                if (menuDirection == "right") AnimationHelper.rightAnim() else AnimationHelper.leftAnim()
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_dianji_layout

    override fun initEventAndData() {
        // The launching intent must carry AppConfig.ARG1; mId is non-null, so a missing extra
        // fails here.
        mId = intent.getStringExtra(AppConfig.ARG1)
        presenter.getDianJiData(101, mId)
        findViewById<VerticalViewPager>(R.id.dianji_vvpacs).setOnClickListener {
            // Tapping the pager toggles the same menu, here always with the right-side animation.
            findViewById<LinearLayout>(R.id.dianji_more_ll).let {
                AnimationHelper.toggleVisibility(it, it.visibility != View.VISIBLE, AnimationHelper.rightAnim())
            }
        }

        // parseOpt returns null when no row matches, so collection is null for a text that has not
        // been saved.
        val collection = database.use {
            select(MyDatabaseOpenHelper.TABLE_NAME)
                .whereSimple("id = ?", mId)
                .exec { parseOpt(classParser<CollectionBean>()) }
        }

        mIsCollection = collection != null && collection.id == mId

        // Before data arrives fragments is empty, so index 0 is not below the size and the share
        // tap does nothing.
        setToolbarMoreIv1(R.mipmap.toolbar_share_icon, View.OnClickListener {
            if (index >= fragments.size) return@OnClickListener
            fragments[index].toShare()
        })

        // Falls back to "right" when the key has never been stored.
        menuDirection = MMKV.defaultMMKV()
            .decodeString(MMKVManager.DETAILS_MENU_DIRECTION, "right")
        findViewById<LinearLayout>(R.id.dianji_more_ll).let {
            // The cast requires the menu's parent to be a FrameLayout; the changed params are set
            // back so the gravity takes effect.
            val params = (it.layoutParams as FrameLayout.LayoutParams)
            if (menuDirection == "right") {
                params.gravity = Gravity.RIGHT
            } else {
                params.gravity = Gravity.LEFT
            }
            it.layoutParams = params
        }

        findViewById<Button>(R.id.dianji_author_rbtn).setOnClickListener(this)
        findViewById<Button>(R.id.dianji_mulu_rbtn).setOnClickListener(this)
        findViewById<Button>(R.id.dianji_shang_rbtn).setOnClickListener(this)
        findViewById<Button>(R.id.dianji_yizhu_rbtn).setOnClickListener(this)

        findViewById<VerticalViewPager>(R.id.dianji_vvpacs).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                index = position
            }

        })

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.dianji_author_rbtn -> {
                if (authorContent.isNullOrEmpty()) showToast("暂时没有作者信息")
                else RewardHelper.show(this, "作 者", this.authorContent)
            }
            R.id.dianji_mulu_rbtn -> {
                // The picker gets the chapter titles and the current index; because titles and
                // pages share positions, the chosen position is used directly as the pager's item.
                RewardHelper.showChapterPicker(this, "目 录", mMuLuList, index
                ) {
                    findViewById<VerticalViewPager>(R.id.dianji_vvpacs).currentItem = it
                }
            }
            R.id.dianji_shang_rbtn -> {
                // getOrNull yields null when there is no page at index, which isNullOrEmpty treats
                // like an empty text.
                val shangXi = fragments.getOrNull(index)?.getShangXi()
                if (shangXi.isNullOrEmpty()) showToast("本章节暂时没有赏析")
                else RewardHelper.show(this, "赏 析", shangXi!!)
            }
            R.id.dianji_yizhu_rbtn -> {
                val yiZhu = fragments.getOrNull(index)?.getYiZhu()
                if (yiZhu.isNullOrEmpty()) showToast("本章节暂时没有译文")
                else RewardHelper.show(this, "译 文", yiZhu!!)
            }
        }
    }

    override fun showDianJiDetails(data: DianJiBean) {
    }


    override fun showDianJiIntroduceDetails(data: DianJiIntroduceBean) {
        authorContent = data.data.author.desc
        setBarTitle(data.data.detail.title.trim())
        fragments.clear()
        mMuLuList.clear()
        // Page 0 is the preface; for a text with 3 directory entries this builds 4 pages and 4
        // titles.
        fragments.add(DianJiDetailsFragment.newInstance(data.data.detail.content))
        mMuLuList.add("前言")
        for (directory in data.data.directorys) {
            fragments.add(DianJiDetailsFragment.newInstance(directory.id, directory.title))
            mMuLuList.add(directory.title)
        }
        findViewById<VerticalViewPager>(R.id.dianji_vvpacs).apply {
            // A new adapter is set on each call; getItem returns the stored fragment instances
            // rather than creating new ones.
            adapter = object : FragmentPagerAdapter(this@DianJiActivity.supportFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getCount(): Int {
                    return fragments.size
                }
            }
        }

        // The icon reflects mIsCollection at the time of this call, while the listener reads
        // mIsCollection on every tap, so repeated taps alternate between delete and insert.
        setToolbarMoreIv2(
            if (mIsCollection) R.mipmap.details_collectioned else R.mipmap.details_collection,
            View.OnClickListener {
                if (mIsCollection) {//已经收藏
                    // -1 is the failure marker checked after the database block.
                    var result = -1
                    database.use {
                        // The {userID} placeholder is bound to mId by the pair that follows.
                        result = delete(
                            MyDatabaseOpenHelper.TABLE_NAME,
                            "id = {userID}",
                            "userID" to mId
                        )
                    }
                    if (result != -1) {
                        showToast("取消收藏")
                        mIsCollection = false
                        findViewById<ImageButton>(R.id.mToolbarMoreIv2).setImageResource(R.mipmap.details_collection)
                        // Code 2 reports a removal, and the insert branch below posts 1 for an
                        // addition.
                        EventBus.getDefault()
                            .post(CollectionEvent(mId, 2))
                    } else showToast("取消失败")
                } else {
                    var result: Long = -1
                    database.use {
                        // Stores the title and the preface content with a fixed type; insert
                        // returns the new row id, or -1 on error.
                        result = insert(
                            MyDatabaseOpenHelper.TABLE_NAME,
                            "id" to mId,
                            "title" to data.data.detail.title,
                            "content" to data.data.detail.content,
                            "type" to "典籍"
                        )
                    }
                    if (result != -1L) {
                        showToast("收藏成功")
                        mIsCollection = true
                        findViewById<ImageButton>(R.id.mToolbarMoreIv2).setImageResource(R.mipmap.details_collectioned)
                        EventBus.getDefault().post(CollectionEvent(mId, 1))
                    } else showToast("收藏失败")
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result on to the UMeng share API so that share flows started from a page can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }


}
