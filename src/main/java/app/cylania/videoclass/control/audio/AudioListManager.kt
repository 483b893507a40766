package app.cylania.videoclass.control.audio

/**
 * Five seconds in milliseconds. Being internal, it is visible only within this module.
 */
internal const val DURATION_5_SECOND = 5000
