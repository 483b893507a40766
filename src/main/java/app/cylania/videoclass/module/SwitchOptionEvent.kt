/*
 * Event-bus event carrying only the switchToHome flag.
 */
package app.cylania.videoclass.module

import app.cylania.base.eventbus.IEvent

data class SwitchOptionEvent(val switchToHome: Boolean) : IEvent
