/*
 * Fieldless marker type that implements IEvent, so it can be passed wherever an IEvent is
 * expected.
 */
package app.cylania.videoclass.module

import app.cylania.base.eventbus.IEvent

class RefreshMainPageEvent : IEvent
