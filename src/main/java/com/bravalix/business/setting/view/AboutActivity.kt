/*
 * Static about screen with no network work, so it builds no presenter and fills its views
 * directly.
 */
package com.bravalix.business.setting.view

import android.widget.ImageView
import android.widget.TextView
import com.bravalix.base.CommonActivity
import com.gpk17.gbrowser.cc00101apk.R
import com.talmedex.bjlib.math.AppInfo
import com.talmedex.bjlib.mvp.network.NetWorkPresenter

/**
 * App icon, name and version.
 */
class AboutActivity : CommonActivity<NetWorkPresenter<*>>() {

    override fun createPresenter(): Nothing? = null

    override fun getLayoutId(): Int = R.layout.activity_about_layout

    override fun initEventAndData() {
        showContent()
        setBarTitle("关于")
        // The icon is loaded from this app's installed ApplicationInfo, so it is the same icon the
        // package declares.
        findViewById<ImageView>(R.id.about_icon_iv).setImageDrawable(applicationInfo.loadIcon(packageManager))
        findViewById<TextView>(R.id.about_name_tv).setText(R.string.app_name)
        // AppInfo returns "" if the package lookup fails, which would show just the prefix.
        findViewById<TextView>(R.id.about_version_tv).text = "版本 " + AppInfo.getVersionName()
    }
}
