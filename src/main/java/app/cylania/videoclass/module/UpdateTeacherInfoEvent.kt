/*
 * Event-bus event carrying a UserData payload; equality compares only that payload.
 */
package app.cylania.videoclass.module

import app.cylania.base.eventbus.IEvent

data class UpdateTeacherInfoEvent(val data: UserData) : IEvent
