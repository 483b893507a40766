/*
 * Runs one of several unrelated UI or media actions, chosen by kind, on a target cast to the type
 * that action needs, with flag as its only input. Kinds 3, 4 and 6 to 10 each have their own
 * branch, and any other kind treats the target as a VideoEngine. The casts are unchecked, so a
 * target that does not match its kind fails with a ClassCastException. Only kind 6 accepts a null
 * target.
 */
package unnamed

import ai.velmerel.kit.video.VideoEngine
import ai.velmerel.sdk.debug.NeuLog

import android.view.View
import android.widget.Button


import app.cylania.R
import app.cylania.account.usercenter.ui.help.view.FeedbackProblemTypeLayout
import app.cylania.course.entry.ClassConfigManager
import app.cylania.im.ChatInteractionManager
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.LogUtils
import app.cylania.utils.ThreadUtil
import app.cylania.vga.IAudioCallBack
import app.cylania.vga.RecordAudioUtils
import app.cylania.videoclass.activity.VideoClassFragment
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.view.srceen.ScreenLayout
import app.cylania.videoclass.view.title.TitleLayout


class ArgDispatchRunnable(private val target: Any?, private val flag: Boolean, private val kind: Int) : Runnable {
    /**
     * Takes the same arguments with flag first, so callers can pass them in either order.
     */
    constructor(flag: Boolean, target: Any?, kind: Int) : this(target, flag, kind)

    override fun run() {
        when (kind) {
            3 -> (target as ChatInteractionManager).updateUiCallback.banSpeakAll(flag)
            4 -> with(target as FeedbackProblemTypeLayout) {
                if (flag) {
                    callback?.onWhenMoreTypeSelectLayoutShow(moreTypeSelectLayout)
                }
            }
            6 -> {
                // Recording is stopped before the source file is encoded or deleted below.
                RecordAudioUtils.stopRecord()
                val audioCallBack = target as IAudioCallBack?
                if (!flag) {
                    if (RecordAudioUtils.audioType == RecordAudioUtils.AUDIOTYPE_WAV && audioCallBack != null) {
                        if (RecordAudioUtils.recordFile == null || RecordAudioUtils.recordFile?.exists() == false) {
                            RecordAudioUtils.recordFile?.createNewFile()
                        }
                        RecordAudioUtils.wavEncoder?.pcmToWav(RecordAudioUtils.sourceFile, RecordAudioUtils.recordFile)
                    } else if (RecordAudioUtils.audioType == RecordAudioUtils.AUDIOTYPE_MP3 && audioCallBack != null) {
                        if (RecordAudioUtils.recordFile == null || RecordAudioUtils.recordFile?.exists() == false) {
                            RecordAudioUtils.recordFile?.createNewFile()
                        }
                        LogUtils.debugI(RecordAudioUtils.TAG, " recordAudio cancelRecord mp3")
                        RecordAudioUtils.mp3Encoder?.pcmToMp3(RecordAudioUtils.sourceFile, RecordAudioUtils.recordFile, RecordAudioUtils.sampleRate)
                    }
                }
                LogUtils.i(RecordAudioUtils.TAG, " recordAudio \nsourceFile:${RecordAudioUtils.sourceFile?.absolutePath} \n typeFile:${RecordAudioUtils.recordFile?.absolutePath}")
                // The source is deleted after the encoders run, whether or not encoding happened.
                if (RecordAudioUtils.sourceFile != null && RecordAudioUtils.sourceFile?.exists() == true) {
                    RecordAudioUtils.sourceFile?.delete()
                }
                // Notifies on the UI thread through DispatchRunnable5 with code 12, even when
                // audioCallBack is null.
                ThreadUtil.runOnUIThread(DispatchRunnable5(audioCallBack, 12))
            }
            7 -> with(target as ScreenLayout) {
                // A pending layout change is only reported and then cleared, so the next run
                // recalculates the screen size instead.
                if (layoutChanged) {
                    screenCallback?.onLayoutChangeUpdateUI()
                    layoutChanged = false
                } else {
                    // flag becomes the seat-mode argument. The result is applied to the views,
                    // stored in ClassConfigManager and sent to the callback, in that order.
                    val screenData = CalculateCourseUtils.instance.calculateScreenAfterSeatMode(mCurrentWidth, mCurrentHeight, flag)
                    CalculateCourseUtils.instance.setViewScreenUi(videoView, backgroundView)
                    ClassConfigManager.updateScreenData(screenData)
                    LogUtils.debugI(tag, "updateScreenWH== screenData :%s", screenData)
                    screenCallback?.onVideoSizeChange(screenData)
                }
            }
            8 -> with(target as Button) {
                if (flag) {
                    text = "player saver (current:open)"
                } else {
                    text = "player saver (current:not open)"
                }
            }
            9 -> with(target as TitleLayout) {
                // The sync icon changes only when sync is enabled. A true flag forces it
                // unselected; otherwise it is selected while no sync is running.
                if (mIsSyncEnabled) {
                    if (flag) {
                        mIvSync.isSelected = false
                    } else {
                        mIvSync.isSelected = !mIsSyncing
                    }
                }
                mTvUnderDiscussionPrompt.visibility = if (flag) View.VISIBLE else View.GONE
                mViewLineMode.visibility = if (flag) View.VISIBLE else View.GONE
            }
            10 -> with(target as VideoClassFragment) {
                if (flag) {
                    showToast(AndroidApiAdapter.getString(R.string.screenshot_save_success))
                } else {
                    showToast(AndroidApiAdapter.getString(R.string.screenshots_fail))
                }
            }
            else -> {
                val engine = target as VideoEngine
                // Any Throwable from the callback is caught and logged so it never escapes run.
                // The cast above lies outside this try.
                try {
                    engine.callback.onStopAcceptVideo(flag)
                } catch (e: Throwable) {
                    NeuLog.eTag(VideoEngine.TAG, "should not throw exception %s", e)
                }
            }
        }
    }
}
