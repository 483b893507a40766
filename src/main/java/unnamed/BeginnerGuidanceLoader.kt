/*
 * Loads the beginner guidance data in the current language, behind the activity's loading dialog,
 * then stores it on the activity, builds the selection pages and shows the next page.
 */
package unnamed

import app.cylania.account.guide.BeginnerGuidanceActivity
import app.cylania.utils.LanguageUtil
import app.cylania.utils.LogUtils
import app.cylania.videoclass.module.BeginnerGuidanceInfoBean

/**
 * 获取新手引导数据
 */
class BeginnerGuidanceLoader(private val activity: BeginnerGuidanceActivity) {
	suspend fun load() {
		activity.loadingDialog.show()
		val result = runCatching {
			val param = mapOf("language" to LanguageUtil.getCurrentLanguage())
			activity.api.getBeginnerGuidanceInfo(param)
		}
		result.exceptionOrNull()?.let {
			LogUtils.e("BeginnerGuidanceActivity", "getBeginnerGuidanceInfo error: ${it.message}")
		}
		val requestResult = result.getOrNull()
		// A thrown request and a non-success response both leave guidanceInfo null, and
		// initSelectPages still receives it.
		activity.guidanceInfo = if (requestResult?.success() == true) {
			requestResult.response as BeginnerGuidanceInfoBean?
		} else {
			null
		}
		activity.loadingDialog.dismiss()
		activity.initSelectPages(activity.guidanceInfo)
		activity.showNextPage()
	}
}
