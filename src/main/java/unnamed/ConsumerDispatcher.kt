/*
 * Routes each value that an RxJava subscription emits to a handler chosen by the id fixed at
 * construction, with target holding the object that handler acts on. Ids 0 to 13 are matched
 * explicitly and any other id falls to the last branch. Each branch casts both target and the
 * emitted value to the types it expects, so a mismatch throws ClassCastException. Several branches
 * copy a chosen country or region code into a screen's state and show it with a leading plus sign.
 * The others forward the value to a queue, a resource wrapper, an action, a radio group or a title
 * dialog.
 */
package unnamed

import android.widget.RadioGroup
import android.widget.TextView

import app.cylania.account.entry.CountryOrRegion
import app.cylania.account.entry.UserInfoEvent
import app.cylania.account.login.ui.LoginActivity
import app.cylania.account.login.ui.PerfectInformationActivity
import app.cylania.account.login.ui.plg.CreateOrganizationActivity
import app.cylania.account.register.view.RegisterManager
import app.cylania.account.usercenter.ui.AccAuthenticationFragment
import app.cylania.account.usercenter.ui.MineFragment
import app.cylania.base.BaseActivity
import app.cylania.databinding.AccActivityUserInfoBinding
import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.title.TitleManager
import app.cylania.videoclass.module.UpdateTeacherInfoEvent
import app.cylania.videoclass.view.title.TitleLayout
import app.cylania.widget.dialog.common.TitleCourseDialog
import app.cylania.workspace.ui.GeneralWebViewActivity

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.operators.observable.ObserverResourceWrapper
import io.reactivex.rxjava3.internal.subscribers.SubscriberResourceWrapper

import java.util.Queue

public final class ConsumerDispatcher(val target: Any?, val id: Int) : Consumer<Any> {
  public override fun accept(t: Any) {
    when (id) {
      0 -> {
        val region: CountryOrRegion = t as CountryOrRegion
        val fragment = target as AccAuthenticationFragment
        // The raw code is kept for later use while the label shows it prefixed, so code 86
        // displays as +86.
        fragment.tempCountryCode = region.countryCode
        fragment.binding.tvCountryOrRegion.text = "+${region.countryCode}"
      }
      1 -> {
        val region: CountryOrRegion = t as CountryOrRegion
        val activity = target as BaseActivity<*>
        // countryMsg may be null, in which case only the stored code changes.
        val view: TextView? = activity.countryMsg
        view?.text = "+${region.countryCode}"
        activity.tempCountryCode = region.countryCode
      }
      2 -> {
        // blank xor true is the negation of isBlank, so submit is enabled exactly when the text
        // holds a non-whitespace character: "  " disables it and "a" enables it.
        val text: CharSequence = t as CharSequence
        (target as CreateOrganizationActivity).setSubmitEnabled((text.isBlank() xor true))
      }
      // The boolean result of offer is discarded, so an element the queue refuses is dropped
      // without notice.
      3 -> (target as Queue<Any?>).offer(t)
      // Hands the emitted Disposable to the subscriber wrapper as its resource.
      4 -> (target as SubscriberResourceWrapper<*>).setResource(t as Disposable)
      // The emitted value is ignored, and every emission runs the stored action.
      5 -> (target as Action).run()
      6 -> {
        // Every emission triggers a page refresh with argument 1, whatever the value.
        LogUtils.debugI("GeneralWebViewActivity", "refreshWhenFinishCourse")
        (target as GeneralWebViewActivity).refreshPage(1)
      }
      7 -> {
        val region: CountryOrRegion = t as CountryOrRegion
        val activity = target as LoginActivity
        activity.binding.tvCountryOrRegion.text = "+${region.countryCode}"
        activity.countryCode = region.countryCode
      }
      8 -> {
        val event: UserInfoEvent = t as UserInfoEvent
        val tvUserName: TextView = (target as MineFragment).binding.tvUserName
        // A null name falls back to an empty string.
        tvUserName.text = event.name ?: ""
      }
      9 -> (target as ObserverResourceWrapper<*>).setResource(t as Disposable)
      10 -> {
        val region: CountryOrRegion = t as CountryOrRegion
        val activity = target as PerfectInformationActivity
        activity.binding.tvCountryOrRegion.text = "+${region.countryCode}"
        activity.mTempCountryCode = region.countryCode
      }
      11 -> {
        val region: CountryOrRegion = t as CountryOrRegion
        val manager = target as RegisterManager
        manager.tvCountryCode?.text = "+${region.countryCode}"
        manager.countryCode = region.countryCode
      }
      12 -> {
        // An id of -1 clears the group's selection, and any other id checks that button.
        val checkedId: Int? = t as Int?
        val group = target as RadioGroup
        if (checkedId == null || checkedId != -1) {
          group.check(checkedId!!)
        } else {
          group.clearCheck()
        }
      }
      13 -> {
        val event: UpdateTeacherInfoEvent = t as UpdateTeacherInfoEvent
        val manager = target as TitleManager
        val dialog: TitleCourseDialog? = manager.titleCourseDialog
        // While no course dialog exists the event is dropped rather than stored.
        if (dialog != null) {
          val nickName: String = event.data.nickName
          dialog.setTeacherName(nickName)
          val layout: TitleLayout? = manager.mTitleLayout
          // The course name is copied from the title layout's current text and is null when the
          // layout or its view is absent.
          dialog.setCourseName(layout?.tvTitleCourseName?.text)
        }
      }
      else -> {
        // Any id outside 0 to 13 lands here and expects a UserInfoEvent together with a binding
        // target.
        val event: UserInfoEvent = t as UserInfoEvent
        (target as AccActivityUserInfoBinding).tvNickName.text = event.name
      }
    }
  }

}
