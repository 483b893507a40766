package app.cylania.workspace.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import app.cylania.R
import app.cylania.utils.LogUtils

import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class X5DebugWebViewActivity : AppCompatActivity() {
    lateinit var ivBack: ImageView
    lateinit var tvTitle: TextView
    lateinit var webView: WebView
    lateinit var progressBar: ProgressBar

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acc_activity_x5_debug_web_view)
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        webView = findViewById(R.id.webView)
        progressBar = findViewById(R.id.progressBar)
        ivBack.setOnClickListener {
            finish()
        }
        val url = intent.getStringExtra("workspace_url")
        val name = intent.getStringExtra("workspace_name")
        tvTitle.text = name

        webView.apply {
            // 清除各种缓存
            clearCache(true)
            clearFormData()
            clearHistory()
            settings.apply {
                javaScriptEnabled = true // 启用JavaScript
                allowFileAccess = true   // 允许访问文件
                setSupportZoom(true)     // 支持缩放
                databaseEnabled = true   // 启用JavaScript数据库
                domStorageEnabled = true // 启用DOM存储API
            }
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    LogUtils.i("X5DebugWebViewActivity", "onPageFinished: $url, progress: ${view.progress}")
                }

                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    LogUtils.i("X5DebugWebViewActivity", "onPageStarted: $url")
                }

                override fun onReceivedError(webView: WebView, request: WebResourceRequest, error: WebResourceError) {
                    LogUtils.w("X5DebugWebViewActivity", "onReceivedError, isForMainFrame: ${request.isForMainFrame}, errorCode: ${error.errorCode}, desc: ${error.description}")
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onConsoleMessage(message: ConsoleMessage): Boolean {
                    val messageLevel = message.messageLevel()
                    val messageText = message.message()
                    LogUtils.w("X5DebugWebViewActivity", "onConsoleMessage, MessageLevel: $messageLevel, message: $messageText")
                    return super.onConsoleMessage(message)
                }

                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    progressBar.progress = newProgress
                    if (newProgress == 100) {
                        progressBar.visibility = View.GONE
                    }
                }
            }
            LogUtils.i("X5DebugWebViewActivity", "initWebView: ${if (x5WebViewExtension != null) "X5 core version: ${QbSdk.getTbsVersion(this@X5DebugWebViewActivity)}, X5 sdk version: ${QbSdk.getTbsSdkVersion()}" else "System WebView"}")
            // 加载URL
            loadUrl(url)
        }
    }

    override fun onDestroy() {
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.apply {
            clearCache(true)
            clearFormData()
            clearHistory()
            destroy()
        }
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun startX5DebugWebViewActivity(context: Context, url: String?, title: String?) {
            val intent = Intent(context, X5DebugWebViewActivity::class.java)
            intent.putExtra("workspace_url", url)
            intent.putExtra("workspace_name", title)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
