/*
 * Top-level integer status-code constants for the jump package; only 200 is labelled, as request
 * success.
 */
package app.cylania.jump

// 状态码
const val JUMP_HTTP_STATUS_SUCCEED = 200 //请求成功

const val JUMP_HTTP_STATUS_2011 = 2011
const val JUMP_HTTP_STATUS_709 = 709
const val JUMP_HTTP_STATUS_717 = 717
const val JUMP_HTTP_STATUS_732 = 732
const val JUMP_HTTP_STATUS_733 = 733
const val JUMP_HTTP_STATUS_713 = 713
const val JUMP_HTTP_STATUS_927 = 927
const val JUMP_HTTP_STATUS_901 = 901
