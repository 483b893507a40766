/*
 * Handles taps on the about-us screen, running one of six actions picked by the add code fixed at
 * construction, so one class serves several views. Codes 0 and 1 open PrivacyOrServiceActivity
 * with web_type equal to the code. Code 2 shows a loading dialog and uploads logs, with a
 * CallbackDispatcher as the callback. Code 3 opens ContactUsActivity. Code 4 requests update info
 * and handles it through UpdateAppObserver. Any other code copies a share URL to the clipboard and
 * shows a toast. Each branch runs only when FastDoubleClickUtils does not report a fast repeat,
 * and each branch uses its own window.
 */
package unnamed

import android.content.Intent
import android.view.View
import app.cylania.R
import app.cylania.account.AccountService
import app.cylania.account.login.ui.PrivacyOrServiceActivity
import app.cylania.account.usercenter.ui.AboutUsActivity
import app.cylania.account.usercenter.ui.ContactUsActivity
import app.cylania.account.usercenter.ui.UpdateAppObserver
import app.cylania.log.LogUploader
import app.cylania.utils.ClipBoardUtils
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AboutUsClickListener(
    private val activity: AboutUsActivity,
    val add: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (add) {
            0 -> {
                // When isFastDoubleClick(500L) reports a repeat, the tap does nothing; the other
                // branches pass 1000 or 1500 instead.
                if (!FastDoubleClickUtils.isFastDoubleClick(500L)) {
                    var intent: Intent? = Intent(
                        activity,
                        PrivacyOrServiceActivity::class.java
                    )
                    intent!!.putExtra("web_type", 0)
                    activity.startActivity(intent)
                }
            }

            1 -> {
                if (!FastDoubleClickUtils.isFastDoubleClick(500L)) {
                    var intent: Intent? = Intent(
                        activity,
                        PrivacyOrServiceActivity::class.java
                    )
                    intent!!.putExtra("web_type", 1)
                    activity.startActivity(intent)
                }
            }

            2 -> {
                if (!FastDoubleClickUtils.isFastDoubleClick(1000L)) {
                    // The dialog is shown before the upload starts, and nothing in this branch
                    // hides it.
                    activity.showLoading(false, activity.getString(R.string.uploading_log))
                    LogUploader.uploadLog(
                        "MineFragment uploadLog",
                        CallbackDispatcher(activity, 0)
                    )
                }
            }

            3 -> {
                if (!FastDoubleClickUtils.isFastDoubleClick(500L)) {
                    var intent: Intent? = Intent(
                        activity,
                        ContactUsActivity::class.java
                    )
                    activity.startActivity(intent)
                }
            }

            4 -> {
                if (!FastDoubleClickUtils.isFastDoubleClick(1500L)) {
                    var observable = AccountService.getUpdateInfoInHome()
                    var scheduler = Schedulers.io()
                    // subscribeOn runs the request on the io scheduler, and observeOn delivers its
                    // result on the main thread; each !! throws if a call returns null.
                    observable = observable!!.subscribeOn(scheduler)!!
                    scheduler = AndroidSchedulers.mainThread()
                    observable = observable.observeOn(scheduler)!!
                    val observer: UpdateAppObserver = UpdateAppObserver(
                        activity,
                        true
                    )
                    observable.subscribe(observer)
                }
            }

            else -> {
                if (!FastDoubleClickUtils.isFastDoubleClick(1000L)) {
                    // The clipboard label is ShareApk, and the success toast is shown right after
                    // the copy call.
                    ClipBoardUtils.copyClipData(
                        "ShareApk",
                        "https://www.classroom-app.example/#/download"
                    )
                    ToastUtils.show(activity.getString(R.string.copy_share_apk_url_success))
                }
            }
        }
    }
}
