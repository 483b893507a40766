/*
 * Shows the help feedback form as a RecyclerView list built from the InitUserSupportBean passed in
 * the arguments. Each field named in showFields becomes one row, marked required when
 * requiredFields also names it. The adapter reports taps through its callback, which opens
 * pickers, the picture viewer, or the camera or gallery, and writes the chosen values back into
 * the adapter. The submit button sends the adapter's rows to the presenter, which answers through
 * the view methods below. The launchers and dialogs are only set in onViewCreated, so callbacks
 * that use them must not fire before then.
 */
package app.cylania.account.usercenter.ui.help

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.usercenter.ui.help.bean.InitUserSupportBean
import app.cylania.account.usercenter.ui.help.bean.QuestionCategoryBean
import app.cylania.account.usercenter.ui.help.dialog.SelectMoreProblemDialogFragment
import app.cylania.base.BaseMvpFragment
import app.cylania.course.entry.ClassConfigManager
import app.cylania.databinding.AccFragmentHelpFeedbackBinding
import app.cylania.utils.DateTimeUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PathUtils
import app.cylania.utils.PermissionUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.ToastUtils
import app.cylania.utils.UriUtils
import app.cylania.widget.EnlargePictureDialog
import app.cylania.widget.IconButton
import app.cylania.widget.SelectCountryCodeDialog
import cn.pickerview.TimePickerDialog
import cn.pickerview.data.Type
import cn.pickerview.listener.OnDateSetListener
import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.Date
import unnamed.CommonUtils

class HelpFeedbackFragment : BaseMvpFragment<UserHelpPresenter, AccFragmentHelpFeedbackBinding>(), UserHelpContract.UserHelpView {
    companion object {
        /**
         * Sends the form's current rows, the configured lesson id and a school id to the
         * presenter; validation and the network call happen there.
         */
        fun submitFeedback(helpFeedbackFragment: HelpFeedbackFragment) {
            val list = helpFeedbackFragment.feedbackAdapter.data
            val lessonId = ClassConfigManager.lessonId
            // A blank lesson id means no class is configured, so the user's current school id is
            // sent; otherwise the class config's school id is used. For example, lessonId "" sends
            // ConstantUtils.currentSchoolId.
            helpFeedbackFragment.presenter.submitFeedback(helpFeedbackFragment, list, lessonId, if (lessonId.isBlank()) ConstantUtils.currentSchoolId else ClassConfigManager.schoolId)
        }

        @JvmStatic
        fun newInstance(bean: InitUserSupportBean): HelpFeedbackFragment {
            return HelpFeedbackFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("INIT_SUPPORT_BEAN", bean)
                }
            }
        }
    }

    /**
     * Stays null until onViewCreated reads the arguments; while it is null, initView builds an
     * empty form and the Contact Us button stays hidden.
     */
    private var supportBean: InitUserSupportBean? = null
    private lateinit var recyclerView: RecyclerView
    /**
     * Set just before the camera is launched and cleared in the TakePicture callback, so a result
     * without a pending file is ignored.
     */
    var photoUri: Uri? = null
    internal lateinit var takePhotoLauncher: ActivityResultLauncher<Uri>
    internal lateinit var pickContentLauncher: ActivityResultLauncher<String>
    private lateinit var enlargePictureDialog: EnlargePictureDialog
    /**
     * Taken once, when the fragment is constructed. It is the default problem time, and the
     * problem-time picker uses it as both its upper limit and its starting value.
     */
    private val openTimeMillis = System.currentTimeMillis()
    private lateinit var countryCodeDialog: SelectCountryCodeDialog
    /**
     * Created together with the fragment, before any view exists; the callback's handlers use
     * recyclerView, the dialogs and the launchers, which only exist after onViewCreated.
     */
    val feedbackAdapter = HelpFeedbackAdapter().also { adapter ->
        adapter.callback = object : HelpFeedbackAdapter.HelpFeedbackCallback {
            override fun onContactTimeChange(immediately: Boolean) {
            }

            // Opens a child dialog that lists this row's moreList.
            override fun onMoreTypeSelect(bean: FeedbackProblemTypeBean) {
                val select = SelectMoreProblemDialogFragment.newInstance()
                select.setProblems(bean.moreList)
                // A picked child problem fills the form and closes the picker.
                select.onSelectProblemCallback = { problem, childProblem ->
                    adapter.setMoreProblem(problem, childProblem)
                    select.dismiss()
                }
                select.show(childFragmentManager)
            }

            // Opens the full-size viewer at the tapped picture, with previous and next buttons so
            // the user can move through the whole list.
            override fun onPhotoClick(position: Int, list: List<Any>) {
                enlargePictureDialog.setImageList(list, position)
                enlargePictureDialog.showPrevAndNextBtn(true)
                enlargePictureDialog.show()
            }

            override fun onProblemTimeSelect() {
                // Picks a full date and time, limited from a fixed earliest date up to the
                // page-open time, and starts at the page-open time.
                val dialog: TimePickerDialog = TimePickerDialog.Builder().setTitleStringId("").setType(Type.ALL).setCyclic(false).setIntervalNum(1)
                    .setYearText(getString(R.string.croom_picker_year))
                    .setMonthText(getString(R.string.croom_picker_month))
                    .setDayText(getString(R.string.croom_picker_day))
                    .setHourText(getString(R.string.croom_picker_hour))
                    .setMinuteText(getString(R.string.croom_picker_minute))
                    .setSureStringId(getString(R.string.sure))
                    .setCancelStringId(getString(R.string.cancel))
                    .setMinMillseconds(DateTimeUtils.dateToCTime("2015/01/01 00:15").toLong())
                    .setMaxMillseconds(openTimeMillis)
                    .setCurrentMillseconds(openTimeMillis)
                    .setCallBack(object : OnDateSetListener {
                        override fun onDateSet(timePickerView: TimePickerDialog, millseconds: Long) {
                            // A time after the page was opened is refused with a toast and is not
                            // stored.
                            if (millseconds > openTimeMillis) {
                                ToastUtils.show(getString(R.string.select_problem_time_prompt))
                                return
                            }
                            adapter.setProblemTime(millseconds.coerceAtMost(openTimeMillis))
                        }

                        override fun onDataSet(timePickerView: TimePickerDialog, year: Int, month: Int) = Unit
                    }).build()
                dialog.setEyeCare(NewSpUtils.getBoolean("is_eye_care"))
                dialog.show(childFragmentManager, "TimePickerDialog")
            }

            override fun onCountryCodeSelect() {
                countryCodeDialog.show()
            }

            override fun onContactTimeSelect() {
                // Hours and minutes only, in 15-minute steps, which matches the quarter-hour
                // default that initView builds.
                val dialog: TimePickerDialog = TimePickerDialog.Builder().setTitleStringId("").setType(Type.HOURS_MINS).setCyclic(false).setInterval(true).setIntervalNum(15)
                    .setYearText(getString(R.string.croom_picker_year))
                    .setMonthText(getString(R.string.croom_picker_month))
                    .setDayText(getString(R.string.croom_picker_day))
                    .setHourText(getString(R.string.croom_picker_hour))
                    .setMinuteText(getString(R.string.croom_picker_minute))
                    .setSureStringId(getString(R.string.sure))
                    .setCancelStringId(getString(R.string.cancel))
                    .setCallBack(object : OnDateSetListener {
                        override fun onDateSet(timePickerView: TimePickerDialog, millseconds: Long) {
                            // Passes the picked milliseconds to the adapter as they are.
                            adapter.setContactTime(millseconds)
                        }

                        override fun onDataSet(timePickerView: TimePickerDialog, year: Int, month: Int) = Unit
                    }).build()
                dialog.setEyeCare(NewSpUtils.getBoolean("is_eye_care"))
                dialog.show(childFragmentManager, "hour_minute")
            }

            // When the expanded selector belongs to the last row, the list scrolls by the
            // selector's height.
            override fun onWhenTimeSelectLayoutShow(isEndPosition: Boolean, selectView: View) {
                if (isEndPosition) {
                    recyclerView.scrollBy(0, selectView.height)
                }
            }

            override fun onWhenMoreTypeSelectLayoutShow(isEndPosition: Boolean, selectView: View) {
                if (isEndPosition) {
                    recyclerView.scrollBy(0, selectView.height)
                }
            }

            // Asks for both camera and image-read permission. If they are granted, it takes a
            // photo into a new file. If they are refused, it opens the gallery.
            override fun onAddPhoto() {
                val message = getString(R.string.permission_not_upload_file)
                PermissionUtils.permissionsRequest(this@HelpFeedbackFragment, message, listOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES), {
                    val localUri = createLocalPhotoUri()
                    // Kept so the TakePicture result callback knows which file was written; its
                    // path is the file's absolute path.
                    photoUri = localUri.second?.let { Uri.fromFile(it) }
                    // If no file could be created, the Uri is null, so the gallery picker opens
                    // instead of the camera.
                    localUri.first?.let { takePhotoLauncher.launch(it) } ?: run { pickContentLauncher.launch("image/*") }
                }, {
                    pickContentLauncher.launch("image/*")
                })
            }
        }
    }

    override fun useBaseStatusAndTitleBar(): Boolean {
        return false
    }

    override fun useBaseTitleBar(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()
        // Rows follow the order of showFields; toSet drops repeated names but keeps the first
        // one's place, and unknown names add no row.
        val beanList = ArrayList<FeedbackBaseBean>()
        var getQuestionCategory = false
        supportBean?.let { bean ->
            bean.showFields.toSet().forEach {
                val required = bean.requiredFields.contains(it)
                when (it) {
                    TITLE_MAIL -> beanList.add(FeedbackMailBean(required).also { it.mail = bean.recentMail ?: "" })
                    TITLE_PHONE -> beanList.add(FeedbackPhoneBean(required).also {
                        it.countryCode = bean.countryCode ?: ""
                        it.phone = bean.recentPhone ?: ""
                    })

                    TITLE_CONTACT_TIME -> {
                        // Snap the current time to a quarter hour for the default contact time
                        val currentTime = Calendar.getInstance().apply {
                            time = Date()
                        }
                        var hour = currentTime.get(Calendar.HOUR_OF_DAY)
                        val min = currentTime.get(Calendar.MINUTE)
                        // Rounds the time up to the next quarter hour. For example, 10:07 gives
                        // 10:15, 10:52 gives 11:00, and 23:50 gives hour 24, which is wrapped
                        // below to 00:00.
                        val nextMinute: Int = when {
                            min in 0..14 -> 15
                            min in 15..29 -> 30
                            min in 30..44 -> 45
                            min in 45..60 -> {
                                hour++
                                0
                            }

                            else -> 0
                        }
                        // Wraps the hour that was pushed past 23 by the 45..60 branch.
                        if (hour > 23) {
                            hour = 0
                        }
                        // Single-digit values go through CommonUtils; two-digit values are used as
                        // they are.
                        val hourStr = if (hour < 10) CommonUtils.concatIntAndString(hour, "0") else "$hour"
                        val minStr = if (nextMinute < 10) CommonUtils.concatIntAndString(nextMinute, "0") else "$nextMinute"
                        beanList.add(FeedbackContactTimeBean(required).also {
                            // A required contact-time row starts with immediately set to true.
                            if (required) it.immediately = true
                            it.contactTime = "$hourStr:$minStr"
                        })
                    }

                    TITLE_PROBLEM_DESCRIPTION -> beanList.add(FeedbackProblemDescBean(required))
                    TITLE_PROBLEM_TIME -> beanList.add(FeedbackProblemTimeBean(required).also { it.timeMillis = openTimeMillis })
                    TITLE_PROBLEM_TYPE -> {
                        // The category list is fetched only when the form has a problem-type row;
                        // the result comes back through getQuestionCategory.
                        getQuestionCategory = true
                        beanList.add(FeedbackProblemTypeBean(required))
                    }
                }
            }
        }
        feedbackAdapter.setNewData(beanList)
        if (getQuestionCategory) {
            presenter.getQuestionCategory(this)
        }
    }

    /**
     * Presenter result: the hot categories and the full category list become the problem-type
     * row's options.
     */
    override fun getQuestionCategory(bean: QuestionCategoryBean) {
        val hot = bean.hotCategoryList
        val other = bean.questionCategoryList
        feedbackAdapter.setCommonProblemTypeOption(hot, other)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { bundle ->
            bundle.getSerializable("INIT_SUPPORT_BEAN")?.let {
                supportBean = it as InitUserSupportBean
            }
        }

        view.apply {
            findViewById<RecyclerView>(R.id.rv).also {
                recyclerView = it
            }
            val btnSubmit = findViewById<IconButton>(R.id.btnSubmit)
            val btnContactUs = findViewById<IconButton>(R.id.btnContactUs)
            btnContactUs.setOnClickListener {
                // Contact Us only works inside UserHelpMainFragment, where it switches to the
                // ContactUsFragment page; under any other parent the click does nothing.
                parentFragment?.let {
                    if (it is UserHelpMainFragment) {
                        it.nextFragment(ContactUsFragment.TAG)
                    }
                }
            }
            // The button shows only when isShowContactUs is true; a null bean or a null flag hides
            // it.
            btnContactUs.visibility = if (supportBean?.isShowContactUs == true) View.VISIBLE else View.GONE
            btnSubmit.setOnClickListener {
                submitFeedback(this@HelpFeedbackFragment)
            }
        }
        recyclerView.adapter = feedbackAdapter

        // The result is used only while photoUri is set; on success the file path is added as a
        // photo, and photoUri is cleared in every case.
        takePhotoLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { isSuccess ->
            photoUri?.let {
                if (isSuccess) {
                    feedbackAdapter.addNewPhoto(it.path)
                }
                photoUri = null
            }
        }
        // A cancelled pick gives a null Uri, and a Uri that PathUtils cannot turn into a path is
        // skipped, so neither adds a photo.
        pickContentLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            uri?.let {
                val path = PathUtils.getPath(requireContext(), uri)
                path?.let { feedbackAdapter.addNewPhoto(it) }
            }
        }
        enlargePictureDialog = EnlargePictureDialog(requireContext())
        // The chosen country code is written into the phone row.
        countryCodeDialog = SelectCountryCodeDialog(requireContext()).apply {
            setSelectCountyCodeCallback { countryCode ->
                feedbackAdapter.setCountyCode(countryCode)
            }
        }
    }

    /**
     * Creates an empty jpg in the app's external pictures folder (the cache folder when external
     * storage is missing) for the camera to write into. First is the Uri handed to the camera (a
     * FileProvider Uri from Android 7 on), second the file itself; both are null when the file
     * cannot be created.
     */
    private fun createLocalPhotoUri(): Pair<Uri?, File?> {
        val context = requireContext()
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.cacheDir
        return try {
            val file = File.createTempFile("feedback_" + System.currentTimeMillis() + "_", ".jpg", dir)
            Pair(UriUtils.pathToUri(file.absolutePath, context), file)
        } catch (e: IOException) {
            // The failure is logged, and the null pair makes onAddPhoto fall back to the gallery.
            LogUtils.e("HelpFeedbackFragment", "createLocalPhotoUri error: " + e.message)
            Pair(null, null)
        }
    }

    /**
     * The presenter's phone check result is passed to the adapter unchanged.
     */
    override fun isReportPhoneWrong(legal: Boolean) {
        feedbackAdapter.setPhoneWrong(legal)
    }

    /**
     * Tells the parent the report was sent, but only when the parent is UserHelpMainFragment.
     */
    override fun onSubmitReportSuccess() {
        parentFragment?.let {
            if (it is UserHelpMainFragment) {
                it.onSubmitReportSuccess()
            }
        }
    }

    /**
     * Each call returns a new presenter.
     */
    override fun getBasePresenter(): UserHelpPresenter {
        return UserHelpPresenter()
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.acc_fragment_help_feedback
    }

}
