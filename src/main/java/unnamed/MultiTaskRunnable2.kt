/*
 * Runs one deferred job chosen by an integer code. The jobs are restoring the login session and
 * cached user for an account manager, forwarding audio focus changes and queued audio or data
 * buffers, pushing JSON into web views through a JavaScript bridge, opening a URL through an app
 * chooser, and applying sizes, padding or bounds to views. Each branch reads its own target and
 * argument at run time and keeps no state in this object, so values taken from views or holders
 * are the ones current when run() executes. Branch 0 can hold the running thread for about five
 * seconds while it polls for a user switch.
 */
package unnamed

import ai.velmerel.kit.audio.AudioEngine
import ai.velmerel.kit.audio.AudioFocusListener
import ai.velmerel.sdk.api.NeuApi
import ai.velmerel.sdk.sdwan.transport.fec.AudioQueueIn
import ai.velmerel.sdk.sdwan.transport.fec.DataQueueIn
import ai.velmerel.sdk.utils.logD

import android.content.Intent
import android.graphics.Rect
import android.media.AudioRecordingConfiguration
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout


import app.cylania.account.AccountManager
import app.cylania.account.guide.widget.BeginnerGuidanceBgLayout
import app.cylania.base.web.BaseJsToNative
import app.cylania.im.ChatInteractionManager
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.helper.ClassManager
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.view.equipmentdetection.CoursewareOptionView
import app.cylania.videoclass.view.vipkid.data.VipKidH5Entry
import app.cylania.videoclass.view.vipkid.view.VipKidControlWindow
import app.cylania.widget.dialog.common.CommonAlertDialog

import com.velmerel.account.NeuAccount
import com.velmerel.account.entity.AccountEntry
import com.velmerel.account.interf.IRefreshTokenStatus

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

/**
 * Runs one of several unrelated deferred tasks. kind picks the branch, and target and argument are
 * cast to the types that branch expects, so a mismatched pair fails with ClassCastException only
 * when run() executes. Any other kind does nothing.
 */
class MultiTaskRunnable2(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val manager = target as AccountManager
                // Every exit from branch 0 invokes this callback exactly once. It passes true only
                // when a cached user row was found for the resolved uid, and a null callback
                // simply skips the report.
                val onLoginCallback = argument as ((Boolean) -> Unit)?

                val tag = manager.TAG

                // If the previous login did not succeed, the whole switch block is skipped and
                // control goes straight to the generic login check below.
                if (manager.isLastLoginSuccess) {
                    LogUtils.d(tag, "normal uid:${manager.lastUid}    third user:${manager.lastSDKLoginUid}")

                    // A zero SDK uid means none was recorded, and that case is reported as a
                    // failed login instead of falling through.
                    if (manager.lastSDKLoginUid != 0L) {
                        // When both uids already match, no switch is needed and control falls
                        // through to the login check.
                        if (manager.lastUid != manager.lastSDKLoginUid) {
                            val userList = NeuApi.account().loginUsers
                            // Comparing with true treats a null loginUsers list the same as a list
                            // without the uid, so both take the else branch.
                            if (userList?.contains(manager.lastUid) == true) {
                                // log out the last SDK user locally before switching
                                NeuApi.account().logoutLocal(manager.lastSDKLoginUid)

                                // These holders let the anonymous callback set flags that the
                                // polling loop below reads.
                                val switchFinished = AtomicBoolean(false)
                                val isTokenError = booleanArrayOf(false)
                                NeuApi.account().switchUser(manager.lastUid, object : IRefreshTokenStatus {
                                    override fun onRefreshTokenSuccess(entry: AccountEntry) {
                                        switchFinished.set(true)
                                    }

                                    override fun onRefreshTokenFailed(code: Int, msg: String?, entry: AccountEntry?) {
                                        // The error flag is written before switchFinished. The
                                        // polling thread reads it only after seeing switchFinished
                                        // true, and the atomic write makes that earlier array
                                        // write visible to it.
                                        isTokenError[0] = true
                                        switchFinished.set(true)
                                    }
                                })

                                // wait at most 50 x 100 ms for the switch to finish
                                for (i in 0 until 50) {
                                    // The flag is checked before each sleep, so a switch that has
                                    // already finished costs no delay. A switch finishing during
                                    // the last sleep, for example at about 4.95 s, still ends the
                                    // loop, and the check after the loop sees it.
                                    if (switchFinished.get()) break
                                    Thread.sleep(100)
                                    LogUtils.d(tag, "in the init userinfo switch time Counting:$i")
                                }

                                if (!switchFinished.get()) {
                                    LogUtils.d(tag, "in the init userinfo switch time out")
                                    onLoginCallback?.invoke(false)
                                    return
                                }

                                // if get token error, user should login again.
                                if (isTokenError[0]) {
                                    onLoginCallback?.invoke(false)
                                    LogUtils.d(tag, "in the init userinfo switch user refresh token failed! goto login")
                                    return
                                }

                            } else {
                                // loginUsers don't contain the last uid
                                LogUtils.d(tag, "KPI_PERF loginUsers don't contains last uid, ready to switch")
                                onLoginCallback?.invoke(false)
                                return
                            }
                        }
                    } else {
                        LogUtils.d(tag, "KPI_PERF no login uid, return login")
                        onLoginCallback?.invoke(false)
                        return
                    }
                }

                LogUtils.d(tag, "in the init userinfo")

                // Every path that reaches this point runs this check, including the path after a
                // successful switch, so the account SDK's own state decides the outcome from here.
                if (!NeuAccount.isLoginSuccess()) {
                    onLoginCallback?.invoke(false)
                    LogUtils.d(tag, "in the init userinfo false login")
                    return
                }

                val uid = NeuApiUtils.getInstance().onlySDKUid
                // The recorded SDK uid is overwritten before the zero test. A zero uid here
                // therefore clears it, and the next run with a successful last login takes the
                // no-login-uid branch.
                manager.lastSDKLoginUid = uid
                LogUtils.d(tag, "in the init userinfo  uid:$uid")
                if (uid == 0L) {
                    onLoginCallback?.invoke(false)
                    return
                }

                manager.uid = uid
                // The DAO lookup can yield null when no row exists for the uid, and that null is
                // what makes the callback report false.
                manager.cachedUser = manager.userDao.queryUsersByUID(uid)
                LogUtils.d(tag, "in the init userinfo  userentity:${manager.cachedUser}")
                onLoginCallback?.invoke(manager.cachedUser != null)

                return
            }



            3 -> {
                val config = argument as AudioRecordingConfiguration
                val audioEngine = (target as AudioFocusListener).engine
                val stateCallback = AudioEngine.getStateCallback(audioEngine)
                if (stateCallback != null) {
                    // The callback's first argument is the inverse of isFocusGain, so it receives
                    // true while the engine reports focus not gained. With no state callback
                    // registered, the change is dropped.
                    val gain = !AudioEngine.isFocusGain(audioEngine)
                    stateCallback.onAudioFocusChanged(gain, config.isClientSilenced)
                }
                return
            }

            4 -> {
                (target as AudioQueueIn).processAudioPayload(argument as ByteBuffer)
                return
            }



            7 -> {
                val jsToNative = target as BaseJsToNative
                val mWebView: WebView? = jsToNative.mWebView
                val json: String = argument as String
                // The argument is spliced into the script as a JavaScript expression, so it must
                // be literal JSON text. For example, {"a":1} becomes
                // send2Js(JSON.stringify({"a":1})), which hands the bridge a string again. Each
                // web view is skipped independently when null, so a bridge holding both receives
                // the message twice.
                mWebView?.apply {
                    {
                        // The lambda is built and invoked at once, so loadUrl runs immediately
                        // with this bound to the web view.
                        this.loadUrl(
                            "javascript:window.NVBridge.send2Js(JSON.stringify(" + json + "));"
                        )
                    }.invoke()
                }

                // X5 WebView
                val mX5WebView: com.tencent.smtt.sdk.WebView? = jsToNative.mX5WebView
                val json1: String = json
                mX5WebView?.apply {
                    {
                        this.loadUrl(
                            "javascript:window.NVBridge.send2Js(JSON.stringify(" + json1 + "));"
                        )
                    }.invoke()
                }
                return
            }

            8 -> {
                (target as BeginnerGuidanceBgLayout).onContentBoundsChange(argument as Rect)
                return
            }

            // The holder's element is read when the task runs, not when it was queued, so the
            // latest value assigned to it is applied, and a null element is set as null layout
            // params.
            9 -> {
                (target as FrameLayout).layoutParams = (argument as Ref.ObjectRef<*>).element as ViewGroup.LayoutParams?
                return
            }




            13 -> {
                val chatInteractionManager = target as ChatInteractionManager
                val activity = chatInteractionManager.activity
                // A null activity is only logged here. The non-null assertion below then throws
                // inside the try, the catch logs it, and no browser opens.
                if (activity == null) {
                    LogUtils.i("ChatInteractionManager", "goOpenUrl== mActivity isNULL")
                }
                val url = argument as String
                val originalUrl = url
                val httpPrefix = "http://"
                val baseUrl: String = if (url.startsWith("https://") || originalUrl.startsWith("http://")) {
                    originalUrl
                } else {
                    httpPrefix + originalUrl
                }
                LogUtils.i(
                    "ChatInteractionManager",
                    "goOpenUrl==start=$baseUrl"
                )
                try {
                    val uri = Uri.parse(baseUrl)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // The chooser makes the system show an app picker each time. A failure such as
                    // no activity able to handle the intent is caught and logged.
                    activity!!.startActivity(Intent.createChooser(intent, "browser"))
                    LogUtils.i("ChatInteractionManager", "byBrowserOpenUrl==end")
                } catch (e: Exception) {
                    LogUtils.e("ChatInteractionManager", "byBrowserOpenUrl==error=$e")
                }
                return
            }


            15 -> {
                val msg = "setspeakerSwitch isOpenSpeaker="
                val userData = target as UserData
                val classManager = argument as ClassManager
                // The speaker state is read from the user data when the task runs, so changes made
                // after posting are honoured.
                val isOpenSpeaker = userData.isOpenSpeaker
                LogUtils.i("ClassManager", "$msg$isOpenSpeaker")
                classManager.setSpeaker(isOpenSpeaker)
                return
            }


            17 -> {
                (target as CommonAlertDialog).setLayoutWidthHeight((argument as View).width, (argument as View).height)
                return
            }


            19 -> {
                val manager: ControlWindowManager = target as ControlWindowManager
                val entry: VipKidH5Entry = argument as VipKidH5Entry
                (manager.vipKidControlWindow as VipKidControlWindow?)?.vipKidVideoPreload(entry)
                return
            }

            20 -> {
                val view: FrameLayout = target as FrameLayout
                val manager: ControlWindowManager = argument as ControlWindowManager
                val rect: Rect = Rect()
                // The bottom padding is the view's global visible bottom minus the board's bottom
                // offset. For example, a visible bottom of 1800 and a boardBottom of 1500 give
                // 300, while left and top come straight from the board offsets and the right
                // padding is 0.
                view.getGlobalVisibleRect(rect)
                view.setPadding(manager.boardLeft, manager.boardTop, 0,
                    rect.bottom - manager.boardBottom
                )
                return
            }

            21 -> {
                (target as CoursewareOptionView).handleJsCommand(argument as String)
                return
            }

            22 -> {
                val dataQueueIn = target as DataQueueIn
                // The log text describes a delay applied when the task was posted; run() itself
                // does not wait.
                dataQueueIn.logD("processDataPayload after 200ms")
                dataQueueIn.processMulticast(argument as ByteBuffer)
                return
            }



            25 -> {
                val view: FrameLayout = target as FrameLayout
                // The size is copied from the argument view at run time, and a new RelativeLayout
                // params object replaces whatever params the target had.
                val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                    (argument as View).width, (argument as View).height
                )
                view.layoutParams = layoutParams
                return
            }




        }
    }

}
