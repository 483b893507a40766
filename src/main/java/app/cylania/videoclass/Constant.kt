/*
 * Declares top-level constants for the video class package: three file URLs into the app's bundled
 * web assets, and short string and integer codes named as actions and categories.
 */
package app.cylania.videoclass

// main
const val PATH_WEB_VCLASS = "file:///android_asset/web/vclass/"
/**
 * All three asset URLs point under the app's web folder and end with a slash.
 */
const val ASSET_MOBILE_HOME_PATH = "file:///android_asset/web/webapp/mobileHome/"
const val ASSET_CLOUD_PATH = "file:///android_asset/web/webapp/mobileCloud/"
const val ACTION_START = "st"

// cloud
const val ACTION_VIDEO_CONTROL = "videoControl"
/**
 * String codes vary in case and length, such as SUPPORT, videoControl and sj, so any side that
 * matches them must use these exact strings.
 */
const val ACTION_SUPPORT="SUPPORT"
const val ACTION_INIT = "in"
const val ACTION_STUDENT_JOIN = "sj"
const val ACTION_DSP = "dsp"
const val ACTION_AWARD = "award"
const val ACTION_STATUS = "status"
const val ACTION_SWITCH = "switch"
const val ACTION_SHOW_WINDOW="sw"
const val ACTION_RESIZE_WINDOW="rw"
const val ACTION_SYNC_DATA="sy"
const val ACTION_HIDE_WINDOW = "hw"
const val ACTION_CLOSE_WINDOW = "cw"
const val ACTION_OPEN_WINDOW = "ow"
const val ACTION_BRING_TO_FRONT = "top"
const val ACTION_OPEN_URL = "ou"
/**
 * No two string codes in this file share a value, so action and category codes can be told apart
 * by value alone.
 */
const val CATEGORY_CLOUD_STORAGE = "cs"
const val ACTION_TOUCHEVENT = "tt"
const val ACTION_SUBMIT_DATA="sd"
const val ACTION_DOWN_STAGE="ds"
const val ACTION_ONSTAGE="os"
const val ACTION_MOVE="mv"
const val ACTION_MEM="mem"
const val ACTION_SEAT_STATE="seatState"
const val CATEGORY_MATH="math"
const val ACTION_MATH_DRAW="draw"
const val CATEGORY_RED_ENVELOPE_WAR="rpr"
const val CATEGORY_RESPONDER="rp"
const val CATEGORY_RANDOM_PICK="randomPick"
const val CATEGORY_ANSWER="mq"
const val CATEGORY_MULTI_ANSWER="mmq"
const val CATEGORY_CLASSROOM_TEST="ct"
const val CATEGORY_ANSWER_BOARD="ab"
const val CATEGORY_COUNT_DOWN="cd"
const val CATEGORY_QR="qr"
const val CATEGORY_DICE="dice"
const val CATEGORY_TIMER="timer"
/**
 * The six move codes are the only integer constants here and run from 1 to 6 in order.
 */
const val ACTION_MOVE_F_1=1
const val ACTION_MOVE_F_2=2
const val ACTION_MOVE_F_3=3
const val ACTION_MOVE_F_4=4
const val ACTION_MOVE_F_5=5
const val ACTION_MOVE_F_6=6
const val ACTION_ASK="ask"
const val ACTION_ANSWER="answer"
const val ACTION_LEAVE="le"
const val ACTION_PROMPT_SOUND = "ps"
const val ACTION_END_SOUND = "es"
const val ACTION_START_RECOVERY = "sr"
