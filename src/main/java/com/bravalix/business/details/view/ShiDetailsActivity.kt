/*
 * Shows the details of one item whose id comes from the launching intent, with a collection
 * toggle, sharing, text panels and audio playback. initEventAndData reads the id, asks the
 * presenter for data, and restores display settings from MMKV and the collection state from the
 * local database. showShiDetails then fills the views and caches the texts, reader and mp3 URL
 * that onClick and initSound use later. The MediaPlayer and Timer are created on the first
 * playback request and are shared with the lifecycle callbacks, which pause, resume and release
 * them.
 */
package com.bravalix.business.details.view

import android.content.Intent
import android.media.MediaPlayer
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import com.gpk17.gbrowser.cc00101apk.R
import com.bravalix.base.AppConfig
import com.bravalix.base.CommonActivity
import com.bravalix.business.collection.bean.CollectionBean
import com.bravalix.business.collection.bean.CollectionEvent
import com.bravalix.business.details.bean.ShiDetailsBean
import com.bravalix.business.details.contract.ShiDetailsContract
import com.bravalix.business.details.presenter.ShiDetailsPresenter
import com.bravalix.data.MyDatabaseOpenHelper
import com.bravalix.data.database
import com.bravalix.share.ShareHelper
import com.bravalix.utils.AnimationHelper
import com.bravalix.utils.AppUtils
import com.bravalix.utils.MMKVManager
import com.bravalix.widget.RewardHelper
import com.tencent.mmkv.MMKV
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_common_layout.mToolbarMoreIv2
import kotlinx.android.synthetic.main.activity_details_layout.*
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseOpt
import org.jetbrains.anko.db.select

class ShiDetailsActivity : CommonActivity<ShiDetailsPresenter>(), View.OnClickListener, ShiDetailsContract.View {

    private var mediaPlayer: MediaPlayer? = null
    private var timer: Timer? = null
    /**
     * True while the user drags the seek bar, so the timer task skips its progress writes during
     * the drag.
     */
    private var isChange: Boolean = false
    /**
     * Records whether onPause interrupted active playback, so that onResume restarts the player
     * only in that case.
     */
    private var pausedByPause: Boolean = false
    /**
     * Whether a row with this id exists in the collection table; it picks the toolbar icon and
     * decides whether a click deletes or inserts.
     */
    private var isCollection: Boolean = false
    private var authorContent: String = ""
    private var translation: String? = ""
    private var appreciation: String? = ""
    private var detailId: String = ""
    private var reader: String = ""
    private var mp3Url: String = ""
    private var id: String = ""
    /**
     * Any value other than "right" puts the panel on the left and uses the left animation.
     */
    private var menuDirection: String = "right" // left or right
    /**
     * Repeats the same request as initEventAndData, with code 101 and the stored id.
     */
    override fun reload(view: View) {
        presenter.getShiDetailsData(101, id)
    }
    override fun createPresenter() = ShiDetailsPresenter()

    override fun initEventAndData() {
        // The id must be set before the request and the database lookup below, since both are
        // keyed on it.
        id = intent.getStringExtra(AppConfig.ARG1)
        presenter.getShiDetailsData(101, id)
        details_ll.setOnClickListener(this)
        details_yong_rbtn.setOnClickListener(this)
        details_yizhu_rbtn.setOnClickListener(this)
        details_shang_rbtn.setOnClickListener(this)
        details_author_rbtn.setOnClickListener(this)
        setToolbarMoreIv1(R.mipmap.toolbar_share_icon) {
            ShareHelper.getInstance().shareImage(this,"",AppUtils.getShareBitmap(AppUtils.captureView(details_horizontal_sv)))
        }
        // parseOpt yields null when no row matches, so bean?.id is null and isCollection becomes
        // false.
        val bean = database.use{
            select(MyDatabaseOpenHelper.TABLE_NAME).whereSimple("id = ?",id).exec { parseOpt(classParser<CollectionBean>()) }
        }
        isCollection = bean?.id == id
        // The size is stored as a string with default "15"; a stored value that does not parse as
        // a number falls back to 15f.
        details_content_tv.setTextSize(MMKV.defaultMMKV().decodeString(MMKVManager.FONT_SIZE_TAG,"15").toFloatOrNull()?:15f)
        menuDirection = MMKV.defaultMMKV().decodeString(MMKVManager.DETAILS_MENU_DIRECTION,"right")
        // The params are cast to FrameLayout.LayoutParams, so the panel's gravity can place it on
        // the saved side; assigning them back applies the change.
        val lp = details_more_ll.layoutParams as FrameLayout.LayoutParams
        lp.gravity = if (menuDirection == "right") Gravity.RIGHT else Gravity.LEFT
        details_more_ll.layoutParams = lp
        // Three stored values select image backgrounds; any other value, including the default,
        // falls back to a plain color.
        when(MMKV.defaultMMKV().decodeString(MMKVManager.DETAILS_BG_TAG,"无")){
            "背景一" -> {
                details_horizontal_sv.setBackgroundResource(R.mipmap.detail_01)
            }
            "背景二" -> {
                details_horizontal_sv.setBackgroundResource(R.mipmap.detail_02)
            }
            "背景三" -> {
                details_horizontal_sv.setBackgroundResource(R.mipmap.detail_03)
            }
            else -> {
                details_horizontal_sv.setBackgroundColor(resources.getColor(R.color.details_bg_default))
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.details_yong_rbtn -> {
                initSound()
            }
            R.id.details_yizhu_rbtn -> {
                // translation is nullable, so a null or empty value shows a toast instead of the
                // dialog, and the !! only runs after that check.
                if (translation.isNullOrEmpty()) {
                    showToast("本文暂时没有译文")
                }else {
                    RewardHelper.show(this, "译 文", translation!!)
                }
            }
            R.id.details_shang_rbtn -> {
                if (appreciation.isNullOrEmpty()) {
                    showToast("本文暂时没有赏析")
                }else {
                    RewardHelper.show(this, "赏 析", appreciation!!)
                }
            }
            R.id.details_author_rbtn -> {
                // authorContent is a non-null String, so this check only catches the empty case.
                if (authorContent.isNullOrEmpty()) {
                    showToast("暂时没有作者信息")
                }else{
                    RewardHelper.show(this, "作 者", authorContent)
                }
            }
            R.id.details_ll -> {
                // Tapping the content area shows the menu panel when it is hidden and hides it
                // otherwise, animating from the configured side.
                AnimationHelper.toggleVisibility(details_more_ll, details_more_ll.visibility != View.VISIBLE,
                        if (menuDirection == "right")AnimationHelper.rightAnim() else AnimationHelper.leftAnim())
                // The playback bar toggles with the menu only after initSound has created a
                // player.
                if (mediaPlayer != null){
                    AnimationHelper.toggleVisibility(details_yong_rl, details_yong_rl.visibility != View.VISIBLE,
                            AnimationHelper.fadeAnim())
                }
            }
        }
    }

    override fun showShiDetails(bean: ShiDetailsBean) {
        details_title_tv.setText(bean.data.detail.title)
        authorContent = bean.data.author.desc
        translation = bean.data.translates
        appreciation = bean.data.appreciates
        detailId = bean.data.detail.id
        reader = bean.data.detail.read.author
        mp3Url = bean.data.detail.read.mp3
        var content = bean.data.detail.content
        val type = bean.data.detail.type
        // For these two type values the text is centered and broken into lines. A break tag is
        // appended after each listed punctuation mark, existing paragraph and spaced break tags
        // are removed, and all whitespace is stripped. For example, "A。 B？" becomes
        // "A。<br/>B？<br/>".
        if (type == "诗" || type == "词"){
            details_content_tv.gravity = Gravity.CENTER
            content = content.replace("。","。<br/>")
                    .replace("；","；<br/>")
                    .replace("？","？<br/>")
                    .replace(")",")<br/>")
                    .replace("！","！<br/>")
                    .replace("<br />","")
                    .replace("</p>","")
                    .replace("<p>","")
                    .replace(Regex("\\s"),"")
        }else{
            details_content_tv.gravity = Gravity.LEFT
        }
        // Html.fromHtml turns the inserted break tags into line breaks, and trim drops the
        // trailing one left by the last mark.
        details_content_tv.setText ( Html.fromHtml(content).trim())
        // Shows the dynasty and the author name joined by a middle dot, each trimmed.
        details_author_tv.setText("${bean.data.detail.dynasty.trim()}·${bean.data.author.name.trim()}")
        //收藏
        setToolbarMoreIv2(if (isCollection) R.mipmap.details_collectioned else R.mipmap.details_collection){
            if (isCollection){
                //取消收藏
                val remove = database.use {
                    // Deletes the row whose id matches this item; any result other than -1 takes
                    // the success branch.
                    delete(MyDatabaseOpenHelper.TABLE_NAME, "id = {userID}",
                            "userID" to id)
                }
               if (remove != -1){
                   showToast("取消收藏")
                   isCollection = false
                   mToolbarMoreIv2.setImageResource(R.mipmap.details_collection)
                   // Posts 2 on removal and 1 on addition, together with the id, to EventBus
                   // subscribers.
                   EventBus.getDefault().post(CollectionEvent(id,2))
                }else{
                   showToast("取消失败")
                }
            }else{
                //收藏
                val insert = database.use {
                    // Stores the raw content from the bean, not the reformatted HTML, with a fixed
                    // type value; insert returns the new row id, or -1L on failure.
                    insert(MyDatabaseOpenHelper.TABLE_NAME,
                            "id" to id,
                            "title" to bean.data.detail.title,
                            "content" to bean.data.detail.content,
                            "type" to "诗词")
                }

                if (insert != -1L){
                    showToast("收藏成功")
                    isCollection = true
                    mToolbarMoreIv2.setImageResource(R.mipmap.details_collectioned)
                    EventBus.getDefault().post(CollectionEvent(id,1))
                }else{
                    showToast("收藏失败")
                }
            }
        }
    }

    /**
     * Only the first call builds the player and its listeners. Later calls do nothing, since play
     * and pause are then handled by the start button.
     */
    fun initSound() {
        // An empty reader means there is no recitation; mp3Url itself is not checked.
        if (reader.isNullOrEmpty()){
            showToast("暂无朗读")
            return
        }else{
            if (mediaPlayer == null){
                mediaPlayer = MediaPlayer()
                AnimationHelper.toggleVisibility(details_yong_rl, details_yong_rl.visibility != View.VISIBLE,
                        AnimationHelper.fadeAnim())
                mediaPlayer?.setDataSource(mp3Url)
                // prepareAsync returns at once; the prepared listener later reveals the start
                // button, hides the loading indicator and begins playback.
                mediaPlayer?.prepareAsync()
                mediaPlayer?.setOnPreparedListener {
                    details_start_ibtn.visibility = View.VISIBLE
                    loading_progress.visibility = View.GONE
                    mediaPlayer?.start()
                    // Duration and position are both in milliseconds, so progress values map
                    // directly to seekTo; a 180000 ms track gives a max of 180000.
                    details_sound_sb.max = mediaPlayer?.duration?:0
                    details_start_ibtn.setImageResource(R.mipmap.sound_stop)
                }
                mediaPlayer?.setOnCompletionListener {
                    details_start_ibtn.setImageResource(R.mipmap.sound_start)
                }
                mediaPlayer?.setOnErrorListener { mp, what, extra ->
                    showToast("播放错误")
                    // Returning false makes MediaPlayer also call the completion listener, which
                    // switches the button back to the start icon.
                    mediaPlayer?.reset()
                    false
                }
                details_start_ibtn.setOnClickListener {
                    // The icon always shows the opposite action to the current state: pausing
                    // shows start, and starting shows stop.
                    if (mediaPlayer?.isPlaying == true){
                        details_start_ibtn.setImageResource(R.mipmap.sound_start)
                        mediaPlayer?.pause()
                    }else{
                        mediaPlayer?.start()
                        details_start_ibtn.setImageResource(R.mipmap.sound_stop)
                    }

                }
                details_sound_sb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        isChange = true
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                        // The seek is applied only when the drag ends, not on each progress
                        // change.
                        mediaPlayer?.seekTo(seekBar.progress)
                        isChange = false
                    }

                })
                // Keeps the seek bar in step with playback unless the user is dragging it
                timer = Timer()
                // Runs immediately and then every 10 ms on the Timer's own thread, copying the
                // current position in milliseconds into the seek bar.
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        if (isChange) return
                        details_sound_sb.progress = mediaPlayer?.currentPosition?:0
                    }
                }, 0L, 10L)
            }
        }
    }

    override fun onDestroy() {
        // The timer is cancelled before the player is stopped and released, so the task stops
        // polling a player that is about to go away.
        timer?.cancel()
        mediaPlayer?.stop()
        mediaPlayer?.release()
        super.onDestroy()
    }

    override fun onPause() {
        // This is read before pausing, because isPlaying reports false once the player is paused.
        pausedByPause = mediaPlayer?.isPlaying == true
        if (pausedByPause)mediaPlayer?.pause()
        super.onPause()
    }

    override fun onResume() {
        // Resumes only what onPause paused.
        if (pausedByPause){mediaPlayer?.start()}
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every activity result on to UMShareAPI after the base class has handled it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun getLayoutId() = R.layout.activity_details_layout
}
