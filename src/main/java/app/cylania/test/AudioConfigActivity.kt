/*
 * Lets a tester view and edit the audio processing configuration held by the AudioEngine
 * singleton. onCreate reads the engine's finalConf once into config and turns each setting into a
 * dialog index kept in an int field. It then fills the labels and buttons and wires the listeners.
 * Each option button opens showSingleChoiceDialog with its stored index, and the OK callback maps
 * the index back to a setting, writes it into config, relabels the button and toasts the new JSON.
 * Export writes that JSON to config.json in the app's external files directory, and pull asks the
 * engine to fetch config data on a background thread.
 */
package app.cylania.test

import ai.velmerel.kit.audio.AudioEngine
import ai.velmerel.kit.audio.AudioProcessConfig
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import app.cylania.R
import app.cylania.utils.LogUtils
import java.io.File
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref

class AudioConfigActivity : AppCompatActivity() {
    internal val logTag = "AudioConfigActivity"

    /**
     * Set in onCreate from the engine, so it must not be touched before onCreate runs; the dialogs
     * change this object, the one finalConf returned, in place.
     */
    internal lateinit var config: AudioProcessConfig
    /**
     * Dialog index for the AEC choice, 0 for hardware AEC and 1 otherwise; it is kept so that
     * reopening the dialog preselects the last pick.
     */
    internal var aecPosition = 0
    /**
     * Denoise level plus 2, so it can index DENOISE_POINT_ARRAY: level -2 is index 0 and level 3
     * is index 5.
     */
    internal var denoiseDisplayLevel = 0
    /**
     * Used directly as the index into the four AGC mode names.
     */
    internal var agcMode = 0
    /**
     * Record gain level plus 40, the index into RECORD_GAIN_POINT_ARRAY: level -40 is index 0,
     * level 0 is index 40 and level 40 is index 80.
     */
    internal var recordGainValue = 0
    internal var playGainValue = 0
    /**
     * 1 when the residual echo detector is on, else 0, kept as an int so it can serve as the
     * dialog index.
     */
    internal var residualEchoEnabled = 0

    /**
     * Views are looked up lazily on first access, which happens only after setContentView in
     * onCreate; the !! makes a missing id fail at once.
     */
    private val manufacturerText by lazy { findViewById<TextView>(R.id.tv_manufacturer)!! }
    private val brandText by lazy { findViewById<TextView>(R.id.tv_brand)!! }
    private val modelText by lazy { findViewById<TextView>(R.id.tv_model)!! }
    internal val sampleRateText by lazy { findViewById<TextView>(R.id.tv_sample_rate)!! }
    internal val frameMsText by lazy { findViewById<TextView>(R.id.tv_frame_ms)!! }

    private val sampleRateGroup by lazy { findViewById<RadioGroup>(R.id.rg_sample_rate)!! }
    private val frameMsGroup by lazy { findViewById<RadioGroup>(R.id.rg_frame_ms)!! }

    internal val aecButton by lazy { findViewById<Button>(R.id.btn_aec)!! }
    internal val denoiseButton by lazy { findViewById<Button>(R.id.btn_denoise)!! }
    internal val agcButton by lazy { findViewById<Button>(R.id.btn_agc)!! }
    internal val residualEchoButton by lazy { findViewById<Button>(R.id.btn_residual_echo)!! }
    internal val recordGainButton by lazy { findViewById<Button>(R.id.btn_record_gain)!! }
    internal val playGainButton by lazy { findViewById<Button>(R.id.btn_play_gain)!! }

    private val exportButton by lazy { findViewById<Button>(R.id.btn_export)!! }
    private val pullButton by lazy { findViewById<Button>(R.id.btn_pull)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.test_activity_audio_config)

        config = AudioEngine.getInstance().audioProcessConfigManager.finalConf
        aecPosition = if (config.isHardwareAEC) 0 else 1
        LogUtils.d(logTag, "aec position = $aecPosition")

        // Shift the stored level into dialog index space; for example, a denoiseLevel of 1 becomes
        // index 3.
        denoiseDisplayLevel = config.denoiseLevel + 2
        agcMode = config.agcMode
        recordGainValue = config.forceRecordGainLevel + 40
        playGainValue = config.forcePlayGainLevel + 40
        residualEchoEnabled = if (config.isResidualEchoDetector) 1 else 0

        manufacturerText.text = "manufacturer: ${Build.MANUFACTURER.trim()}"
        brandText.text = "brand: ${Build.BRAND.trim()}"
        modelText.text = "model: ${Build.MODEL.trim()}"

        // Integer division drops the remainder, so a rate of 44100 shows as 44k.
        sampleRateText.text = "sample rate: ${config.sampleRate / 1000}k"
        frameMsText.text = "frame ms: ${config.frameMs}ms"

        aecButton.text = "回音消除:(${if (config.isHardwareAEC) 0 else 1})"
        denoiseButton.text = "噪声消除:(${config.denoiseLevel})"
        agcButton.text = "增益控制:(${config.agcMode})"
        residualEchoButton.text = "回声检测:(${if (config.isResidualEchoDetector) 1 else 0})"
        recordGainButton.text = "录制增益:(${config.forceRecordGainLevel})"
        playGainButton.text = "播放增益:(${config.forcePlayGainLevel})"

        // Preselect the button for the current rate; any rate other than 16k, 32k or 48k shows 48k
        // checked, while config keeps its own value.
        when (config.sampleRate) {
            48000 -> findViewById<RadioButton>(R.id.rb_sr_48)!!.isChecked = true
            32000 -> findViewById<RadioButton>(R.id.rb_sr_32)!!.isChecked = true
            16000 -> findViewById<RadioButton>(R.id.rb_sr_16)!!.isChecked = true
            else -> findViewById<RadioButton>(R.id.rb_sr_48)!!.isChecked = true
        }
        // Registered after the preselection, so that first check does not fire it; only the label
        // text changes and config.sampleRate is left as it was.
        sampleRateGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_sr_16 -> sampleRateText.text = "sample rate: 16k"
                R.id.rb_sr_32 -> sampleRateText.text = "sample rate: 32k"
                R.id.rb_sr_48 -> sampleRateText.text = "sample rate: 48k"
            }
        }

        // There is no else branch, so a frame length other than 5, 10, 20 or 40 ms leaves no
        // button checked.
        when (config.frameMs) {
            5 -> findViewById<RadioButton>(R.id.rb_fs_5)!!.isChecked = true
            10 -> findViewById<RadioButton>(R.id.rb_fs_10)!!.isChecked = true
            20 -> findViewById<RadioButton>(R.id.rb_fs_20)!!.isChecked = true
            40 -> findViewById<RadioButton>(R.id.rb_fs_40)!!.isChecked = true
        }
        // As with the rate, only the label changes; config.frameMs is not written here.
        frameMsGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_fs_5 -> frameMsText.text = "frame ms: 5ms"
                R.id.rb_fs_10 -> frameMsText.text = "frame ms: 10ms"
                R.id.rb_fs_20 -> frameMsText.text = "frame ms: 20ms"
                R.id.rb_fs_40 -> frameMsText.text = "frame ms: 40ms"
            }
        }

        aecButton.setOnClickListener {
            showSingleChoiceDialog("aec position", AEC_POINT_ARRAY, aecPosition) { position ->
                aecPosition = position
                aecButton.text = "回音消除:($position)"
                // Index 0 turns hardware AEC on, and any other index turns it off.
                config.isHardwareAEC = position == 0
                Toast.makeText(this, "新配置数据，请点击保存：${config.createJson()}", Toast.LENGTH_SHORT).show()
            }
        }
        denoiseButton.setOnClickListener {
            // The dialog title here is the current config JSON, not a fixed label.
            showSingleChoiceDialog(config.createJson(), DENOISE_POINT_ARRAY, denoiseDisplayLevel) { position ->
                denoiseDisplayLevel = position

                // Map the index back to a level: index 0 gives -2 and index 5 gives 3.
                var denoiseLevel = position - 2
                if (denoiseLevel < -2) denoiseLevel = -2
                denoiseButton.text = "噪声消除:($denoiseLevel)"
                config.denoiseLevel = denoiseLevel

                Toast.makeText(this, "新配置数据，请点击保存：${config.createJson()}", Toast.LENGTH_SHORT).show()
            }
        }
        agcButton.setOnClickListener {
            showSingleChoiceDialog("kAgcModeXXX", AGC_POINT_ARRAY, agcMode) { position ->
                agcMode = position
                agcButton.text = "增益控制:($position)"
                config.agcMode = position
                Toast.makeText(this, "新配置数据，请点击保存：${config.createJson()}", Toast.LENGTH_SHORT).show()
            }
        }
        residualEchoButton.setOnClickListener {
            showSingleChoiceDialog("rED", RED_POINT_ARRAY, residualEchoEnabled) { position ->
                residualEchoEnabled = position
                residualEchoButton.text = "回声检测:($residualEchoEnabled)"
                // Only index 1 enables the detector.
                config.isResidualEchoDetector = position == 1
                Toast.makeText(this, "新配置数据，请点击保存：${config.createJson()}", Toast.LENGTH_SHORT).show()
            }
        }
        recordGainButton.setOnClickListener {
            showSingleChoiceDialog("record_gain", RECORD_GAIN_POINT_ARRAY, recordGainValue) { position ->
                recordGainValue = position
                // Map the index back to a level: index 45 becomes 5 and index 0 becomes -40.
                val level = position - 40
                recordGainButton.text = "录制增益:($level)"
                config.forceRecordGainLevel = level
                Toast.makeText(this, "新配置数据，请点击保存：${config.createJson()}", Toast.LENGTH_SHORT).show()
            }
        }
        playGainButton.setOnClickListener {
            showSingleChoiceDialog("player_gain", PLAY_GAIN_POINT_ARRAY, playGainValue) { position ->
                playGainValue = position
                val level = position - 40
                playGainButton.text = "播放增益:($level)"
                config.forcePlayGainLevel = level
                Toast.makeText(this, "新配置数据，请点击保存：${config.createJson()}", Toast.LENGTH_SHORT).show()
            }
        }
        exportButton.setOnClickListener {
            exportConfig()
        }
        pullButton.setOnClickListener {
            // The engine call runs on a new thread, so the toast shows at once and the results
            // appear only in the log.
            thread {
                AudioEngine.getInstance().pullAudioConfigData()
            }
            Toast.makeText(this, "拉取配置请查看日志输出", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Handles the system's answer to a permission request: it offers the settings page for
     * permanently denied permissions, then retries the export for request code 1.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        for (index in permissions.indices) {
            val permission = permissions[index]
            if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                // A denial with shouldShowRequestPermissionRationale returning false is treated as
                // "don't ask again", so the dialog sends the user to this app's system details
                // page instead of asking again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    // 用户拒绝权限且勾选了不再询问复选框
                    when (requestCode) {
                        1 -> {
                            AlertDialog.Builder(this).setTitle(getString(R.string.dialog_tip)).setMessage(getString(R.string.camera_permission)).setNegativeButton(getString(R.string.cancel), null).setPositiveButton(R.string.go_open) { _, _ ->
                                // 跳转到设置界面，方便用户开启权限
                                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
                            }.create().show()
                        }
                    }
                }
            }
        }
        when (requestCode) {
            1 -> {
                // Only the first result is checked; if it is granted, the export runs again.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    exportConfig()
                }
            }
        }
    }

    private fun exportConfig() {
        val dir = getExternalFilesDir("")?.absolutePath
        // The JSON is built on the main thread before the writer thread starts, so edits made
        // after this point don't change what gets written.
        val json = config.createJson()
        thread {
            // writeText replaces any earlier config.json, using UTF-8.
            File(dir, "config.json").writeText(json)
        }
        // The toast appears as soon as the thread starts, not when the write has finished.
        Toast.makeText(this, "文件已经生成到$dir/config.json,通过adb pull命令获取", Toast.LENGTH_LONG).show()
    }

    /**
     * The current selection is kept in a Ref.IntRef, a mutable box that the item listener and the
     * OK listener share. The callback runs only on OK, with the last tapped index or, if nothing
     * was tapped, checkedItem; cancel only dismisses.
     */
    private fun showSingleChoiceDialog(title: String, items: Array<String>, checkedItem: Int, callback: (Int) -> Unit) {
        val index = Ref.IntRef()
        // Start from the preselected item so confirming without a new choice keeps it
        index.element = checkedItem
        val dialog = AlertDialog.Builder(this).setTitle(title).setSingleChoiceItems(items, checkedItem) { _, which ->
            index.element = which
        }.setNegativeButton("cancel") { dialogInterface, _ ->
            dialogInterface.dismiss()
        }.setPositiveButton("ok") { _, _ ->
            callback.invoke(index.element)
        }.create()
        // Not cancelable, so back presses and outside taps can't close it and only the two buttons
        // do.
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Each list's item index equals the value the matching field in the activity stores.
     */
    companion object {
        /** Index 0 is the hardware AEC, 1 the software one. */
        private val AEC_POINT_ARRAY = arrayOf("0", "1")

        /** Index i is denoise level i - 2 (-2..3, the range AudioEngine.setDenoiseLevel takes). */
        private val DENOISE_POINT_ARRAY = Array(6) { (it - 2).toString() }

        /** Index i is AGC mode i. */
        private val AGC_POINT_ARRAY =
            arrayOf("kAgcModeUnchanged", "kAgcModeAdaptiveAnalog", "kAgcModeAdaptiveDigital", "kAgcModeFixedDigital")

        /** Index 0 turns the residual echo detector off, 1 on. */
        private val RED_POINT_ARRAY = arrayOf("0", "1")

        /** Index i is gain level i - 40 (-40..40). */
        private val RECORD_GAIN_POINT_ARRAY = Array(81) { (it - 40).toString() }
        /**
         * Uses the same index-to-level mapping as the record gain list, here for playback gain.
         */
        private val PLAY_GAIN_POINT_ARRAY = Array(81) { (it - 40).toString() }
    }
}
