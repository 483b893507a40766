/*
 * Broadcasts answer-related user events to java.util.Observer instances through one lazily
 * created, synchronized singleton. It caches one AnswerEvent per peer id so that later single
 * updates for a known peer are sent only when its offline value changes, while list updates always
 * go out as one batch event.
 */
package app.cylania.videoclass.view.answer

import app.cylania.utils.LogUtils
import app.cylania.videoclass.module.UserData
import java.util.Observable

class ObservableAnswer : Observable() {
    private val tag = "ObservableAnswer"
    companion object {
        val instance: ObservableAnswer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ObservableAnswer()
        }
    }

    private val answerEvents = HashMap<Long, AnswerEvent>()

    /**
     * For a known peer, isChange is true only when the offline value differs; the cached userData
     * is kept, not replaced.
     */
    private fun obtainEvent(peerID: Long, userData: UserData, isOffline: Int): AnswerEvent {
        var answerEvent = answerEvents[peerID]
        if (answerEvent == null) {
            answerEvent = AnswerEvent(false, userData, isOffline)
            answerEvents[peerID] = answerEvent
        } else {
            if (answerEvent.isOffLine != isOffline) {
                answerEvent.isOffLine = isOffline
                answerEvent.isChange = true
            }else {
                answerEvent.isChange = false
            }
        }
        return answerEvent
    }

    private fun dispatchEvent(answerEvent: AnswerEvent) {
        LogUtils.i(tag, "sendAnswerMessage=$answerEvent")
        // Observable notifies only after setChanged, and does so on the calling thread.
        setChanged()
        notifyObservers(answerEvent)
    }

    fun sendAnswer(uId: Long, userData: UserData, offLine: Int) {
        val answerEvent = obtainEvent(uId, userData, offLine)
        if (answerEvent.isChange) {
            dispatchEvent(answerEvent)
        }
    }

    fun sendAnswerList(list: ArrayList<UserData>) {
        val size = list.size
        if (size == 0) {
            return
        }
        for (userData in list) {
            // Each listed user is cached or updated with offline value 1 before one event carrying
            // the whole list is sent; e.g. 3 users give 3 cache entries and one notification.
            obtainEvent(userData.uid, userData, 1)
        }
        dispatchEvent(AnswerEvent(true, list, 0))
    }

    fun unBinder() {
        // Only the cache is cleared; registered observers stay.
        answerEvents.clear()
    }
}
