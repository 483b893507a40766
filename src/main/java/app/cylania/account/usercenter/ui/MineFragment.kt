/*
 * Renders the user-center screen: the avatar, name and contact line, a package or organization
 * card, and a RecyclerView menu. initView builds the fixed common menu once. onResume, network
 * recovery and each UserInfoEvent call refreshData, which fills the contact line, sets the
 * about-us update badge and requests the portrait through the presenter. The portrait comes back
 * through getPortraitSuccess. That method saves URLs and flags with NewSpUtils, writes
 * ConstantUtils globals, restyles the card by package code, and adds or removes the invite-gift,
 * feedback and novice-guide menu entries. Menu rows are located by their type constants, never by
 * fixed position, because entries are inserted and removed at runtime.
 */
package app.cylania.account.usercenter.ui

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View.GONE
import android.view.View.VISIBLE
import app.cylania.ConfigUtils
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountContract
import app.cylania.account.AccountManager
import app.cylania.account.AccountPresenter
import app.cylania.account.entry.CustomSloganAndLogoBean
import app.cylania.account.entry.PortraitEntityList
import app.cylania.account.entry.ReservationItemEntityList
import app.cylania.account.entry.UserInfoEvent
import app.cylania.account.usercenter.ui.view.adapter.MineMenuAdapter
import app.cylania.account.usercenter.ui.view.adapter.MineMenuCommonEntity
import app.cylania.account.usercenter.ui.view.adapter.MineMenuCommonListEntity
import app.cylania.account.usercenter.ui.view.adapter.MineMenuRecommendEntity
import app.cylania.account.usercenter.ui.view.adapter.MineMenuRecommendListEntity
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseMvpFragment
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.base.eventbus.RxBus
import app.cylania.course.entry.ATokenData
import app.cylania.course.entry.NTokenData
import app.cylania.databinding.HomeFragmentMineBinding
import app.cylania.ext.addModel
import app.cylania.ext.removeModelAt
import app.cylania.home.HomeActivityCallback
import app.cylania.utils.CountryUtils
import app.cylania.utils.DialogUtils
import app.cylania.utils.ImageUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.UpdateUtils
import app.cylania.videoclass.helper.interf.ISwitchSchoolItemClickCallbak
import app.cylania.videoclass.module.AppraisalTemplateBean
import app.cylania.videoclass.module.BaseBooleanBean
import app.cylania.videoclass.module.LessonHoursStatisticsBean
import app.cylania.videoclass.module.QuerySchoolListBean
import app.cylania.videoclass.module.WorkTaskFormData
import app.cylania.videoclass.view.timer.TimeUtils
import java.text.SimpleDateFormat
import kotlin.jvm.JvmStatic
import unnamed.CallbackDispatcher2
import unnamed.CameraPermissionDialogCallback
import unnamed.DispatchRunnable5
import unnamed.ImageLoadConfig
import unnamed.MineMenuClickAction
import unnamed.PortraitUpdateTask
import unnamed.RxErrorConsumer
import unnamed.ViewClickListener

/**
 * MVP view bound to AccountPresenter. Most AccountView callbacks only forward to super.
 * getPortraitSuccess, showSchoolList, switchSchoolDone, getNicknameSuccess, unbindSchool and
 * getPortraitFailed do the screen's actual work.
 */
class MineFragment : BaseMvpFragment<AccountPresenter, HomeFragmentMineBinding>(), AccountContract.AccountView {

    /**
     * Set only when the attaching context implements HomeActivityCallback, and cleared in
     * onDetach. The safe calls in getPortraitSuccess skip the host while no callback is set.
     */
    var homeActivityCallback: HomeActivityCallback? = null
    /**
     * Last non-empty portrait URL. initView loads it first, so a view rebuilt on the same fragment
     * instance shows the previous avatar until a new portrait arrives.
     */
    var avatarUrl = ""
    /**
     * Captured once when the fragment is constructed. refreshData reads this captured value and
     * does not query AccountManager again.
     */
    val currentUser = AccountManager.getInstance().currentUser()
    /**
     * Holds one MineMenuCommonListEntity, set in initView, plus at most one
     * MineMenuRecommendListEntity, which getPortraitSuccess inserts at index 0.
     */
    val menuAdapter = MineMenuAdapter()

    /**
     * Builds a title-only bar with the left icon, right icon and right text all hidden.
     */
    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        setting.apply {
            setTitle(getString(R.string.user_center))
            setLeftIconVisible(false)
            setRightIconVisible(false)
            setRightTextVisible(false)
        }
    }

    override fun getBasePresenter() = AccountPresenter()

    override fun getContentLayoutRes() = R.layout.home_fragment_mine

    override fun useBaseStatusAndTitleBar() = false

    /**
     * The organization button always calls unbindSchool, whatever label getPortraitSuccess gave
     * it. A successful result comes back through the unbindSchool override below.
     */
    override fun initListener() {
        super.initListener()
        with(binding) {
            cslUserInfo.setOnClickListener(ViewClickListener(this@MineFragment, 1))
            tvOrganizationExit.setOnClickListener {
                presenter.unbindSchool(fragmentActivity)
            }
        }
    }

    /**
     * Only a host that implements HomeActivityCallback receives switch-done and red-point
     * notifications.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HomeActivityCallback) {
            homeActivityCallback = context
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDetach() {
        super.onDetach()
        homeActivityCallback = null
    }

    /**
     * Builds the static parts of the screen once. Dynamic content is filled in later by
     * refreshData and getPortraitSuccess.
     */
    override fun initView() {
        super.initView()
        // The background task runs only when a user id is known. A uid of 0 is treated as not
        // signed in here, as it is in refreshPortrait.
        if (NeuApiUtils.getInstance().mySelfUId != 0L) {
            ThreadUtil.runOnThread(DispatchRunnable5(this, 0))
        }
        // On a first creation avatarUrl is still empty. The real avatar is loaded by
        // getPortraitSuccess.
        ImageUtils.loadImage(this, avatarUrl, binding.civAvatar, ImageLoadConfig(15))

        // Any UserInfoEvent posted on RxBus re-runs refreshData. The subscription goes through
        // addDisposable, so the base fragment owns its disposal.
        addDisposable(RxBus.toObservable(UserInfoEvent::class.java)
            .subscribe({
                refreshData()
            }, RxErrorConsumer.ON_ERROR))

        binding.rvMenu.apply {
            // 设置适配器
            adapter = menuAdapter

            // 设置分隔线
            addItemDecoration(MenuItemDecoration(this))
        }
        // getPortraitSuccess writes this flag, so it stays false until a portrait has been saved
        // at least once. Later changes are applied to the live list in getPortraitSuccess.
        val isFeedbackQuestion: Boolean = NewSpUtils.getBoolean(SHOW_FEEDBACK_QUESTION, false)

        // Base order: switch school, account and security, general settings, device detection,
        // functional updates, help center, optional feedback, about us. Only the entries with a
        // type can be found again later.
        val menuList = mutableListOf<MineMenuCommonEntity>().apply {
            add(
                MineMenuCommonEntity(
                    name = getString(R.string.acc_switch_school_info),
                    icon = R.drawable.acc_switch_school,
                    click = {
                        presenter.querySchoolList()
                    }
                )
            )

            add(
                MineMenuCommonEntity(
                    name = getString(R.string.acc_account_and_security),
                    icon = R.drawable.acc_account_security,
                    click = MineMenuClickAction(this@MineFragment, 4)
                )
            )

            add(
                MineMenuCommonEntity(
                    name = getString(R.string.acc_general_settings),
                    icon = R.drawable.acc_general_settings,
                    click = MineMenuClickAction(this@MineFragment, 5)
                )
            )

            // The type lets onResume locate this row to toggle its red point.
            add(
                MineMenuCommonEntity(
                    name = getString(R.string.acc_device_detection),
                    icon = R.drawable.acc_device_detection,
                    type = OPEN_TYPE_DEVICE_DETECTION,
                    click = MineMenuClickAction(this@MineFragment, 6)
                )
            )

            add(
                MineMenuCommonEntity(
                    name = getString(R.string.functional_updates),
                    icon = R.drawable.ic_functional_updates,
                    click = MineMenuClickAction(this@MineFragment, 7)
                )
            )

            add(
                MineMenuCommonEntity(
                    name = getString(R.string.help_center),
                    icon = R.drawable.ic_help_center,
                    click = MineMenuClickAction(this@MineFragment, 0)
                )
            )

            if (isFeedbackQuestion) {
                add(createFeedbackMineMenuCommonEntity(requireContext()))
            }

            // The type lets refreshData toggle the update badge. getPortraitSuccess also uses this
            // row as the anchor for inserting feedback and novice-guide entries.
            add(
                MineMenuCommonEntity(
                    name = getString(R.string.about_us),
                    icon = R.drawable.acc_about_us,
                    type = OPEN_TYPE_ABOUT_US,
                    click = MineMenuClickAction(this@MineFragment, 1)
                )
            )
        }
        // Replaces every model with the single common list. An invite-gift card added later is
        // placed above it, at index 0.
        menuAdapter.models = listOf(MineMenuCommonListEntity(menuList))
    }

    /**
     * The device-detection row shows a red point until the saved completion flag is true. For
     * example, flag false gives showRedPoint true. notifyChange runs only when the value actually
     * changes. refreshData then runs on every resume.
     */
    override fun onResume() {
        super.onResume()
        val isCompleteDeviceDetection = NewSpUtils.getBoolean(IS_COMPLETE_DEVICE_DETECTION, false)
        val commonItem = menuAdapter.mutable.filterIsInstance<MineMenuCommonListEntity>().firstOrNull()
        // When the common list or the row is missing, index is -1, getOrNull returns null and the
        // run block is skipped.
        val index = commonItem?.list?.indexOfFirst { it.type == OPEN_TYPE_DEVICE_DETECTION } ?: -1
        commonItem?.list?.getOrNull(index)?.run {
            if (showRedPoint != !isCompleteDeviceDetection) {
                showRedPoint = !isCompleteDeviceDetection
                notifyChange()
            }
        }
        refreshData()
    }

    /**
     * A restored connection retries the same refresh that onResume performs.
     */
    override fun onNetworkRestored() {
        LogUtils.i(TAG, "onNetworkRestored")
        refreshData()
    }

    override fun onNetworkUnavailable() {
        LogUtils.i(TAG, "onNetworkUnavailable")
    }

    /**
     * 刷新数据
     */
    fun refreshData() {
        // The country code falls back to the saved COUNTRY_CODE when there is no current user or
        // its code is null. phone falls back to an empty string.
        val code = currentUser?.countryCode ?: NewSpUtils.getString(COUNTRY_CODE, "")
        val phone = currentUser?.phoneNO ?: ""

        // With the flag set, the line is "+code" plus the text after "+code" in the phone. For
        // example, code 44 and phone "+44555" split into "" and "555", giving "+44 555". An empty
        // phone shows the saved EMAIL instead. Without the flag the line is blank until
        // getPortraitSuccess fills it.
        if (ConfigUtils.isDontDisplayVirtualAccount) {
            binding.tvUserPhone.text = if (StringUtils.isNotNull(phone)) {
                "+$code ${phone.split("+$code")[1]}"
            } else {
                NewSpUtils.getString(EMAIL)
            }
        } else {
            binding.tvUserPhone.text = ""
        }
        // The contact line written above is overwritten by getPortraitSuccess once the portrait
        // arrives.
        refreshPortrait()

        // 进入个人中心检查版本更新
        val isUpdate = UpdateUtils.updateApp(NewSpUtils.getInt(TARGET_VERSION))
        // isUpdate comes from UpdateUtils.updateApp applied to the saved TARGET_VERSION. It sets
        // the about-us badge, and notifyChange runs only when the value differs.
        val commonItem = menuAdapter.mutable.filterIsInstance<MineMenuCommonListEntity>().firstOrNull()
        val index = commonItem?.list?.indexOfFirst { it.type == OPEN_TYPE_ABOUT_US } ?: -1
        commonItem?.list?.getOrNull(index)?.run {
            if (showUpdateApp != isUpdate) {
                showUpdateApp = isUpdate
                notifyChange()
            }
        }
    }

    /**
     * Shared by refreshData and switchSchoolDone. With a uid of 0 nothing is requested and the
     * failure is only logged.
     */
    fun refreshPortrait() {
        val uid = NeuApiUtils.getInstance().mySelfUId
        if (uid != 0L) {
            presenter.getPortraitForUserCenter(uid, fragmentActivity, true)
        } else {
            LogUtils.e("onResume uid == 0L")
        }
    }

    /**
     * 获取部分的成功回调的数据
     */
    override fun getPortraitSuccess(portrait: PortraitEntityList.PortraitEntity) {
        // Saves the portrait's URLs and feedback flag under the companion keys.
        // SHOW_FEEDBACK_QUESTION is read back by the next initView.
        NewSpUtils.saveData(HOME_PAGE_TYPE, portrait.getHomePageType())
        NewSpUtils.saveData(HOME_PAGE_URL, portrait.getHomePageUrl())
        NewSpUtils.saveData(INVITE_GIFTS_URL, portrait.getInviteGiftUrl())
        NewSpUtils.saveData(VERSION_UPDATE_URL, portrait.getVersionUpdateUrl())
        NewSpUtils.saveData(DEVICE_CHECK_HELP_URL, portrait.getDeviceCheckHelpUrl())
        NewSpUtils.saveData(HELP_URL, portrait.getHelpUrl())
        NewSpUtils.saveData(SHOW_FEEDBACK_QUESTION, portrait.isFeedbackQuestion)

        // Updates process-wide ConstantUtils state. virtualAccount becomes "" whenever
        // StringUtils.isNotNull rejects the portrait value.
        ConstantUtils.currentSchoolId = portrait.getSchoolId()
        ConstantUtils.currentSchoolName = portrait.getSchoolName()
        ConstantUtils.website = portrait.getWebsite()
        ConstantUtils.virtualAccount = if (StringUtils.isNotNull(portrait.getVirtualAccount())) portrait.getVirtualAccount() else ""

        LogUtils.i("MineFragment getPortraitSuccess()  website =  ${ConstantUtils.website}, virtualAccount = ${ConstantUtils.virtualAccount}")

        // The avatar and avatarUrl change only when the portrait has a URL. Otherwise the previous
        // image stays.
        if (StringUtils.isNotNull(portrait.getUrl())) {
            avatarUrl = portrait.getUrl()
            ImageUtils.loadImage(this, portrait.getUrl(), binding.civAvatar, ImageLoadConfig(15))
        }
        // An expiry of -1 clears the line. Any other value is formatted by
        // TimeUtils.timeYMDChinese, and only the text before the first space is kept. The package
        // branches below may overwrite it. FREE always does, while SCHOOL_EFFECTIVE and ENTERPRISE
        // do not.
        if (portrait.getExpireTime() != -1L) {
            binding.freeUseTime.text = getString(R.string.mine_to_the_time, TimeUtils.timeYMDChinese(portrait.getExpireTime())!!
                .split(" ")[0])
        } else {
            binding.freeUseTime.text = ""
        }
        val packageCode = portrait.getPackageCode()

        // Codes 0, 1 and 2 mark the current state as personal. Codes 3 to 6, and any unlisted
        // code, clear it.
        when (packageCode) {
            PORTRAIT_PACKAGE_FREE, PORTRAIT_PACKAGE_SCHOOL_NO, PORTRAIT_PACKAGE_SCHOOL_EFFECTIVE -> ConstantUtils.isCurrentPersonal = true
            else -> ConstantUtils.isCurrentPersonal = false
        }
        // The whole card is shown or hidden by isShowPackage, independently of which package
        // branch runs below.
        binding.llOrganization.visibility = if (portrait.isShowPackage) VISIBLE else GONE
        // The ENTERPRISE branch installs a gradient shader on this paint. Resetting it here stops
        // the gradient carrying over when a later portrait has another package code.
        binding.llOrganizationName.paint.shader = null
        // Each branch sets the background, name, colors, hint line and button. An unlisted code
        // matches no branch and leaves the previous styling in place.
        when (portrait.getPackageCode()) {
            PORTRAIT_PACKAGE_FREE -> {
                // 体验
                binding.tvOrganizationExit.visibility = VISIBLE
                // 背景 免费
                binding.viewOrganizationBg.setBackgroundResource(R.drawable.mine_state_bg_free)
                // 包 名称
                binding.llOrganizationName.text = getString(R.string.mine_version_free)
                binding.llOrganizationName.setTextColor(Color.parseColor("#9B732F"))
                // 小提示
                binding.freeUseTime.setTextColor(Color.parseColor("#9B732F"))
                // 按钮
                binding.tvOrganizationExit.text = getString(R.string.mine_version_free_btn)
                // Country code "86" selects the domestic message. Either message replaces the
                // expiry text set above.
                if (StringUtils.isNotNull(portrait.getCountryCode()) && portrait.getCountryCode() == "86") {
                    binding.freeUseTime.text = getString(R.string.mine_version_free_msg_domestic)
                } else {
                    binding.freeUseTime.text = getString(R.string.mine_version_free_msg)
                }
                binding.tvOrganizationExit.setBackgroundResource(R.drawable.ic_organization_free_btn_bg)
            }

            // Unlike FREE, this branch keeps the expiry text when isShowRight is false and clears
            // it instead.
            PORTRAIT_PACKAGE_SCHOOL_NO -> {
                // 机构未生效
                binding.tvOrganizationExit.visibility = VISIBLE
                // 背景 付费
                binding.viewOrganizationBg.setBackgroundResource(R.drawable.mine_state_bg_pay)
                // 包 名称
                binding.llOrganizationName.text = getString(R.string.mine_version_pay)
                binding.llOrganizationName.setTextColor(Color.parseColor("#505E6F"))
                // 小提示 正常状态形式
                binding.freeUseTime.setTextColor(Color.parseColor("#7F8798"))
                // 剩余课时
                if (portrait.isShowRight) {
                    // isFree false selects the hours wording in buildRemainingText.
                    binding.freeUseTime.text = buildRemainingText(portrait.getRemaining(), portrait.getImportantDate(), isFree = false)
                } else {
                    binding.freeUseTime.text = ""
                }
                // 按钮
                binding.tvOrganizationExit.text = getString(R.string.mine_version_pay_btn)
                binding.tvOrganizationExit.setBackgroundResource(R.drawable.ic_organization_pay_btn_bg)
            }

            PORTRAIT_PACKAGE_SCHOOL_EFFECTIVE -> {
                // 机构生效
                binding.tvOrganizationExit.visibility = VISIBLE
                // 背景 付费
                binding.viewOrganizationBg.setBackgroundResource(R.drawable.mine_state_bg_pay)
                // 包 名称
                binding.llOrganizationName.text = getString(R.string.mine_version_pay_enhance)
                binding.llOrganizationName.setTextColor(Color.parseColor("#505E6F"))
                binding.freeUseTime.setTextColor(Color.parseColor("#7F8798"))
                // 按钮
                binding.tvOrganizationExit.text = getString(R.string.mine_version_pay_btn)
                binding.tvOrganizationExit.setBackgroundResource(R.drawable.ic_organization_pay_btn_bg)
            }

            // Here a hidden right shows "--" instead of a blank line.
            PORTRAIT_PACKAGE_PERSONAL_NO -> {
                // 体验
                binding.tvOrganizationExit.visibility = VISIBLE
                // 背景 免费
                binding.viewOrganizationBg.setBackgroundResource(R.drawable.mine_state_bg_free)
                // 包 名称
                binding.llOrganizationName.text = getString(R.string.free)
                binding.llOrganizationName.setTextColor(Color.parseColor("#9B732F"))
                // 小提示
                binding.freeUseTime.setTextColor(Color.parseColor("#9B732F"))
                // 剩余课时
                if (portrait.isShowRight) {
                    // isFree true selects the lesson-count wording.
                    binding.freeUseTime.text = buildRemainingText(portrait.getRemaining(), portrait.getImportantDate(), isFree = true)
                } else {
                    binding.freeUseTime.text = "--"
                }
                // 按钮
                binding.tvOrganizationExit.text = getString(R.string.apply_for_trial)
                binding.tvOrganizationExit.setBackgroundResource(R.drawable.ic_organization_free_btn_bg)
            }

            // The button is hidden and its text is not set. When isShowRight is false, the hint
            // falls back to the school name.
            PORTRAIT_PACKAGE_PERSONAL_EFFECTIVE -> {
                // 体验
                binding.tvOrganizationExit.visibility = GONE
                // 背景 免费
                binding.viewOrganizationBg.setBackgroundResource(R.drawable.mine_state_bg_free)
                // 包 名称
                binding.llOrganizationName.text = getString(R.string.free)
                binding.llOrganizationName.setTextColor(Color.parseColor("#9B732F"))
                binding.freeUseTime.setTextColor(Color.parseColor("#9B732F"))
                //剩余课时
                if (portrait.isShowRight) {
                    binding.freeUseTime.text =
                        buildRemainingText(portrait.getRemaining(), portrait.getImportantDate(), isFree = true)
                } else {
                    binding.freeUseTime.text = portrait.getSchoolName()
                }
            }

            // Same layout as PERSONAL_EFFECTIVE, but with the paid background, the paid colors and
            // the hours wording.
            PORTRAIT_PACKAGE_PERSONAL -> {
                // 体验
                binding.tvOrganizationExit.visibility = GONE
                // 背景
                binding.viewOrganizationBg.setBackgroundResource(R.drawable.mine_state_bg_pay)
                // 包 名称
                binding.llOrganizationName.text = getString(R.string.pro)
                binding.llOrganizationName.setTextColor(Color.parseColor("#505E6F"))
                binding.freeUseTime.setTextColor(Color.parseColor("#7F8798"))
                //剩余课时
                if (portrait.isShowRight) {
                    binding.freeUseTime.text = buildRemainingText(portrait.getRemaining(), portrait.getImportantDate(), isFree = false)
                } else {
                    binding.freeUseTime.text = portrait.getSchoolName()
                }

            }

            // Only this branch installs a shader. The reset before the when removes it on the next
            // non-enterprise portrait.
            PORTRAIT_PACKAGE_ENTERPRISE -> {
                // 机构版本名称
                binding.viewOrganizationBg.setBackgroundResource(R.drawable.mine_state_bg_enterprise)
                binding.llOrganizationName.run {
                    text = getString(R.string.mine_version_enterprise)
                    // The gradient width is estimated as text size times character count. For
                    // example, 16px text with 6 characters spans 96px. CLAMP keeps the end color
                    // beyond that width.
                    val width = paint.textSize * text.length
                    paint.shader = LinearGradient(0f, 0f, width, 0f, Color.parseColor("#F6C875"), Color.parseColor("#F7D99C"), Shader.TileMode.CLAMP)
                    invalidate()
                }
                // 机构名称
                binding.freeUseTime.setTextColor(Color.parseColor("#D7C49E"))
                binding.freeUseTime.text = portrait.getSchoolName()
                // 退出按钮
                binding.tvOrganizationExit.text = getString(R.string.exit_organization)
                binding.tvOrganizationExit.setBackgroundResource(R.drawable.ic_organization_pay_btn_bg)
                // The text and background are set first, but the button ends up hidden.
                binding.tvOrganizationExit.visibility = GONE
            }
        }
        // Reuses the nickname callback, so ConstantUtils.nickName and the name view update the
        // same way as a presenter-driven nickname result.
        getNicknameSuccess(portrait.getNickname())
        // Passes this portrait to PortraitUpdateTask on ThreadUtil's thread.
        ThreadUtil.runOnThread(PortraitUpdateTask(portrait, 1))
        // Replaces what refreshData wrote. With the flag set it shows "+country phone", else the
        // mail, else empty. Without the flag it shows the virtual account or empty.
        if (ConfigUtils.isDontDisplayVirtualAccount) {
            binding.tvUserPhone.text = if (StringUtils.isNotNull(portrait.getPhone()))
                "+${portrait.getCountryCode()} ${portrait.getPhone()}" else if (StringUtils.isNotNull(portrait.getMail())) portrait.getMail() else ""
        } else {
            binding.tvUserPhone.text = if (StringUtils.isNotNull(portrait.getVirtualAccount())) portrait.getVirtualAccount() else ""
        }
        // The two red dots follow the portrait flags on every load.
        binding.userDataRed.visibility = if (portrait.isDisplayOnNickName) VISIBLE else GONE
        binding.organizationRed.visibility = if (portrait.isDisplayOnSchool) VISIBLE else GONE

        // getPortraitFailed posts the same event type with null, so subscribers see either a
        // portrait or null.
        RxBus.send(CustomSloganAndLogoBean(portrait))
        // This runs on every successful portrait load, including the one started by onResume, not
        // only after a school switch.
        homeActivityCallback?.onSwitchSchoolDone(true)
        homeActivityCallback?.onRefreshRedPoint(portrait.isDisplayOnWorkbench)

        // 邀请礼物列表
        val recommendIndex = menuAdapter.mutable.indexOfFirst { it is MineMenuRecommendListEntity }

        // When the invite gift is shown, the existing card is reused or an empty one is created,
        // and its REWARD entry is added or updated. When it is not shown, the whole recommend card
        // is removed.
        if (portrait.isShowInviteGift) {
            val recommendItem = if (recommendIndex == -1) {
                MineMenuRecommendListEntity(
                    list = mutableListOf()
                )
            } else {
                menuAdapter.getModel<MineMenuRecommendListEntity>(recommendIndex)
            }
            val list = recommendItem.list
            val giftsIndex = list.indexOfFirst { it.type == REWARD }
            if (portrait.isShowInviteGift) {
                // The rate is formatted into the prompt. An existing REWARD entry only receives
                // the new prompt text.
                val prompt = getString(R.string.invite_rebate_ratio, portrait.getInviteGiftRate())
                if (giftsIndex == -1) {
                    // The click object captures the portrait from the load that created the entry.
                    // Later loads refresh only the prompt, not the captured portrait.
                    list.add(
                        MineMenuRecommendEntity(
                            title = getString(R.string.invite_gifts),
                            prompt = prompt,
                            titleTextColor = Color.parseColor("#FFE64F4E"),
                            promptTextColor = Color.parseColor("#80E64F4E"),
                            bgRes = R.drawable.ic_invite_politely_bg,
                            icon = R.drawable.ic_invite_politely,
                            type = REWARD,
                            click = CallbackDispatcher2(5, portrait, this)
                        )
                    )
                } else {
                    list.getOrNull(giftsIndex)
                        ?.run {
                            this.prompt = prompt
                        }
                }
            } else {
                // 移除
                if (giftsIndex != -1) {
                    list.removeAt(giftsIndex)
                }
            }
            // A new card goes to index 0, above the common list. An existing card is rebound in
            // place with a non-null payload.
            if (recommendIndex == -1) {
                menuAdapter.addModel(
                    model = recommendItem,
                    index = 0
                )
            } else {
                menuAdapter.notifyItemChanged(recommendIndex, "")
            }
        } else {
            if (recommendIndex != -1) {
                menuAdapter.removeModelAt(recommendIndex)
            }
        }

        // 常用处理事件
        val commonItem = menuAdapter.mutable.filterIsInstance<MineMenuCommonListEntity>().firstOrNull()

        // Adds or removes the feedback and novice-guide entries. isChanger collects the changes so
        // the adapter is notified at most once.
        commonItem?.run {
            var isChanger = false
            // 处理问题反馈
            if (portrait.isFeedbackQuestion) {
                val index = list.indexOfFirst { it.type == OPEN_TYPE_FEEDBACK_QUESTION }
                // Inserted at about-us's current index, so it lands just before about us. For
                // example, with about us at 6, feedback takes 6 and about us moves to 7.
                if (index == -1) {
                    list.add(
                        list.indexOfFirst { it.type == OPEN_TYPE_ABOUT_US },
                        createFeedbackMineMenuCommonEntity(requireContext())
                    )
                    isChanger = true
                }
            } else {
                val index = list.indexOfFirst { it.type == OPEN_TYPE_FEEDBACK_QUESTION }
                if (index != -1) {
                    list.removeAt(index)
                    isChanger = true
                }
            }

            // 新手引导
            if (portrait.isShowNoviceGuide) {
                val index = list.indexOfFirst { it.type == OPEN_TYPE_NOVICE_GUIDE }
                if (index == -1) {
                    // Inserted at about-us's index plus 1, so it sits right after about us. With
                    // about us at 7, the guide goes to 8.
                    list.add(
                        list.indexOfFirst { it.type == OPEN_TYPE_ABOUT_US } + 1,
                        MineMenuCommonEntity(
                            name = getString(R.string.beginner_guide),
                            icon = R.drawable.ic_beginner_guidance,
                            type = OPEN_TYPE_NOVICE_GUIDE,
                            click = MineMenuClickAction(this@MineFragment, 2)
                        )
                    )
                    isChanger = true
                }
            } else {
                val index = list.indexOfFirst { it.type == OPEN_TYPE_NOVICE_GUIDE }
                if (index != -1) {
                    list.removeAt(index)
                    isChanger = true
                }
            }
            if (isChanger) {
                // indexOf finds the common list's current position, which is 1 when the
                // invite-gift card occupies index 0.
                menuAdapter.notifyItemChanged(menuAdapter.mutable.indexOf(this), "")
            }
        }
    }

    /**
     * 构建剩余课时文本
     */
    fun buildRemainingText(
        remainingStr: String,
        expireTime: Long,
        isFree: Boolean
    ): SpannableString {
        // expireTime is passed to SimpleDateFormat.format as a Long, so it is read as epoch
        // milliseconds. It is formatted as year/month/day in CountryUtils.getLocal().
        val sdf = SimpleDateFormat("yyyy/MM/dd", CountryUtils.getLocal())
        val date = sdf.format(expireTime)

        // 构建“XX节/XX小时”片段
        val lessonPart = if (isFree) {
            // isFree picks the lesson-count or hours resource. Both take remainingStr as their
            // argument.
            getString(R.string.lessons_num, remainingStr)
        } else {
            getString(R.string.lessons_hrs, remainingStr)
        }

        // 构建最终文案
        val totalText = if (isFree) {
            getString(R.string.lessons_left_before, lessonPart, date)
        } else {
            getString(R.string.hrs_lesson_left_before, lessonPart, date)
        }

        // 应用高亮样式
        return SpannableString(totalText).apply {
            // Highlights the first occurrence of remainingStr inside the first occurrence of
            // lessonPart. For example, lessonPart "3 lessons" at index 5 with remainingStr "3" at
            // offset 0 gives a span of 5 to 6. If either search fails, no span is added.
            var highlightStart = totalText.indexOf(lessonPart)
            if (highlightStart != -1) {
                val offset = lessonPart.indexOf(remainingStr)
                if (offset != -1) {
                    highlightStart += offset
                    val highlightEnd = highlightStart + remainingStr.length
                    setSpan(ForegroundColorSpan(Color.parseColor("#FF902D")), highlightStart, highlightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            // 日期高亮
            highlightStart = totalText.indexOf(date)
            // The date is highlighted at its first occurrence in the whole text, separately from
            // the count span.
            if (highlightStart != -1) {
                val highlightEnd = highlightStart + date.length
                setSpan(ForegroundColorSpan(Color.parseColor("#FF902D")), highlightStart, highlightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }


    /**
     * 个人登录
     */
    override fun <E> showLoginInfo(entity: E) {
        super.showLoginInfo(entity)
    }

    override fun <E> showPortraitInfo(entity: E) {
        super.showPortraitInfo(entity)
    }

    /**
     * The bottom sheet passes the chosen and current school codes to switchSchoolIfChanged. Its
     * create-organization hook does nothing.
     */
    override fun showSchoolList(response: QuerySchoolListBean) {
        DialogUtils.showBottomRecycleSchoolListSheet(context, object : ISwitchSchoolItemClickCallbak {
            override fun bottomRecycleDialogClick(optionId: String?, currentId: String?) {
                switchSchoolIfChanged(optionId, currentId)
            }

            // The bottom sheet offers no create entry.
            override fun onCreateOrganization() {
            }
        }, response)
    }

    /**
     * A null selection is ignored. Choosing the current school only logs a warning. Any other code
     * goes to presenter.switchSchool, whose result arrives in switchSchoolDone.
     */
    private fun switchSchoolIfChanged(schoolCode: String?, currentCode: String?) {
        if (schoolCode == null) return
        if (TextUtils.equals(schoolCode, currentCode)) {
            LogUtils.w(TAG, "机构相同，无需切换")
        } else {
            LogUtils.i(TAG, "切换到机构：$schoolCode")
            presenter.switchSchool(schoolCode)
        }
    }

    /**
     * On success, the home page is marked for reload and the portrait is fetched again. That
     * restyles the card and calls onSwitchSchoolDone. On failure the result is only logged.
     */
    override fun switchSchoolDone(response: Boolean) {
        LogUtils.i(TAG, "切换机构结果：$response")
        if (response) {
            ConstantUtils.isHomePageNeedReload = true
            refreshPortrait()
        }
    }

    /**
     * This and the other overrides below that only call super leave the base AccountView behavior
     * unchanged for this screen.
     */
    override fun deleteAccountCallback(isSuccess: Boolean) {
        super.deleteAccountCallback(isSuccess)
    }

    override fun getReservationListCallback(reservationEntityList: ReservationItemEntityList) {
        super.getReservationListCallback(reservationEntityList)
    }

    override fun getAppraisalTemplateCallback(appraisalTemplateBean: AppraisalTemplateBean) {
        super.getAppraisalTemplateCallback(appraisalTemplateBean)
    }

    override fun submitAppraisalTemplateCallback(isSuccess: Boolean) {
        super.submitAppraisalTemplateCallback(isSuccess)
    }

    override fun uploadFile(o: BaseDataEntity<WorkTaskFormData>?, isSuccess: Boolean, fileUrl: String, fileName: String) {
        super.uploadFile(o, isSuccess, fileUrl, fileName)
    }

    override fun modifyNickNameSuccess() {
        super.modifyNickNameSuccess()
    }

    override fun phoneError() {
        super.phoneError()
    }

    override fun verifyCodeError() {
        super.verifyCodeError()
    }

    override fun onRequestEnd() {
        super.onRequestEnd()
    }

    override fun getLessonHoursStatisticsCb(lessonHoursBean: LessonHoursStatisticsBean) {
        super.getLessonHoursStatisticsCb(lessonHoursBean)
    }

    override fun showMsg(msg: String, isSuccess: Boolean) {
        super.showMsg(msg, isSuccess)
    }

    override fun setRefreshTokenSuccess(entity: NTokenData) {
        super.setRefreshTokenSuccess(entity)
    }

    override fun setRefreshTokenError() {
        super.setRefreshTokenError()
    }

    override fun showUnregistPhoneDialog() {
        super.showUnregistPhoneDialog()
    }

    override fun setExchangeNTokenSuccess(aToken: ATokenData) {
        super.setExchangeNTokenSuccess(aToken)
    }

    override fun setExchangeNTokenError() {
        super.setExchangeNTokenError()
    }

    override fun setPortrait(entity: PortraitEntityList.PortraitEntity) {
        super.setPortrait(entity)
    }

    override fun bindMailCallback(isSuccess: Boolean) {
        super.bindMailCallback(isSuccess)
    }

    override fun unbindMailCallback(isSuccess: Boolean) {
        super.unbindMailCallback(isSuccess)
    }

    override fun bindPhoneCallback(isSuccess: Boolean, phone: Int) {
        super.bindPhoneCallback(isSuccess, phone)
    }

    override fun setPortraitSuccess() {
        super.setPortraitSuccess()
    }

    override fun getVerifySuccess() {
        super.getVerifySuccess()
    }

    override fun getVerifyFail() {
        super.getVerifyFail()
    }

    override fun modifyPortraitSuccess() {
        super.modifyPortraitSuccess()
    }

    override fun modifyPortraitFail() {
        super.modifyPortraitFail()
    }

    override fun setNickNameSuccess() {
        super.setNickNameSuccess()
    }

    override fun resetPassWord(isSuccess: Boolean) {
        super.resetPassWord(isSuccess)
    }

    override fun resetPassWordFail() {
        super.resetPassWordFail()
    }

    override fun setNickNameAndPwdSuccessView() {
        super.setNickNameAndPwdSuccessView()
    }

    override fun setNickNameAndPwdErrorView(errorInfo: String) {
        super.setNickNameAndPwdErrorView(errorInfo)
    }

    /**
     * Stores the nickname globally and shows it. getPortraitSuccess also calls this with the
     * portrait's nickname.
     */
    override fun getNicknameSuccess(nickname: String) {
        ConstantUtils.nickName = nickname
        binding.tvUserName.text = nickname
    }

    /**
     * On success, a placeholder organization name is shown and the red dot hidden until the
     * refetched portrait restyles the card. A failed result changes nothing.
     */
    override fun unbindSchool(bean: BaseBooleanBean) {
        if (bean.success) {
            binding.llOrganizationName.text = getString(R.string.organization_name_no_join)
            binding.organizationRed.visibility = GONE
            val uid = NeuApiUtils.getInstance().mySelfUId
            if (uid != 0L) {
                presenter.getPortraitForUserCenter(uid, fragmentActivity, true)
            } else {
                LogUtils.e("MineFragment unbindSchool uid == 0L")
            }
        }
    }

    /**
     * Only notifies RxBus subscribers with null. The views keep whatever the last successful
     * portrait set.
     */
    override fun getPortraitFailed() {
        RxBus.send(CustomSloganAndLogoBean(null))
    }

    override fun gotoNextPager() {
        super.gotoNextPager()
    }

    override fun validateCallback(code: Int, msg: String) {
        super.validateCallback(code, msg)
    }

    companion object {
        private const val TAG = "MineFragment"

        /**
         * The "switch school" menu entry: loads the school list to pick from.
         */
        fun querySchoolListClick(fragment: MineFragment, entity: MineMenuCommonEntity) {
            fragment.presenter.querySchoolList()
        }

        /**
         * NewSpUtils keys. The upper-case keys are written in getPortraitSuccess. The lower-case
         * keys are only read in this file.
         */
        private const val HOME_PAGE_TYPE = "HOME_PAGE_TYPE"
        private const val HOME_PAGE_URL = "HOME_PAGE_URL"
        private const val INVITE_GIFTS_URL = "INVITE_GIFTS_URL"
        private const val VERSION_UPDATE_URL = "VERSION_UPDATE_URL"
        private const val DEVICE_CHECK_HELP_URL = "DEVICE_CHECK_HELP_URL"
        private const val HELP_URL = "HELP_URL"
        private const val SHOW_FEEDBACK_QUESTION = "SHOW_FEEDBACK_QUESTION"
        private const val IS_COMPLETE_DEVICE_DETECTION = "is_complete_device_detection"
        private const val COUNTRY_CODE = "country_code"
        private const val EMAIL = "email"
        private const val TARGET_VERSION = "target_version"

        // 套餐类型
        private const val PORTRAIT_PACKAGE_FREE = 0
        /**
         * Compared against getPackageCode in getPortraitSuccess, both for the personal flag and
         * for choosing the card styling.
         */
        private const val PORTRAIT_PACKAGE_SCHOOL_NO = 1
        private const val PORTRAIT_PACKAGE_SCHOOL_EFFECTIVE = 2
        private const val PORTRAIT_PACKAGE_ENTERPRISE = 3
        private const val PORTRAIT_PACKAGE_PERSONAL_NO = 4
        private const val PORTRAIT_PACKAGE_PERSONAL_EFFECTIVE = 5
        private const val PORTRAIT_PACKAGE_PERSONAL = 6

        // 菜单类型
        private const val REWARD = 1
        /**
         * REWARD tags entries in the recommend card. 101 to 104 tag common entries. All lookups go
         * by type, so each value must stay distinct within its list.
         */
        private const val OPEN_TYPE_DEVICE_DETECTION = 101
        private const val OPEN_TYPE_FEEDBACK_QUESTION = 102
        private const val OPEN_TYPE_ABOUT_US = 103
        private const val OPEN_TYPE_NOVICE_GUIDE = 104

        /**
         * Shared by initView and getPortraitSuccess, so the feedback entry is built identically
         * whichever path adds it.
         */
        private fun createFeedbackMineMenuCommonEntity(context: Context): MineMenuCommonEntity {
            return MineMenuCommonEntity(
                name = context.getString(R.string.problem_feedback),
                icon = R.drawable.ic_acc_user_feedback_main,
                type = OPEN_TYPE_FEEDBACK_QUESTION,
                click = CameraPermissionDialogCallback(context, 2)
            )
        }

        /**
         * Creates the fragment with an empty arguments Bundle. No values are passed in.
         */
        @JvmStatic
        fun newInstance(): MineFragment {
            val args = Bundle()
            val fragment = MineFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
