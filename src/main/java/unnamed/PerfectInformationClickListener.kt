/*
 * Click handler for the perfect-information screen that runs one of three actions, chosen by the
 * index it was built with.
 */
package unnamed

import android.content.Intent
import android.view.View
import app.cylania.account.login.ui.PerfectInformationActivity
import app.cylania.account.login.ui.SelectCountryActivity
import app.cylania.utils.FastDoubleClickUtils

/**
 * 选择国家[index==0] 获取验证码[index==1] 下一步[其他]
 */
class PerfectInformationClickListener(
    private val activity: PerfectInformationActivity,
    private val index: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when(index){
            0->{
                // Only the country picker goes through FastDoubleClickUtils with a 1000 ms window;
                // the other two actions call the activity directly.
                if (!FastDoubleClickUtils.isFastDoubleClick(1000L)) {
                    activity.startActivity(Intent(activity, SelectCountryActivity::class.java))
                }
            }
            1->{
                activity.requestVerifyCode()
            }
            else->{
                activity.handleNextClick()
            }
        }
    }

}
