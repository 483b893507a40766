/*
 * An event-bus event carrying a nullable, mutable account entry, open so subclasses can extend it.
 */
package app.cylania.videoclass.module

import androidx.annotation.Keep

import app.cylania.base.eventbus.IEvent

import com.velmerel.account.entity.AccountEntry

@Keep
open class KickedEvent(var accountEntry: AccountEntry?) : IEvent
