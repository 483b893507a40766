/*
 * Empty open base type; plain instances act as the send list's header row.
 */
package app.cylania.videoclass.control.small.gift.adapter

open class GiftSendData(
)
