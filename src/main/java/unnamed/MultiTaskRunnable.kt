/*
 * Runs one of many unrelated jobs, chosen by an integer code, on whatever thread or executor the
 * runnable is handed to. The three untyped slots (target, argument, extra) carry the objects that
 * job needs, and run() casts them to that job's types. The jobs cover view sizing, a chat
 * announcement dialog, audio signal forwarding, a doodle course save, a download start, a file
 * copy, a gift banner animation, image loading, preference writes, a seat arrangement callback, a
 * test screen status task, and sending and receiving UDP packets. The runnable's own fields are
 * read-only, so each job changes state only through the objects passed to it.
 */
package unnamed

import ai.velmerel.kit.control.ControlSignal
import ai.velmerel.kit.data.doodle.DoodleInterface
import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.utils.image.ImageProvider
import ai.velmerel.sdk.sdwan.buffer.ByteBuf
import ai.velmerel.sdk.sdwan.transport.relay.impl.UdpSocket
import ai.velmerel.sdk.utils.logW

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import app.cylania.R
import app.cylania.account.db.entitiy.DownloadEntity
import app.cylania.im.ChatInteractionManager
import app.cylania.test.Test
import app.cylania.utils.AndroidHelper
import app.cylania.utils.FileUtils
import app.cylania.utils.ImageUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.ThreadUtil
import app.cylania.utils.UIUtils
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.control.small.gift.adapter.GiftSendListData
import app.cylania.videoclass.view.calssVideo.SeatArrangeMode
import app.cylania.videoclass.view.gift.GiftLayout
import app.cylania.videoclass.view.reward.IRewardListener
import app.cylania.widget.dialog.common.DialogsManager
import app.cylania.widget.dialog.common.SeatArrangeEditDialog

import com.download.service.DownloadService
import com.download.service.DownloadThreadCallback
import com.velmerel.utils.Preference

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.SocketAddress
import java.net.SocketException
import java.nio.ByteBuffer
import java.nio.channels.ClosedChannelException



/**
 * 根据task，切割成多个Runnable任务
 *
 * @param target 目标对象
 * @param argument 目标参数1
 * @param taskId 任务Id
 * @param extra 目标参数2
 */
class MultiTaskRunnable(
    val target: Any?,
    val argument: Any?,
    val taskId: Int,
    val extra: Any?,
) : Runnable {

  /**
   * Dispatches on taskId. Each branch casts target, argument and extra to its own types, so a
   * value of the wrong type throws ClassCastException. Any other taskId does nothing.
   */
  @Suppress("UNCHECKED_CAST")
  override fun run() {
    // A nullable cast such as "as View?" accepts null, but a plain cast such as "as String" throws
    // on null as well as on a wrong type, so each branch's slot contract is set by its casts.
    when (taskId) {
      1 -> {
        // Job 1 is skipped when either view is null, but once both are present extra must be a
        // non-null View.
        val view = target as View?
        val eyeCareView = argument as View?
        if (view != null && eyeCareView != null) {
          view.visibility = View.VISIBLE
          eyeCareView.visibility = View.VISIBLE
          val anchor = extra as View
          // The anchor's size is read when the job runs, so an anchor that has not been laid out
          // yet yields 0 by 0 and the overlay gets no visible area.
          val width = anchor.width
          val height = anchor.height
          LogUtils.i("RoomBottomDialog", StringTemplates.twoInts(width, height, "refreshEyeCareView=width=", "height="))
          val params = RelativeLayout.LayoutParams(width, height)
          eyeCareView.layoutParams = params
        }
      }
      // Job 4 builds the chat announcement dialog on the manager: argument is the text to display
      // and extra is a String handed to the result callback.
      4 -> {
        (target as ChatInteractionManager).apply {
          LogUtils.i("ChatInteractionManager","createChatDialog==create")
          mChatAnnouncementDialog = DialogsManager.instance.getChatAnnouncementDialog(activity)
          mChatAnnouncementDialog.setIsMeasureSize(false)
          val width: Int
          val height: Int
          // Tablets get a 360 by 400 dp dialog and other devices get 260 by 212 dp, converted to
          // pixels before they are applied.
          if (PhoneDataManager.isPad(activity)) {
            width = UIUtils.dp2px(activity, 360f)
            height = UIUtils.dp2px(activity, 400f)
          } else {
            width = UIUtils.dp2px(activity, 260f)
            height = UIUtils.dp2px(activity, 212f)
          }
          mChatAnnouncementDialog.setLayoutWidthHeight(width, height)
          mChatAnnouncementDialog.setOnCaResultCallback(AppDataCipherParams(3, this, extra as String, false))
          mChatAnnouncementDialog.updataText(argument as String)
          mChatAnnouncementDialog.setLayerResultCallback(RewardListenerCallback(this, 8))
          mChatAnnouncementDialog.show()
          LogUtils.i("ChatInteractionManager","createChatDialog==show")
        }
      }
      // Job 5 turns a config change value of exactly 1 into true and any other value into false;
      // when no receiveSdkSignalCallback is set, nothing is forwarded.
      5 -> (target as ClassDataManager).receiveSdkSignalCallback?.onReceiveAudioSignal((argument as ControlSignal.Config).change == 1, extra as ControlSignal.AudioConfig)
      // Job 11 accepts a null course name but needs a non-null save listener.
      11 -> (target as DoodleView).saveCourseInner(argument as String?,extra as DoodleInterface.CourseSaveListener)
      13 -> {
        (target as DownloadService).run {
          val entity = argument as DownloadEntity
          val file = extra as File
          // When the service has no downloadFile, the job does nothing; otherwise it passes the
          // local file's current length together with the entity's fileLength.
          val downloadFile = this.downloadFile
          downloadFile?.downLoad(entity.downUrl, file, DownloadThreadCallback(this,entity),file.length(), entity.fileLength, false)
        }
      }
      // Job 15 copies extra (the source File) into target, reporting through argument as an
      // ICopyFileListener; a null argument copies silently.
      15 -> {
         (target as File).run {
           var out: FileOutputStream? = null
           var ins: FileInputStream? = null
           val srcF = extra as File
           // An existing target is deleted, and the target is created so the copy starts from an
           // empty file. If creation fails, onError fires, the next exists() check is false, and
           // neither the copy nor onEnd runs.
           if (this.exists()) {
             this.delete()
           }
           try {
             this.createNewFile()
           } catch (e: IOException) {
             if (argument != null) {
               (argument as FileUtils.ICopyFileListener?)!!.onError(e)
             }
           }
           if (this.exists()) {
             try {
               // The data moves in 1024-byte chunks. For a 2500-byte source the reads return 1024,
               // 1024, 452 and then -1, and the -1 ends the loop.
               ins = FileInputStream(srcF)
               out = FileOutputStream(this)
               var temp: Int
               val count = 1024
               val by = ByteArray(count)
               while (ins.read(by, 0, count).also { temp = it } > 0) {
                 out.write(by, 0, temp)
               }
               // The streams are closed here on success; the finally block closes them again only
               // to cover an exception thrown before this point, and close errors there are
               // ignored.
               ins.close()
               out.flush()
               out.close()
               if (argument != null) {
                 (argument as FileUtils.ICopyFileListener?)!!.onSuccess(this)
               }
             } catch (e: IOException) {
               if (argument != null) {
                 (argument as FileUtils.ICopyFileListener?)!!.onError(e)
               }
             } finally {
               try {
                 ins?.close()
               } catch (e: IOException) {
               }
               try {
                 out?.close()
               } catch (e: IOException) {
               }
             }
             // onEnd fires after either onSuccess or the copy's onError, as long as the target
             // file existed when the copy began.
             if (argument != null) {
               (argument as FileUtils.ICopyFileListener?)!!.onEnd()
             }
           }
         }
      }
      16 -> {
        (target as GiftLayout).run {
          // Job 16 fills the gift banner from argument and starts the animation chosen by
          // data.mode; extra must be the IRewardListener that receives the finished animation.
          val data = argument as GiftSendListData
          val bgUrl = data.bgUrl
          ImageUtils.loadImage(cupBgImage, bgUrl, RequestActionHandler(17))
          val iconUrl = data.iconUrl
          ImageUtils.loadImage(cupImage, iconUrl, RequestActionHandler(18))
          cupNumLayout.visibility = View.INVISIBLE
          // Both defaults are white. Code 1002 changes only the
          // stroke color. Codes 1003 to 1005 change the fill and shadow color.
          var color = Color.WHITE
          var colorBg = Color.WHITE
          when (data.giftCode) {
            1002 -> color = ContextCompat.getColor(context, R.color.color_D89ACE)
            1003 -> colorBg = ContextCompat.getColor(context, R.color.color_FF2D34)
            1004 -> colorBg = ContextCompat.getColor(context, R.color.color_FF5601)
            1005 -> colorBg = ContextCompat.getColor(context, R.color.color_F7453C)
          }
          // The text fill and the shadow share one color, and the stroke uses the other. For code
          // 1003 that means red fill and shadow with a white stroke.
          cupNumText.setTextColor(colorBg)
          cupNameText.setTextColor(colorBg)
          cupNumText.strokeColor = color
          cupNameText.strokeColor = color
          cupNumText.setShadowLayer(AndroidHelper.dp2px(context, 4f).toFloat(), 1f, 2f, colorBg)
          cupNameText.setShadowLayer(AndroidHelper.dp2px(context, 4f).toFloat(), 1f, 2f, colorBg)
          cupNameText.text = data.fromName
          // A count of 1 or less leaves cupNumText as it was; a count of 3 shows " x3".
          if (data.gifNum > 1) {
            cupNumText.text = " x" + data.gifNum
          }
          when (data.mode) {
            // Mode 2 scales the cup image from 0 to full size over 2000 ms. It then runs a 1000 ms
            // alpha animation from 1 to 1, which changes nothing visible and only holds the banner
            // before set2's listener is called.
            2 -> {
              startBgAnimation(data)
              val scaleX = ObjectAnimator.ofFloat(cupImage, "scaleX", 0f, 1f)
              val scaleY = ObjectAnimator.ofFloat(cupImage, "scaleY", 0f, 1f)
              val set1 = AnimatorSet()
              set1.duration = 2000
              set1.play(scaleX).with(scaleY)
              // Animating the whole layout's alpha between equal values keeps the view as it is
              // while still supplying a timed step with start and end events.
              val alpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f)
              alpha.duration = 1000
              val set2 = AnimatorSet()
              set2.play(alpha)
              val animatorListener1 = GiftAnimatorListenerImpl1(this)
              set2.addListener(animatorListener1)
              animatorSet = AnimatorSet()
              // An interpolator set on an AnimatorSet applies to every child animation, so each
              // stage in this mode decelerates.
              animatorSet.interpolator = DecelerateInterpolator()
              animatorSet.play(set1).before(set2)
            }
            3 -> {
              // Mode 3 slides the layout in from the left, pulses it, then slides it out to the
              // right. For width 200 and screen width 1000, translationX goes -200 to 600, then
              // 600 to 1200.
              val sreenWidth = CalculateCourseUtils.getInstance().classInfo.sreenWidth.toFloat()
              val animator1 = ObjectAnimator.ofFloat(this, "translationX", -width.toFloat(), (width + sreenWidth) / 2f)
              animator1.duration = 1000
              val set1 = AnimatorSet()
              set1.play(animator1)
              val scaleX1 = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.3f)
              val scaleY1 = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.3f)
              val set2 = AnimatorSet()
              set2.setDuration(500)
              set2.play(scaleX1).with(scaleY1)
              val scaleX2 = ObjectAnimator.ofFloat(this, "scaleX", 1.3f, 0.7f)
              val scaleY2 = ObjectAnimator.ofFloat(this, "scaleY", 1.3f, 0.7f)
              val set3 = AnimatorSet()
              set3.setDuration(500)
              set3.play(scaleX2).with(scaleY2)
              val set4 = AnimatorSet()
              // set4 pulses the layout from 1 up to 1.3 and down to 0.7, with 500 ms for each
              // half; its listener is given index 0.
              set4.play(set2).before(set3)
              set4.addListener(GiftAnimatorListenerImpl2(this, data, 0))
              val animator2 = ObjectAnimator.ofFloat(this, "translationX", (width + sreenWidth) / 2f, sreenWidth + width)
              animator2.duration = 900
              val scaleX3 = ObjectAnimator.ofFloat(this, "scaleX", 0.7f, 1f)
              val scaleY3 = ObjectAnimator.ofFloat(this, "scaleY", 0.7f, 1f)
              scaleX3.duration = 100
              scaleY3.duration = 100
              val set5 = AnimatorSet()
              // Before the 900 ms exit slide starts, the scale returns from 0.7 to 1 over 100 ms.
              set5.play(scaleX3).with(scaleY3).before(animator2)
              animatorSet = AnimatorSet()
              animatorSet.interpolator = DecelerateInterpolator()
              // The resulting order is entry slide (set1), then pulse (set4), then restore and
              // exit (set5).
              animatorSet.play(set4).after(set1).before(set5)
            }
            4 -> {
              val info: ClassInfo = CalculateCourseUtils.getInstance().classInfo
              // off-screen end point to the top left, the middle of the screen is halfway there
              val endX = -info.sreenWidth + -width.toFloat()
              val endY = -info.sreenHeight + -height.toFloat()
              val midX = endX / 2f
              // Each axis starts at the negated end value and reaches half of the end value: x
              // goes 1200 to -600, and y goes 2100 to -1050.
              val animator1 = ObjectAnimator.ofFloat(this, "translationX", -endX, midX)
              animator1.duration = 1000
              val midY = endY / 2f
              val animator2 = ObjectAnimator.ofFloat(this, "translationY", -endY, midY)
              animator2.duration = 1000
              val set1 = AnimatorSet()
              set1.play(animator1).with(animator2)
              val scaleX1 = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.3f)
              val scaleY1 = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.3f)
              val set2 = AnimatorSet()
              set2.setDuration(500)
              set2.play(scaleX1).with(scaleY1)
              val scaleX2 = ObjectAnimator.ofFloat(this, "scaleX", 1.3f, 0.7f)
              val scaleY2 = ObjectAnimator.ofFloat(this, "scaleY", 1.3f, 0.7f)
              val set3 = AnimatorSet()
              set3.setDuration(500)
              set3.play(scaleX2).with(scaleY2)
              val set4 = AnimatorSet()
              set4.play(set2).before(set3)
              // This pulse is the same as in mode 3, but its listener is given index 1.
              set4.addListener(GiftAnimatorListenerImpl2(this, data, 1))
              val animator3 = ObjectAnimator.ofFloat(this, "translationX", midX, endX)
              animator3.duration = 900
              val animator4 = ObjectAnimator.ofFloat(this, "translationY", midY, endY)
              animator4.duration = 900
              val scaleX3 = ObjectAnimator.ofFloat(this, "scaleX", 0.7f, 1f)
              val scaleY3 = ObjectAnimator.ofFloat(this, "scaleY", 0.7f, 1f)
              val set5 = AnimatorSet()
              set5.play(scaleX3).with(scaleY3)
              set5.duration = 100
              val set6 = AnimatorSet()
              // Unlike mode 3, the 100 ms restore to scale 1 is set as the duration of set5
              // itself, and both exit moves (900 ms each) run together after it.
              set6.play(animator3).with(animator4).after(set5)
              animatorSet = AnimatorSet()
              animatorSet.interpolator = DecelerateInterpolator()
              animatorSet.play(set4).after(set1).before(set6)
            }
            5 -> {
              val info: ClassInfo = CalculateCourseUtils.getInstance().classInfo
              // Mode 5 moves only vertically. For height 100 and screen height 2000, translationY
              // goes 100 to -1050 over 1000 ms, then -1050 to -2100 over 900 ms.
              val startY = height.toFloat()
              val endY = -info.sreenHeight - startY
              val midY = endY / 2f
              val animator2 = ObjectAnimator.ofFloat(this, "translationY", startY, midY)
              animator2.duration = 1000
              val set1 = AnimatorSet()
              set1.play(animator2)
              val scaleX1 = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.3f)
              val scaleY1 = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.3f)
              val set2 = AnimatorSet()
              set2.setDuration(500)
              set2.play(scaleX1).with(scaleY1)
              val scaleX2 = ObjectAnimator.ofFloat(this, "scaleX", 1.3f, 0.7f)
              val scaleY2 = ObjectAnimator.ofFloat(this, "scaleY", 1.3f, 0.7f)
              val set3 = AnimatorSet()
              set3.setDuration(500)
              set3.play(scaleX2).with(scaleY2)
              val set4 = AnimatorSet()
              set4.play(set2).before(set3)
              // This pulse is the same as in the other modes, but its listener is given index 2.
              set4.addListener(GiftAnimatorListenerImpl2(this, data, 2))
              val animator3 = ObjectAnimator.ofFloat(this, "translationY", midY, endY)
              animator3.duration = 900
              val scaleX3 = ObjectAnimator.ofFloat(this, "scaleX", 0.7f, 1f)
              val scaleY3 = ObjectAnimator.ofFloat(this, "scaleY", 0.7f, 1f)
              val set5 = AnimatorSet()
              set5.play(scaleX3).with(scaleY3)
              set5.duration = 100
              val set6 = AnimatorSet()
              set6.play(animator3).after(set5)
              animatorSet = AnimatorSet()
              animatorSet.interpolator = DecelerateInterpolator()
              animatorSet.play(set4).after(set1).before(set6)
            }
          }
          // The final listener and start() apply to whichever animatorSet the layout holds after
          // the mode branch; the listener receives the banner data and the reward listener.
          animatorSet.addListener(GiftAnimatorListenerImpl(this, data, extra as IRewardListener))
          animatorSet.start()
        }
      }
      // Job 17 starts an asynchronous load of the URL or path in argument, and the result goes to
      // extra's listener.
      17 -> (target as ImageProvider).loadAsync(argument as String, extra as ImageProvider.LoadListener)
      // Job 18 calls load() directly on the running thread and passes its result to target's
      // onBitmapGet.
      18 -> (target as ImageProvider.LoadListener).onBitmapGet((argument as ImageProvider).load(extra as String))
      // Jobs 20 and 21 make the same call on two different Preference classes, passing extra
      // without a cast and argument as a String.
      20 -> Preference.saveToPrefs(extra, argument as String)
      21 -> ai.velmerel.sdk.utils.Preference.saveToPrefs(extra, argument as String)
      // The dialog in extra is dismissed only when the callback accepts the chosen seat mode by
      // returning true.
      22 -> (target as SeatArrangeEditDialog.SeatArrangeEditCallback).run { if (onSeatArrangeSwitchChecked(argument as SeatArrangeMode)) (extra as SeatArrangeEditDialog).dismiss(View.INVISIBLE) }
      25 ->
          (target as Test).run {
            // The stored flag defaults to false when it has never been written; the follow-up task
            // with code 5 runs on the UI thread and receives the activity, the button and that
            // flag.
            val state = NewSpUtils.getBoolean("key_player_saver", false)
            ThreadUtil.runOnUIThread(PlayerSaverStatusTask(5,(target as Test),(argument as Activity),(extra as Button),state))
          }
      26 -> {
        // Job 26 sends one datagram and tracks periods when the system rejects sends with
        // "Operation not permitted".
        val buffer = target as ByteBuffer
        val socket = argument as UdpSocket
        val address = extra as SocketAddress
        var error: Throwable? = null
        var size = 0
        try {
          // The size is captured before send() because sending consumes the buffer and leaves
          // remaining() at 0.
          size = buffer.remaining()
          socket.datagramChannel.send(buffer, address)
          // The first successful send after a rejected period logs how long ago that period began
          // and the running total kept in lastActiveTime, then clears the total.
          if (!socket.initialized && 0L != socket.lastSendTime) {
            logW(socket,"send failed interval %d ms,total size = %d",System.currentTimeMillis() - socket.lastSendTime, socket.lastActiveTime)
            socket.lastActiveTime = 0L
          }
          socket.initialized = true
        } catch (e: SocketException) {
          error = e
        } catch (e: ClosedChannelException) {
          // A closed channel is only logged and does not set error, so the size accounting below
          // is skipped.
          logW(socket,"send signal failed.socket is closed")
        }

        // Only a SocketException with exactly this message changes state. For example, three
        // rejected 100-byte sends mark the socket uninitialized once, stamp lastSendTime on the
        // first rejection, and add 300 to lastActiveTime.
        if ("Operation not permitted" == error?.message) {
          if (socket.initialized) {
            socket.initialized = false
            socket.lastSendTime = System.currentTimeMillis()
            logW(socket,"start send data op not permitted")
          }
          socket.lastActiveTime += size.toLong()
        }
      }
      27 -> {
        val socket = target as UdpSocket
        val buf = argument as ByteBuf
        val address = extra as InetSocketAddress
        try {
          // Job 27 calls start() on the buffer before the listener reads it; with no listener the
          // packet is dropped, and any exception the listener throws is logged rather than passed
          // on.
          buf.start()
          socket.listener?.onReceivedData(buf, address)
        } catch (e: Exception) {
          logW(socket,"failed to process read udp pkt %s", e)
        }
      }

    }
  }
}
