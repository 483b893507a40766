/*
 * Converts each integer reminder type to its decimal string and passes the list to the activity's
 * presenter. The presenter is cast to ClassPresenter, so any other presenter type makes the cast
 * throw.
 */
package unnamed

import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.presenter.ClassPresenter
import kotlinx.coroutines.CoroutineScope

/**
 * SendReminderMessages
 *
 *
 * 在给定协程作用域中通过 ClassPresenter 请求提醒消息类型。
 *
 * @property activity       宿主 VideoAroundClassActivity
 * @property reminderTypes  提醒消息类型列表
 */
class SendReminderMessages(
    val activity: VideoAroundClassActivity,
    val reminderTypes: List<Int>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (activity.presenter as ClassPresenter).reminderMsgTypes(reminderTypes.map { it.toString() })
    }
}
