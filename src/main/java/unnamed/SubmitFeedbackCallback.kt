package unnamed

import androidx.fragment.app.Fragment
import app.cylania.account.usercenter.ui.help.FeedbackProblemDescBean
import app.cylania.account.usercenter.ui.help.UserHelpPresenter
import app.cylania.account.usercenter.ui.help.bean.SubmitFeedbackBean
import app.cylania.base.dialog.LoadingDialog
import app.cylania.utils.LogUtils
import kotlin.jvm.internal.Ref

/**
 * SubmitFeedbackCallback
 *
 *
 * 反馈图片上传完成回调：上传成功时使用返回的文件列表，否则使用空列表；
 * 文件数量与待上传数量不一致时记录警告，然后构造 SubmitFeedbackBean 提交反馈。
 *
 * @property bean             问题反馈描述实体
 * @property presenter        用户帮助 Presenter
 * @property fragment         宿主页面，用于提交反馈接口
 * @property userId           当前用户 id
 * @property phone            手机号
 * @property mail             邮箱
 * @property contractTime     联系时间
 * @property contractType     联系方式类型
 * @property countryCode      国家码
 * @property desc             问题描述
 * @property problemTypeList  问题类型列表
 * @property appVersion       应用版本
 * @property problemTime      问题发生时间
 * @property loadingDialog    loading dialog
 */
class SubmitFeedbackCallback(
    val bean: FeedbackProblemDescBean,
    val presenter: UserHelpPresenter,
    val fragment: Fragment,
    val userId: String?,
    val phone: Ref.ObjectRef<String?>,
    val mail: Ref.ObjectRef<String?>,
    val contractTime: Ref.ObjectRef<String?>,
    val contractType: Ref.ObjectRef<Int?>,
    val countryCode: Ref.ObjectRef<String?>,
    val desc: Ref.ObjectRef<String?>,
    val problemTypeList: List<*>,
    val appVersion: String?,
    val problemTime: Ref.ObjectRef<Long?>,
    val loadingDialog: LoadingDialog
) : Function2<Boolean, List<*>?, Unit> {
    override fun invoke(success: Boolean, message: List<*>?) {
        var fileIds: List<*>? = message
        // 上传失败时忽略返回的文件列表
        if (!success) {
            fileIds = null
        }
        // A failed upload and a null list both end as an empty list, so the report is still
        // submitted, just without attachments.
        if (fileIds == null) {
            fileIds = emptyList<Any>()
        }
        // A count mismatch is only logged and submission goes ahead. For example, 3 photos with 2
        // returned ids submits the 2 ids.
        if (fileIds.size != bean.photos.size) {
            LogUtils.w("UserHelpPresenter", "submitFeedback-fershuUpload: success: $success, 需上传文件数量为：${bean.photos.size}，实际上传数量：${fileIds.size}")
        }
        // The Ref fields are read here, when the callback runs, so values changed after this
        // object was built are included. The dialog is handed on with mode 1 rather than dismissed
        // here.
        presenter.submitReport(fragment, 
            SubmitFeedbackBean(userId, 
                phone.element, 
                mail.element, 
                contractTime.element, 
                contractType.element, 
                countryCode.element, 
                desc.element, 
                fileIds.filterIsInstance<String>(), 
                problemTypeList.filterIsInstance<String>(), 
                appVersion, 
                problemTime.element), 
            DismissDialogAction(loadingDialog, 1))
    }
}
