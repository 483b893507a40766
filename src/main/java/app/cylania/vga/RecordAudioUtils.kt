/*
 * Records microphone audio as 16-bit stereo PCM at 44100 Hz and saves it as AAC, WAV or MP3 in the
 * app's external cache directory, with all state held in one companion object. startRecord calls
 * initData to set up the files, the AudioRecord, the encoder for the chosen type and a worker
 * thread, and then starts capture. The thread reads buffers until recording stops: AAC frames go
 * to the encoder, whose output returns through encodeAAC into recordFile, while WAV and MP3 append
 * raw PCM to sourceFile. cancelRecord stops the recorder, converts sourceFile into recordFile for
 * WAV or MP3, reports through the callback and resets type and names for the next take;
 * reRecording chains cancelRecord and startRecord.
 */
package app.cylania.vga

import ai.velmerel.sdk.utils.ExceptionUtils
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import app.cylania.base.AppContext
import app.cylania.utils.LogUtils
import app.cylania.utils.ThreadUtil
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * 录音工具类
 */
class RecordAudioUtils {
    /**
     * Every field is shared through this companion, so only one recording exists per process. The
     * companion is also the EncoderListener that the AAC encoder calls back into.
     */
    companion object : EncoderListener {
        internal const val TAG = "RecordAudioUtils"

        /**
         * 文件名称
         */
        internal var fileName: String = ""

        /**
         * 文件类型
         */
        private const val typeAac = "aac"
        private const val typeWav = "wav"
        private const val typeMp3 = "mp3"

        // 录音采样率 标准为 44100
        internal const val sampleRate = 44100

        // 录音声道 标准为 CHANNEL_IN_STEREO 双声道
        private const val channelConfig = AudioFormat.CHANNEL_IN_STEREO

        // 录音格式 标准为 ENCODING_PCM_16BIT
        private const val audioFormat = AudioFormat.ENCODING_PCM_16BIT

        // 录音线程
        private var recordThread: Thread? = null

        // 录音原始文件的引用
        @Volatile
        internal var sourceFile: File? = null

        // 录音文件的引用
        @Volatile
        internal var recordFile: File? = null

        // 录音实例
        private var audioRecord: AudioRecord? = null

        // 录音缓冲区
        @Volatile
        private var buffer: ByteArray = ByteArray(0)

        // AAC录音编码实例
        private var aacEncoder: PCMEncoderAAC? = null

        // WAV录音编码实例
        internal var wavEncoder: PCMEncoderWav? = null

        // MP3录音编码实例
        internal var mp3Encoder: PCMEncoderMp3? = null

        // AAC录音输出源头引用
        private var outputStream: FileOutputStream? = null

        /**
         * 输出音频录制类型
         */
        internal var audioType: String = typeAac

        /**
         * 输出AAC录制类型
         */
        val AUDIOTYPE_AAC = typeAac

        /**
         * 输出WAV录制类型
         */
        val AUDIOTYPE_WAV = typeWav

        /**
         * 输出MP3录制类型
         */
        val AUDIOTYPE_MP3 = typeMp3

        /**
         * 获取录制出的文件引用
         *
         * @return 录音文件的引用
         */
        fun getRecordFile(): File? {
            return recordFile
        }

        /**
         * 初始化录音资源信息
         */
        @Throws(FileNotFoundException::class)
        private fun initData() {
            LogUtils.i(TAG, "init data")
            // The name is set only while empty; cancelRecord clears it, so each recording gets a
            // new name.
            if (fileName == "") {
                fileName = System.currentTimeMillis().toString() + "." + audioType
            }
            if (recordFile == null) {
                // recordFile is kept while it is non-null. cancelRecord nulls it in its finally,
                // so a new take gets a file under the fresh fileName.
                recordFile = File(AppContext.getAppContext().externalCacheDir, fileName)
            }

            if (sourceFile == null) {
                // The raw-PCM file gets its own timestamped "Source" name. It is reused while
                // non-null; cancelRecord clears it after conversion or on re-record.
                sourceFile = File(
                    AppContext.getAppContext().externalCacheDir,
                    System.currentTimeMillis().toString() + "Source." + audioType
                )
            }
            // 录音参数初始化
            val bufferSizeInBytes = AudioRecord.getMinBufferSize(
                sampleRate, channelConfig,
                audioFormat
            )
            // This is the smallest buffer AudioRecord accepts for these settings. Each read in the
            // worker thread uses it, and so does the WAV encoder's copy buffer. A negative error
            // code here makes ByteArray throw, and startRecord's catch then logs it.
            buffer = ByteArray(bufferSizeInBytes)

            //初始化录音来源
            if (audioRecord == null || !checkRecord()) {
                // 录音实例创建
                audioRecord?.release()
                // A new recorder is built only when none exists or the current one is not
                // initialized, after releasing any old one. A still-initialized instance is
                // reused.
                audioRecord = AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    sampleRate, channelConfig, audioFormat, bufferSizeInBytes
                )
            }
            // Only the encoder for the current type is created. The WAV and MP3 encoders receive
            // the same buffer size that capture uses.
            if (audioType == AUDIOTYPE_AAC) {
                if (aacEncoder == null) {
                    // AAC编码器创建
                    aacEncoder = PCMEncoderAAC(sampleRate)
                    // The listener is set before any data is encoded, so encoded AAC output
                    // reaches encodeAAC on this companion.
                    aacEncoder?.listener = this
                    // The stream is opened in append mode, and only together with a fresh encoder.
                    // stopRecord closes and nulls both, so the next take opens them again.
                    if (outputStream == null) {
                        // 输出源头创建
                        outputStream = FileOutputStream(recordFile, true)
                    }
                }
            } else if (audioType == AUDIOTYPE_WAV) {
                if (wavEncoder == null) {
                    wavEncoder = PCMEncoderWav(sampleRate, bufferSizeInBytes)
                }
            } else if (audioType == AUDIOTYPE_MP3) {
                if (mp3Encoder == null) {
                    mp3Encoder = PCMEncoderMp3(sampleRate, bufferSizeInBytes)
                }
            }

            // 录音工作线程实例初始化
            if (recordThread == null) {
                // The thread is only built here. startRecord starts it and then drops the
                // reference, so the next initData builds a new one, since a Thread can be started
                // only once.
                recordThread = object : Thread() {
                    override fun run() {
                        super.run()
                        // Local stream for raw PCM, used only for WAV and MP3; AAC data goes
                        // through the encoder instead.
                        var os: FileOutputStream? = null
                        try {
                            // 初始化源文件输出源头
                            if (audioType == AUDIOTYPE_WAV || audioType == AUDIOTYPE_MP3) {
                                if (sourceFile != null && !sourceFile!!.exists()) {
                                    sourceFile!!.createNewFile()
                                }
                                // This fallback covers sourceFile being cleared between initData
                                // and the thread's start. Unlike the name set in initData, it has
                                // no "Source" suffix.
                                if (sourceFile == null) {
                                    sourceFile = File(
                                        AppContext.getAppContext().externalCacheDir,
                                        System.currentTimeMillis()
                                            .toString() + "." + audioType
                                    )
                                }
                                // Append mode means bytes already in an existing sourceFile would
                                // come before this take's samples.
                                os = FileOutputStream(sourceFile, true)
                            }
                            // 写数据
                            while (checkRecording()) {
                                // read blocks until data arrives or returns a negative error code.
                                // If stopRecord has already nulled audioRecord, 0 is used and
                                // nothing is written.
                                val read: Int = audioRecord?.read(buffer, 0, buffer.size) ?: 0
                                // Recording state is checked again after the blocking read, so a
                                // buffer read after stop is not written.
                                if (read >= 0 && checkRecording()) {
                                    if (audioType == AUDIOTYPE_AAC) {
                                        // copyOf(read) hands the encoder a new array holding
                                        // exactly the bytes read, because the next read overwrites
                                        // buffer.
                                        aacEncoder?.encodeData(buffer.copyOf(read))
                                    } else if (audioType == AUDIOTYPE_WAV || audioType == AUDIOTYPE_MP3) {
                                        os?.write(buffer, 0, read)
                                    }
                                } else if (checkRecording()) {
                                    // Negative read results are logged only while recording
                                    // continues.
                                    LogUtils.w(TAG, "record:$read")
                                }
                            }
                            // The stream is flushed and closed when the loop ends on a normal
                            // stop; the finally closes it again in case an exception skipped this.
                            if (os != null) {
                                os.flush()
                                os.close()
                            }
                        } catch (e: Exception) {
                            // An exception ends the thread after logging; stopping and releasing
                            // the recorder is left to stopRecord or cancelRecord.
                            LogUtils.e(
                                TAG, " record error:" +
                                    ExceptionUtils.getStackTrace(e)
                            )
                        } finally {
                            try {
                                os?.close()
                            } catch (e: IOException) {
                                LogUtils.e(TAG, " record close fail:" + e.message)
                            }
                        }
                    }
                }
            }
        }

        /**
         * 停止录制音频后打开录制功能
         * 重录情况
         */
        fun reRecording(listener: IAudioCallBack?) {
            LogUtils.i(TAG, " recordAudio reRecording")
            // The type is captured first because cancelRecord's finally resets audioType to AAC,
            // and the restart must use this take's type.
            val type = audioType
            // With isReRecord true, cancelRecord calls onSuccess(null) from its re-record branch.
            // It calls onComplete from its finally after recordFile and fileName are reset, so
            // startRecord below creates a new file name.
            cancelRecord(object : IAudioCallBack {
                override fun onSuccess(file: File?) {
                    if (file != null && file.exists()) {
                        file.delete()
                    }
                    listener?.onSuccess(null)
                }

                override fun onComplete() {
                    startRecord(type)
                    listener?.onComplete()
                }
            }, true)
        }

        /**
         * 开启录制
         * 开启录制时，进行初始化操作
         */
        @JvmOverloads
        fun startRecord(audioType: String = "", index: Int = 0) {
            // An empty type keeps the previous audioType. Because cancelRecord resets it to AAC, a
            // call with no type after a cancel records AAC.
            if (audioType != "") {
                this.audioType = audioType
            }
            LogUtils.i(TAG, " recordAudio startRecord")
            try {
                // A false check means no usable recorder exists, so everything is set up and
                // started. Otherwise an earlier recorder is still initialized; it is stopped and
                // released and the call is retried.
                if (!checkRecord()) {
                    initData()
                    // Checked again because the AudioRecord constructor can leave the instance in
                    // STATE_UNINITIALIZED, and then nothing is started.
                    if (checkRecord()) {
                        LogUtils.i(TAG, "startRecord")
                        audioRecord?.startRecording()
                        // 启动录音工作线程开始写入数据
                        recordThread?.start()
                        recordThread = null
                    }
                } else {
                    // index counts nested retries: calls with index 0, 1 and 2 may stop and retry,
                    // and the call with index 3 logs and returns.
                    if (index >= 3) {
                        LogUtils.e(TAG, "recordAudio retry fail, Because it has been for release")
                        return
                    }
                    LogUtils.w(TAG, "recordAudio is not release")
                    // stopRecord(false) keeps the WAV and MP3 encoders but nulls audioRecord, so
                    // the retry's checkRecord is false and initData builds a new recorder.
                    stopRecord(false)
                    startRecord(audioType, index + 1)
                }
            } catch (e: Exception) {
                // Any setup failure, including file or recorder creation, is only logged; the
                // caller gets no signal.
                LogUtils.e(TAG, "startRecord fail:" + ExceptionUtils.getStackTrace(e))
            }
        }

        /**
         * 取消录制
         */
        @JvmOverloads
        fun cancelRecord(listener: IAudioCallBack? = null, isReRecord: Boolean = false) {
            LogUtils.i(TAG, " recordAudio cancelRecord")
            // The work is handed to ThreadUtil.runOnThread, and results reach the caller only
            // through listener.
            ThreadUtil.runOnThread {
                // Taken before stopRecord and the lines below drop them: the WAV and MP3 conversions run later.
                val wav = wavEncoder
                val mp3 = mp3Encoder
                try {
                    // stopRecord is skipped when there is no initialized recorder. On re-record it
                    // keeps the WAV and MP3 encoders, since isWavDestroy is false.
                    if (audioRecord?.state == AudioRecord.STATE_INITIALIZED) {
                        // 释放录音实例和流通道源头引用
                        stopRecord(!isReRecord)
                    }
                    // On a final cancel the encoder fields are cleared here as well, because
                    // stopRecord may have been skipped above.
                    if (!isReRecord) {
                        aacEncoder?.release()
                        aacEncoder = null
                        wavEncoder = null
                        mp3Encoder = null
                    }
                    // Re-record discards the take. With a listener, only onSuccess(null) is sent
                    // and the finally just nulls the recordFile reference; the file on disk is
                    // deleted only when no listener is given.
                    if (isReRecord) {
                        // 重录处理
                        if (listener != null) {
                            listener.onSuccess(null)
                        } else if (recordFile != null && recordFile!!.exists()) {
                            recordFile?.delete()
                            recordFile = null
                        }
                        // The restarted take must not append to this take's raw PCM.
                        if (sourceFile != null && sourceFile!!.exists()) {
                            sourceFile?.delete()
                        }
                        sourceFile = null
                    } else if (sourceFile == null) {
                        // With no sourceFile nothing is reported to listener, but the finally
                        // still resets type and names.
                        return@runOnThread
                    } else if (AUDIOTYPE_AAC == audioType) {
                        // An AAC take reports onSuccess(null). Without a listener, the encoded
                        // file written through encodeAAC is deleted.
                        if (listener != null) {
                            listener.onSuccess(null)
                        } else if (recordFile != null && recordFile!!.exists()) {
                            recordFile?.delete()
                            recordFile = null
                        }
                    } else if (AUDIOTYPE_WAV == audioType) {
                        // WAV conversion needs a target. It uses the encoder captured above,
                        // because the field may already be null.
                        if (recordFile != null) {
                            // The target is copied into a local because the outer finally nulls
                            // recordFile before the inner task runs.
                            val target = recordFile!!
                            ThreadUtil.runOnThread { // 录音结果转换成WAV格式
                                // sourceFile holds raw PCM, and pcmToWav writes the header plus
                                // the data into target before the callback.
                                wav?.pcmToWav(sourceFile, target)

                                // 录音结果回调
                                if (listener != null) {
                                    // The listener receives the converted file; without a listener
                                    // the file is deleted.
                                    listener.onSuccess(target)
                                } else if (target.exists()) {
                                    target.delete()
                                }

                                // 释放源文件
                                if (sourceFile != null && sourceFile!!.exists()) {
                                    // The raw PCM is removed only after conversion and the
                                    // callback.
                                    sourceFile?.delete()
                                    sourceFile = null
                                }
                            }
                        } else { // 录音结果回调
                            // With no recordFile, listener gets null and the raw PCM is discarded.
                            if (listener != null) {
                                listener.onSuccess(recordFile)
                            } else if (recordFile != null && recordFile!!.exists()) {
                                recordFile?.delete()
                                recordFile = null
                            }

                            // 释放源文件
                            if (sourceFile != null && sourceFile!!.exists()) {
                                sourceFile?.delete()
                                sourceFile = null
                            }
                        }
                    } else if (AUDIOTYPE_MP3 == audioType) {
                        if (recordFile != null) {
                            // The finally below clears recordFile before this thread runs; pcmToMp3
                            // writes only into an existing file.
                            val target = recordFile!!.apply { createNewFile() }
                            ThreadUtil.runOnThread { // 录音结果转换成MP3格式
                                mp3?.pcmToMp3(sourceFile, target, sampleRate)

                                // 录音结果回调
                                if (listener != null) {
                                    // Unlike the WAV path, the MP3 path also calls onComplete
                                    // after onSuccess.
                                    listener.onSuccess(target)
                                    listener.onComplete()
                                } else if (target.exists()) {
                                    target.delete()
                                }

                                // 释放源文件
                                if (sourceFile != null && sourceFile!!.exists()) {
                                    sourceFile?.delete()
                                    sourceFile = null
                                }
                            }
                        } else { // 录音结果回调
                            if (listener != null) {
                                listener.onSuccess(recordFile)
                            } else if (recordFile != null && recordFile!!.exists()) {
                                recordFile?.delete()
                                recordFile = null
                            }

                            // 释放源文件
                            if (sourceFile != null && sourceFile!!.exists()) {
                                sourceFile?.delete()
                                sourceFile = null
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Errors are logged, and the finally still runs, so the state below is reset
                    // even after a failure.
                    LogUtils.e(TAG, " cancelRecord " + ExceptionUtils.getStackTrace(e))
                } finally {
                    // These resets prepare the next take: type goes back to AAC, and clearing
                    // recordFile and fileName makes initData create a new file. sourceFile is left
                    // alone here because the conversion tasks still read it.
                    audioType = typeAac
                    recordFile = null
                    fileName = ""
                    if (isReRecord) {
                        // Only re-record gets onComplete here, and this is what makes reRecording
                        // restart, after the reset above.
                        listener?.onComplete()
                    }
                }
            }
        }

        /**
         * 检查录音实例是否可用
         *
         * @return true可用，false不可用
         */
        private fun checkRecord(): Boolean {
            return if (audioRecord != null) {
                // Usable means the AudioRecord was constructed successfully (STATE_INITIALIZED),
                // whether or not it is recording.
                audioRecord!!.state == AudioRecord.STATE_INITIALIZED
            } else false
        }

        /**
         * 检查录音是否在继续
         *
         * @return true录音中，false录音未开始
         */
        fun checkRecording(): Boolean {
            return if (audioRecord != null) {
                // The worker thread loops on this. It turns false once stopRecord stops the
                // recorder or nulls the field.
                audioRecord!!.recordingState == AudioRecord.RECORDSTATE_RECORDING
            } else false
        }

        /**
         * 结束录制
         */
        @JvmOverloads
        fun stopRecord(isWavDestroy: Boolean = false) {
            LogUtils.i(TAG, " recordAudio stopRecord")
            try {
                if (audioRecord != null) {
                    // stop is called only on an initialized instance.
                    if (audioRecord!!.state == AudioRecord.STATE_INITIALIZED) {
                        audioRecord!!.stop()
                    }
                }
                // aac编码器引用释放
                if (aacEncoder != null) {
                    // The listener is detached before release, so this companion no longer
                    // receives the encoder's callbacks.
                    aacEncoder!!.listener = null
                    aacEncoder!!.release()
                    aacEncoder = null
                }
                // isWavDestroy false keeps the WAV and MP3 encoders for a following conversion or
                // restart.
                if (isWavDestroy) {
                    // wav编码器引用释放
                    wavEncoder = null
                    // mp3编码器引用释放
                    mp3Encoder = null
                }
            } catch (e: IOException) {
                // Only IOException is caught here, but the finally still releases the recorder and
                // closes the stream.
                LogUtils.e(TAG, " stopRecord " + ExceptionUtils.getStackTrace(e))
            } finally {
                try {
                    // The recorder is released and nulled even if stop failed, so a later
                    // startRecord sees checkRecord false and builds a new recorder.
                    if (audioRecord != null) {
                        // 释放录音实例引用
                        audioRecord!!.release()
                    }
                } catch (e: Exception) {
                    LogUtils.e(TAG, "release audio fail:" + ExceptionUtils.getStackTrace(e))
                } finally {
                    audioRecord = null
                }
                try {
                    // The AAC output is flushed and closed here, after the recorder has stopped.
                    if (outputStream != null) {
                        // 刷新数据缓冲区
                        outputStream?.flush()
                        outputStream?.close()
                    }
                } catch (e: Exception) {
                    LogUtils.e(TAG, "release output fail:" + ExceptionUtils.getStackTrace(e))
                } finally {
                    outputStream = null
                }
            }
        }

        /**
         * AAC编码结果
         *
         * @param data aac编码数据
         */
        override fun encodeAAC(data: ByteArray) {
            // Encoded bytes are appended to recordFile's stream. They are dropped once stopRecord
            // has nulled outputStream, and a failed write is logged and its data lost.
            try {
                if (outputStream != null) {
                    outputStream?.write(data)
                }
            } catch (e: IOException) {
                LogUtils.e(TAG, " encodeAAC write fail:" + e.message)
            }
        }

        override fun encodeMp3(data: ByteArray) {
            // Writes into the same outputStream as encodeAAC, which initData opens only for the
            // AAC type.
            try {
                if (outputStream != null) {
                    outputStream?.write(data)
                }
            } catch (e: IOException) {
                LogUtils.e(TAG, " encodeMp3 write fail:" + e.message)
            }
        }
    }
}
