/*
 * Adapts the recording activity to the Activity Result API by building its launch intent and
 * reading back the recorded video's result.
 */
package app.cylania.recording.ui

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class CameraVideoRecordContract : ActivityResultContract<CameraVideoRecordConfig?,
        CameraVideoRecordResult?>() {
    override fun createIntent(
        context: Context,
        input: CameraVideoRecordConfig?
    ): Intent {
        return CameraVideoRecordActivity.createIntent(context, input)
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): CameraVideoRecordResult? {
        // A cancel or missing data gives null; otherwise it returns the extra that finish() stored
        // under KEY_OUTPUT_RESULT.
        return if (intent != null && resultCode == RESULT_OK) {
            intent.getParcelableExtra(CameraVideoRecordActivity.KEY_OUTPUT_RESULT)
        } else {
            null
        }
    }
}
