/*
 * An activity whose onResume logs whether ActivityManager reports a current activity, shows the
 * system bar and asks AccountPresenter for the portrait of the id from NeuApiUtils, skipping the
 * request when that id is 0. The AccountView callbacks getPortraitSuccess and getPortraitFailed
 * handle the result of that request. On success they copy school and account details into shared
 * ConstantUtils fields; on failure they send a null-payload bean over RxBus. A low-storage warning
 * is guarded by the shared ConstantUtils.isFirstGotoHomeAct flag.
 */
package app.cylania.home.temporaryHome

import androidx.appcompat.app.AppCompatActivity

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountContract
import app.cylania.account.AccountPresenter
import app.cylania.account.entry.CustomSloganAndLogoBean
import app.cylania.account.entry.PortraitEntityList
import app.cylania.base.BaseMvpActivity
import app.cylania.base.eventbus.RxBus
import app.cylania.databinding.TemHomeActivityBinding
import app.cylania.home.HomeActivityCallback
import app.cylania.utils.ActivityManager
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.StringUtils
import app.cylania.videoclass.helper.ReportHandler

class TemHomeActivity :BaseMvpActivity<AccountPresenter, TemHomeActivityBinding>(),
    AccountContract.AccountView, HomeActivityCallback {
    companion object {
        /**
         * Sentinel user id: onResume compares the id as a Long against it and skips the request on
         * a match.
         */
        const val DEFAULT_CODE = 0
    }
    override fun getPortraitFailed() {
        // Subscribers still get an event, with a null payload, when the portrait could not be
        // loaded.
        RxBus.send(CustomSloganAndLogoBean(null))
    }

    override fun getPortraitSuccess(portrait: PortraitEntityList.PortraitEntity) {
        ConstantUtils.currentSchoolId = portrait.schoolId
        ConstantUtils.currentSchoolName = portrait.schoolName
        ConstantUtils.website = portrait.website
        // A value StringUtils rejects becomes "", so virtualAccount is set to a non-null string in
        // both branches.
        ConstantUtils.virtualAccount = if (StringUtils.isNotNull(portrait.virtualAccount)) {
            portrait.virtualAccount!!
        } else {
            ""
        }
        val cur = portrait.packageCode
        // Package codes 0, 1 and 2 mark the account as personal; any other code, such as 3, sets
        // the flag to false.
        if (cur == 0 || cur == 1 || cur == 2) {
            ConstantUtils.isCurrentPersonal = true
        } else {
            ConstantUtils.isCurrentPersonal = false
        }

    }

    override fun onSwitchSchoolDone(fromMineFragment: Boolean) {

    }
    override fun initParams() {
        super.initParams()
        setFeatureNoTitle()

    }
    override fun initView() {
        super.initView()
    }

    override fun onResume() {
        super.onResume()
        val act: AppCompatActivity? = ActivityManager.instance().currentActivity()
        if (act != null) {

            LogUtils.i("HomeActivity", "onResume===存在${act}")
        } else {
            LogUtils.i("HomeActivity", "onResume===不存在 null")
        }
        showSystemBar()
        val uid = NeuApiUtils.getInstance().mySelfUId
        // Example: an id of 0L only logs an error, while an id such as 42L starts the portrait
        // request with this activity passed in.
        if (uid != DEFAULT_CODE.toLong()) {
            presenter.getPortraitForUserCenter(uid, this, false)
        } else {
            LogUtils.e("HomeActivity onResume uid == 0L")
        }
        // warn once when less than 2 GB of storage is available
        if (ConstantUtils.isFirstGotoHomeAct&&PhoneDataManager.getAvailableRom()<2147483648L) {
            // The flag is cleared first, so later resumes neither report nor show the dialog while
            // it stays false.
            ConstantUtils.isFirstGotoHomeAct = false
            ReportHandler.getInstance().reportGeneralEvent(10425)
            showConfirm({ },
                getString(R.string.sure),
                "",
                getString(R.string.device_lack_of_memory)
            )
        }
    }



    override fun getPresenter(): AccountPresenter {
        return AccountPresenter()
    }
    override fun useBaseStatusAndTitleBar(): Boolean {
        return true
    }
    override fun useBaseOpenSensor(): Boolean {
        // Only devices that PhoneDataManager.isPad accepts get true here.
        return PhoneDataManager.isPad(this)
    }
    override fun getContentLayoutRes(): Int {

        return R.layout.tem_home_activity
    }
}
