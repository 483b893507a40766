/*
 * Models each screen of a beginner guidance flow as one case of a closed set, and every case names
 * a drawable background. The basic case carries button visibility, button titles, a bottom margin
 * percent and three click callbacks. Each selection case carries only a next-click callback that
 * reports the user's choice. Callbacks are vars outside the constructor, so they are left out of
 * data-class equality and copy(), and a copied instance starts with them null.
 */
package app.cylania.account.guide.bean

import androidx.annotation.DrawableRes
import app.cylania.R
import app.cylania.account.guide.widget.BeginnerGuidanceSelectClassLayout
import app.cylania.account.guide.widget.BeginnerGuidanceSelectIdentityLayout
import app.cylania.videoclass.module.BeginnerGuidanceInfoBean

sealed class BeginnerGuidanceBean {
    @get:DrawableRes
    abstract val bgRes: Int

    data class BeginnerGuidanceBasicBean(
        val showSkip: Boolean,
        val skipTitle: String,
        val showPrev: Boolean,
        val prevTitle: String,
        val showNext: Boolean,
        val nextTitle: String,
        val bottomMarginPercent: Int,
        override val bgRes: Int,
    ) : BeginnerGuidanceBean() {
        var onSkipClick: (() -> Unit)? = null
        var onPrevClick: (() -> Unit)? = null
        var onNextClick: (() -> Unit)? = null
    }
    data class BeginnerGuidanceSelectSchoolBean(
        val any: Any = Any(),
        val sourceItems: List<BeginnerGuidanceInfoBean.SourceItem>,
        override val bgRes: Int = R.drawable.ic_beginner_guidance_basic_bg,
    ) : BeginnerGuidanceBean() { // 해당 클래스는 부모 클래스를 상속받아서 만듭니다
        var onNextClick: ((List<Int>, List<Int>, Pair<Int, String>) -> Unit)? = null
    }

    data class BeginnerGuidanceSelectClassBean(
        val any: Any = Any(),
        override val bgRes: Int = R.drawable.ic_beginner_guidance_basic_bg
    ) : BeginnerGuidanceBean() { // 해당 클래스는 부모 클래스를 상속받아서 만듭니다.
        var onNextClick: ((BeginnerGuidanceSelectClassLayout.ClassBean) -> Unit)? = null
    }

    data class BeginnerGuidanceSelectIdentityBean(
        val any: Any = Any(),
        override val bgRes: Int = R.drawable.ic_beginner_guidance_basic_bg
    ) : BeginnerGuidanceBean() { // 해당 클래스는 부모 클래스를 상속받아서 만듭니다
        var onNextClick: ((BeginnerGuidanceSelectIdentityLayout.IdentityBean) -> Unit)? = null
    }
}
