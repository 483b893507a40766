/*
 * Collects a nickname and an optional portrait after login, sends both to AccountPresenter, and
 * then moves on to HomeActivity. Tapping the portrait opens a bottom sheet with a take-photo row
 * and a choose-picture row, and each row goes through a permission request first. The chosen
 * picture comes back in onActivityResult, where it is shown with Glide and hashed on a worker
 * thread. The file and its md5 token are kept in portraitFile and portraitToken, and the Next
 * button reads them from there. When the presenter reports the nickname saved, the local account
 * record is updated and the screen finishes.
 */
package app.cylania.account.login.ui

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.cylania.R
import app.cylania.account.AccountManager
import app.cylania.account.AccountPresenter
import app.cylania.base.BaseMvpActivity
import app.cylania.base.dialog.CustomBottomSheetDialog
import app.cylania.databinding.AccActivityLoginNextBinding
import app.cylania.home.HomeActivity
import app.cylania.utils.BitmapUtils
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.Md5Utils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.PermissionUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.StringUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils
import app.cylania.utils.UriUtils
import app.cylania.account.AccountContract
import com.bumptech.glide.Glide
import unnamed.ImagePickerAction
import unnamed.LoginPermissionDialogAction
import java.io.File

/**
 * Login setting nickname and profile picture activity
 * @property mBottomSheetDialog CustomBottomSheetDialog
 * @property tvTakePic TextView
 * @property tvChoosePic TextView
 * @property tvCancel TextView
 * @property portraitFile File?
 * @property portraitToken String
 */
class LoginNextActivity : BaseMvpActivity<AccountPresenter, AccActivityLoginNextBinding>(), AccountContract.AccountView, View.OnClickListener {
    /**
     * Built in initView from the sheet layout, shown by the portrait tap and dismissed by its
     * cancel row.
     */
    lateinit var mBottomSheetDialog: CustomBottomSheetDialog
    /**
     * The three sheet rows come from the sheet's own inflated view, not the activity binding, and
     * are assigned in initView. initListener reads them, so initView must run first or the
     * lateinit access throws.
     */
    private lateinit var tvTakePic: TextView
    private lateinit var tvChoosePic: TextView
    private lateinit var tvCancel: TextView
    /**
     * Set together with portraitToken on the UI thread, and only after hashing finishes. Until
     * then Next sees the previous values, which on first use are null and an empty string.
     */
    var portraitFile: File? = null
    var portraitToken = ""

    /**
     * Every event with the back key code, down and up alike, is consumed here, so back never
     * reaches the activity's default handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun useBaseOpenSensor(): Boolean = PhoneDataManager.isPad(this)

    override fun getContentLayoutRes(): Int {
        return R.layout.acc_activity_login_next
    }

    override fun getPresenter(): AccountPresenter {
        return AccountPresenter()
    }

    override fun useBaseTitleBar(): Boolean = false

    override fun initListener() {
        super.initListener()
        binding.ivPortrait.setOnClickListener(this)
        binding.btnNext.setOnClickListener(this)
        tvTakePic.setOnClickListener(this)
        tvChoosePic.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
    }

    override fun initView() {
        super.initView()
        val view = View.inflate(this, R.layout.acc_choose_pic_or_take_photo_bottom_sheet, null)
        tvTakePic = view.findViewById(R.id.tv_take_pic)
        tvChoosePic = view.findViewById(R.id.tv_choose_pic)
        tvCancel = view.findViewById(R.id.tv_cancel)
        mBottomSheetDialog = CustomBottomSheetDialog(this)
        mBottomSheetDialog.setContentView(view)
        // Touching outside does not close the sheet; in this code only its cancel row dismisses
        // it.
        mBottomSheetDialog.setCanceledOnTouchOutside(false)
        val dialogWindow = mBottomSheetDialog.window
        if (dialogWindow != null) {
            // The sheet container is found by the design_bottom_sheet id and given a transparent
            // background so the inflated layout's own shape shows. A missing window or container
            // is skipped.
            val design_bottom_sheet = dialogWindow.findViewById<FrameLayout>(androidx.navigation.ui.R.id.design_bottom_sheet)
            design_bottom_sheet?.setBackgroundResource(android.R.color.transparent)
        }
        binding.etNickname.isFocusable=true
        // Focus starts on the nickname field, the one input Next requires.
        binding.etNickname.requestFocus()
    }

    private fun showPortrait(file: File) {
        Glide.with(this)
            .load(file)
            .placeholder(R.drawable.default_avatar)
            .error(R.drawable.default_avatar)
            .into(binding.ivPortrait)

        // Reading and hashing the whole file runs off the main thread. Both results are written
        // back on the UI thread so the file and its token change together.
        ThreadUtil.runOnThread {
            // The upload is signed with the md5 of the picture.
            val token = Md5Utils.getBytes2String(file.readBytes())
            runOnUiThread {
                portraitFile = file
                portraitToken = token
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only handle results that were completed successfully
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Photo taken with the camera
                1 -> {
                    // Get the picture taken in Activity
                    val photo = data?.extras?.get("data") as Bitmap?
                    // Save the picture into the app's files directory
                    val path = filesDir.absoluteFile.toString() +
                            File.separator + System.currentTimeMillis() + ".jpg"
                    // The bitmap taken from the result extras is written to that path, and the
                    // same path is then displayed, hashed and announced to the media scanner.
                    BitmapUtils.saveBitmap(photo, path)
                    val file = File(path)
                    showPortrait(file)
                    // Notify the media scanner about the new picture
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    val uri = Uri.fromFile(file)
                    intent.data = uri
                    sendBroadcast(intent)
                }

                // Picture chosen from the photo album
                2 -> {
                    // Get the picture selected from the photo album
                    // A pick that cannot be read as a file leaves the current portrait as it is.
                    val file = UriUtils.uriToFile(data?.data, this)
                    file?.let { showPortrait(it) }
                }

                else -> {}
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivPortrait -> {
                // Taps that the helper reports as too close to a previous one, within the 1000 ms
                // window passed in, are ignored. The same guard is used on every button here.
                if (FastDoubleClickUtils.isFastDoubleClick(1000L)) return
                if (!mBottomSheetDialog.isShowing) mBottomSheetDialog.show()
            }

            R.id.tv_take_pic -> {
                if (FastDoubleClickUtils.isFastDoubleClick(1000L)) return
                val desc = getString(R.string.permission_not_upload_take_photo)
                PermissionUtils.permissionRequest(
                    this,
                    desc,
                    Manifest.permission.CAMERA,
                    ImagePickerAction(this, 0),
                    LoginPermissionDialogAction(this, 0)
                )
            }

            R.id.tv_choose_pic -> {
                if (FastDoubleClickUtils.isFastDoubleClick(1000L)) return
                val desc = getString(R.string.permission_not_upload_photo)
                PermissionUtils.permissionRequest(
                    this,
                    desc,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    ImagePickerAction(this, 1),
                    LoginPermissionDialogAction(this, 1)
                )
            }

            R.id.tv_cancel -> {
                if (FastDoubleClickUtils.isFastDoubleClick(1000L)) return
                mBottomSheetDialog.dismiss()
            }

            R.id.btnNext -> {
                if (FastDoubleClickUtils.isFastDoubleClick(1000)) return

                // Check nickname entered
                if (StringUtils.isEmpty(StringUtils.getEditTextString(binding.etNickname))) {
                    ToastUtils.show(getString(R.string.please_input_nickname))
                    return
                }

                // An empty file of length 0 is not uploaded. The portrait request is issued before
                // the nickname request without waiting for its result, and the nickname is sent
                // either way.
                if (portraitFile != null) {
                    if (portraitFile!!.length() > 0) {
                        presenter.setPortrait(portraitFile!!, portraitToken, this)
                    }
                }
                // Success comes back through the AccountView callback setNickNameSuccess.
                presenter.setNickName(StringUtils.getEditTextString(binding.etNickname), this)
            }
        }
    }

    override fun setNickNameSuccess() {
        // A uid of 0 is treated as not yet known, so the local cache update is skipped, but
        // navigation to HomeActivity still happens.
        if (NeuApiUtils.instance.mySelfUId != 0L) {
            AccountManager.instance.updateNickName(NeuApiUtils.instance.mySelfUId, StringUtils.getEditTextString(binding.etNickname))
        }
        startActivity(Intent(this, HomeActivity::class.java))
        // Finishing removes this screen so it is not left under the home screen.
        finish()
    }

    override fun showMsg(msg: String, isDispose: Boolean) {
        ToastUtils.show(getString(R.string.set_nickname_success))
    }
}
