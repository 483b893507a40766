/*
 * Hosts the record and playback fragments in one container and turns a finished recording into an
 * activity result. The config from the launching intent goes to the record fragment. The fragments
 * call back through CameraVideoRecordAction to swap screens or to deliver a URI, which is stored
 * here and then packaged by finish().
 */
package app.cylania.recording.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import app.cylania.R
import app.cylania.recording.ui.fragment.CameraVideoPlayFragment
import app.cylania.recording.ui.fragment.CameraVideoRecordFragment

class CameraVideoRecordActivity : AppCompatActivity(), CameraVideoRecordAction {
    /**
     * Set only by onTakeVideoResult; if it is still null at finish(), the caller gets
     * RESULT_CANCELED.
     */
    private var result: CameraVideoRecordResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_camera_video_record)

        WindowCompat.getInsetsController(window, window.decorView)?.run {
            isAppearanceLightStatusBars = false
        }
        window.statusBarColor = Color.BLACK

        // After recreation the fragment manager restores the fragment that was shown, so only a
        // fresh start adds the record screen.
        if (savedInstanceState == null) {
            toRecordFragment()
        }
    }

    override fun toRecordFragment() {
        // Read under the same key that createIntent writes; it may be null.
        val config = intent?.getParcelableExtra<CameraVideoRecordConfig>("KEY_CONFIG")
        val fragment = CameraVideoRecordFragment.newInstance(config)
        // Runs synchronously and tolerates an already saved state, so the screen swaps at once
        // even late in the lifecycle.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flRoot, fragment, fragment.javaClass.name)
            .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            .commitNowAllowingStateLoss()
    }

    override fun toPlayFragment(uri: Uri) {
        val fragment = CameraVideoPlayFragment.newInstance(uri)
        supportFragmentManager.beginTransaction()
            .replace(R.id.flRoot, fragment, fragment.javaClass.name)
            .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            .commitNowAllowingStateLoss()
    }

    override fun onTakeVideoResult(outputUri: Uri) {
        result = CameraVideoRecordResult(outputUri)
        finish()
    }

    /**
     * Every call to finish(), including those from back navigation or the close button, passes
     * here, so a result is set just before the activity ends.
     */
    override fun finish() {
        val result = result
        if (result == null) {
            setResult(RESULT_CANCELED)
        } else {
            val data = Intent().also {
                it.putExtra(KEY_OUTPUT_RESULT, result)
            }
            setResult(RESULT_OK, data)
        }
        super.finish()
    }

    companion object {
        const val KEY_OUTPUT_RESULT = "KEY_OUTPUT_RESULT"
        @JvmStatic
        fun createIntent(context: Context, config: CameraVideoRecordConfig?): Intent {
            val intent = Intent(context, CameraVideoRecordActivity::class.java)
            intent.putExtra("KEY_CONFIG", config)
            // Android requires a new task when an activity is started from a context that is not
            // an Activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }

        @JvmStatic
        fun startActivity(context: Context, config: CameraVideoRecordConfig?) {
            context.startActivity(createIntent(context, config))
        }
    }
}
