/*
 * Shows a full-screen progress page while the X5 web core downloads, then either restarts the app
 * or closes. initView draws the page under transparent system bars and fills a five-image banner.
 * It registers an install callback with X5WebViewInitUtil and a download callback with
 * TbsX5DownloadUtils, and only then starts the download. Download progress updates the text and
 * bar. A download error, a failed verification or a failed install finishes the page, while a
 * successful install launches RestartAppAfterInstall. onDestroy removes both registrations.
 */
package app.cylania.home.core

import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.cylania.R
import app.cylania.base.BaseActivity
import app.cylania.databinding.ActivityCoreDownloadBinding
import app.cylania.ext.clickWithTrigger
import app.cylania.utils.LogUtils
import app.cylania.utils.x5.TbsX5DownloadUtils
import app.cylania.utils.x5.X5WebViewInitUtil
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import com.zhpan.bannerview.BannerViewPager
import java.io.File
import kotlinx.coroutines.launch
import unnamed.BannerBean
import unnamed.RestartAppAfterInstall

class CoreDownloadActivity : BaseActivity<ActivityCoreDownloadBinding>() {

    /**
     * Held in a field so the same instance can be removed in onDestroy.
     */
    private val x5InitCallback = object : X5WebViewInitUtil.OnX5InitCallback {
        override fun onInstallFinish(success: Boolean, code: Int) {
            if (success) {
                LogUtils.i(TAG, "onInstallFinish 安装完成，需要重启app")
                // 安装完成，需要重启app
                lifecycleScope.launch {
                    // Runs in lifecycleScope, so it is tied to this activity's lifecycle.
                    RestartAppAfterInstall(this@CoreDownloadActivity)
                }
            } else {
                LogUtils.w(TAG, "onInstallFinish 安装失败")
                // A failed install closes the page without retrying.
                finish()
            }
        }

        override fun onCoreInitFinished() {
            super.onCoreInitFinished()
        }

        override fun onViewInitFinished(result: Boolean) {
            super.onViewInitFinished(result)
        }

    }

    override fun initView() {
        super.initView()
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = Color.TRANSPARENT
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.navigationBarColor = Color.TRANSPARENT

        // The existing flags are read and ORed in, so earlier visibility settings are kept.
        // LIGHT_STATUS_BAR gives dark status icons over the transparent bar.
        val flags = window.decorView.systemUiVisibility

        val addedFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        window.decorView.systemUiVisibility = flags or addedFlags

        binding.apply {
            (banner as BannerViewPager<BannerBean>).apply {
                setIndicatorView(binding.indicatorView)
                registerLifecycleObserver(lifecycle)
                setAdapter(object : BaseBannerAdapter<BannerBean>() {
                    override fun bindData(holder: BaseViewHolder<BannerBean>, data: BannerBean, position: Int, pageSize: Int) {
                        val iv = holder.findViewById<ImageView>(R.id.ivBanner)
                        iv.setImageResource(data.imageRes)
                    }
                    override fun getLayoutId(viewType: Int): Int {
                        return R.layout.item_banner
                    }
                })
                // Five fixed pages; for each one, bindData puts its imageRes into ivBanner.
                create(
                    listOf(
                        BannerBean(imageRes =R.drawable.ic_core_banner_1),
                        BannerBean(imageRes =R.drawable.ic_core_banner_2),
                        BannerBean(imageRes =R.drawable.ic_core_banner_3),
                        BannerBean(imageRes =R.drawable.ic_core_banner_4),
                        BannerBean(imageRes =R.drawable.ic_core_banner_5)
                    )
                )
            }

            X5WebViewInitUtil.addCallback(x5InitCallback)
            TbsX5DownloadUtils.setOnDownloadX5Callback(object : TbsX5DownloadUtils.OnDownloadX5Callback {
                override fun onStart() {
                    tvProgress.text = "0%"
                    progressBar.progress = 0
                }

                override fun onProgress(totalSize: Long, downloadSize: Long, progress: Float) {
                    // progress is treated as a 0..1 fraction: 0.456 * 100 = 45.6, which toInt
                    // truncates to 45, shown as "45%".
                    val callback = (progress * 100).toInt()
                    LogUtils.i(TAG, "onProgress-> $callback, $progress")
                    tvProgress.text = "$callback%"
                    progressBar.progress = callback
                }

                override fun onError(throwable: Throwable) {
                    // Any download error closes the page.
                    finish()
                }

                override fun onSuccess(file: File, fileMd5: String, verifySuccess: Boolean) {
                    // A verified file does nothing here and leaves the page open.
                    if (!verifySuccess) finish()
                }
            })

            // This button only closes the page; nothing here stops the download.
            tvBackDownload.clickWithTrigger { finish() }
            // Called after both callbacks are registered, so the first progress and result events
            // reach this page.
            TbsX5DownloadUtils.startDownloadCore()
        }
    }

    // Back is ignored while the core is downloading
    override fun onBackPressed() {

    }
    override fun onDestroy() {
        super.onDestroy()
        // Undoes both registrations from initView, so later events no longer call into this
        // finished activity.
        X5WebViewInitUtil.removeCallback(x5InitCallback)
        TbsX5DownloadUtils.setOnDownloadX5Callback(null)
    }

    override fun useBaseStatusAndTitleBar(): Boolean {
        // This page draws its own full-screen layout instead of the base status and title bar.
        return false
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.activity_core_download
    }

    companion object {
        private const val TAG = "CoreDownloadActivity"
    }

}
