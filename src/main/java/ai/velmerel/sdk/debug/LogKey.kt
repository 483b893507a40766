/*
 * Catalogs warning types as constants grouped by area: audio, video, doodle commands, calls,
 * network and account. Each entry is a WarningType built from a text of the form Class$detail and
 * a numeric code. Each group takes its codes from its own hundreds block, from 101 upward for
 * audio through 601 upward for account. Callers use a constant instead of repeating the text and
 * code.
 */
package ai.velmerel.sdk.debug

import kotlin.jvm.JvmField

object LogKey {
    object Audio {
        @JvmField
        val SET_ACTIVE_PARTICIPANTS_1 = WarningType("AudioEngine\$setActiveParticipants:1", 101)
        @JvmField
        val START_1 = WarningType("AudioEngine\$start:1", 102)
        @JvmField
        val FOCUS_LOSS_RESTART = WarningType("AudioEngine\$restart when focus lossed", 103)
        @JvmField
        val AUDIO_RECORDER_CONFIG_LOSSED = WarningType("AudioEngine\$audio focus lossed but audiorecorder is running", 104)
        @JvmField
        val FRAME_NOT_ENOUGH = WarningType("AudioEngine\$notifyAudioData\$frame not enough", 105)
        @JvmField
        val FRAME_MS_TIME_UNUSUAL = WarningType("AudioEngine\$notifyAudioData\$frame time unusual", 106)

    }

    object Video {
        /**
         * Video codes run from 201 to 205, and each text names the class and step that reports the
         * failure.
         */
        @JvmField
        val DECODE_VIEW_NOT_IN_SCREEN = WarningType("VideoEngine\$requestUIInfoViewPosX:1", 201)
        @JvmField
        val INIT_ENCODER_FAILED = WarningType("VideoEngine\$init encoder failed", 202)
        @JvmField
        val EGL_ERROR = WarningType("VideoEngine\$egl error", 203)
        @JvmField
        val TEXTURE_WRAPPER_NULL = WarningType("VideoEngine\$textureWrapper has been null", 204)
        @JvmField
        val GL_SWAP_BLOCK = WarningType("EncoderManager\$start:1", 205)
    }

    object Doodle {
        /**
         * The ten doodle entries use codes 301 to 310, and their texts name the parsing, loading
         * or refresh step involved.
         */
        @JvmField
        val COMMAND_IMG_COMPRESS_ERROR = WarningType("YCKCommondParse\$processSyncRequest:compress image timeout", 301)
        @JvmField
        val COMMAND_RECEIVE_COURSE_ERROR = WarningType("YCKCommondParse\$processLessonPreparation", 302)
        @JvmField
        val COMMAND_LOCAL_COURSE_ERROR = WarningType("YCKCommondParse\$processCourse", 303)
        @JvmField
        val COURSE_IMG_LOAD_ERROR = WarningType("UnificationConvert\$getCourseBitmap:get bitmap null", 304)
        @JvmField
        val SYNC_IMAGE_ERROR = WarningType("SyncRequestUtil\$refresh:nobody has this photo", 305)
        @JvmField
        val SYNC_ELEMENT_FAILED = WarningType("YCKCommondParse\$processSyncReply:sync command failed", 306)
        @JvmField
        val PARSE_ELEMENT_FAILED = WarningType("YCKCommondParse\$processSyncReply:parse command failed", 307)
        @JvmField
        val COMMAND_PARSE_FAILED = WarningType("YCKCommondParse\$dispatch:parse command failed", 308)
        @JvmField
        val BACKGROUND_REFRESH_FAILED = WarningType("DoodleView\$backgroundView refresh failed", 309)
        @JvmField
        val FOREGROUND_REFRESH_FAILED = WarningType("DoodleView\$foregroundView refresh failed", 310)
    }

    object Call {
        /**
         * The call entries use codes 401 and 402.
         */
        @JvmField
        val CHECK_TIMEOUT = WarningType("CallManager\$setupStateMachine:incallState:willEnterStateBlock:timer:1", 401)
        @JvmField
        val RECEIVED_SIGNAL_CUSTOM_PARSE = WarningType("CallManager\$onReceivedSignalPacket:Custom:parseId", 402)

    }

    object Network {
        /**
         * The network block has a single entry, code 501.
         */
        @JvmField
        val RECEIVE_ERROR_DATA = WarningType("UdpMessage\$createFromObfuscatedData:1", 501)
    }

    object Account {
        /**
         * The account entries use codes 601 to 603.
         */
        @JvmField
        val ACCOUNT_GET_NULL = WarningType("NeuAccount\$saveAccountToStorage error, account is null", 601)
        @JvmField
        val REQUEST_TOKEN_ERROR = WarningType("NeuAccount\$onRefreshTokenFailed", 602)
        @JvmField
        val SAVE_TOKEN_ERROR = WarningType("NeuAccount\$saveAccountToStorage:saveAccountToStorage error, account is null", 603)
    }
}
