/*
 * Drives the user help screen: it loads common problems, question categories and support setup
 * data, and validates and sends a feedback report. Each network call subscribes on the io
 * scheduler, delivers on the main thread and is bound to the lifecycle of the fragment or activity
 * passed in. The results go to the view. Feedback submission runs in a fixed order. The form beans
 * are validated and their values collected, then a loading dialog is shown. If photos are
 * attached, they are copied into cache files and uploaded to get URLs. Finally the report is
 * posted, and the dialog is dismissed through callbacks from the upload or report step.
 */
package app.cylania.account.usercenter.ui.help

import ai.velmerel.sdk.utils.ExceptionUtils
import android.content.Context
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.cylania.R
import app.cylania.account.usercenter.ui.help.bean.CommonProblemListBean
import app.cylania.account.usercenter.ui.help.bean.InitUserSupportBean
import app.cylania.account.usercenter.ui.help.bean.QuestionCategoryBean
import app.cylania.account.usercenter.ui.help.bean.SubmitFeedbackBean
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.base.BasePresenter
import app.cylania.base.dialog.LoadingDialog
import app.cylania.utils.LogUtils
import app.cylania.utils.ToastUtils
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class UserHelpPresenter : BasePresenter<UserHelpContract.UserHelpView>(), UserHelpContract.UserHelpPresenter {

    companion object {
        /**
         * Log tag for the warning and error lines written by the report, copy and upload steps.
         */
        private const val TAG = "UserHelpPresenter"
    }

    /**
     * The subscription ends with the fragment's lifecycle, so a late response never reaches the
     * view.
     */
    override fun getCommonProblem(fragment: Fragment) {
        UserHelpService.getCommonProblem()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(fragment)
            .subscribe(object : BaseObserver<BaseDataEntity<CommonProblemListBean>>() {
                override fun onSuccess(response: BaseDataEntity<CommonProblemListBean>) {
                    // The payload is passed on as is, so the view may receive null.
                    view.getCommonProblem(response.response)
                }
            })
    }

    override fun getQuestionCategory(fragment: Fragment) {
        UserHelpService.getQuestionCategory()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(fragment)
            .subscribe(object : BaseObserver<BaseDataEntity<QuestionCategoryBean>>() {
                override fun onSuccess(response: BaseDataEntity<QuestionCategoryBean>) {
                    view.getQuestionCategory(response.response)
                }
            })
    }

    override fun initUserSupport(activity: AppCompatActivity, schoolId: String?) {
        UserHelpService.initUserSupport(schoolId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<InitUserSupportBean>>() {
                override fun onSuccess(response: BaseDataEntity<InitUserSupportBean>) {
                    // Unlike the two loaders above, this one asserts a non-null payload; a null
                    // payload throws a NullPointerException inside onSuccess.
                    view.initUserSupportSuccess(response.response!!)
                }
            })
    }

    /**
     * 提交反馈
     */
    fun submitFeedback(
        fragment: Fragment,
        list: List<FeedbackBaseBean>,
        classId: String? = null,
        schoolId: String? = null
    ) {
        // An empty form returns silently: no toast, no dialog, no request.
        if (list.isNullOrEmpty()) {
            return
        }
        // Problem codes accumulate across every problem-type bean. Each of the other values comes
        // from the last bean of its type in the list.
        val problemCodes = ArrayList<String>()
        var time: Long? = null
        var desc: String? = null
        var countryCode: String? = null
        var phone: String? = null
        var mail: String? = null
        var contactType: Int? = null
        var contactTime: String? = null
        // Beans are checked in list order. The first failed required check shows a toast and
        // returns before the dialog appears, so nothing is sent. Beans of any other type are
        // ignored.
        for (bean in list) {
            when (bean) {
                is FeedbackProblemTypeBean -> {
                    if (bean.required) {
                        // A required problem type needs at least one pick in either the common
                        // list or the more list.
                        if (bean.commonSelectedList.isEmpty() && bean.moreSelectedList.isEmpty()) {
                            ToastUtils.show(fragment.getString(R.string.please_select_problem_type))
                            return
                        }
                    }
                    // Only the child codes of each selected category are added, not the category's
                    // own code. Example: common ["a"] plus a category with children ["b","c"]
                    // gives ["a","b","c"].
                    problemCodes.addAll(bean.commonSelectedList.map { it.code })
                    for (category in bean.moreSelectedList) {
                        problemCodes.addAll(category.childList.map { it.code })
                    }
                }
                is FeedbackProblemTimeBean -> {
                    // The displayed time text is validated, but the value sent is timeMillis; with
                    // no time bean, time stays null.
                    if (bean.required && bean.time.isBlank()) {
                        ToastUtils.show(fragment.getString(R.string.please_select_problem_time))
                        return
                    }
                    time = bean.timeMillis
                }
                is FeedbackProblemDescBean -> {
                    if (bean.required && bean.desc.isBlank()) {
                        ToastUtils.show(fragment.getString(R.string.please_input_desc))
                        return
                    }
                    desc = bean.desc
                }
                is FeedbackPhoneBean -> {
                    if (bean.required) {
                        // The country code is checked before the number, so one attempt shows at
                        // most one toast.
                        if (bean.countryCode.isBlank()) {
                            ToastUtils.show(fragment.getString(R.string.please_select_country_code))
                            return
                        }
                        if (bean.phone.isBlank()) {
                            ToastUtils.show(fragment.getString(R.string.please_input_phone))
                            return
                        }
                    }
                    // These are copied even when blank, if the field is not required.
                    countryCode = bean.countryCode
                    phone = bean.phone
                }
                is FeedbackMailBean -> {
                    if (bean.required && bean.mail.isBlank()) {
                        ToastUtils.show(fragment.getString(R.string.register_email_no))
                        return
                    }
                    mail = bean.mail
                }
                is FeedbackContactTimeBean -> {
                    // The three states map to contactType: null sends no type and no time, true
                    // sends 1 with no time, and false sends 2 with the chosen contactTime.
                    when (bean.immediately) {
                        null -> {
                            if (bean.required) {
                                ToastUtils.show(fragment.getString(R.string.please_select_expected_contact_time))
                                return
                            }
                            contactType = null
                            contactTime = null
                        }
                        true -> {
                            contactType = 1
                            contactTime = null
                        }
                        false -> {
                            contactType = 2
                            contactTime = bean.contactTime
                        }
                    }
                }
            }
        }
        // The dialog is shown only after all validation passes. Every later path ends by
        // dismissing it.
        val dialog = LoadingDialog(fragment.requireActivity())
        dialog.setCancelable(true)
        dialog.show()
        // Only the first description bean's photos are uploaded; the cast cannot fail because of
        // the type filter.
        val descBean = list.firstOrNull { it is FeedbackProblemDescBean } as FeedbackProblemDescBean?
        if (descBean != null && descBean.photos.isNotEmpty()) {
            // On success, a null URL list is replaced by an empty one before the report is built.
            compressFile(fragment, descBean.photos) { success, urls ->
                if (success) {
                    submitReport(
                        fragment,
                        SubmitFeedbackBean(
                            classId, phone, mail, contactTime, contactType, countryCode, desc,
                            urls ?: emptyList(), problemCodes, schoolId, time
                        )
                    ) {
                        dialog.dismiss()
                    }
                } else {
                    // If copying or uploading fails, the report is not sent and only the dialog is
                    // closed here.
                    dialog.dismiss()
                }
            }
            // Returning here keeps the report from being sent a second time on the no-photo path
            // below.
            return
        }
        // No photos: the report is sent directly with an empty URL list.
        submitReport(
            fragment,
            SubmitFeedbackBean(
                classId, phone, mail, contactTime, contactType, countryCode, desc,
                emptyList(), problemCodes, schoolId, time
            )
        ) {
            dialog.dismiss()
        }
    }

    /**
     * call receives the server's boolean on success and false on a failure or an error. It always
     * runs before any view callback.
     */
    fun submitReport(fragment: Fragment, data: SubmitFeedbackBean, call: ((Boolean)->Unit)? = null) {
        UserHelpService.reportSubmit(
            data
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(fragment)
            .subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>) {
                    // A success response carrying false still dismisses the dialog through call,
                    // but the view is not told of success.
                    val result = response.response!!
                    call?.invoke(result)
                    if (result) {
                        view.onSubmitReportSuccess()
                    }
                }

                override fun onFailing(response: BaseDataEntity<Boolean>) {
                    super.onFailing(response)
                    call?.invoke(false)
                    // Code 211 passes false to isReportPhoneWrong; every other failure code passes
                    // true.
                    if (response.code == 211) {
                        view.isReportPhoneWrong(false)
                    } else {
                        view.isReportPhoneWrong(true)
                    }
                    // The server's message is shown to the user as well as logged.
                    ToastUtils.show(response.msg)
                    LogUtils.w(TAG, "submitReport - onFailing, response-code: ${response.code}, msg: ${response.msg}")
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    call?.invoke(false)
                    LogUtils.e(TAG, "submitReport - onError:${ExceptionUtils.getStackTrace(e)}")
                }
            })
    }

    /**
     * Turns the selected photos into files off the main thread, then uploads them.
     */
    private fun compressFile(fragment: Fragment, photos: List<Uri>, call: ((Boolean, MutableList<String>?)->Unit)?) {
        // Because observeOn(io) comes before map, the file copying runs on the io scheduler.
        Single.just(photos)
            .observeOn(Schedulers.io())
            .map { uris ->
                val context = fragment.requireContext()
                // The list keeps one entry per photo, with null where a copy failed, so its size
                // can be compared with the upload count.
                uris.map { copyToCacheFile(context, it) }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<File?>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(files: List<File?>) {
                    // Example: three photos with one failed copy give two files to upload. The
                    // mismatch is logged, and the upload continues with two.
                    val uploadFiles = files.filterNotNull()
                    // If no copy succeeded, the upload is skipped and the caller gets false with
                    // no URLs.
                    if (uploadFiles.isEmpty()) {
                        LogUtils.w(
                            TAG,
                            "compressFile failed, \u538b\u7f29\u6570\u91cf\uff1a${files.size}. \u4e0a\u4f20\u6570\u91cf\u4e3a\u7a7a\u3002"
                        )
                        call?.invoke(false, null)
                        return
                    }
                    if (uploadFiles.size != files.size) {
                        LogUtils.w(
                            TAG,
                            "compressFile \u4e0a\u4f20\u6587\u4ef6\u6570\u91cf\u4e0e\u538b\u7f29\u6570\u91cf\u4e0d\u4e00\u81f4\uff0c\u4e0a\u4f20\u6570\u91cf\uff1a${uploadFiles.size}, \u538b\u7f29\u6570\u91cf\uff1a${files.size}"
                        )
                    }
                    // The caller's callback is handed on, so the upload outcome goes straight back
                    // to submitFeedback.
                    fershuUpload(fragment, uploadFiles, call)
                }

                override fun onError(e: Throwable) {
                    LogUtils.e(TAG, "compressFile error, msg:${ExceptionUtils.getStackTrace(e)}")
                    call?.invoke(false, null)
                }
            })
    }

    /**
     * Returns null if the resolver gives no stream or if any IOException occurs while creating or
     * filling the temp file.
     */
    private fun copyToCacheFile(context: Context, uri: Uri): File? {
        return try {
            // Because this return sits inside the try, the function returns null directly.
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { source ->
                val file = File.createTempFile("feedback", null, context.cacheDir)
                try {
                    // The output stream is closed here, and the input is closed by the enclosing
                    // use.
                    file.outputStream().use { source.copyTo(it) }
                } catch (e: IOException) {
                    // The partial file is removed before the exception is rethrown; the outer
                    // catch then turns it into null.
                    file.delete()
                    throw e
                }
                file
            }
        } catch (e: IOException) {
            null
        }
    }

    /**
     * 飞书上传（图片）
     */
    private fun fershuUpload(fragment: Fragment, files: List<File>, call: ((Boolean, MutableList<String>?)->Unit)? = null) {
        // An empty list fails at once with no request; compressFile never passes one, but the
        // guard keeps the callback contract.
        if (files.isNullOrEmpty()) {
            call?.invoke(false, null)
            return
        }
        // Each file is sent under its own form field. Example: a temp file feedback42.tmp becomes
        // field "image-feedback42.tmp" with file name feedback42.tmp.
        val parts = files.map {
            val requestFile = it.asRequestBody("multipart/form-data".toMediaType())
            MultipartBody.Part.createFormData("image-${it.name}", it.name, requestFile)
        }
        UserHelpService.feishuUpload(parts)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(fragment)
            .subscribe(object : BaseObserver<BaseDataEntity<List<String?>>>() {

                // The temp files are deleted on every outcome, after the callback has run. The
                // returned URL list may be null; null entries in it are dropped.
                override fun onSuccess(response: BaseDataEntity<List<String?>>?) {
                    // Success is reported as true even when the server sends no URL list; the
                    // callback then gets null.
                    call?.invoke(true, response?.response?.filterNotNull()?.toMutableList())
                    // Delete file after upload
                    files.forEach {
                        // Only the cache copies are removed; the user's original photos behind the
                        // Uris are untouched.
                        it.delete()
                    }
                }

                override fun onFailing(response: BaseDataEntity<List<String?>>?) {
                    super.onFailing(response)
                    // false makes submitFeedback dismiss the dialog without sending the report.
                    call?.invoke(false, null)
                    // Delete file after upload
                    files.forEach {
                        it.delete()
                    }
                    LogUtils.w(TAG, "fershuUpload - onFailing, response-code: ${response?.code}, msg: ${response?.msg}")
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    call?.invoke(false, null)
                    // Delete file after upload
                    files.forEach {
                        it.delete()
                    }
                    LogUtils.e(TAG, "fershuUpload - onError:${ExceptionUtils.getStackTrace(e)}")
                }
            })
    }
}
