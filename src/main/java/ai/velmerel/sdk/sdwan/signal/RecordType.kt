/*
 * Lists recording modes; each constant carries its lowercase wire string in value.
 */
package ai.velmerel.sdk.sdwan.signal

enum class RecordType(var value: String) {
    AUDIO("audio"),
    VIDEO_SEP("video_sep"),
    VIDEO_MIXED("video_mixed"),
    SELECTED_STREAM("selected_stream"),
    MIXED_STREAM("mixed_stream"),
    VIDEO_SCREEN("video_screen");

}
