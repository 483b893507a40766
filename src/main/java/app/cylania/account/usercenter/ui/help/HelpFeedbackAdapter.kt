/*
 * Drives a form-style feedback list where each row is one field: problem type, problem time,
 * description with photos, phone, mail or contact time. Each row is a FeedbackBaseBean, found by
 * its itemType together with a feedbackType string. The public setters change that bean first,
 * then call notifyItemChanged with a small payload object that onBindViewHolder applies to the
 * row's custom layout, while convert redraws a whole row from its bean. In the other direction,
 * onCreateViewHolder gives each layout a callback that either writes edits back into the bean at
 * the holder's current position or passes picker requests up to the host's HelpFeedbackCallback.
 * So the beans hold the state that any full rebind restores.
 */
package app.cylania.account.usercenter.ui.help

import android.net.Uri
import android.view.View
import android.view.ViewGroup

import app.cylania.R
import app.cylania.account.usercenter.ui.help.bean.QuestionCategoryBean
import app.cylania.account.usercenter.ui.help.view.FeedbackContactTimeLayout
import app.cylania.account.usercenter.ui.help.view.FeedbackMailLayout
import app.cylania.account.usercenter.ui.help.view.FeedbackPhoneLayout
import app.cylania.account.usercenter.ui.help.view.FeedbackProblemDescLayout
import app.cylania.account.usercenter.ui.help.view.FeedbackProblemTimeLayout
import app.cylania.account.usercenter.ui.help.view.FeedbackProblemTypeLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.io.File

import unnamed.BasePayload

/**
 * Starts with null data, so rows appear only once the host supplies the list of beans.
 */
class HelpFeedbackAdapter: BaseMultiItemQuickAdapter<FeedbackBaseBean, BaseViewHolder>(null) {
    /**
     * layout type
     * */
    companion object {
        /**
         * Each bean's itemType must be one of these values: the init block maps them to layouts,
         * and convert and onCreateViewHolder switch on them.
         */
        const val LAYOUT_TYPE_PROBLEM_TYPE = 1
        const val LAYOUT_TYPE_PROBLEM_TIME = 2
        const val LAYOUT_TYPE_PROBLEM_DESCR = 3
        const val LAYOUT_TYPE_PHONE = 4
        const val LAYOUT_TYPE_MAIL = 5
        const val LAYOUT_TYPE_CONTACT_TIME = 6
    }

    /**
     * Implemented by the host. The adapter forwards to it the row events it cannot handle itself,
     * such as opening the time, country-code, category or photo pickers.
     */
    interface HelpFeedbackCallback {
        fun onProblemTimeSelect()
        fun onAddPhoto()
        fun onPhotoClick(position: Int, list: List<Any>)
        fun onContactTimeChange(immediately: Boolean)
        fun onContactTimeSelect()
        fun onCountryCodeSelect()
        fun onMoreTypeSelect(bean: FeedbackProblemTypeBean)

        /**
         * when type select layout show
         * @param isEndPosition is end item, the item is last position
         * @param selectView the shown select layout
         */
        fun onWhenMoreTypeSelectLayoutShow(isEndPosition: Boolean, selectView: View)

        /**
         * when time select layout show
         * @param isEndPosition is end item, the item is last position
         * @param selectView the shown time select layout
         */
        fun onWhenTimeSelectLayoutShow(isEndPosition: Boolean, selectView: View)
    }

    /**
     * Each item type is tied to its layout resource. That layout must contain the custom view
     * whose id convert and onBindViewHolder look up for that type, for example typeLayout for the
     * problem-type row.
     */
    init {
        addItemType(LAYOUT_TYPE_PROBLEM_TYPE, R.layout.item_feedback_problem_type)
        addItemType(LAYOUT_TYPE_PROBLEM_TIME, R.layout.item_feedback_problem_time)
        addItemType(LAYOUT_TYPE_PROBLEM_DESCR, R.layout.item_feedback_problem_description)
        addItemType(LAYOUT_TYPE_PHONE, R.layout.item_feedback_phone)
        addItemType(LAYOUT_TYPE_MAIL, R.layout.item_feedback_mail)
        addItemType(LAYOUT_TYPE_CONTACT_TIME, R.layout.item_feedback_contact_time)
    }

    /**
     * Every forward uses ?., so while this is null, host-bound events such as onAddPhoto are
     * silently dropped.
     */
    var callback: HelpFeedbackCallback? = null

    data class UpdateProblemTypeOption(val commonList: List<QuestionCategoryBean.HotCategory>, val moreList: List<QuestionCategoryBean.QuestionCategory>): BasePayload()
    /**
     * Finds the category row by type plus the feedbackType "questionCategory"; if no such row
     * exists, the call does nothing. A null list still clears the matching bean list, leaving it
     * empty rather than keeping the old options.
     */
    fun setCommonProblemTypeOption(commonList: List<QuestionCategoryBean.HotCategory>?, moreList: List<QuestionCategoryBean.QuestionCategory>?) {
        val index = data.indexOfFirst { it.itemType == LAYOUT_TYPE_PROBLEM_TYPE && it.feedbackType == "questionCategory" }
        if (index != -1) {
            data[index].run {
                this as FeedbackProblemTypeBean
                this.commonList.clear()
                commonList?.let {
                    this.commonList.addAll(it)
                }
                this.moreList.clear()
                moreList?.let { list ->
                    list.forEach {
                        // A category counts as selected when any child is, so a parent with
                        // children [unselected, selected] gets isSelected true before it is
                        // stored.
                        it.isSelected = it.childList.any { child -> child.isSelected }
                    }
                    this.moreList.addAll(list)
                }
            }
            // No payload is passed, so the row goes through convert and setContent rebuilds all
            // options from the refreshed lists.
            notifyItemChanged(index)
        }
    }

    data class UpdateProblemTypeMoreProblemNum(val changedItem: QuestionCategoryBean.QuestionCategory.Child): BasePayload()
    /**
     * Recomputes the parent's flag from its children's current state, then sends a payload that
     * only refreshes the selected count. The partial bind reads selectMoreNum from the bean, not
     * the child the payload carries.
     */
    fun updateProblemTypeMoreProblemNum(parentItem: QuestionCategoryBean.QuestionCategory, changedItem: QuestionCategoryBean.QuestionCategory.Child) {
        parentItem.isSelected = parentItem.childList.any { it.isSelected }
        val index = data.indexOfFirst { it.itemType == LAYOUT_TYPE_PROBLEM_TYPE && it.feedbackType == "questionCategory" }
        if (index != -1) {
            notifyItemChanged(index, UpdateProblemTypeMoreProblemNum(changedItem))
        }
    }
    /**
     * A problem picked in the full category dialog: it counts as selected from now on.
     */
    fun setMoreProblem(parentItem: QuestionCategoryBean.QuestionCategory, changedItem: QuestionCategoryBean.QuestionCategory.Child) {
        // Only ever sets the flag; the parent's flag is then derived from all its children by the
        // method below.
        changedItem.isSelected = true
        updateProblemTypeMoreProblemNum(parentItem, changedItem)
    }

    data class UpdateProblemTime(val timeMillis: Long): BasePayload()
    /**
     * The bean stores raw millis, but both binds show the bean's time property, so the text on
     * screen is whatever the bean derives from timeMillis.
     */
    fun setProblemTime(timeMillis: Long) {
        val index = data.indexOfFirst { it.itemType == LAYOUT_TYPE_PROBLEM_TIME && it.feedbackType == "submitTime" }
        if (index != -1) {
            data[index].run {
                this as FeedbackProblemTimeBean
                this.timeMillis = timeMillis
            }
            notifyItemChanged(index, UpdateProblemTime(timeMillis))
        }
    }

    data class AddPhoto(val uri: Uri): BasePayload()
    /**
     * The photo goes into the bean first, so a later full rebind through convert still shows it.
     * The AddPhoto payload lets the description layout append this one photo instead of resetting
     * its whole list.
     */
    fun addPhoto(uri: Uri) {
        val index = data.indexOfFirst { it.itemType == LAYOUT_TYPE_PROBLEM_DESCR && it.feedbackType == "desc" }
        if (index != -1) {
            data[index].run {
                this as FeedbackProblemDescBean
                photos.add(uri)
            }
            notifyItemChanged(index, AddPhoto(uri))
        }
    }

    /**
     * A photo given by its file path, as the camera and gallery pickers return it.
     */
    fun addNewPhoto(path: String?) {
        // A null or empty path is ignored; anything else is wrapped as a file URI and added like
        // any other photo.
        if (path.isNullOrEmpty()) return
        addPhoto(Uri.fromFile(File(path)))
    }

    data class UpdateContactTime(val time: String): BasePayload()
    data class PhoneWrong(val legal: Boolean): BasePayload()
    /**
     * Despite the method name, the argument is the legal flag itself: true marks the number as
     * valid.
     */
    fun setPhoneWrong(legal: Boolean) {
        val index = data.indexOfFirst { it.itemType == LAYOUT_TYPE_PHONE && it.feedbackType == "contactPhone" }
        if (index != -1) {
            data[index].run {
                this as FeedbackPhoneBean
                this.legal = legal
            }
            // The payload value is read back from the bean, so it equals the legal argument just
            // stored.
            notifyItemChanged(index, PhoneWrong(data[index].run {
                this as FeedbackPhoneBean
                this.legal
            }))
        }
    }
    /**
     * The bean turns the millis into its contactTime string through setContactTimeMillis. That
     * resulting string, not the raw millis, is what the payload and the view receive.
     */
    fun setContactTime(timeMillis: Long) {
        val index = data.indexOfFirst { it.itemType == LAYOUT_TYPE_CONTACT_TIME && it.feedbackType == "contactType" }
        if (index != -1) {
            data[index].run {
                this as FeedbackContactTimeBean
                setContactTimeMillis(timeMillis)
            }
            notifyItemChanged(index, UpdateContactTime(data[index].run {
                this as FeedbackContactTimeBean
                contactTime
            }))
        }
    }

    data class UpdateCountyCode(val code: String): BasePayload()
    /**
     * Matches the same "contactPhone" row as setPhoneWrong and stores the chosen code before
     * asking for a partial rebind.
     */
    fun setCountyCode(code: String) {
        val index = data.indexOfFirst { it.itemType == LAYOUT_TYPE_PHONE && it.feedbackType == "contactPhone" }
        if (index != -1) {
            data[index].run {
                this as FeedbackPhoneBean
                countryCode = code
            }
            notifyItemChanged(index, UpdateCountyCode(code))
        }
    }

    /**
     * Full bind, used on first display, after recycling and for notifies without a payload. Every
     * field of the view is set from the bean, so nothing from a row previously shown in this
     * holder stays visible.
     */
    override fun convert(helper: BaseViewHolder, item: FeedbackBaseBean) {
        when(helper.itemViewType) {
            LAYOUT_TYPE_PROBLEM_TYPE -> {
                item as FeedbackProblemTypeBean
                helper.getView<FeedbackProblemTypeLayout>(R.id.typeLayout).run {
                    isRequired = item.required
                    // The expanded flag comes from the bean, which onExpandChange keeps up to
                    // date, so the layout reopens in the state the user left it in after
                    // recycling.
                    setContent(item.toProblemBeanList, item.isExpandedMore)
                    selectMoreNum = item.selectMoreNum
                }
            }
            LAYOUT_TYPE_PROBLEM_TIME -> {
                item as FeedbackProblemTimeBean
                helper.getView<FeedbackProblemTimeLayout>(R.id.timeLayout).run {
                    isRequired = item.required
                    setTime(item.time)
                }
            }
            LAYOUT_TYPE_PROBLEM_DESCR -> {
                item as FeedbackProblemDescBean
                helper.getView<FeedbackProblemDescLayout>(R.id.descLayout).run {
                    isRequired = item.required
                    descContent = item.desc
                    photos = item.photos
                }
            }
            LAYOUT_TYPE_PHONE -> {
                item as FeedbackPhoneBean
                helper.getView<FeedbackPhoneLayout>(R.id.phoneLayout).run {
                    isRequired = item.required
                    setCountryCode(item.countryCode)
                    setPhone(item.phone)
                    setPhoneLegal(item.legal)
                }
            }
            LAYOUT_TYPE_MAIL -> {
                item as FeedbackMailBean
                helper.getView<FeedbackMailLayout>(R.id.mailLayout).run {
                    isRequired = item.required
                    setMailLegal(item.legal)
                    setMail(item.mail)
                }
            }
            LAYOUT_TYPE_CONTACT_TIME -> {
                item as FeedbackContactTimeBean
                helper.getView<FeedbackContactTimeLayout>(R.id.contactLayout).run {
                    isRequired = item.required
                    setCheckTimeVisible(item.immediately)
                    setContactTime(item.contactTime)
                }
            }
        }
    }

    /**
     * An empty payload list means a full rebind through the base class and convert. Otherwise each
     * payload updates only its part of the view, in the order the payloads arrive.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position)
        } else {
            payloads.forEach { payload ->
                val item = data[position]
                when(payload) {
                    is UpdateProblemTypeOption -> {
                    }
                    is UpdateProblemTypeMoreProblemNum -> {
                        item as FeedbackProblemTypeBean
                        val typeLayout = holder.getView<FeedbackProblemTypeLayout>(R.id.typeLayout)
                        typeLayout.selectMoreNum = item.selectMoreNum
                    }
                    is UpdateContactTime -> {
                        item as FeedbackContactTimeBean
                        val contactTimeLayout = holder.getView<FeedbackContactTimeLayout>(R.id.contactLayout)
                        contactTimeLayout.setContactTime(item.contactTime)
                    }
                    is UpdateProblemTime -> {
                        item as FeedbackProblemTimeBean
                        val timeLayout = holder.getView<FeedbackProblemTimeLayout>(R.id.timeLayout)
                        timeLayout.setTime(item.time)
                    }
                    is AddPhoto -> {
                        // This branch uses the payload's URI, since the layout appends one photo
                        // instead of taking the bean's full list.
                        val descLayout = holder.getView<FeedbackProblemDescLayout>(R.id.descLayout)
                        descLayout.addPhoto(payload.uri)
                    }
                    is UpdateCountyCode -> {
                        item as FeedbackPhoneBean
                        val phoneLayout = holder.getView<FeedbackPhoneLayout>(R.id.phoneLayout)
                        phoneLayout.setCountryCode(item.countryCode)
                    }
                    is PhoneWrong -> {
                        val phoneLayout = holder.getView<FeedbackPhoneLayout>(R.id.phoneLayout)
                        // Uses the flag carried in the payload, which setPhoneWrong has already
                        // stored in the bean.
                        phoneLayout.setPhoneLegal(payload.legal)
                    }
                }
            }
        }
    }

    /**
     * Callbacks are attached once per holder, not on every bind. Each one looks up its bean
     * through bindingAdapterPosition at the moment of the event, so a recycled holder writes into
     * the row it currently shows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        when(viewType) {
            LAYOUT_TYPE_PROBLEM_TYPE -> {
                holder.getView<FeedbackProblemTypeLayout>(R.id.typeLayout).run {
                    this.callback = object : FeedbackProblemTypeLayout.OnFeedbackProblemTypeCallback {
                        override fun onExpandChange(expanded: Boolean) {
                            // Recording the expansion in the bean is what lets convert restore it
                            // after the view is recycled.
                            val adapterPosition = holder.bindingAdapterPosition
                            data[adapterPosition].run {
                                this as FeedbackProblemTypeBean
                                isExpandedMore = expanded
                            }
                        }
                        override fun onProblemSelectChange(
                            problemName: String,
                            selected: Boolean,
                            position: Int
                        ) {
                            val adapterPosition = holder.bindingAdapterPosition
                            data[adapterPosition].run {
                                this as FeedbackProblemTypeBean
                                // The layout's position is used as an index into commonList, and
                                // only that bean entry's isSelected is changed; no notify follows.
                                commonList[position].isSelected = selected
                            }
                        }

                        override fun onWhenMoreTypeSelectLayoutShow(moreView: View) {
                            val adapterPosition = holder.bindingAdapterPosition
                            // Tells the host whether this row is the last item, for example
                            // position 5 of 6 rows, alongside the view that has just been shown.
                            this@HelpFeedbackAdapter.callback?.onWhenMoreTypeSelectLayoutShow(adapterPosition == (itemCount - 1), moreView)
                        }

                        override fun onMoreTypeSelect() {
                            val adapterPosition = holder.bindingAdapterPosition
                            data[adapterPosition].run {
                                this as FeedbackProblemTypeBean
                                // Inside run, this is the bean, so the host receives the
                                // FeedbackProblemTypeBean itself rather than a copy of its lists.
                                this@HelpFeedbackAdapter.callback?.onMoreTypeSelect(this)
                            }
                        }
                    }
                }
            }
            LAYOUT_TYPE_PROBLEM_TIME -> {
                holder.getView<FeedbackProblemTimeLayout>(R.id.timeLayout).run {
                    this.callback = object : FeedbackProblemTimeLayout.FeedbackProblemTimeCallback {
                        override fun onProblemTimeSelect() {
                            this@HelpFeedbackAdapter.callback?.onProblemTimeSelect()
                        }

                    }
                }
            }
            LAYOUT_TYPE_PROBLEM_DESCR -> {
                holder.getView<FeedbackProblemDescLayout>(R.id.descLayout).run {
                    this.callback = object : FeedbackProblemDescLayout.FeedbackProblemDescCallback {
                        override fun onAddPhoto() {
                            this@HelpFeedbackAdapter.callback?.onAddPhoto()
                        }
                        override fun onProblemDescChange(desc: String) {
                            val adapterPosition = holder.bindingAdapterPosition
                            data[adapterPosition].run {
                                this as FeedbackProblemDescBean
                                // Stores each description edit in the bean without a notify,
                                // because the text is already in the view; a later convert sets it
                                // back from here.
                                this.desc = desc
                            }
                        }
                        override fun onDeletePhoto(position: Int) {
                            val adapterPosition = holder.bindingAdapterPosition
                            data[adapterPosition].run {
                                this as FeedbackProblemDescBean
                                // Only the bean's photos list is changed here; no notify is sent,
                                // so the view is left as the layout itself has it.
                                photos.removeAt(position)
                            }
                        }
                        override fun onPhotoClick(position: Int, list: List<Any>) {
                            this@HelpFeedbackAdapter.callback?.onPhotoClick(position, list)
                        }

                    }
                }
            }
            LAYOUT_TYPE_PHONE -> {
                holder.getView<FeedbackPhoneLayout>(R.id.phoneLayout).run {
                    this.callback = object : FeedbackPhoneLayout.FeedbackPhoneCallback {
                        override fun onCountryCodeSelect() {
                            this@HelpFeedbackAdapter.callback?.onCountryCodeSelect()
                        }

                        override fun onPhoneChange(phone: String) {
                            val adapterPosition = holder.bindingAdapterPosition
                            data[adapterPosition].run {
                                this as FeedbackPhoneBean
                                // Keeps the typed number in the bean without rebinding, so convert
                                // can restore it after recycling.
                                this.phone = phone
                            }
                        }
                    }
                }
            }
            LAYOUT_TYPE_MAIL -> {
                holder.getView<FeedbackMailLayout>(R.id.mailLayout).run {
                    // Set as a lambda on the callback interface; each mail edit is stored in the
                    // bean without a notify.
                    this.callback = FeedbackMailLayout.FeedbackMailCallback { mail: String ->
                        val adapterPosition = holder.bindingAdapterPosition
                        data[adapterPosition].run {
                            this as FeedbackMailBean
                            this.mail = mail
                        }
                    }
                }
            }
            LAYOUT_TYPE_CONTACT_TIME -> {
                // The label is needed because inside the nested run, this is the bean, and the
                // layout must still be reachable to redraw the time.
                holder.getView<FeedbackContactTimeLayout>(R.id.contactLayout).run layout@{
                    this.callback = object : FeedbackContactTimeLayout.FeedbackContactTimeCallback {
                        override fun onContactTimeChange(immediately: Boolean) {
                            val adapterPosition = holder.bindingAdapterPosition
                            data[adapterPosition].run {
                                this as FeedbackContactTimeBean
                                this.immediately = immediately
                                // After the immediately flag changes, the bean's contactTime is
                                // applied to the view again, and only then is the host told of the
                                // change.
                                this@layout.setContactTime(this.contactTime)
                            }
                            this@HelpFeedbackAdapter.callback?.onContactTimeChange(immediately)
                        }

                        override fun onContactTimeSelect() {
                            this@HelpFeedbackAdapter.callback?.onContactTimeSelect()
                        }

                        override fun onWhenTimeSelectLayoutShow(selectView: View) {
                            val adapterPosition = holder.bindingAdapterPosition
                            // Reports the same last-row check as the problem-type row, for the
                            // time selector this layout has just shown.
                            this@HelpFeedbackAdapter.callback?.onWhenTimeSelectLayoutShow(adapterPosition == (itemCount - 1), selectView)
                        }
                    }
                }
            }
        }
        return holder
    }

}
