/*
 * Shows the final device-detection screen and turns the detection beans into one JSON report.
 * setResult adds placeholder beans for missing types and writes each bean's text and color into
 * its TextView. It then stores each bean's toString under a field chosen by its type and
 * afterwards resets every bean to not_detect. The report stays in resultJson until the finish
 * button hands it to IDetectResultListener, while the restart button only notifies the listener.
 */
package app.cylania.videoclass.view.equipmentdetection

import android.content.Context
import android.view.View
import app.cylania.R
import app.cylania.base.IBaseView
import app.cylania.databinding.ViewDetectResultBinding
import app.cylania.utils.LogUtils
import app.cylania.videoclass.view.timer.TimeUtils

class DetectResultView(context: Context) : IBaseView<ViewDetectResultBinding>(context) {
    companion object {
        private val TAG = "DetectResultView"
        /**
         * Maps a result string resource to the numeric code stored in the beans:
         * equipment_detection_normal gives 0, equipment_detection_exception gives 1, and anything
         * else, such as not_detect, gives 2.
         */
        fun toResultIndex(integer: Int): Int {
            return when (integer) {
                R.string.equipment_detection_normal -> 0
                R.string.equipment_detection_exception -> 1
                else -> 2
            }
        }
    }

    /**
     * Both buttons call through this; with no listener set, their clicks do nothing.
     */
    var mListener: IDetectResultListener? = null

    /**
     * Set only by setResult and read by the finish click, so finishing before any result was set
     * passes the initial value.
     */
    internal var resultJson = ""

    override fun initListener() {
        super.initListener()
        // Restart only notifies the listener; the shown results and resultJson stay until the next
        // setResult.
        binding.restartDetectTv.setOnClickListener {
            mListener?.onRestartDetect()
        }

        binding.finishDetectTv.setOnClickListener {
            mListener?.onFinishDetect(resultJson) //直接退出
        }
    }

    /**
     * 设置结果
     *
     * @param resultList 检测结果列表
     */
    fun setResult(
        resultList: ArrayList<DetectResultBean>,
        isHeadset: Int,
        isBluetoothConnected: Boolean,
        startTime: String
    ) {
        // Used as the report's endTime, while startTime comes from the caller. The list passed in
        // is changed in place: placeholders are appended, and at the end every bean is reset.
        val currentTime = TimeUtils.getCurrentTime(System.currentTimeMillis())
        // Missing camera, speaker, net, mic and courseware entries get grey not_detect
        // placeholders, so those JSON fields always hold an object.
        if (resultList.find { it.type == 2 } == null) { //无摄像头
            resultList.add(
                CameraDetectResultBean(
                    R.string.not_detect,
                    R.color.color_676D7D,
                    2
                )
            )
        }

        //音频
        if (resultList.find { it.type == 3 } == null) {
            resultList.add((SpeakerDetectResultBean(
                R.string.not_detect,
                R.color.color_676D7D,
                3
            ).apply {
                this.isHeadset = isHeadset
                bluetooth = isBluetoothConnected
            }))
        } else {
            (resultList.find { it.type == 3 } as SpeakerDetectResultBean).apply {
                this.isHeadset = isHeadset
                bluetooth = isBluetoothConnected
            }
        }

        //网络
        if (resultList.find { it.type == 1 } == null) {
            resultList.add(
                NetDetectResultBean(
                    R.string.not_detect,
                    R.color.color_676D7D,
                    1
                )
            )
        }

        //麦克风
        if (resultList.find { it.type == 4 } == null) {
            resultList.add(MicDetectResultBean(R.string.not_detect, R.color.color_676D7D, 4))
        }
        // Always true after the step above, so the mic bean, placeholder or not, also receives the
        // headset and Bluetooth values.
        if (resultList.find { it.type == 4 } != null) {
            resultList.find { it.type == 4 }.apply {
                (this as MicDetectResultBean).apply {
                    this.isHeadset = isHeadset
                    bluetooth = isBluetoothConnected
                }
            }
        }

        //课件
        if (resultList.find { it.type == 5 } == null) {
            resultList.add(
                CoursewareDetectResultBean(
                    R.string.not_detect,
                    R.color.color_676D7D,
                    5
                )
            )
        }

        var hardware = ""
        var courseware = ""
        var camera = ""
        var speaker = ""
        var mic = ""
        var net = ""
        // Each type fills one field with the bean's toString. If two beans share a type, the later
        // one in the list wins, and types outside 0 to 5 are skipped.
        for (it in resultList) {
            when (it.type) {
                2 -> {
                    //相机检测结果
                    run {
                        it as CameraDetectResultBean
                        // For example, a camera bean holding equipment_detection_exception gets
                        // result 1 before it is serialized.
                        it.result = toResultIndex(it.resultResId)
                        binding.detectCameraResultTv.setText(it.resultResId)
                        binding.detectCameraResultTv.setTextColor(resources.getColor(it.resultColorResId))
                        camera = it.toString()
                    }
                }

                3 -> {
                    //音频检测结果
                    run {
                        it as SpeakerDetectResultBean
                        it.userSelect = toResultIndex(it.resultResId)
                        binding.detectSpeakerResultTv.setText(it.resultResId)
                        binding.detectSpeakerResultTv.setTextColor(resources.getColor(it.resultColorResId))
                        speaker = it.toString()
                    }
                }

                1 -> {
                    //网络检测结果
                    run {
                        binding.detectNetResultTv.setText(it.resultResId)
                        binding.detectNetResultTv.setTextColor(resources.getColor(it.resultColorResId))
                        binding.detectNetTipsTv.visibility = View.VISIBLE
                        // The tip follows the color set by the net check; any other color, such as
                        // the grey color_676D7D of a placeholder, hides the tip.
                        when (it.resultColorResId) {
                            R.color.color_1CCD9D -> binding.detectNetTipsTv.setText(R.string.net_good_tips)
                            R.color.color_FC4C4C -> binding.detectNetTipsTv.setText(R.string.net_bad_tips)
                            R.color.color_FF902D -> binding.detectNetTipsTv.setText(R.string.net_normal_tips)
                            else -> binding.detectNetTipsTv.visibility = View.GONE
                        }
                        net = it.toString()
                    }
                }

                4 -> {
                    //麦克风检测结果
                    run {
                        it as MicDetectResultBean
                        it.userSelect = toResultIndex(it.resultResId)
                        binding.detectMicResultTv.setText(it.resultResId)
                        binding.detectMicResultTv.setTextColor(resources.getColor(it.resultColorResId))
                        mic = it.toString()
                    }
                }

                5 -> {
                    //课件检测结果
                    run {
                        it as CoursewareDetectResultBean
                        it.result = toResultIndex(it.resultResId)
                        binding.detectCoursewareResultTv.setText(it.resultResId)
                        binding.detectCoursewareResultTv.setTextColor(resources.getColor(it.resultColorResId))
                        courseware = it.toString()
                    }
                }

                0 -> {
                    //系统信息检测结果
                    run {
                        it as DeviceDetectResultBean
                        // The attend-class code follows DeviceDetectResultBean.result: supported
                        // gives 0, a lower result gives 1, and not supported or unknown gives 2.
                        when (it.resultResId) {
                            //能否上课
                            R.string.not_support_students_attend_class -> {
                                it.result = 2
                            }
                            R.string.detect_mode_lower -> {
                                it.result = 1
                            }
                            R.string.support_students_attend_class -> {
                                it.result = 0
                            }
                            else -> {
                                it.result = 2
                            }
                        }
                        binding.studentAttendClassTv.setText(it.resultResId)
                        binding.studentAttendClassTv.setTextColor(
                            resources.getColor(
                                it.resultColorResId
                            )
                        )
                        hardware = it.toString()
                    }
                }
            }
        }

        // Built by string concatenation: each bean's toString goes in as a raw JSON object, while
        // startTime and the current time are wrapped in quotes without escaping.
        resultJson =
            "{\"startTime\": \"$startTime\", \"endTime\": \"$currentTime\", " +
                    "\"hardware\":$hardware, " +
                    "\"camera\":$camera, " +
                    "\"speaker\":$speaker, " +
                    "\"mic\":$mic, " +
                    "\"net\":$net, " +
                    "\"courseware\":$courseware, " +
                    "\"detail\": \"\"}"
        LogUtils.i(TAG, resultJson)
        // Runs after the JSON and the TextViews are filled, so the shown texts and the report keep
        // the real results while the beans themselves go back to not_detect with the grey color.
        resultList.forEach {
            it.resultColorResId = R.color.color_676D7D
            it.resultResId = R.string.not_detect
        }
    }


    override fun getLayoutResId(): Int = R.layout.view_detect_result
}
