/*
 * Runnable that, for the home activity, either shows a pending shared-file upload or gathers
 * device details and uploads them. Case 0 reads and then clears the shared path held in
 * ConstantUtils. Any other caseIndex picks an account identifier, records a changed display id,
 * builds a DeviceData and sends it through AccountService, subscribing on the io scheduler with a
 * HomeActivityUploadDeviceCallback.
 */
package unnamed

import app.cylania.ConfigUtils
import app.cylania.ConstantUtils
import app.cylania.account.AccountService
import app.cylania.home.HomeActivity
import app.cylania.home.HomeActivityUploadDeviceCallback
import app.cylania.utils.GsonUtils
import app.cylania.utils.LanguageUtil
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.Rom
import app.cylania.utils.StringUtils
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.module.DeviceData
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class HomeActivityTask(val homeActivity: HomeActivity, val caseIndex: Int) : Runnable {

    override fun run() {
        var user = ""
        when (caseIndex) {
            0 -> {
                val sharedFilePath: String = ConstantUtils.sharedFilePath
                homeActivity.showSharedFileUpload(sharedFilePath)
                // Cleared after showing, so a later run does not offer the same file again.
                ConstantUtils.sharedFilePath = ""
            }
            else -> {
                val isHarmonyOs: String = if (PhoneDataManager.isHarmonyOs()) {
                    "HarmonyOS"
                } else {
                    "Android"
                }
                // The identifier prefers the virtual account, then the saved phone, then the saved
                // email, and stays empty otherwise.
                user = if(ConfigUtils.isVirtualInstituteAccount) {
                    ConstantUtils.virtualAccount
                } else if (StringUtils.isNotNull(NewSpUtils.getString("phone"))) {
                    NewSpUtils.getString("phone")
                } else if (StringUtils.isNotNull(NewSpUtils.getString("email"))) {
                    NewSpUtils.getString("email")
                } else {
                    ""
                }
                val displayId = PhoneDataManager.getDisplayId()
                val string = NewSpUtils.getString("sp_system_displayid")
                // When the stored display id differs from the current one, the new value is saved
                // and the change is reported with the old value first and the new value second.
                if (displayId != string) {
                    NewSpUtils.saveData("sp_system_displayid", displayId)
                    ReportHandler.getInstance().reportUpdateDisplayId(string!!, displayId!!)
                }
                val map: MutableMap<String, Any> = HashMap()
                map["type"] = "EXPERIENCE_CLASSROOM"
                val deviceData = DeviceData(
                    LanguageUtil.getCurrentLanguage(),
                    PhoneDataManager.getSystemVersion(),
                    PhoneDataManager.getSystemModel(),
                    PhoneDataManager.getDeviceBrand(),
                    PhoneDataManager.getAppVersionName(),
                    PhoneDataManager.isPad(homeActivity),
                    user,
                    PhoneDataManager.getMemory(homeActivity),
                    PhoneDataManager.getSystemStorage(homeActivity, true),
                    PhoneDataManager.getCpuName(),
                    PhoneDataManager.getOpt(homeActivity),
                    isHarmonyOs,
                    PhoneDataManager.getAbi(),
                    displayId
                )
                // HarmonyOS devices also carry their HarmonyOS version, and MIUI devices have
                // their OS version replaced by a MiUi-prefixed one.
                if (PhoneDataManager.isHarmonyOs()) {
                    deviceData.harmonyOSVersion = Rom.getHarmonyVersion()
                }
                if (Rom.isMiui()) {
                    deviceData.setOsVersion("MiUi" + Rom.getMiuiVersion())
                }
                deviceData.setMarketName(PhoneDataManager.getMarketName())
                deviceData.setFactoryTime(PhoneDataManager.getFactoryTime())
                // The device data is serialized to JSON and sent under info, next to the fixed
                // type and the device type.
                map["info"] = GsonUtils.toJSONString(deviceData)
                map["deviceType"] = ConstantUtils.deviceType
                AccountService.upLoadDevice(map)
                    .subscribeOn(Schedulers.io())
                    .subscribe(HomeActivityUploadDeviceCallback())
            }
        }
    }
}
