/*
 * Shows a support screen with two QR-code images. Tapping one decodes the bundled bitmap, writes
 * it as a JPEG on external storage, registers it with the system gallery and then opens the app
 * tied to that code. The loading indicator wraps only the save, which runs synchronously in the
 * click handler on the main thread. Each opener first checks whether its target package is
 * installed. One stops with a toast when it is missing, and the other falls back to a web page.
 */
package com.bravalix.business.setting.view

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.talmedex.bjlib.mvp.network.NetWorkPresenter
import com.gpk17.gbrowser.cc00101apk.R
import com.bravalix.base.CommonActivity
import com.bravalix.utils.AppUtils
import kotlinx.android.synthetic.main.activity_reward_layout.*
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * 赞赏支持
 */
class ReWardActivity : CommonActivity<NetWorkPresenter<*>>() {
    /**
     * Returns null because this screen needs no presenter.
     */
    override fun createPresenter(): Nothing? = null

    override fun getLayoutId(): Int = R.layout.activity_reward_layout

    override fun initEventAndData() {
        showContent()

        setBarTitle("支持")
        // The image is saved and the loader dismissed before the other app is launched.
        spare_wechat_iv.setOnClickListener {
            showLoading("稍等...")
            val qrCode = BitmapFactory.decodeResource(resources, R.mipmap.wechat_pay)
            saveImageToGallery(this, qrCode)
            dismissLoading()

            openWeChat(this)

        }

        spare_ali_iv.setOnClickListener {
            showLoading("稍等...")
            val qrCode = BitmapFactory.decodeResource(resources, R.mipmap.ali_pay)
            saveImageToGallery(this, qrCode)
            dismissLoading()

            openALiPay(this)
        }

    }


    /**
     * Starts the package's launcher activity directly by component. NEW_TASK lets the intent start
     * even from a non-activity context.
     */
    fun openWeChat(context: Context) {
        if(!AppUtils.isAppInstalled(context, "com.tencent.mm")){
            showToast("未安装微信")
            return
        }

        val intent = Intent()
        val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.component = cmp
        context.startActivity(intent)
    }


    fun saveImageToGallery(context: Context,bmp:Bitmap){
        //生成路径
        val root =  Environment.getExternalStorageDirectory()
        val dirName = "Boohee"
        val dir = File(root, dirName)
        // The folder is created on the first save, and later saves reuse it.
        if (!dir.exists()) {
            dir.mkdir()
        }
        //文件名为时间
        val fileName = System.currentTimeMillis().toString() + ".jpg"

        //获取文件
        val file = File(dir, fileName)
        // Nullable so finally can close the stream when it was opened. On an error the file is not
        // put into the gallery.
        var fos: FileOutputStream? = null
        try {
             fos =  FileOutputStream(file)
            //通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return
        } catch (e:IOException) {
            e.printStackTrace()
            return
        }finally {
            fos?.close()
        }


        //把文件插入到系统图库
        try {
            // insertImage copies the file into the media store with the file name as title. A
            // missing file here is only logged, and the broadcast below still runs.
            MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, fileName, null)
        } catch (e:FileNotFoundException) {
            e.printStackTrace()
        }

        //保存图片后发送广播通知更新数据库
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.absolutePath)))


    }


    /**
     * When the package is missing, a toast is shown and the web page opens in whatever app handles
     * ACTION_VIEW.
     */
    fun openALiPay(context: Context) {
        if(!AppUtils.isAppInstalled(context ,"com.eg.android.AlipayGphone")){
            showToast("未安装支付宝")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://ds.alipay.com/?from=mobileweb")
            context.startActivity(intent)
        }else{
            // Starts the package's launch intent; any exception thrown while starting it falls
            // through to the same web page.
            try {
                context.startActivity(context.applicationContext.getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone"))

            } catch (e: Exception) {
                // A failure of the web fallback is caught and ignored, so this method never throws
                // from the fallback path.
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data =  Uri.parse("https://ds.alipay.com/?from=mobileweb")
                    context.startActivity(intent)
                } catch (e2: Exception) {
                }
            }
        }
    }
}
