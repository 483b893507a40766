/*
 * Percentage at or below which SystemReceiver reports low battery.
 */
@file:JvmName("SystemReceiverKt")

package app.cylania.base.listener

const val LOW_BATTERY = 20
