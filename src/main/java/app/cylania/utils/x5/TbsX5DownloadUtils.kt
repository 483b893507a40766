/*
 * Holds the X5 core download flow: a caller-set callback, an encrypted version-info request, and
 * an ABI-based download of a fixed core package. A per-process random DESede key drives
 * encryptBody and decryptBody, and is also appended to filler digits and RSA-encrypted into
 * encryptedKey. Properties initialize in declaration order, so the key, filler and hex table exist
 * before encryptedKey is computed. startDownloadCore picks the core, downloads it on the main
 * dispatcher and forwards start and progress events to callback.
 */
package app.cylania.utils.x5

import android.os.Build
import app.cylania.base.AppContext
import app.cylania.utils.LogUtils
import app.cylania.utils.base64ToByteArray
import app.cylania.utils.downloadFile
import java.io.File
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESedeKeySpec
import kotlin.random.Random
import kotlin.random.asKotlinRandom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DispatchFunction1
import unnamed.MultiActionFunction2

object TbsX5DownloadUtils {

    data class TbsVersionInfoBean(
        val responseCode: Int,
        val msg: String,
        val downloadUrl: String,
        val tbsApkFileSize: Long,
        val pkgMd5: String,
        val downloadThreadCount: Int,
        val tbsAPkServerVersion: Int
    ) {
        /**
         * Only a response code of 1 counts as success.
         */
        fun isSuccess() = responseCode == 1
    }

    /**
     * Every method has an empty default, so implementers override only the events they need.
     */
    interface OnDownloadX5Callback {
        fun onStart() {}
        fun onProgress(totalSize: Long, downloadSize: Long, progress: Float) {}
        fun onSuccess(file: File, fileMd5: String, md5VerifySuccess: Boolean) {}
        fun onError(t: Throwable) {}
    }

    /**
     * Events are skipped while this is null.
     */
    var callback: OnDownloadX5Callback? = null

    /**
     * REQUEST_64 is 1 or 0 from is64Bit, and CPU falls back to an ABI name only when os.arch is
     * unset. The raw string is not trimmed, so its leading newline and indentation are part of the
     * result.
     */
    internal fun buildRequestJson(is64Bit: Boolean): String {
        val cpu = System.getProperty("os.arch") ?: if (is64Bit) "aarch64" else "armv7l"
        return """
        {
            "REQUEST_64": ${if (is64Bit) 1 else 0},
            "PROTOCOLVERSION": 1,
            "FUNCTION": 0,
            "TBSVLARR": [],
            "THIRDREQ": 1,
            "APPN": "app.cylania",
            "APPVN": "4.18.8",
            "APPVC": 4759,
            "APPMETA": "null",
            "TBSSDKV": 44286,
            "TBSV": 0,
            "CPU": "$cpu",
            "UA": "Mozilla\/5.0 (Linux; U; Android 12; zh-cn; TAS-AL00 Build\/HUAWEITAS-AL00) AppleWebKit\/533.1 (KHTML, like Gecko)Version\/4.0 Mobile Safari\/533.1",
            "IMSI": "",
            "IMEI": "",
            "ANDROID_ID": "31b19f7427154665",
            "TBSDEBUG": 1
        }
    """
    }

    /**
     * The fetch runs on the IO dispatcher, and the coroutine scope is handed to the fetcher.
     */
    suspend fun getTbsVersionInfo(is64Bit: Boolean = true): TbsVersionInfoBean? = withContext(Dispatchers.IO) {
        TbsVersionFetcher(this, is64Bit).fetch()
    }

    @JvmField
    var installCoreVersion = 0


    @JvmStatic
    fun setOnDownloadX5Callback(callback: OnDownloadX5Callback?) {
        this.callback = callback
    }

    @JvmStatic
    fun startDownloadCore() {
        val cpuAbi = Build.CPU_ABI
        // "arm64-v8a" maps to Arm64 and "armeabi-v7a" to Arm32; any ABI name containing 64 takes
        // the 64-bit core.
        val is64Bit = cpuAbi.contains("64")
        val core = if (is64Bit) X5Core.Arm64 else X5Core.Arm32
        LogUtils.i("TbsDownloadUtils", "startDownloadCore cpuAbi: $cpuAbi, is64Bit: $is64Bit")
        GlobalScope.launch(Dispatchers.Main) {
            val file = File(AppContext.getAppContext().getExternalFilesDir("tbs"), core.filename)
            // The core's MD5 is passed along so the downloader can report whether the saved file
            // matches it.
            downloadFile(core.downloadUrl, file.absolutePath, core.md5) {
                start { callback?.onStart() }
                progress { totalSize, downloadSize, progress -> callback?.onProgress(totalSize, downloadSize, progress) }
                // Reports the result, then installs a verified core.
                success { f, fileMd5, md5VerifySuccess -> MultiActionFunction2(core, 2).invoke(f, fileMd5, md5VerifySuccess) }
                error { DispatchFunction1(6).invoke(it) }
            }.startDownload()
        }

    }

    internal fun encryptBody(body: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding")
        val keyFactory = SecretKeyFactory.getInstance("DESede")
        // Both directions use this process's RandomKey, so only data encrypted with the same
        // session key can be decrypted here.
        cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(DESedeKeySpec(RandomKey.toByteArray())))
        return cipher.doFinal(body)
    }

    internal fun decryptBody(body: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding")
        val keyFactory = SecretKeyFactory.getInstance("DESede")
        cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(DESedeKeySpec(RandomKey.toByteArray())))
        return cipher.doFinal(body)
    }


    /**
     * Declared before encryptedKey because toHexString reads it during that property's
     * initialization.
     */
    private val hexDigits = "0123456789abcdef".toCharArray()

    // The session key must not be predictable
    private val secureRandom = SecureRandom().asKotlinRandom()
    /**
     * Each part is nextInt(89999999) + 10000000, always an 8-digit number from 10000000 to
     * 99999998, so the key is 24 ASCII digits, the 24 bytes DESedeKeySpec needs.
     */
    private val RandomKey = "${
        secureRandom.nextInt(
            89999999
        ) + 10000000
    }${
        secureRandom.nextInt(
            89999999
        ) + 10000000
    }${
        secureRandom.nextInt(
            89999999
        ) + 10000000
    }"

    /**
     * Eight zeros plus twelve 8-digit numbers give 104 characters; with the 24-digit key appended,
     * originalData is 128 bytes.
     */
    private val data0 = run {
        var data = "00000000"
        repeat(12) {
            data = "$data${
                Random.nextInt(
                    89999999
                ) + 10000000
            }"
        }
        data
    }
    private val originalData = data0 + RandomKey
    private val encryptedData = encryptRandomnessUsingRSA(originalData.toByteArray())
    internal val encryptedKey = encryptedData.toHexString()


    private fun encryptRandomnessUsingRSA(input: ByteArray): ByteArray {
        val rsaPublicKey =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDcEQ3TCNWPBqgIiY7WQ/IqTOTTV2w8aZ/GPm68FK0fAJBemZKtYR3Li46VJ+Hwnor7ZpQnblGWPFaLv5JoPqvavgB0GInuhm+T+syPs1mw0uPLWaqwvZsCfoaIvUuxy5xHJgmWARrK4/9pHyDxRlZte0PCIoR1ko5B8lVVH1X1dQIDAQAB"
        // NoPadding encrypts the input as one raw block, so its length must fit the key's modulus.
        val cipher = Cipher.getInstance("RSA/ECB/NoPadding")
        cipher.init(
            Cipher.ENCRYPT_MODE,
            KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(rsaPublicKey.base64ToByteArray()))
        )
        return cipher.doFinal(input)
    }

    /**
     * Each byte becomes two lowercase hex characters, high nibble first: index it / 2 picks the
     * byte and even indexes take its top four bits, so 0xAF becomes "af".
     */
    private fun ByteArray.toHexString(): String {
        return String(CharArray(size * 2) {
            val v = this[it / 2].toInt() and 0xff
            if (it % 2 == 0) hexDigits[v ushr 4] else hexDigits[v and 0xf]
        })
    }

    /**
     * Runs after every property initializer above, so encryptedKey is already computed; the random
     * key itself is masked in the log.
     */
    init {
        val osArch = System.getProperty("os.arch")
        LogUtils.i("TbsDownloadUtils", "init randomness: ******, mk: $encryptedKey, os.arch: $osArch")
    }


}
