package unnamed

import app.cylania.home.HomeActivity
import app.cylania.videoclass.module.SharedFileEvent
import app.cylania.videoclass.module.SwitchOptionEvent
import io.reactivex.rxjava3.functions.Consumer

/**
 * HomeActivity's bus events. Kind 0: a web page closed asking for the home tab. Kind 1: a file was
 * shared outside a class: open the cloud storage upload. Kind 2: a class was left because of lock
 * mode: explain lock mode.
 */
class HomeEventConsumer(private val activity: HomeActivity, private val kind: Int) : Consumer<Any> {
    override fun accept(event: Any) {
        when (kind) {
            0 -> if ((event as SwitchOptionEvent).switchToHome) {
                activity.binding.viewPager.setCurrentItem(0, false)
            }
            1 -> {
                val shared = event as SharedFileEvent
                if (!shared.isInClass) {
                    activity.showSharedFileUpload(shared.filePath)
                }
            }
            else -> activity.showDialog()
        }
    }
}
