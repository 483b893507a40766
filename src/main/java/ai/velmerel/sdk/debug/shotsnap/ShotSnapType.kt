package ai.velmerel.sdk.debug.shotsnap

/**
 * Keys of the state snapshot kept by [ShotSnap]. type is the tracker record type; it must be 1 or
 * more, since Tracker ignores smaller types.
 */
enum class ShotSnapType(val type: Int) {
    SESSION_ID(1),
    SESSION_STATUS(2),
    SESSION_AUDIO_ACCEPT_LIST(3),
    NETWORK_STATUS(4),
    AUDIO_MIC(5),
    AUDIO_SPEAKER(6),
    AUDIO_DENOISE_LEVEL(7),
    AUDIO_PROCESS_PARAMS(8),
    VIDEO_CAMERA_OPEN(9),
    VIDEO_CAMERA_FACE(10),
    VIDEO_PREFERRED_SIZE(11),
    VIDEO_MAX_BITRATE(12),
    VIDEO_ENCODE_FPS(13)
}
