/*
 * Plain constructor-built holder that pairs a video's size and position with its parameters and
 * start state.
 */
package app.cylania.videoclass.view.vipkid.data

class VipKidNativeVideoSizeEntry(
    var width :Int,
    var height :Int,
    var xLocation :Float,
    var yLocation :Float,
    var videoParams: VipKidSendH5EntryParam?,
    var isNowPlayStarted :Boolean ) {

}
