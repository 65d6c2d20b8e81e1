/*
 * Shows one classic-text page in either of two modes, chosen by the arguments from the two factory
 * methods. In preface mode the passed HTML content is displayed directly. In id mode the title is
 * set and the presenter is asked to fetch the text, which comes back through showDianJiDetails.
 * That callback also keeps the appreciation and translation strings for the host to read through
 * the getters. Font size and background come from values saved in MMKV, and toShare sends a
 * screenshot of the scroll view.
 */
package com.bravalix.business.details.view

import android.os.Bundle
import android.text.Html
import android.view.View
import com.talmedex.bjlib.mvp.base.AbstractLazyFragment
import com.gpk17.gbrowser.cc00101apk.R
import com.bravalix.business.details.bean.DianJiBean
import com.bravalix.business.details.bean.DianJiIntroduceBean
import com.bravalix.business.details.contract.DianJiDetailsContract
import com.bravalix.business.details.presenter.DianJiDetailsPresenter
import com.bravalix.share.ShareHelper
import com.bravalix.utils.AppUtils
import com.bravalix.utils.MMKVManager
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_dianji_details_layout.*

class DianJiDetailsFragment : AbstractLazyFragment<DianJiDetailsPresenter>(), DianJiDetailsContract.View {
    // Both stay null until showDianJiDetails runs, so the getters return null before the fetch
    // completes or in preface mode.
    private var shangXi: String? = null  // 赏析
    private var yiZhu: String? = null    // 译注

    override fun createPresenter() = DianJiDetailsPresenter()


    override fun onLoadUI(): View? {
        // The stub must be inflated before initView, because initView touches views that exist
        // only after inflation.
        mVsContent.layoutResource = R.layout.activity_dianji_details_layout
        val view = mVsContent.inflate()
        initView()
        return view
    }

    override fun reload(view: View?) {
        super.reload(view)
        // A fragment built with content only has no id, so this fetch gets a null id.
        arguments?.let { bundle ->
            presenter.getDianJiDetailsData(101, bundle.getString(DIANJI_ID))
        }
    }

    private fun initView() {
        // Only a DianJiActivity host toggles its menu; other hosts ignore the tap.
        dianji_ll.setOnClickListener {
            if (activity is DianJiActivity) {
                (activity as DianJiActivity).showMoreLL()
            }
        }

        arguments?.let { bundle ->
            val content = bundle.getString(DIANJI_CONTENT)
            if (!content.isNullOrEmpty()) {
                showContent()
                dianji_title_tv.text = "前言"
                // fromHtml parses the markup and toString drops its styling, leaving trimmed plain
                // text.
                dianji_content_tv.text = Html.fromHtml(content).toString().trim()
            } else {
                dianji_title_tv.text = bundle.getString(DIANJI_TITLE)
                presenter.getDianJiDetailsData(101, bundle.getString(DIANJI_ID))
            }
        }

        // The size is stored as a string, and a value that does not parse, such as "abc", falls
        // back to 15f.
        dianji_content_tv.textSize = MMKV.defaultMMKV().decodeString(
            MMKVManager.FONT_SIZE_TAG,
            "15"
        ).toFloatOrNull() ?: 15f

        // Only these three exact labels pick an image, and any other value, including the default
        // "无", uses the default colour.
        when(MMKV.defaultMMKV().decodeString(MMKVManager.DETAILS_BG_TAG, "无")){
            "背景一"->{
                dianji_horizontal_sv.setBackgroundResource(R.mipmap.detail_01)
            }

            "背景二"->{
                dianji_horizontal_sv.setBackgroundResource(R.mipmap.detail_02)
            }

            "背景三"->{
                dianji_horizontal_sv.setBackgroundResource(R.mipmap.detail_03)
            }

            else ->{
                dianji_horizontal_sv.setBackgroundColor(resources.getColor(R.color.details_bg_default))
            }
        }
    }


    override fun showDianJiDetails(data: DianJiBean) {
        shangXi = data.data.appreciate
        yiZhu = data.data.translate
        // Only the plain text of the detail is shown here.
        dianji_content_tv.text = Html.fromHtml(data.data.detail.content).toString().trim()
    }

    override fun getShangXi(): String? = shangXi

    override fun getYiZhu(): String? = yiZhu

    override fun showDianJiIntroduceDetails(data: DianJiIntroduceBean) {

    }

    fun toShare() {
        // Nothing is shared when there is no host activity; the capture covers the scroll view as
        // it is currently drawn.
        mActivity?.let {
            ShareHelper.getInstance().shareImage(it, "", AppUtils.getShareBitmap(AppUtils.captureView(dianji_horizontal_sv)))
        }

    }

    companion object {
        val DIANJI_ID = "dianji_id"
        val DIANJI_TITLE = "dianji_title"
        val DIANJI_CONTENT = "dianji_content"
        /**
         * Sets no content, so initView takes the fetch path.
         */
        fun newInstance(id: String, title: String): DianJiDetailsFragment {
            val args = Bundle()
            val fragment = DianJiDetailsFragment()
            args.putString(DIANJI_ID, id)
            args.putString(DIANJI_TITLE, title)
            fragment.arguments = args
            return fragment
        }


        fun newInstance(content: String): DianJiDetailsFragment {
            val args = Bundle()
            val fragment = DianJiDetailsFragment()
            args.putString(DIANJI_CONTENT, content)
            fragment.arguments = args
            return fragment
        }
    }
}
