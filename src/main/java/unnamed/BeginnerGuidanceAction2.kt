/*
 * Runs one step of the beginner guidance screen, chosen by mode and bound to one activity. The
 * steps are: opening an upgrade page in a web view, rebuilding pages, creating sound players,
 * creating a loading dialog, restarting the outro and switching pages, moving to the next page, or
 * leaving the screen. Modes that only act return Unit, while modes 2, 3 and 4 return a new player
 * or dialog for the caller to keep. Any mode outside 0 to 7 falls through to the exit step.
 */
package unnamed

import android.content.Intent
import android.net.Uri

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.exoplayer.ExoPlayer

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountManager
import app.cylania.account.guide.BeginnerGuidanceActivity
import app.cylania.base.dialog.LoadingDialog
import app.cylania.utils.ActivityManager
import app.cylania.utils.LanguageUtil
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.workspace.ui.GeneralWebViewActivity

import com.velmerel.account.NeuAccount

class BeginnerGuidanceAction2(private val activity: BeginnerGuidanceActivity, private val mode: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val upgradeInfo = activity.guidanceInfo?.upgradeInfo
                if (upgradeInfo != null) {
                    val intent = Intent(activity, GeneralWebViewActivity::class.java)
                    val murl = upgradeInfo.murl
                    val name = upgradeInfo.name
                    val paramType = upgradeInfo.paramType
                    // Only paramType 3 adds account, version, school and language values to the
                    // URL. Any other or null paramType leaves encryptParams empty and the URL
                    // unchanged. Each value goes through Uri.encode, so an & or = inside a token
                    // or school name can't split the query.
                    val encryptParams = if (paramType != null && paramType == 3) {
                        val atoken = NeuAccount.getAliveToken()
                        val ntoken = AccountManager.instance.nToken
                        val version = PhoneDataManager.getAppVersionName()
                        val currentSchoolId = ConstantUtils.currentSchoolId
                        val currentSchoolName = ConstantUtils.currentSchoolName
                        val currentLanguage = LanguageUtil.getCurrentLanguage()
                        StringBuilder().apply {
                            append("atoken=")
                            append(Uri.encode(atoken.toString()))
                            append("&ntoken=")
                            append(Uri.encode(ntoken.toString()))
                            append("&v=")
                            append(Uri.encode(version.toString()))
                            append("&schoolId=")
                            append(Uri.encode(currentSchoolId.toString()))
                            append("&schoolName=")
                            append(Uri.encode(currentSchoolName.toString()))
                            append("&language=")
                            append(Uri.encode(currentLanguage.toString()))
                        }.toString()
                    } else {
                        ""
                    }
                    var finalUrl = murl
                    if (encryptParams.isNotEmpty()) {
                        // The joiner depends on the existing URL: page?x=1 becomes
                        // page?x=1&atoken=..., while page becomes page?atoken=....
                        val separator = if (murl != null && murl.contains("?")) "&" else "?"
                        finalUrl = murl + separator + encryptParams
                    }
                    intent.putExtra("workspace_url", finalUrl)
                    intent.putExtra("workspace_name", name)
                    // headerType 0 asks the web view to show its header; any other value hides it.
                    intent.putExtra("workspace_show_head", upgradeInfo.headerType == 0)
                    // The page is launched through the activity's result launcher, so the callback
                    // registered there runs when the page returns.
                    activity.resultLauncher.launch(intent)
                } else {
                    LogUtils.w("BeginnerGuidanceActivity", "upgradeInfo is null.")
                    // Without upgrade info, the finish handler runs at once, so this step does not
                    // wait on a page that cannot open.
                    activity.onFinishClick.invoke()
                }
                return Unit
            }
            1 -> {
                activity.initPages()
                return Unit
            }
            2 -> {
                val exoPlayer = ExoPlayer.Builder(activity).build()
                // The clip plays once.
                exoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF)
                val rawResourceDataSource = RawResourceDataSource(activity)
                // The data source is opened only to get the resolved URI for the raw clip, and it
                // is closed right after reading it.
                rawResourceDataSource.open(DataSpec(RawResourceDataSource.buildRawResourceUri(R.raw.beginner_guidance_next)))
                val nextUri = rawResourceDataSource.uri!!
                rawResourceDataSource.close()
                // Both sound clips play at one fifth of full volume.
                exoPlayer.setVolume(0.2f)
                exoPlayer.setMediaItem(MediaItem.fromUri(nextUri))
                // prepare loads the clip without starting it. The returned player is not released
                // here, so whoever holds it must release it.
                exoPlayer.prepare()
                return exoPlayer
            }
            3 -> {
                val exoPlayer = ExoPlayer.Builder(activity).build()
                exoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF)
                val rawResourceDataSource = RawResourceDataSource(activity)
                rawResourceDataSource.open(DataSpec(RawResourceDataSource.buildRawResourceUri(R.raw.beginner_guidance_end)))
                val endUri = rawResourceDataSource.uri!!
                rawResourceDataSource.close()
                exoPlayer.setVolume(0.2f)
                exoPlayer.setMediaItem(MediaItem.fromUri(endUri))
                exoPlayer.prepare()
                return exoPlayer
            }
            4 -> {
                // Each call creates a new dialog; it is only created here, not shown.
                return LoadingDialog(activity)
            }
            5 -> {
                val rootView = activity.binding.vp2
                val pageCount = activity.adapter.getItemCount()
                val player = activity.outroPlayer
                // Pausing and seeking to 0 restart the outro from its start even if it is midway;
                // setPlayWhenReady then plays it once it is ready.
                if (player.isPlaying()) {
                    player.pause()
                }
                player.seekTo(0L)
                player.setPlayWhenReady(true)
                // The page switch is posted to the pager's queue, so it runs after the current UI
                // work rather than inside this call.
                rootView.post(
                    ViewPagerItemSwitcher(rootView, pageCount, 1)
                )
                return Unit
            }
            6 -> {
                val rootView = activity.binding.vp2
                rootView.post(
                    SwitchRunnable(rootView, 13)
                )
                return Unit
            }
            7 -> {
                activity.showNextPage()
                return Unit
            }
            else -> {
                val intent = activity.intent
                // When the screen was opened from login, it leaves by going home and passes along
                // the auto-login flag, which defaults to false. Otherwise it simply finishes.
                if (intent != null && intent.getBooleanExtra("KEY_IS_FROM_LOGIN", false)) {
                    val intent2 = activity.intent
                    val isAutoLogin = intent2?.getBooleanExtra("KEY_IS_AUTO_LOGIN", false) ?: false
                    ActivityManager.instance().goHome(isAutoLogin, activity)
                } else {
                    activity.finish()
                }
                return Unit
            }
        }
    }
}
