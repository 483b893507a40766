/*
 * Defines the view and presenter pair for the help screens. Every view method has an empty default
 * body, so each screen overrides only the results it handles. The presenter interface lists the
 * requests that produce those results.
 */
package app.cylania.account.usercenter.ui.help

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.cylania.account.usercenter.ui.help.bean.CommonProblemListBean
import app.cylania.account.usercenter.ui.help.bean.InitUserSupportBean
import app.cylania.account.usercenter.ui.help.bean.QuestionCategoryBean
import app.cylania.base.BaseView

interface UserHelpContract {
    interface UserHelpView : BaseView {
        fun initUserSupportSuccess(bean: InitUserSupportBean) {}

        /**
         * 获取常见问题
         */
        fun getCommonProblem(bean: CommonProblemListBean) {}

        /**
         * 获取问题类型
         */
        fun getQuestionCategory(bean: QuestionCategoryBean) {}

        /**
         * 上报成功
         */
        fun onSubmitReportSuccess() {}

        /**
         * HelpFeedbackFragment passes this flag unchanged to its adapter's phone row.
         */
        fun isReportPhoneWrong(legal: Boolean) {}
    }

    interface UserHelpPresenter {
        fun initUserSupport(activity: AppCompatActivity, schoolId: String?)

        /**
         * 获取常见问题
         */
        fun getCommonProblem(fragment: Fragment)

        /**
         * 获取问题类型
         */
        fun getQuestionCategory(fragment: Fragment)
    }
}
