package app.cylania.videoclass.module

import app.cylania.base.eventbus.IEvent

/**
 * Posted on the RxBus after an image upload, carrying the server code.
 */
class UploadImageResponseEvent(var code: Int) : IEvent
