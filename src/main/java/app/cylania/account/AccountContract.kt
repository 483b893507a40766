/*
 * Declares the contract between account screens and the object that carries out their login,
 * profile, mail, phone and school operations. The presenter side takes user input plus the hosting
 * AppCompatActivity, and results come back through the view side's callbacks. Every view method
 * and most presenter methods have empty default bodies, so an implementer overrides only what it
 * uses and unhandled results are silently dropped. Four presenter methods have no body and must be
 * implemented by every presenter.
 */
package app.cylania.account

import androidx.appcompat.app.AppCompatActivity
import app.cylania.account.entry.PortraitEntityList
import app.cylania.account.entry.ReservationItemEntityList
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseView
import app.cylania.course.entry.ATokenData
import app.cylania.course.entry.NTokenData
import app.cylania.videoclass.module.AppraisalTemplateBean
import app.cylania.videoclass.module.BaseBooleanBean
import app.cylania.videoclass.module.LessonHoursStatisticsBean
import app.cylania.videoclass.module.QuerySchoolListBean
import app.cylania.videoclass.module.WorkTaskFormData
import java.io.File

interface AccountContract {
    /**
     * These are result callbacks, and each one returns Unit, so a view reacts to outcomes rather
     * than supplying data back.
     */
    interface AccountView : BaseView {
        fun phoneError() {}
        fun gotoNextPager() {}
        fun verifyCodeError() {}
        fun onRequestEnd() {}
        /**
         * The type parameter is chosen at each call, so the caller and the implementing view must
         * agree on the concrete payload type; nothing in this signature enforces it.
         */
        fun <E> showLoginInfo(info: E) {}
        fun <E> showPortraitInfo(info: E) {}
        fun getVerifySuccess() {}
        fun getVerifyFail() {}
        fun getPortraitFailed() {}
        fun showUnregistPhoneDialog() {}
        fun resetPassWord(isOk: Boolean) {}
        /**
         * Reports a validation outcome as a numeric status plus a message rather than as a
         * Boolean.
         */
        fun validateCallback(status: Int, msg: String) {}
        fun unbindMailCallback(isOk: Boolean) {}
        fun bindMailCallback(isOk: Boolean) {}
        fun setNickNameSuccess() {}
        fun modifyPortraitSuccess() {}
        fun modifyPortraitFail() {}
        fun modifyNickNameSuccess() {}
        fun resetPassWordFail() {}
        fun setPortrait(portrait: PortraitEntityList.PortraitEntity) {}
        /**
         * Passes a numeric code alongside the success flag.
         */
        fun bindPhoneCallback(isOk: Boolean, code: Int) {}
        fun getPortraitSuccess(portrait: PortraitEntityList.PortraitEntity) {}
        fun setPortraitSuccess() {}
        fun setNickNameAndPwdSuccessView() {}
        fun setNickNameAndPwdErrorView(message: String) {}
        fun setExchangeNTokenSuccess(data: ATokenData) {}
        fun setExchangeNTokenError() {}
        fun getReservationListCallback(list: ReservationItemEntityList) {}
        fun getAppraisalTemplateCallback(response: AppraisalTemplateBean) {}
        fun submitAppraisalTemplateCallback(response: Boolean) {}
        fun getLessonHoursStatisticsCb(response: LessonHoursStatisticsBean) {}
        /**
         * The response may be null, so implementations must handle a missing body; isServer, type
         * and schoolId are handed to the view together with it.
         */
        fun uploadFile(response: BaseDataEntity<WorkTaskFormData>?, isServer: Boolean, type: String, schoolId: String) {}
        fun setRefreshTokenSuccess(data: NTokenData) {}
        fun setRefreshTokenError() {}
        fun getNicknameSuccess(nickname: String) {}
        fun showSchoolList(response: QuerySchoolListBean) {}
        fun unbindSchool(bean: BaseBooleanBean) {}
        fun switchSchoolDone(response: Boolean) {}
        fun deleteAccountCallback(response: Boolean) {}
        /**
         * isDispose travels with the message, and its effect is left to the implementing view.
         */
        fun showMsg(msg: String, isDispose: Boolean) {}
    }

    /**
     * Operations requested by a screen; each one takes the AppCompatActivity it runs for, which an
     * implementation can use as its context.
     */
    interface AccountPresenter {
        fun getVerifyCode(countryCode: String, phoneNum: String, type: Int, activity: AppCompatActivity) {}
        fun login(countryCode: String, phoneNum: String, code: String, activity: AppCompatActivity) {}
        fun loginPassWord(countryCode: String, phoneNum: String, passWord: String, activity: AppCompatActivity) {}
        fun updateLoginStatus(activity: AppCompatActivity, uid: Long) {}
        /**
         * This method has no default body; together with setNickNameAndPwdSet, setRefreshNtoken
         * and unbindSchool, it is one of the only members every presenter must implement.
         */
        fun setExchangeNtoken(activity: AppCompatActivity)
        fun getNickNameForUserCenter(activity: AppCompatActivity) {}
        fun setPortrait(file: File, md5: String, activity: AppCompatActivity) {}
        fun modifyPortrait(file: File, md5: String, activity: AppCompatActivity) {}
        fun modifyNickName(nickName: String, activity: AppCompatActivity) {}
        fun resetPassWord(authKey: String, pwd: String, activity: AppCompatActivity) {}
        fun unbindMail(authKey: String, activity: AppCompatActivity) {}
        fun bindMail(authKey: String, mail: String, mailCode: String, activity: AppCompatActivity) {}
        fun validateMail(mail: String, mailCode: String, activity: AppCompatActivity) {}
        fun validatePhone(phoneNum: String, countryCode: String, smscode: String, activity: AppCompatActivity) {}
        fun validatePwd(pwd: String, activity: AppCompatActivity) {}
        fun getPortrait(uid: Long, activity: AppCompatActivity) {}
        fun getPortraitForUserCenter(uid: Long, activity: AppCompatActivity, isDownload: Boolean) {}
        fun getPortraitAfterModify(uid: Long, activity: AppCompatActivity) {}
        fun setNickName(nickName: String, activity: AppCompatActivity) {}
        /**
         * id and title are nullable and may be passed as null.
         */
        fun listReservation(pageSize: Int, id: String?, title: String?, activity: AppCompatActivity) {}
        fun setNickNameAndPwdSet(name: String, passWord: String, activity: AppCompatActivity)
        fun setRefreshNtoken(activity: AppCompatActivity)
        fun unbindSchool(activity: AppCompatActivity)
        fun getVerifyCodeTest(countryCode: String, phoneNum: String, type: Int, activity: AppCompatActivity) {}
        fun loginEmailWord(mail: String, passWord: String, activity: AppCompatActivity) {}
        /**
         * emailNo is nullable here, unlike the phone number parameter of getVerifyCode.
         */
        fun getEmailVerifyCode(emailNo: String?, type: Int, activity: AppCompatActivity) {}
        fun bindPhone(authKey: String, countryCode: String, phoneNum: String, smscode: String, activity: AppCompatActivity) {}
    }
}
