/*
 * Exposes the help screen's network calls as thin pass-throughs to two Retrofit API interfaces.
 * Each call's return value is handed back unchanged; the presenter adds scheduling and lifecycle
 * binding.
 */
package app.cylania.account.usercenter.ui.help

import app.cylania.account.usercenter.ui.help.bean.SubmitFeedbackBean
import app.cylania.http.NeukoApi
import app.cylania.http.RetrofitManager
import app.cylania.videoclass.http.NeuClassApi
import okhttp3.MultipartBody

object UserHelpService {
    private val neukoApi = RetrofitManager.instance().create(NeukoApi::class.java)

    /**
     * This one is built from the upload instance rather than the default one, and it serves only
     * the image upload.
     */
    private val neuClassApi = RetrofitManager.upLoadInstance().create(NeuClassApi::class.java)

    /**
     * appType defaults to "0" when the caller gives none.
     */
    fun getCommonProblem(appType: String = "0") = neukoApi.getCommonProblem(appType)

    fun getQuestionCategory(appType: String = "0") = neukoApi.getQuestionCategory()

    fun feishuUpload(parts: List<MultipartBody.Part>) = neuClassApi.feishuUpload(parts.toMutableList())

    fun initUserSupport(schoolId: String?) = neukoApi.initUserSupport(schoolId)

    fun reportSubmit(bean: SubmitFeedbackBean) = neukoApi.reportSubmit(bean)

}
