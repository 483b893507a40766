/*
 * Shows an invitation screen for a scheduled class, built from an AllPermissionEntity passed in
 * the intent. initParams copies the extra into fields, and initView renders those fields into the
 * bound views and the QR layout. copyInvitationInfo later reads the text back from those views, so
 * it depends on initView having run first. Every click goes through onClick behind a 1000 ms
 * double-click guard, which then toggles between the text card and the QR code, shares or emails
 * the invitation, or saves the QR image once storage permission is granted. onDestroy releases the
 * QR layout through unBinder.
 */
package app.cylania.account.usercenter.ui

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.view.View
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountContract
import app.cylania.account.AccountPresenter
import app.cylania.base.BaseMvpActivity
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.databinding.AccActivityInvitationBinding
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.LanguageUtil
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PermissionUtils
import app.cylania.videoclass.module.AllPermissionEntity
import app.cylania.videoclass.view.timer.TimeUtils
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 邀请加入教室 页面
 */
class InvitationActivity : BaseMvpActivity<AccountPresenter, AccActivityInvitationBinding>(),
    AccountContract.AccountView, View.OnClickListener {
    /** 日志 */
    private val mLogTag = "InvitationActivity"

    /** Vclass课堂名称 */
    private var mClassTitle = ""

    /** 教室号 */
    private var mClassroomNum = ""

    /** 开始课堂 二维码扫码地址 */
    private var mJoinUrl = ""

    /** 套餐类型 0: 旧套餐  1: 新套餐 紫色套餐  2: 新套餐 金色套餐  */
    private var mPackageCode = -1

    /** 邀请的人数 */
    private var mMaxInviteCount = -1

    /** 邀请人的昵称 */
    private var mTeacherName: String = ""

    /** 开始时间 */
    private var mStartTime: Long = 0
    /**
     * Null until the first copy; copyInvitationInfo assigns it again on each call.
     */
    private var clipboardManager: ClipboardManager? = null
    /**
     * Builds the text from what the views display, not from the fields, so it matches what
     * initView rendered, including the spaced classroom number. The link block is added only while
     * tvHyperLink is VISIBLE. The text is put on the clipboard and also returned for the share and
     * email intents.
     */
    private fun copyInvitationInfo(): String {
        val infoBuilder = StringBuilder()
        infoBuilder.append(getString(R.string.croom_classname) + ":")
            .append(binding.tvClassRoomName.text).append("\n")
            .append(binding.tvNickName.text).append(" " + getString(R.string.acc_invitation_tips))
            .append("\n")
            .append(binding.tvStartTimeTips.text).append(binding.tvStartTime.text).append("\n\n")
            .append(if (binding.tvHyperLink.visibility == View.VISIBLE) "${binding.tvOpenHyperLinkTips.text}\n${binding.tvHyperLink.text}\n\n" else "")
            .append(binding.tvClassroomNumTip.text).append(binding.tvClassroomNum.text)
            .append("\n")
            .append(binding.tvStepTips.text)
            .append("\n").append(getString(R.string.acc_invitation_steps_text))
        clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val invitationInfo = infoBuilder.toString()
        val clipData = ClipData.newPlainText("InvitationInfo", invitationInfo)
        if (null != clipboardManager) {
            clipboardManager!!.setPrimaryClip(clipData)
        }
        LogUtils.i(mLogTag, " copyInfoToClipboard()  = $invitationInfo")
        return invitationInfo
    }

    override fun initParams() {
        super.initParams()
        // The type check with `is` means a missing or wrongly typed extra leaves every field at
        // its default (-1 codes, 0 start time) and only logs an error.
        val inviteExtra = intent.getSerializableExtra("SUBSCRIBE_CLASS_INVITE_MSG")
        val allPermissionEntity = if (inviteExtra is AllPermissionEntity) inviteExtra else null
        if (null != allPermissionEntity) {
            mClassTitle = allPermissionEntity.title
            mStartTime = allPermissionEntity.startTime
            // Only one space is inserted, after the third character, and shorter numbers become
            // "Error". For example, "123456789" becomes "123 456789" and "12345" becomes "Error".
            mClassroomNum = allPermissionEntity.classroomNum
            // 教室号按 3 位分组显示
            mClassroomNum =
                if (mClassroomNum != null && mClassroomNum.length >= 6) mClassroomNum.substring(
                    0,
                    3
                ) + " " +
                        mClassroomNum.substring(3) else "Error"

            // 加入教室链接
            mJoinUrl = allPermissionEntity.joinUrl

            // Selects which invite-limit text initView shows; the default of -1 hides it.
            mPackageCode = allPermissionEntity.packageCode
            mMaxInviteCount = allPermissionEntity.maxCount
            mTeacherName = allPermissionEntity.teacherName
            LogUtils.i(mLogTag, allPermissionEntity.toString())
        } else {
            LogUtils.e(mLogTag, " null == allPermissionEntity ")
        }
    }

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        var title: String = this.getString(R.string.subscribe_room_invite)
        setting.setTitle(title)
    }

    override fun initView() {
        super.initView()
        // The QR layout receives the already spaced classroom number and encodes the join URL.
        binding.mIqcLayout.updataClassroomNum(mClassroomNum)
        binding.mIqcLayout.createCode(mJoinUrl)
        val locale: Locale = AndroidApiAdapter.getLocale()
        // A stored language type of 0 keeps the device locale; any other value is mapped through
        // LanguageUtil and used to format the start time.
        val languageType: Int = NewSpUtils.getInt("locale_language")
        var finalLocale = locale
        // 0 表示未设置语言，使用系统语言
        if (languageType != 0) {
            finalLocale = LanguageUtil.getLocaleByType(languageType)
        }
        binding.tvClassRoomName.text = mClassTitle

        // 邀请人的昵称
        binding.tvNickNameTips.text = this.getString(R.string.classroom_teacher) + ":"
        binding.tvNickName.text = mTeacherName
        // The start time below is followed by the short name of the device's default time zone.
        // The daylight or standard name is chosen by whether the start instant itself falls in
        // daylight time, not the current moment.
        binding.tvStartTimeTips.text = this.getString(R.string.acc_invitation_goto_class_time) + ":"
        // 开始上课时间
        binding.tvStartTime.text = TimeUtils.timeYMDEHMChinese(mStartTime, finalLocale) + "(" +
                TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(Date(mStartTime)), TimeZone.SHORT) + ")"

        // 开始上课链接
        binding.tvOpenHyperLinkTips.text =
            this.getString(R.string.acc_invitation_open_hyperlink_tips) + ":"
        binding.tvHyperLink.text = mJoinUrl

        // 教室号
        binding.tvClassroomNum.text = mClassroomNum
        LogUtils.i(mLogTag, " mPackageCode =  $mPackageCode, mMaxInviteCount = $mMaxInviteCount")
        // Codes 0, 1 and 2 show the limit text, formatted with mMaxInviteCount: 0 uses the
        // plan_remind string, and 1 and 2 use plan_remind50. Any other code, including the default
        // of -1, hides the view.
        when (mPackageCode) {
            0 -> {
                binding.tvInvitationLimit.visibility = View.VISIBLE
                binding.tvInvitationLimit.text =
                    getString(R.string.vclass_steps_plan_remind, mMaxInviteCount)
            }
            1, 2 -> {
                binding.tvInvitationLimit.visibility = View.VISIBLE
                binding.tvInvitationLimit.text =
                    getString(R.string.vclass_steps_plan_remind50, mMaxInviteCount)
            }
            else -> {
                binding.tvInvitationLimit.visibility = View.GONE
            }
        }
        // Hiding the link also keeps it out of what copyInvitationInfo copies and shares.
        if (ConstantUtils.CHANNEL == "matrx") {
            // Hiding the switch also removes the only control that toggles the QR layout into
            // view.
            binding.ivSwitchInvitaion.visibility = View.GONE
            binding.tvOpenHyperLinkTips.visibility = View.GONE
            binding.tvHyperLink.visibility = View.GONE
        }
    }

    override fun initListener() {
        super.initListener()
        // All four views share onClick, which tells them apart by view identity.
        binding.ivSwitchInvitaion.setOnClickListener(this)
        binding.tvCopyInvitationInfo.setOnClickListener(this)
        binding.tvEmailInvitation.setOnClickListener(this)
        binding.mIqcLayout.tvIqc.setOnClickListener(this)
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.acc_activity_invitation
    }

    override fun getPresenter(): AccountPresenter {
        return AccountPresenter()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.i(mLogTag, "  onResume() ")
    }

    override fun onPause() {
        super.onPause()
        LogUtils.i(mLogTag, "  onPause() ")
    }

    override fun onClick(v: View?) {
        LogUtils.i(mLogTag, " onClick()")
        // The guard covers every target, so a second tap within 1000 ms on any of them is dropped.
        if (FastDoubleClickUtils.isFastDoubleClick(1000L)) {
            return
        }
        if (v == binding.ivSwitchInvitaion) {
            LogUtils.i(mLogTag, " onClick()  ivSwitchInvitaion isSelected = " + binding.ivSwitchInvitaion.isSelected)
            // isSelected serves as the toggle state. When selected, the QR layout shows and the
            // white card hides. INVISIBLE is used rather than GONE, so both keep their layout
            // space.
            val finalSelect = binding.ivSwitchInvitaion.isSelected
            binding.ivSwitchInvitaion.isSelected = !finalSelect
            if (binding.ivSwitchInvitaion.isSelected) {
                binding.llWhiteContainer.visibility = View.INVISIBLE
                binding.mIqcLayout.visibility = View.VISIBLE
            } else {
                binding.llWhiteContainer.visibility = View.VISIBLE
                binding.mIqcLayout.visibility = View.INVISIBLE
            }
        } else if (v == binding.tvCopyInvitationInfo) {
            LogUtils.i(mLogTag, " onClick()  tvCopyInvitationInfo ")
            val subject = mClassTitle
            // copyInvitationInfo overwrites the clipboard before the toast and chooser appear, so
            // sharing also leaves the text copied.
            val text = copyInvitationInfo()

            showToast(getString(R.string.trial_class_copy_ok))
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            sendIntent.putExtra(Intent.EXTRA_TEXT, text)
            startActivity(Intent.createChooser(sendIntent, getString(R.string.choose_mail_app)))
        } else if (v == binding.tvEmailInvitation) {
            LogUtils.i(mLogTag, " onClick()  tvEmailInvitation ")
            val subject = mClassTitle
            // This copies to the clipboard as well. No recipient is set, so the mail app opens
            // with only the subject and body.
            val text = copyInvitationInfo()
            // ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle email.
            val uri = Uri.parse("mailto:")
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = uri
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, text)
            startActivity(Intent.createChooser(intent, getString(R.string.choose_mail_app)))
        } else {
            if (v == binding.mIqcLayout.tvIqc) {
                // The crop rectangle takes its left, top and width from the blue container. Its
                // bottom is the top edge of the QR number label, so the number text falls outside
                // the saved image.
                val rect = Rect()
                val value = intArrayOf(0, 0) //坐标
                // 测量上面的蓝色布局的坐标
                binding.llBlueContainer.getLocationOnScreen(value)
                rect.left = value[0]
                rect.top = value[1]
                rect.right = rect.left + binding.llBlueContainer.width

                // 测量 二维码编号的位置 靠上面的一点
                binding.mIqcLayout.tvIqc.getLocationOnScreen(value)
                rect.bottom = value[1]
                LogUtils.i(mLogTag, " onClick()  else   rect = $rect")
                // saveCodeImage runs only in the granted callback; the denied callback does
                // nothing.
                PermissionUtils.permissionRequest(
                    this, getString(R.string.permission_not_save_photo),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    { binding.mIqcLayout.saveCodeImage(rect) },
                    { }
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the QR layout after the base class has finished its own teardown.
        binding.mIqcLayout.unBinder()
    }

    companion object {
        /** 默认的int值 */
        private const val DEFAULT_VALUE = 0
    }
}
