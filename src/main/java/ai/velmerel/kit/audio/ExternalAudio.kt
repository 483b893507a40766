/*
 * Mixes several ExternalAudioTrack instances, kept in a SparseArray keyed by track id, into one
 * 16-bit stream. Callers create tracks with createAudioTrack, feed each one PCM through mixAudio,
 * and pull mixed 20 ms frames from getAudioData, which sums every track's frame and clamps the
 * result. The methods without a track id create a track at key 0 when none exist and otherwise act
 * on the track at index 0. The per-id methods return 0 on success or a negative code.
 */
package ai.velmerel.kit.audio

import ai.velmerel.sdk.utils.logW
import android.media.AudioFormat
import android.util.SparseArray
import java.nio.ByteBuffer

/**
 * 多路外部音频的混音
 * AudioFormat 就是输入音频数据的格式.
 */
class ExternalAudio(val sampleRate: Int) {

    /**
     * Values are ExternalAudioTrack instances stored as Any, so every read casts them back.
     */
    private val tracks = SparseArray<Any>()

    /**
     * Bumped whenever a track is created, including the lazy track at key 0, so createAudioTrack
     * hands out ids above those already given.
     */
    private var nextTrackId = 0

    /**
     * After clearing, the methods without a track id will create a fresh track at key 0 again.
     */
    fun close() {
        for (i in 0 until tracks.size()) {
            tracks.valueAt(i)?.let {
                (it as ExternalAudioTrack).close()
            }
        }
        tracks.clear()
    }

    /**
     * 获取各声道混音后的一帧(20毫秒)数据,所有声道都没有数据时返回null
     */
    fun getAudioData(): AudioFrameShort? {
        // One 20 ms frame holds sampleRate/50 samples, for example 960 at 48000 Hz; Int
        // accumulators let shorts be summed without wrapping.
        val tempData = IntArray(sampleRate / 50)
        var hasData = false

        for (trackIndex in 0 until tracks.size()) {
            val currentArray = tracks
            val track = try {
                currentArray.valueAt(trackIndex) as ExternalAudioTrack?
            } catch (e: ClassCastException) {
                logW("valueAt(%d) error,currentArray is %s, %s", trackIndex, currentArray, e)
                null
            }
            val frame = track?.getAudioData()
            if (frame != null) {
                for (index in frame.data.withIndex()) {
                    tempData[index.index] += index.value.toInt()
                }
                hasData = true
            }
        }
        // hasData stays false when there are no tracks or no track returned a frame, so null is
        // returned.
        if (hasData) {
            val ret = AudioFrameShort(sampleRate, 20L)
            for (index in ret.data.withIndex()) {
                var data1 = tempData[index.index]
                // Clamps the sum to ±32767; for example, two tracks at 20000 sum to 40000, which
                // is written as 32767.
                if (data1 > 32767) data1 = 32767
                if (data1 < -32767) data1 = -32767
                ret.data[index.index] = data1.toShort()
            }
            return ret
        }
        return null
    }

    /**
     * 设置第一个声道的音频格式,没有声道时先创建
     */
    fun setAudioFormat(value: AudioFormat) {
        // The lazy track is stored at key 0, while an existing track is taken by index 0, the
        // lowest key present.
        val track = if (tracks.size() == 0) {
            ExternalAudioTrack(sampleRate).also {
                nextTrackId++
                tracks.put(0, it)
            }
        } else {
            tracks.valueAt(0) as ExternalAudioTrack
        }
        track.setAudioFormat(value)
    }

    /**
     * 设置第一个声道的音量,没有声道时先创建
     */
    fun setVolume(volume: Float) {
        val track = if (tracks.size() == 0) {
            ExternalAudioTrack(sampleRate).also {
                nextTrackId++
                tracks.put(0, it)
            }
        } else {
            tracks.valueAt(0) as ExternalAudioTrack
        }
        track.volume = volume
    }

    /**
     * 向第一个声道添加音频,没有声道时先创建
     */
    fun putAudioData(data: ByteBuffer) {

        // 至少长度要大于等于4
        val dataLength = data.remaining()
        // Input is 16-bit samples, so at least 4 bytes (two samples) are needed; shorter buffers
        // are dropped with a warning.
        if (dataLength < 4) {
            logW("error1 data length %d", dataLength)
            return
        }
        // 必须为2的倍数
        if (dataLength % 2 != 0) {
            logW("error1 data length %d", dataLength)
            return
        }

        val track = if (tracks.size() == 0) {
            ExternalAudioTrack(sampleRate).also {
                nextTrackId++
                tracks.put(0, it)
            }
        } else {
            tracks.valueAt(0) as ExternalAudioTrack
        }

        track.putAudioData(data)
    }

    /**
     * Returns the id before incrementing it, so the first call on an empty mixer returns 0.
     */
    fun createAudioTrack(format: AudioFormat): Int {
        tracks.put(nextTrackId, ExternalAudioTrack(sampleRate).also {
            it.setAudioFormat(format)
        })
        return nextTrackId++
    }

    fun destroyAudioTrack(trackId: Int): Int {
        return if (tracks[trackId] == null) {
            // -10001 means no track exists for this id; mixAudio also returns -10002 for fewer
            // than 4 bytes and -10003 for an odd length.
            return -10000 + (-1)
        } else {
            (tracks[trackId] as ExternalAudioTrack).close()
            // The track is closed before removal so its native resampler is released.
            tracks.remove(trackId)
            0
        }
    }

    fun setAudioFormat(format: AudioFormat, trackId: Int): Int {
        return if (tracks[trackId] == null) {
            return -10000 + (-1)
        } else {
            (tracks[trackId] as ExternalAudioTrack).setAudioFormat(format)
            0
        }
    }

    fun setAudioVolume(volume: Float, trackId: Int): Int {
        return if (tracks[trackId] == null) {
            return -10000 + (-1)
        } else {
            (tracks[trackId] as ExternalAudioTrack).volume = volume
            0
        }
    }

    fun mixAudio(data: ByteBuffer, trackId: Int): Int {

        // 至少长度要大于等于4
        val dataLength = data.remaining()
        if (dataLength < 4) {
            logW("error1 data length %d", dataLength)
            return -10000 + (-2)
        }
        // 必须为2的倍数
        if (dataLength % 2 != 0) {
            logW("error1 data length %d", dataLength)
            return -10000 + (-3)
        }
        return if (tracks[trackId] == null) {
            return -10000 + (-1)
        } else {
            (tracks[trackId] as ExternalAudioTrack).putAudioData(data)
            0
        }

    }

    /**
     * Discards the track's buffered samples but keeps its format, resampler and volume.
     */
    fun resetAudioTrack(trackId: Int): Int {
        return if (tracks[trackId] == null) {
            return -10000 + (-1)
        } else {
            (tracks[trackId] as ExternalAudioTrack).reset()
            0
        }
    }

}
