/*
 * Shows a two-page dialog, one page for an invite code and one for a list of pending join
 * requests. The user switches pages by swiping a ViewPager2 or by checking radio buttons in a
 * RadioGroup. Callers may configure the dialog before or after its view exists: setters store
 * values and callbacks in fields, and when viewCreated is true they also push them into the page
 * fragments. onViewCreated replays the stored state. The two beans are handed to the page
 * fragments by reference, so a setter that changes a bean only has to ask the fragment to redraw.
 * Swipes and radio checks both lead into setCurrentItemPage, which moves the pager and the buttons
 * together.
 */
package app.cylania.widget.dialog.common

import android.app.Dialog
import android.os.Bundle
import android.util.SparseIntArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import app.cylania.R
import app.cylania.base.dialog.BaseEyeProtectionDialogFragment
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.PhoneDataManager
import app.cylania.videoclass.module.StudentCheckItemData
import kotlin.jvm.JvmStatic

class InviteDialog : BaseEyeProtectionDialogFragment() {

    /**
     * Shared by reference with the page fragments. Setters change these instances in place rather
     * than replacing them, so the fragments keep seeing the current data.
     */
    private val inviteCodeBean = InviteCodeBean()
    private val inviteReviewBean = InviteReviewBean()

    /**
     * Stored so that a value set before the view exists is applied at the end of onViewCreated.
     */
    private var maxCount = 0
    private lateinit var tvMaxCountPrompt: TextView

    private lateinit var rgInvite: RadioGroup
    private lateinit var rbInviteReview: RadioButton
    private lateinit var viewPager2: ViewPager2
    private val fragments = ArrayList<Fragment>()
    /**
     * Keeps the radio buttons in step after a swipe. The update is posted to the RadioGroup's
     * message queue rather than run inside the pager's own callback.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            rgInvite.post { setCurrentItemPage(position) }
        }
    }
    private lateinit var mAdapter: InviteStepFragmentAdapter

    /**
     * Maps a page position to its radio button id. The checked-change listener searches it by
     * value to go the other way.
     */
    private val pageButtonIds = SparseIntArray()

    init {
        pageButtonIds.put(INVITE_CODE_POSITION, R.id.rbInviteCode)
        pageButtonIds.put(INVITE_REVIEW_POSITION, R.id.rbInviteReview)
    }

    private var viewCreated = false
    /**
     * Remembered so that a page chosen before the view exists, or before the adapter is attached,
     * is applied once onViewCreated attaches the adapter.
     */
    private var currentPage = INVITE_CODE_POSITION

    private var inviteCodeCallback: OnInviteCodeCallback? = null
    private var inviteReviewCallback: OnInviteReviewCallback? = null
    private var lifecycleCallback: OnDialogFragmentLifecycleCallback? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set before calling super so that the Dialog created by super uses this style.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_invite_step, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageButton>(R.id.ibClose).setOnClickListener {
            dismiss()
        }
        tvMaxCountPrompt = view.findViewById(R.id.tvMaxCountPrompt)
        rgInvite = view.findViewById(R.id.rgInvite)
        view.findViewById<RadioButton>(R.id.rbInviteCode)
        rbInviteReview = view.findViewById(R.id.rbInviteReview)
        viewPager2 = view.findViewById(R.id.viewPager2)

        // The page fragments are rebuilt on every view creation. The code page must be added first
        // because add(index, …) needs index <= size, so the order of the two blocks matches the
        // position constants 0 and 1.
        fragments.clear()
        InviteCodeFragment.newInstance().run {
            this.inviteCodeBean = this@InviteDialog.inviteCodeBean
            this.onInviteCodeCallback = this@InviteDialog.inviteCodeCallback
            fragments.add(INVITE_CODE_POSITION, this)
        }
        InviteReviewFragment.newInstance().run {
            this.inviteReviewBean = this@InviteDialog.inviteReviewBean
            this.onInviteReviewCallback = this@InviteDialog.inviteReviewCallback
            fragments.add(INVITE_REVIEW_POSITION, this)
        }

        viewPager2.registerOnPageChangeCallback(pageChangeCallback)
        rgInvite.setOnCheckedChangeListener { _, checkedId ->
            // Map the checked button back to its page
            val index = pageButtonIds.indexOfValue(checkedId)
            // indexOfValue returns a negative index for an id that is not in the map, such as -1
            // when the group is cleared, and that case is ignored.
            if (index >= 0) {
                setCurrentItemPage(pageButtonIds.keyAt(index))
            }
        }

        // Set before the lifecycle listener is notified, so setters it calls from onViewCreated
        // already reach the page fragments. A page chosen there is stored in currentPage and
        // applied after the adapter is attached below.
        viewCreated = true
        lifecycleCallback?.onViewCreated(this)

        mAdapter = InviteStepFragmentAdapter(this)
        mAdapter.setFragments(fragments)

        viewPager2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager2.adapter = mAdapter
        viewPager2.setCurrentItem(currentPage, false)

        // Replays the state that was stored while no view existed.
        setMaxCount(maxCount)
        refreshReviewCount()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared before the fragment list is emptied and before the callback setters below run.
        // Those setters then only reset fields and never index the empty list.
        viewCreated = false
        viewPager2.unregisterOnPageChangeCallback(pageChangeCallback)
        fragments.clear()

        // Listeners are notified before they are removed. If the view is created again, the
        // callbacks must be set again.
        lifecycleCallback?.onDestroyView(this)
        setOnDialogFragmentLifecycleCallback(null)
        setOnInviteCodeCallback(null)
        setOnInviteReviewCallback(null)
    }

    override fun onStart() {
        super.onStart()
        lifecycleCallback?.onStart(this)
    }

    override fun onStop() {
        super.onStop()
        lifecycleCallback?.onStop(this)
    }

    override fun onResume() {
        super.onResume()
        // The window size is applied on every resume: 360×500 dp on a pad, 280×310 dp otherwise.
        // For example, 280 dp becomes 560 px at a system density of 2.
        dialog?.window?.let { window ->
            val pad = PhoneDataManager.isPad(requireContext())
            window.setLayout(
                (if (pad) 360f else 280f).dp2px(),
                (if (pad) 500f else 310f).dp2px()
            )
            window.setGravity(Gravity.CENTER)
        }
    }

    fun show(manager: FragmentManager) {
        show(manager, "f#InviteStepDialog")
    }

    /**
     * Updates the review tab label with the number of pending entries and asks the review page to
     * redraw. Without a view it does nothing, and onViewCreated calls it again later.
     */
    private fun refreshReviewCount() {
        if (viewCreated) {
            rbInviteReview.text =
                requireContext().resources.getString(R.string.invite_review, inviteReviewBean.data.size)
            (fragments[INVITE_REVIEW_POSITION] as InviteReviewFragment).updateInviteReviewInfo()
        }
    }


    /**
     * The block edits the shared bean in place. The code page is told to redraw only while the
     * view exists.
     */
    fun setInviteCodeInfo(block: InviteCodeBean.() -> Unit) {
        inviteCodeBean.block()
        if (viewCreated) {
            (fragments[INVITE_CODE_POSITION] as InviteCodeFragment).updateInviteCodeBean()
        }
    }

    fun setInviteReviewList(list: Collection<StudentCheckItemData>?) {
        inviteReviewBean.setList(list)
        refreshReviewCount()
    }

    /**
     * Positions other than the two page constants are ignored. With a view, both the pager and the
     * radio group are moved. Checking a button fires the checked-change listener, which calls back
     * here with the same position.
     */
    fun setCurrentItemPage(position: Int) {
        if (position != INVITE_CODE_POSITION &&
            position != INVITE_REVIEW_POSITION
        ) {
            return
        }
        currentPage = position
        if (viewCreated) {
            viewPager2.setCurrentItem(position, false)
            rgInvite.check(pageButtonIds[position])
        }
    }

    fun setMaxCount(count: Int) {
        maxCount = count
        if (viewCreated) {
            // The prompt is visible only for a positive count while packageCode is not 3. The text
            // is set even when the prompt is hidden; a count of 0, for example, hides it.
            tvMaxCountPrompt.isVisible = count > 0 &&
                ClassConfigManager.packageCode != 3
            tvMaxCountPrompt.text =
                requireContext().resources.getString(R.string.dialog_invite_prompt, count)
        }
    }

    fun setOnDialogFragmentLifecycleCallback(callback: OnDialogFragmentLifecycleCallback?) {
        lifecycleCallback = callback
    }

    /**
     * Stored for fragments built later and, while a view exists, also set on the live code page.
     */
    fun setOnInviteCodeCallback(callback: OnInviteCodeCallback?) {
        inviteCodeCallback = callback
        if (viewCreated) {
            (fragments[INVITE_CODE_POSITION] as InviteCodeFragment).onInviteCodeCallback = callback
        }
    }

    fun setOnInviteReviewCallback(callback: OnInviteReviewCallback?) {
        inviteReviewCallback = callback
        if (viewCreated) {
            (fragments[INVITE_REVIEW_POSITION] as InviteReviewFragment).onInviteReviewCallback = callback
        }
    }

    /**
     * Every method has an empty default body, so a listener overrides only the ones it needs.
     */
    interface OnDialogFragmentLifecycleCallback {
        fun onViewCreated(dialog: InviteDialog) {}
        fun onDestroyView(dialog: InviteDialog) {}
        fun onStart(dialog: InviteDialog) {}
        fun onStop(dialog: InviteDialog) {}
    }

    interface OnInviteCodeCallback {
        fun onInviteClick()
        fun onCopyInviteCode(inviteCode: String)
        fun onTurnOffCameraCheckedChange(checked: Boolean)
        fun onTurnOffMicCheckedChange(checked: Boolean)
        fun onNeedAuditCheckedChange(checked: Boolean)
        fun onStartClick()
    }

    interface OnInviteReviewCallback {
        fun onAgree(bean: StudentCheckItemData)
        fun onReject(bean: StudentCheckItemData)
    }

    companion object {

        const val INVITE_CODE_POSITION = 0
        const val INVITE_REVIEW_POSITION = 1

        /**
         * Builds the dialog with an empty arguments bundle. All configuration goes through the
         * setters.
         */
        @JvmStatic
        fun newInstance(): InviteDialog {
            val args = Bundle()
            return InviteDialog().apply {
                arguments = args
            }
        }
    }
}
