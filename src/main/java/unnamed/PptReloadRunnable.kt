/*
 * Runs one of two page-reload steps for a PPTX5WebClient, chosen by taskType. Type 0 handles a
 * page whose start was never reported: it marks the client as loading and posts its reload task,
 * either at once or after 24 seconds when the retry count equals the delayed-retry count. Any
 * other type is the reload step itself. It acts only while nothing is drawn and loading is on, and
 * then either reports failure after too many tries or counts a retry, arms the timeout and
 * reloads.
 */
package unnamed

import app.cylania.base.NeukoEnvironment
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.view.pptwebview.PPTX5WebClient

class PptReloadRunnable(private val client: PPTX5WebClient, private val taskType: Int) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> {
                LogPathUtils.LogIsPPT_W(
                    "PPTWebClient",
                    "checkPageStartedRunnable-------> onPageStarted() " +
                            "not not executed. mCurCount: " + client.mCurCount
                )
                client.isLoading = true
                if (client.mCurCount != client.mDelayedRetryCount) {
                    client.mHandler.post(client.mReloadTask)
                } else {
                    client.mHandler.postDelayed(client.mReloadTask, 24000L)
                }
            }

            else -> {
                LogPathUtils.LogIsPPT_I("PPTWebClient", "reloadRunnable E mCurCount = %d", client.mCurCount)
                if (!client.isPPTDraw && client.isLoading) {
                    // The check is strict. A run that finds the count at mMaxCount still reloads
                    // and raises it to mMaxCount + 1, and the next run reports failure and resets
                    // the count to 0.
                    if (client.mCurCount > client.mMaxCount) {
                        if (client.onLoadStateCallback != null) {
                            client.onLoadStateCallback!!.onRefreshFail(client.webView, client.url)
                        }
                        LogUtils.e(
                            "PPTWebClient", "reloadRunnable Error: reached max num = %d",
                            client.mMaxCount
                        )
                        client.mCurCount = 0
                    } else {
                        client.mCurCount++
                        client.isPPTDraw = false
                        client.webViewError = false
                        client.webView?.stopLoading()
                        val handler = client.mHandler
                        // Drops any queued reload before arming the 10 s timeout, so a pending
                        // reload does not run alongside it.
                        handler.removeCallbacks(client.mReloadTask)
                        handler.postDelayed(client.mTimeoutTask, 10000)
                        // At retry mBaseIndex the same page is reloaded both natively and through
                        // JavaScript. Other retries load the client's url, which may be moved to
                        // another domain.
                        if (client.mCurCount == client.mBaseIndex) {
                            LogPathUtils.LogIsPPT_I("PPTWebClient", "reloadRunnable X reload()")
                            client.webView?.reload()
                            client.webView?.loadUrl("javascript:window.location.reload(true)")
                        } else {
                            var newUrl = client.url
                            if (NeukoEnvironment.instance().isOnline) {
                                val domains: List<String> = client.domains
                                for (domain in domains) {
                                    // Switch to the next spare domain when the url starts with this one
                                    if (client.url
                                            .split(domain, ignoreCase = false, limit = 0)[0] == "https://" || client.url
                                            .split(
                                                domain,
                                                ignoreCase = false,
                                                limit = 0
                                            )[0] == "http://"
                                    ) {
                                        // The choice wraps around: with three domains, a match at
                                        // index 2 moves to index 0. replace changes every
                                        // occurrence of the domain in the url.
                                        newUrl = client.url
                                            .replace(domain, domains[(domains.indexOf(domain) + 1) % domains.size], false)
                                        client.isDomainSwitch = true
                                        ReportHandler.getInstance().reportCheckoutSpare(client.url, newUrl)
                                        break
                                    }
                                }
                            }
                            // When offline or when no domain matched, newUrl is still the old url,
                            // so the same address is loaded again.
                            client.url = newUrl
                            LogPathUtils.LogIsPPT_I(
                                "PPTWebClient",
                                "reloadRunnable X loadUrl() newUrl, mCurCount = %d,  mMaxCount = %d, mUrl = %s",
                                client.mCurCount, client.mMaxCount, client.url
                            )
                            client.webView?.loadUrl(client.url)
                        }
                    }
                }
            }
        }
    }
}
