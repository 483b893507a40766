/*
 * Holds the volume percentage below which the speaker check shows low-volume tips.
 */
@file:JvmName("SpeakerOptionViewKt")

package app.cylania.videoclass.view.equipmentdetection

const val SUGGEST_VOLUME = 50
