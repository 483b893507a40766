/*
 * Lets the user edit and submit a new nickname. initView fills the field from the "nickname"
 * intent extra, and initListener adds an input filter and wires the save button to save(). save()
 * checks the trimmed text, keeps it in submittedNickName and asks the presenter to change it. When
 * the presenter calls modifyNickNameSuccess, that stored name is written to the local account
 * record and sent on RxBus, and then the screen closes.
 */
package app.cylania.account.usercenter.ui

import app.cylania.R
import app.cylania.account.AccountContract
import app.cylania.account.AccountManager
import app.cylania.account.AccountPresenter
import app.cylania.account.entry.UserInfoEvent
import app.cylania.base.BaseMvpActivity
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.base.eventbus.RxBus
import app.cylania.databinding.AccActivityModifyNicknameBinding
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.CharFilter
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.StringUtils
import app.cylania.utils.ToastUtils

class ModifyNickNameActivity : BaseMvpActivity<AccountPresenter, AccActivityModifyNicknameBinding>(), AccountContract.AccountView {

    /**
     * Shared between save() and modifyNickNameSuccess(). It must be set before the presenter call,
     * because the success callback reads it instead of the field's current text.
     */
    private var submittedNickName = ""

    override fun initListener() {
        super.initListener()
        binding.etNickname.filters = arrayOf(CharFilter.wnrCharFilter())
        binding.tvSave.setOnClickListener {
            save()
        }
    }

    override fun initView() {
        super.initView()
        binding.etNickname.setText(intent.getStringExtra("nickname"))
    }

    private fun save() {
        // A tap that FastDoubleClickUtils reports as a double click within the 500 window returns
        // here, so one double tap does not send two requests.
        if(FastDoubleClickUtils.isFastDoubleClick(500)) return

        // Trimming first means that input made only of spaces, such as "   ", reaches the empty
        // check as "".
        val nickname = binding.etNickname.text.toString().trim()
        // Empty input is dropped without any toast.
        if (StringUtils.isEmpty(nickname)) return

        // A name with special characters gets a toast and never reaches the presenter.
        if (StringUtils.isStringContainSpecialChar(nickname)) {
            ToastUtils.show(R.string.nick_name_limit_char)
            return
        }
        submittedNickName = nickname
        presenter.modifyNickName(nickname, this)
    }

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        setting.setTitle(AndroidApiAdapter.getString(R.string.modify_nickname))
    }
    override fun getPresenter(): AccountPresenter = AccountPresenter()

    override fun getContentLayoutRes(): Int = R.layout.acc_activity_modify_nickname

    override fun useBaseOpenSensor(): Boolean = PhoneDataManager.isPad(this)

    override fun modifyNickNameSuccess() {
        ToastUtils.show(AndroidApiAdapter.getString(R.string.modify_nickname_success))
        // The local account record and UserInfoEvent subscribers both take the name that was sent
        // before finish() closes the screen.
        AccountManager.getInstance().updateNickName(NeuApiUtils.getInstance().getMySelfUId(), submittedNickName)
        RxBus.send(UserInfoEvent().apply {
            name = submittedNickName
        })
        finish()
    }

    companion object {
        /**
         * Saves the typed nickname, for listeners that hold only the activity.
         */
        fun saveNickName(activity: ModifyNickNameActivity) {
            // This goes through the same double-click and validation checks as the save button.
            activity.save()
        }
    }
}
