/*
 * Handles radio button changes on an AudioConfigActivity by writing the chosen value into the
 * activity's config and showing it in a label. Mode 0 matches only the sample rate ids, and any
 * other mode matches only the frame length ids. Each group therefore needs its own instance with
 * the matching mode, and both instances share one activity config.
 */
package unnamed

import android.widget.RadioGroup

import app.cylania.R
import app.cylania.test.AudioConfigActivity
import app.cylania.utils.LogUtils

class AudioRadioListener(private val mActivity: AudioConfigActivity,
                         private val mode: Int): RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when(mode){
            0->{
                // Any id not listed here leaves the config and label unchanged. That includes -1,
                // which RadioGroup passes when the check is cleared.
                when (checkedId){
                    R.id.rb_sr_16 -> {
                        mActivity.sampleRateText.text = "sample rate: 16k"
                        mActivity.config.sampleRate = 16000
                        LogUtils.d(mActivity.logTag,"check 16k")
                    }
                    R.id.rb_sr_32 -> {
                        mActivity.sampleRateText.text = "sample rate: 32k"
                        mActivity.config.sampleRate = 32000
                        LogUtils.d(mActivity.logTag,"check 32k")
                    }
                    R.id.rb_sr_48 -> {
                        mActivity.sampleRateText.text = "sample rate: 48k"
                        mActivity.config.sampleRate = 48000
                        LogUtils.d(mActivity.logTag,"check 48k")
                    }
                }
            }
            else -> {
                // Each branch sets the label and the config value together so they agree. For
                // example, rb_fs_20 gives frameMs 20 and the text "frame ms: 20ms".
                when (checkedId){
                    R.id.rb_fs_10 -> {
                        mActivity.frameMsText.text = "frame ms: 10ms"
                        mActivity.config.frameMs = 10
                    }
                    R.id.rb_fs_20 -> {
                        mActivity.frameMsText.text = "frame ms: 20ms"
                        mActivity.config.frameMs = 20
                    }
                    R.id.rb_fs_40 -> {
                        mActivity.frameMsText.text = "frame ms: 40ms"
                        mActivity.config.frameMs = 40
                    }
                    R.id.rb_fs_5 -> {
                        mActivity.frameMsText.text = "frame ms: 5ms"
                        mActivity.config.frameMs = 5
                    }
                }
            }
        }
    }
}
