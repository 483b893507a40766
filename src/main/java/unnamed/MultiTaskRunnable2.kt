package unnamed

import ai.velmerel.kit.audio.AudioEngine
import ai.velmerel.kit.audio.AudioFocusListener
import ai.velmerel.kit.data.doodle.DoodleInterface
import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.sdk.api.NeuApi
import ai.velmerel.sdk.api.NeuVideoView
import ai.velmerel.sdk.sdwan.transport.fec.AudioQueueIn
import ai.velmerel.sdk.sdwan.transport.fec.DataQueueIn
import ai.velmerel.sdk.utils.logD

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.AudioRecordingConfiguration
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout


import app.cylania.ConstantUtils
import app.cylania.account.AccountManager
import app.cylania.account.guide.widget.BeginnerGuidanceBgLayout
import app.cylania.base.web.BaseJsToNative
import app.cylania.im.ChatInteractionManager
import app.cylania.im.view.ShowPhotoView
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.ThreadUtil
import app.cylania.utils.UIUtils
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.DataTransformWindowData
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.helper.ClassManager
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.view.ChatViewLayout
import app.cylania.videoclass.view.answer.AnswerLayout
import app.cylania.videoclass.view.equipmentdetection.CoursewareOptionView
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.videoclass.view.vipkid.data.VipKidH5Entry
import app.cylania.videoclass.view.vipkid.view.VipKidControlWindow
import app.cylania.widget.dialog.common.CommonAlertDialog

import com.velmerel.account.NeuAccount

import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

/**
 * Runs one of several unrelated deferred tasks. kind picks the branch, and target and argument are
 * cast to the types that branch expects, so a mismatched pair fails with ClassCastException only
 * when run() executes. Any kind outside 0..28 runs the last branch.
 */
class MultiTaskRunnable2(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            // Restores the logged-in user. Every exit path invokes the callback, which may be
            // null, with exactly one result. This branch can block the running thread for about 5
            // seconds while waiting for a user switch.
            0 -> {
                val manager = target as AccountManager
                val onLoginCallback = argument as ((Boolean) -> Unit)?

                val tag = manager.tag

                if (manager.isLastLoginSuccess) {
                    LogUtils.d(tag, "normal uid:${manager.lastUid}    third user:${manager.lastSDKLoginUid}")

                    // A zero SDK uid means no SDK login was recorded, so the caller is sent back
                    // to login.
                    if (manager.lastSDKLoginUid != 0L) {
                        // When both uids match, no switch is needed and the flow goes on to the
                        // SDK login check below.
                        if (manager.lastUid != manager.lastSDKLoginUid) {
                            val userList = NeuApi.account().loginUsers
                            if (userList?.contains(manager.lastUid) == true) {
                                // log out the last SDK user locally before switching
                                NeuApi.account().logoutLocal(manager.lastSDKLoginUid)

                                // One-element arrays let the anonymous callback set flags that the
                                // polling loop below reads.
                                val switchFinished = booleanArrayOf(false)
                                val isTokenError = booleanArrayOf(false)
                                NeuApi.account().switchUser(manager.lastUid, object : NVUserInfoCallback {
                                    override fun onUserInfo(userInfo: NVUserInfo?) {
                                        switchFinished[0] = true
                                    }

                                    override fun onError(
                                        errorCode: Int,
                                        message: String?
                                    ) {
                                        isTokenError[0] = true
                                        switchFinished[0] = true
                                    }
                                })

                                // wait at most 50 x 100 ms for the switch to finish
                                for (i in 0 until 50) {
                                    // The flag is checked before sleeping, so a callback that
                                    // already fired costs no wait. The worst case is 50 sleeps, or
                                    // 5000 ms in total.
                                    if (switchFinished[0]) break
                                    Thread.sleep(100)
                                    LogUtils.d(tag, "in the init userinfo switch time Counting:$i")
                                }

                                // A timeout is reported as failure. A callback arriving later
                                // still sets the flags, but nothing reads them any more.
                                if (!switchFinished[0]) {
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

                // This check runs whether or not the last login succeeded.
                if (!NeuAccount.isLoginSuccess()) {
                    onLoginCallback?.invoke(false)
                    LogUtils.d(tag, "in the init userinfo false login")
                    return
                }

                val uid = NeuApiUtils.getInstance().onlySDKUid
                // The uid is stored before the zero check, so a zero uid also overwrites
                // lastSDKLoginUid.
                manager.lastSDKLoginUid = uid
                LogUtils.d(tag, "in the init userinfo  uid:$uid")
                if (uid == 0L) {
                    onLoginCallback?.invoke(false)
                    return
                }

                manager.uid = uid
                manager.cachedUser = manager.userDao.queryUsersByUID(uid)
                LogUtils.d(tag, "in the init userinfo  userentity:${manager.cachedUser}")
                // Success means a local user row exists for the uid, not only that the SDK login
                // holds.
                onLoginCallback?.invoke(manager.cachedUser != null)

                return
            }


            2 -> {
                AnswerLayout.availability(target as AnswerLayout, argument as Bitmap?)
                return
            }

            3 -> {
                val config = argument as AudioRecordingConfiguration
                val audioEngine = (target as AudioFocusListener).engine
                val stateCallback = AudioEngine.getStateCallback(audioEngine)
                if (stateCallback != null) {
                    // The first argument is the negation of isFocusGain, passed together with
                    // whether the recording client is silenced.
                    val gain = !AudioEngine.isFocusGain(audioEngine)
                    stateCallback.onAudioFocusChanged(gain, config.isClientSilenced)
                }
                return
            }

            4 -> {
                (target as AudioQueueIn).processAudioPayload(argument as ByteBuffer)
                return
            }


            6 -> {
                BaseJsToNative.openSystemBrowser(target as Ref.ObjectRef<String?>?, argument as BaseJsToNative)
                return
            }

            7 -> {
                val jsToNative = target as BaseJsToNative
                // The same script is sent to both the system WebView and the X5 WebView. Either
                // one may be null and is then skipped.
                val mWebView: WebView? = jsToNative.mWebView
                val json: String = argument as String
                mWebView?.apply {
                    {
                        // json is concatenated unquoted into the script, so it must be valid
                        // JavaScript expression text such as a JSON object. JSON.stringify then
                        // turns it back into a string on the page side.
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

            9 -> {
                (target as FrameLayout).layoutParams = (argument as Ref.ObjectRef<*>).element as ViewGroup.LayoutParams?
                return
            }




            13 -> {
                val chatInteractionManager = target as ChatInteractionManager
                val activity = chatInteractionManager.mActivity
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
                // Any exception here is logged and not rethrown. That includes a null activity
                // reaching the null assertion below.
                try {
                    val uri = Uri.parse(baseUrl)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // The chooser lets the user pick which app opens the link.
                    activity!!.startActivity(Intent.createChooser(intent, "browser"))
                    LogUtils.i("ChatInteractionManager", "byBrowserOpenUrl==end")
                } catch (e: Exception) {
                    LogUtils.e("ChatInteractionManager", "byBrowserOpenUrl==error=$e")
                }
                return
            }

            14 -> {
                val layout = target as ChatViewLayout
                val activity2: ShowPhotoView = layout.photoView
                val p = activity2.layoutParams as FrameLayout.LayoutParams
                val context = layout.context
                // The photo is 600 x 320 dp on a pad and 350 x 275 dp otherwise.
                p.width = UIUtils.dp2px(
                    context, if (PhoneDataManager.isPad(context)) 600f else 350f
                )
                p.height = UIUtils.dp2px(
                    context, if (PhoneDataManager.isPad(context)) 320f else 275f
                )
                val classRoomInfo: ClassInfo = CalculateCourseUtils.getInstance().classInfo
                // This right-aligns the photo 35 dp inside the right edge after subtracting the
                // margins. Example: screen 2000, width 700, maginLeft 100, blackboardLeft 50 and
                // 35 dp = 70 px gives x = 1080.
                val x: Float = (classRoomInfo.sreenWidth - p.width - classRoomInfo.maginLeft - classRoomInfo.blackboardLeft - UIUtils.dp2px(
                    context,
                    35f
                )).toFloat()
                // in single seat mode on a pad, keep the photo above the bottom operation bar
                val y: Float = if (ConstantUtils.isSeatModeInSingle() && PhoneDataManager.isPad(context)) {
                    (classRoomInfo.sreenHeight - p.height - classRoomInfo.maginTop - classRoomInfo.blackboardTop - CalculateCourseUtils.getInstance().mBottomOperationBarHeight).toFloat()
                } else {
                    (classRoomInfo.sreenHeight - p.height - classRoomInfo.maginTop - classRoomInfo.blackboardTop).toFloat()
                }
                // The size is applied before the position is set and the photo is loaded.
                activity2.layoutParams = p
                activity2.setX(x)
                activity2.setY(y)
                activity2.loadPhoto(argument as String)
                return
            }

            15 -> {
                val msg = "setspeakerSwitch isOpenSpeaker="
                val userData = target as UserData
                val classManager = argument as ClassManager
                val isOpenSpeaker = userData.isOpenSpeaker
                LogUtils.i("ClassManager", "$msg$isOpenSpeaker")
                classManager.setSpeaker(isOpenSpeaker)
                return
            }

            16 -> {
                val view = target as NeuVideoView?
                val classManager = argument as ClassManager
                // The transform update runs 500 ms later, and only if the view is attached.
                // Otherwise the case is only logged.
                if (view!!.isAttachedToWindow()) {
                    RxTimer().timer(
                        500,
                        TimeUnit.MILLISECONDS
                    ) { classManager.updateTransform(view) }
                } else LogUtils.i(
                    "ClassManager",
                    "updateTransform or switchCamer ---setting SwitchCamera  view =null"
                )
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
                view.getGlobalVisibleRect(rect)
                // The bottom padding is the distance from the board bottom to the visible bottom
                // edge. Example: rect.bottom 1080 and boardBottom 1000 give 80 px. The right
                // padding is always zero.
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
                dataQueueIn.logD("processDataPayload after 200ms")
                dataQueueIn.processMulticast(argument as ByteBuffer)
                return
            }

            23 -> {
                val dataTransformWindowData: DataTransformWindowData = argument as DataTransformWindowData

                val numbers: List<Number>? = target as List<Number>?

                val hashMap: HashMap<String, String> = HashMap()

                // A null list yields an empty map. Each number becomes a key through toLong, so
                // 3.7 becomes "3", and all keys map to the same graffitiWid. Duplicate keys
                // collapse into one entry.
                if (numbers != null) {
                    for (number in numbers) {
                        hashMap.put(number.toLong().toString(), dataTransformWindowData.graffitiWid.toString())
                    }
                }
                // The map is handed to the UI thread as GraffitiTask kind 1.
                ThreadUtil.runOnUIThread(GraffitiTask(dataTransformWindowData, hashMap, 1))
                return
            }


            25 -> {
                val view: FrameLayout = target as FrameLayout
                // These fresh RelativeLayout params copy the argument view's current width and
                // height. Any earlier margins or rules on this view are dropped.
                val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                    (argument as View).width, (argument as View).height
                )
                view.layoutParams = layoutParams
                return
            }


            27 -> {
                DoodleView.notifyImageMapSucceeded(target as DoodleInterface.ImageSaveListener, argument as HashMap<String, String>)
                return
            }

            28 -> {
                DoodleView.notifyPdfSucceeded(target as DoodleInterface.PDFSaveListener, argument as String?)
                return
            }

            else -> {
                DoodleView.notifyImageListSucceeded(target as DoodleInterface.ImageSaveListener, argument as List<String>?)
                return
            }
        }
    }

}
