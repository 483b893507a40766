/*
 * Shows the signed-in user's profile and lets them replace their avatar. initView asks
 * AccountPresenter for the portrait, and getPortraitSuccess copies the returned fields into
 * ConstantUtils and the bound views. Camera and gallery results come back through onActivityResult
 * and go to an image-pick intent that uses tempPhotoPath as both input and output; that intent
 * returns with request code 3. The result is then compressed and sent through
 * presenter.modifyPortrait, and modifyPortraitSuccess fetches the portrait again. The avatarBitmap
 * shared between the crop result, the upload and onDestroy is guarded by locking on the activity.
 */
package app.cylania.account.usercenter.ui

import ai.velmerel.sdk.utils.ExceptionUtils
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import app.cylania.ConfigUtils
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountContract
import app.cylania.account.AccountManager
import app.cylania.account.AccountPresenter
import app.cylania.account.entry.PortraitEntityList
import app.cylania.account.entry.UserInfoEvent
import app.cylania.base.BaseMvpActivity
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.base.eventbus.RxBus
import app.cylania.databinding.AccActivityUserInfoBinding
import app.cylania.utils.BitmapUtils
import app.cylania.utils.DialogUtils
import app.cylania.utils.FileUtils
import app.cylania.utils.ImageUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.Md5Utils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.PhoneAndroidVersion
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.StringUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.UriUtils
import io.reactivex.rxjava3.functions.Consumer
import java.io.File
import unnamed.DispatchFunction1
import unnamed.DispatchRunnable5
import unnamed.MultiClickListener
import unnamed.PortraitUpdateTask
import unnamed.RxErrorConsumer
import unnamed.UserInfoClickListener

/**
 * Screen that is both the MVP view for AccountPresenter and the host for the activity results of
 * the avatar-picking flow.
 */
class UserInfoActivity : BaseMvpActivity<AccountPresenter, AccActivityUserInfoBinding>(), AccountContract.AccountView {
    val logTag = "UserInfoActivity"
    /**
     * URI of tempPhotoPath, handed to the pick intent. Request code 3 reads it back, so it is set
     * before that intent starts and cleared after each result is handled.
     */
    private var photoUri: Uri? = null
    /**
     * Path of the JPEG used as the capture, copy and pick target. It is rebuilt on every initView.
     */
    var tempPhotoPath: String = ""
    /**
     * File at tempPhotoPath. onActivityResult handles no request code while this is null.
     */
    private var tempPhotoFile: File? = null
    /**
     * Bitmap decoded from the code 3 result. Written on the main thread, read by the upload task
     * and recycled in onDestroy, always under synchronized(this).
     */
    private var avatarBitmap: Bitmap? = null
    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        // Builds a unique name under the app's private files directory, shaped like
        // "<filesDir>/<currentTimeMillis>.jpg".
        tempPhotoPath = filesDir.absoluteFile.toString() + File.separator + System.currentTimeMillis() + ".jpg"
        // The file is created only when the field is still null, so a repeated initView keeps the
        // first File object even though tempPhotoPath has changed.
        if (tempPhotoFile == null) {
            File(tempPhotoPath).also { tempPhotoFile = it }.also {
                if (!it.exists()) {
                    tempPhotoFile?.createNewFile()
                }
            }
        }
        // A uid of 0 is treated as having no user: nothing is requested and only an error is
        // logged.
        val uid = NeuApiUtils.getInstance().mySelfUId
        if (uid != 0L) {
            presenter.getPortraitForUserCenter(uid, this, false)
        } else {
            LogUtils.e("UserInfoActivity initView uid == 0L")
        }
        binding.run {
            // The row and its arrow follow the same flag. When the user may not edit, the arrow
            // becomes INVISIBLE rather than GONE and the row is disabled.
            if (ConfigUtils.isHaveModifyPortraitPermission) {
                ivAvatarRightArrow.visibility = View.VISIBLE
                llUpdateAvatar.isEnabled = true
            } else {
                ivAvatarRightArrow.visibility = View.INVISIBLE
                llUpdateAvatar.isEnabled = false
            }
            // Nickname editing is allowed only when nicknameModify equals exactly 1. Every other
            // value disables the row.
            if (AccountManager.getInstance().nicknameModify == 1) {
                ivNickNameRightArrow.visibility = View.VISIBLE
                llNickname.isEnabled = true
            } else {
                ivNickNameRightArrow.visibility = View.INVISIBLE
                llNickname.isEnabled = false
            }
            // Shows whatever virtual account is cached now. getPortraitSuccess later overwrites
            // tvAccount but does not change llAccount's visibility.
            if (StringUtils.isNotNull(ConstantUtils.virtualAccount)) {
                llAccount.visibility = View.VISIBLE
                tvAccount.text = ConstantUtils.virtualAccount
            } else {
                llAccount.visibility = View.GONE
            }
        }
        // Keeps the nickname in step with any UserInfoEvent posted on RxBus. The disposable goes
        // to addDisposable instead of a field, and errors are only logged through
        // STACK_TRACE_LOGGER.
        val userInfoDisposable = RxBus.toObservable(UserInfoEvent::class.java).subscribe(Consumer {
            binding.tvNickName.text = it.name
        }, RxErrorConsumer.STACK_TRACE_LOGGER)
        addDisposable(userInfoDisposable)
    }
    override fun initBaseTitleBar(iTitleBarSetting: ITitleBarSetting) {
        super.initBaseTitleBar(iTitleBarSetting)
        iTitleBarSetting.setTitle(getString(R.string.user_info))
    }
    override fun getContentLayoutRes(): Int {
        return R.layout.acc_activity_user_info
    }
    override fun initListener() {
        super.initListener()
        binding.run {
            llUpdateAvatar.setOnClickListener(UserInfoClickListener(this@UserInfoActivity, 3))
            llNickname.setOnClickListener(MultiClickListener(11, this@UserInfoActivity, this))
            tvLogout.setOnClickListener(UserInfoClickListener(this@UserInfoActivity, 4))
        }
    }
    /**
     * super.onDestroy runs first. The bitmap is recycled under the same lock the upload task
     * takes, so a compression in progress finishes before the bitmap is recycled.
     */
    public override fun onDestroy() {
        super.onDestroy()
        DialogUtils.removeAll()
        synchronized(this) {
            if (avatarBitmap != null && !avatarBitmap!!.isRecycled) {
                avatarBitmap!!.recycle()
            }
            avatarBitmap = null
        }
    }
    /**
     * Supplies the presenter as a new AccountPresenter.
     */
    override fun getPresenter(): AccountPresenter {
        return AccountPresenter()
    }
    @SuppressLint("CheckResult")
    override fun getPortraitSuccess(entity: PortraitEntityList.PortraitEntity) {
        super.getPortraitSuccess(entity)
        // Stores the profile in ConstantUtils so that code elsewhere can read it without calling
        // the presenter again.
        ConstantUtils.currentSchoolId = entity.schoolId
        ConstantUtils.currentSchoolName = entity.schoolName
        // A value rejected by StringUtils.isNotNull is stored as "", never null.
        ConstantUtils.virtualAccount = if (StringUtils.isNotNull(entity.virtualAccount)) entity.virtualAccount else ""
        // Only package codes 0, 1 and 2 mark the account as personal. For example, packageCode 3
        // gives false.
        ConstantUtils.isCurrentPersonal = entity.packageCode == 0 || entity.packageCode == 1 || entity.packageCode == 2
        LogUtils.i(logTag, " getPortraitSuccess()  virtualAccount = ${ConstantUtils.virtualAccount}")
        binding.run {
            tvNickName.text = entity.nickname
            // Adds the country code in front of the number. For example, countryCode 44 and phone
            // 7000000000 give "+44 7000000000". With no phone the text is "".
            val phone = if (!StringUtils.isNotNull(entity.phone)) "" else "+" + entity.countryCode + " " + entity.phone
            tvPhone.text = phone
            val mail = if (!StringUtils.isNotNull(entity.mail)) "" else entity.mail
            tvEmail.text = mail
            val virtualAccount = if (!StringUtils.isNotNull(entity.virtualAccount)) "" else entity.virtualAccount
            tvAccount.text = virtualAccount
            // The avatar is loaded only when there is a URL, so with no URL civAvatar keeps its
            // current image.
            if (StringUtils.isNotNull(entity.url)) {
                ImageUtils.loadImage(this@UserInfoActivity, entity.url, civAvatar, DispatchFunction1(9))
            }
            nickNameRed.visibility = if (entity.isDisplayOnNickName) View.VISIBLE else View.GONE
            // The avatar marker is the reverse of the nickname one: it shows when thumbnail is
            // empty and hides once there is a thumbnail.
            avatarRed.visibility = if (StringUtils.isNotNull(entity.thumbnail)) View.GONE else View.VISIBLE
        }
    }
    override fun setPortrait(entity: PortraitEntityList.PortraitEntity) {
        ThreadUtil.runOnThread(PortraitUpdateTask(entity, 3))
    }
    /**
     * Callers must pass a PortraitEntityList. Any other type, or null, fails the cast before the
     * task is queued.
     */
    override fun <E : Any?> showPortraitInfo(info: E) {
        val entity = info as PortraitEntityList
        ThreadUtil.runOnThread(DispatchRunnable5(entity, 25))
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled. A cancelled or failed result leaves photoUri as it is.
        when (resultCode) {
            Activity.RESULT_OK -> {
                LogUtils.debugI(logTag, "===onActivityResult===code:${resultCode}")
                tempPhotoFile?.also {
                    when (requestCode) {
                        // 拍照
                        1 -> {
                            // On versions past the isGreaterSeven check, the captured file is sent
                            // to the pick intent instead of being uploaded directly. photoUri is
                            // set first so that code 3 can find the output.
                            if (PhoneAndroidVersion.isGreaterSeven()) {
                                this.photoUri = UriUtils.pathToUri(tempPhotoPath, this)
                                val bitmap = BitmapUtils.file2Bitmap(it)
                                if (bitmap != null) {
                                    val inputUri = photoUri
                                    val reIntent = BitmapUtils.getImagePickIntent(
                                        inputUri, inputUri, 0, 0, bitmap.width, bitmap.height, false
                                    )
                                    // Each app that can handle the intent gets read and write
                                    // access to the temp URI, because the same URI is both its
                                    // input and its output.
                                    val resInfoList = this.packageManager
                                        .queryIntentActivities(reIntent, PackageManager.MATCH_DEFAULT_ONLY)
                                    for (resolveInfo in resInfoList) {
                                        this.grantUriPermission(
                                            resolveInfo.activityInfo.packageName,
                                            UriUtils.pathToUri(tempPhotoPath, this),
                                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        )
                                    }
                                    // The result comes back as request code 3, where photoUri is
                                    // decoded.
                                    this.startActivityForResult(reIntent, 3)
                                }
                            } else {
                                // Otherwise the only image used is the Bitmap under the "data"
                                // extra of the returned Intent. With no data or no extra, nothing
                                // happens.
                                data?.run {
                                    val extras = data.extras
                                    var bitmap: Bitmap? = null
                                    if (extras != null) {
                                        bitmap = extras["data"] as Bitmap?
                                    }
                                    if (bitmap != null) {
                                        // The bitmap is saved to tempPhotoPath before the load and
                                        // upload, because both read tempPhotoFile.
                                        BitmapUtils.saveBitmap(bitmap, tempPhotoPath)
                                        ImageUtils.loadImage(this@UserInfoActivity, tempPhotoFile, binding.civAvatar, DispatchFunction1(7))
                                        uploadCompressedPortrait(tempPhotoFile)
                                        // Tells the media scanner about the saved file.
                                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                        val uri = Uri.fromFile(tempPhotoFile)
                                        intent.data = uri
                                        this@UserInfoActivity.sendBroadcast(intent)
                                    }
                                }
                            }
                        }
                        // 相册
                        2 -> {
                            data?.run {
                                data.data?.run {
                                    // uriToFile turns the chosen content URI into a File. When it
                                    // returns null, the newer-version branch skips the copy and
                                    // the older branch skips everything.
                                    val inputFile = UriUtils.uriToFile(this, this@UserInfoActivity)
                                    if (PhoneAndroidVersion.isGreaterSeven()) {
                                        this@UserInfoActivity.photoUri = UriUtils.pathToUri(tempPhotoPath, this@UserInfoActivity)
                                        tempPhotoFile?.run {
                                            // The chosen image is copied into tempPhotoFile so the
                                            // pick intent can work on a file this app owns at
                                            // tempPhotoPath.
                                            if (photoUri != null && inputFile != null) {
                                                FileUtils.copyFile(inputFile, this, object : FileUtils.ICopyFileListener {
                                                    override fun onStart() {
                                                        // Loading shows from onStart until onEnd for the
                                                        // copy.
                                                        showLoading(false, "")
                                                    }
                                                    override fun onEnd() {
                                                        dismissLoading()
                                                    }
                                                    // Runs the same pick-intent flow as the camera
                                                    // branch, on the copied file. If the file does not
                                                    // decode to a bitmap, no intent starts and photoUri
                                                    // still holds the URI set before the copy.
                                                    override fun onSuccess(result: File?) {
                                                        result?.run {
                                                            val inputUri = UriUtils.pathToUri(tempPhotoPath, this@UserInfoActivity)
                                                            val bitmap = BitmapUtils.file2Bitmap(this)
                                                            if (bitmap != null) {
                                                                val reIntent = BitmapUtils.getImagePickIntent(
                                                                    inputUri, inputUri, 0, 0, bitmap.width, bitmap.height, false
                                                                )
                                                                val resInfoList = this@UserInfoActivity.packageManager
                                                                    .queryIntentActivities(reIntent, PackageManager.MATCH_DEFAULT_ONLY)
                                                                for (resolveInfo in resInfoList) {
                                                                    this@UserInfoActivity.grantUriPermission(
                                                                        resolveInfo.activityInfo.packageName, inputUri,
                                                                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                                                                    )
                                                                }
                                                                this@UserInfoActivity.photoUri = inputUri
                                                                this@UserInfoActivity.startActivityForResult(reIntent, 3)
                                                            }
                                                        }
                                                    }
                                                    override fun onError(e: Throwable?) {
                                                        // A failed copy is only logged. The loading dialog
                                                        // is left to onEnd.
                                                        LogUtils.e(logTag, "===onActivityResult===REQUEST_CODE_CHOOSE===copyFile fail:${ExceptionUtils.getStackTrace(e)}")
                                                    }
                                                })
                                            }
                                        }
                                    } else {
                                        // On older versions the chosen file is shown and uploaded
                                        // as it is, with no pick step.
                                        inputFile?.run {
                                            ImageUtils.loadImage(this@UserInfoActivity, inputFile, binding.civAvatar, DispatchFunction1(7))
                                            uploadCompressedPortrait(inputFile)
                                        }
                                    }
                                }
                            }
                        }
                        // 裁剪
                        3 -> {
                            // Without a photoUri from code 1 or 2, this result is ignored.
                            if (photoUri != null) {
                                // Decodes the picked image from the shared URI. If openInputStream
                                // returns null, avatarBitmap becomes null and the upload sends
                                // nothing.
                                avatarBitmap = this.contentResolver.openInputStream(photoUri!!)?.use { BitmapFactory.decodeStream(it) }
                                ImageUtils.loadImage(this, avatarBitmap, binding.civAvatar, DispatchFunction1(8))
                                // null tells the upload to compress avatarBitmap rather than a
                                // file.
                                uploadCompressedPortrait(null)
                                // Clearing the URI means a later code 3 result with no new pick
                                // does nothing.
                                photoUri = null
                            }
                        }
                        else -> photoUri = null
                    }
                }
            }
        }
    }
    // 压缩图片文件（为空时压缩裁剪后的头像）并上传为新头像
    private fun uploadCompressedPortrait(file: File?) {
        // The whole compress, hash and upload sequence runs inside the block handed to
        // ThreadUtil.runOnThread.
        ThreadUtil.runOnThread {
            if (file != null) {
                val bitmap = BitmapUtils.file2Bitmap(file)
                // compressBitmapToFile's result is asserted non-null, so a null return throws
                // inside the task and no upload happens.
                val compressedPhoto = BitmapUtils.compressBitmapToFile(bitmap, this)!!
                val byteArray = compressedPhoto.readBytes()
                // The MD5 is taken over the compressed bytes, so it matches exactly the file
                // passed to modifyPortrait.
                val md5 = Md5Utils.getBytes2String(byteArray)
                presenter.modifyPortrait(compressedPhoto, md5!!, this)
            } else {
                // Compressing while holding the activity lock stops onDestroy from recycling
                // avatarBitmap in the middle. A bitmap that is missing or already recycled gives
                // null.
                val compressedPhoto = synchronized(this) {
                    val bitmap = avatarBitmap
                    if (bitmap != null && !bitmap.isRecycled) BitmapUtils.compressBitmapToFile(bitmap, this)!! else null
                }
                // Only the compressed file, not the bitmap, is read after the lock is released.
                if (compressedPhoto != null) {
                    val byteArray = compressedPhoto.readBytes()
                    val md5 = Md5Utils.getBytes2String(byteArray)
                    presenter.modifyPortrait(compressedPhoto, md5!!, this)
                }
            }
        }
    }
    /**
     * After an upload succeeds, the portrait is fetched again with getPortraitAfterModify unless
     * the uid is 0.
     */
    override fun modifyPortraitSuccess() {
        val uid = NeuApiUtils.getInstance().mySelfUId
        if (uid != 0L) {
            presenter.getPortraitAfterModify(uid, this@UserInfoActivity)
        } else {
            LogUtils.e("UserInfoActivity modifyPortraitSuccess uid == 0L")
        }
    }
    /**
     * Returns PhoneDataManager.isPad for this activity.
     */
    override fun useBaseOpenSensor(): Boolean {
        return PhoneDataManager.isPad(this)
    }
    companion object {
        const val DEFAULT_CODE = 0

        /**
         * Uploads the compressed portrait file, for tasks that hold only the activity.
         */
        fun uploadCompressedPortrait(file: File?, activity: UserInfoActivity?) {
            activity?.uploadCompressedPortrait(file)
        }
    }
}
