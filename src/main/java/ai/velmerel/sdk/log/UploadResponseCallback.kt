package ai.velmerel.sdk.log

import com.google.gson.reflect.TypeToken

/**
 * Type of the log-upload reply body: plain text ("success" when the file was taken).
 */
class UploadResponseCallback : TypeToken<String>()
