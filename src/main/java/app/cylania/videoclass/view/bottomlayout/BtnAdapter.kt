/*
 * Renders a row of classroom control buttons, where each list entry is a string key and the
 * matching BottomBtnBean in a map holds that button's icons, label, badge count and
 * enabled/selected state. The map is filled once at construction from the class theme, role and
 * feature flags. The refresh methods change a bean in place and then rebind only the item at that
 * key's index in the data list. convert reads the bean together with role and device checks to
 * pick the icon, text colour, badge and touch handling, and clicks go through handleItemClick
 * before they reach the registered listener. The mic's speaking indicator uses a lighter partial
 * bind driven by a payload.
 */
package app.cylania.videoclass.view.bottomlayout

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.BaseAdapter
import app.cylania.base.ViewHolder
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.view.handup.HandupView
import app.cylania.videoclass.view.handup.OnHandupCallback

/**
 * Keys in the list with no entry in beans bind nothing, so their recycled views keep whatever they
 * showed before.
 */
class BtnAdapter(context: Context, id: Int, list: ArrayList<String>) :
    BaseAdapter<String>(context, id, list) {
    private val tag = "BtnAdapter"
    /**
     * Per-button state, keyed by the same strings as the adapter data; getBean and the listener
     * receive these very instances, and refresh copies into them rather than replacing them.
     */
    private val beans = HashMap<String, BottomBtnBean>()
    private var listener: IBtnClickListener? = null
    private var handupCallback: OnHandupCallback? = null

    /**
     * Read once at construction, so every bind in this adapter uses the theme that was active when
     * it was created.
     */
    private val theme = ClassConfigManager.themeInfo.classWidgetTheme.controlWidgetTheme

    init {
        beans[BtnConstant.BTN_CONSTANT_MIC] = BottomBtnBean(theme.micOffIcon,theme.micOnIcon,0,context.getString(R.string.classroom_microphone))
        beans[BtnConstant.BTN_CONSTANT_CAMERA] = BottomBtnBean(theme.cameraOffIcon,theme.cameraOnIcon,0,context.getString(R.string.classroom_camera))
        beans[BtnConstant.BTN_CONSTANT_CLOUD] = BottomBtnBean(theme.cloudIcon,0,0,context.getString(R.string.cloud_storage))
        beans[BtnConstant.BTN_CONSTANT_RECORD] = BottomBtnBean(theme.recordOffIcon,theme.recordOnIcon,0,context.getString(R.string.recording))
        beans[BtnConstant.BTN_CONSTANT_TOOLKIT] = BottomBtnBean(theme.toolkitIcon,0,0,context.getString(R.string.vclass_control_tools))
        beans[BtnConstant.BTN_CONSTANT_IM] = BottomBtnBean(theme.imIcon,theme.imRedIcon,0,context.getString(R.string.vclass_setting_chat))
        beans[BtnConstant.BTN_CONSTANT_HAND] = BottomBtnBean(theme.handUpIcon,theme.handUpOnIcon,0,context.getString(R.string.handup))
        beans[BtnConstant.BTN_CONSTANT_USERLIST] = BottomBtnBean(theme.userListIcon,0,0,context.getString(R.string.classroom_control_viewname))
        beans[BtnConstant.BTN_CONSTANT_INVITATION] = BottomBtnBean(theme.inviteIcon,0,0,context.getString(R.string.vclass_steps_invite))
        beans[BtnConstant.BTN_CONSTANT_MORE] = BottomBtnBean(theme.moreIcon,0,0,context.getString(R.string.acc_more))
        beans[BtnConstant.BTN_CONSTANT_EXITCLASS] = BottomBtnBean(theme.hangUpIcon,0,0,context.getString(R.string.leave))
        beans[BtnConstant.BTN_CONSTANT_ALLSETTING] = BottomBtnBean(theme.allControlIcon,0,0,context.getString(R.string.vclass_setting_class_management))
        beans[BtnConstant.BTN_CONSTANT_ALLMIC] = BottomBtnBean(theme.allMicOffIcon,theme.allMicOnIcon,0,context.getString(R.string.vclass_btn_allmic))
        beans[BtnConstant.BTN_CONSTANT_SCREENSHOT] = BottomBtnBean(theme.screenshotIcon,0,0,context.getString(R.string.vclass_setting_screenshots))
        // The group discussion entry exists only when the feature is on; otherwise the
        // refreshGroupDiscussion methods change nothing and only send a harmless notify.
        if (ClassConfigManager.groupDiscuss){
            beans["btn_group_discussion"] = BottomBtnBean(theme.groupDiscussionOffIcon,theme.groupDiscussionOnIcon,theme.groupDiscussionDisabledIcon,context.getString(R.string.vclass_group_discussion))
        }


        // Invigilators start with mic and camera unclickable, and handleItemClick shows them no
        // "under control" toast for these.
        if (ConstantUtils.isInvigilator(ClassConfigManager.roleType)) {
            beans[BtnConstant.BTN_CONSTANT_MIC]?.isClick = false
            beans[BtnConstant.BTN_CONSTANT_CAMERA]?.isClick = false
        }

        // Optional button controlled by a stored preference; it toggles its selected state on
        // click in the same way as the mic.
        if (NewSpUtils.getBoolean("is_open_signalconfig")) {
            beans["btn_constant_singal_config"] =
                BottomBtnBean(
                    R.drawable.ic_hide_password,
                    R.drawable.ic_show_password,
                    0,
                    context.getString(R.string.vclass_open_singal_config)
                )
        }
    }

    fun getBean(type: String): BottomBtnBean? {
        return beans[type]
    }

    /**
     * Skips the rebind while the adapter has no data list.
     */
    fun notifyDataAll() {
        if (datas != null) {
            notifyDataSetChanged()
        }
    }

    /**
     * indexOf gives -1 for a key that is not shown, so callers can refresh any known key safely;
     * for example, with data [mic, camera], refreshing "hand" notifies nothing.
     */
    fun notifyDataItem(position: Int) {
        if (position >= 0 && datas?.isNotEmpty() == true) {
            notifyItemChanged(position)
        }
    }

    /**
     * Copies every display field except the hand-up fields (isHandUp, handUpCountdownTime), which
     * only convert resets; when bean is the stored instance itself, as in handleItemClick, the
     * copy changes nothing and only the rebind matters.
     */
    fun refresh(type: String, bean: BottomBtnBean) {
        beans[type]?.apply {
            this.defaultSrc = bean.defaultSrc
            this.selectedSrc = bean.selectedSrc
            this.notEnabledSrc = bean.notEnabledSrc
            this.msg = bean.msg
            this.num = bean.num
            this.isClick = bean.isClick
            this.isSelected = bean.isSelected
            this.numSrc = bean.numSrc
        }
        notifyDataItem(datas.indexOf(type))
    }

    //更新分组讨论点击事件状态
    fun refreshGroupDiscussionClick(click: Boolean) {
        LogPathUtils.setLogIsGroup_I(tag,"refreshGroupDiscussionClick==click:%b", click)
        beans["btn_group_discussion"]?.apply {
            this.isClick = click
        }
        notifyDataItem(datas.indexOf("btn_group_discussion"))
    }

    /**
     * Selecting group discussion disables the whole-class controls for teaching roles, and
     * deselecting re-enables them; for example, select=true gives click=false for all-mic,
     * all-settings and toolkit, and each is rebound.
     */
    fun refreshGroupDiscussionState(select: Boolean) {
        beans["btn_group_discussion"]?.apply {
            this.isSelected = select
        }
        notifyDataItem(datas.indexOf("btn_group_discussion"))
        val click = !select
        if (ConstantUtils.isTeach(ClassConfigManager.roleType)){
            beans[BtnConstant.BTN_CONSTANT_ALLMIC]?.apply {
                this.isClick = click
            }
            notifyDataItem(datas.indexOf(BtnConstant.BTN_CONSTANT_ALLMIC))
            beans[BtnConstant.BTN_CONSTANT_ALLSETTING]?.apply {
                this.isClick = click
            }
            notifyDataItem(datas.indexOf(BtnConstant.BTN_CONSTANT_ALLSETTING))
            beans[BtnConstant.BTN_CONSTANT_TOOLKIT]?.apply {
                this.isClick = click
            }
            notifyDataItem(datas.indexOf(BtnConstant.BTN_CONSTANT_TOOLKIT))
        }
    }


    /**
     * Last speaking state that was shown; it is compared on each call so an unchanged value
     * triggers no rebind.
     */
    private var micSaying = false

    /**
     * Sends the mic key as a payload so that onBindViewHolder swaps only the mic icon instead of
     * running the full convert.
     */
    fun refreshMic(micSaying: Boolean) {
        if (this.micSaying != micSaying) {
            this.micSaying = micSaying
            val index = datas.indexOf(BtnConstant.BTN_CONSTANT_MIC)
            if (index >= 0) {
                notifyItemChanged(index, BtnConstant.BTN_CONSTANT_MIC)
            }
        }
    }

    /**
     * Rebinds the hand item so that convert attaches the new callback to its HandupView.
     */
    fun setIHandupCallback(iHandupCallback: OnHandupCallback) {
        this.handupCallback = iHandupCallback
        val index = datas.indexOf(BtnConstant.BTN_CONSTANT_HAND)
        notifyDataItem(index)
    }

    fun setOnClickListener(listener: IBtnClickListener) {
        this.listener = listener
    }


    /**
     * Every view property is set on each path because view holders are recycled between different
     * button keys.
     */
    override fun convert(holder: ViewHolder?, type: String?) {
        type ?: return
        holder ?: return

        holder.itemView.setBackgroundResource(theme.itemBg)

        val btnLine = holder.getView<View>(R.id.btnLine)
        val btnSrc = holder.getView<ImageView>(R.id.btnSrc)
        val btnMsg = holder.getView<TextView>(R.id.btnMsg)
        val btnNum = holder.getView<TextView>(R.id.btnNum)
        val handUp = holder.getView<HandupView>(R.id.handUp)
        val bean = beans[type]
        if (bean != null) {
            btnLine.visibility = View.GONE

            // Teaching roles never show the hand-up widget, and the bean is reset on every bind;
            // if it was still marked as raised, it is cleared and one extra rebind is posted to
            // run after the current pass, and that rebind finds isHandUp false, so it does not
            // repeat.
            if (type == BtnConstant.BTN_CONSTANT_HAND) {
                if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                    bean.isSelected = false
                    bean.num = 0
                    handUp.visibility = View.GONE
                    btnSrc.visibility = View.VISIBLE
                    if (bean.isHandUp) {
                        bean.isHandUp = false
                        bean.handUpCountdownTime = 0
                        handUp.post {
                            notifyDataItem(datas.indexOf(BtnConstant.BTN_CONSTANT_HAND))
                        }
                    }
                    handUp.initData(
                        null,
                        ClassConfigManager.raisingTime
                    )
                } else {
                    // Other roles see the HandupView, which draws from the bean's state and the
                    // configured raising time.
                    handUp.visibility = View.VISIBLE
                    btnSrc.visibility = View.GONE
                    handUp.initData(
                        bean,
                        ClassConfigManager.raisingTime
                    )
                }
                if (bean.isSelected) {
                    btnMsg.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_FF902D
                        )
                    )
                } else {
                    btnMsg.setTextColor(theme.textColor)
                }
            } else {
                btnMsg.setTextColor(theme.textColor)
                btnSrc.visibility = View.VISIBLE
                handUp.visibility = View.GONE
            }

            // On a pad in floating seat mode, a divider line appears only after the camera item
            // and the label is forced visible.
            if (PhoneDataManager.isPad(context) && ConstantUtils.isSeatModeInFloat()) {
                if (type == BtnConstant.BTN_CONSTANT_CAMERA) {
                    btnLine.visibility = View.VISIBLE
                } else {
                    btnLine.visibility = View.GONE
                }
                btnMsg.visibility = View.VISIBLE
            }

            // Count badges exist only for the user list, chat and hand buttons; a teacher with the
            // roster hidden gets no user-list count, and a count of 0 hides the badge.
            if (type == BtnConstant.BTN_CONSTANT_USERLIST || type == BtnConstant.BTN_CONSTANT_IM || type == BtnConstant.BTN_CONSTANT_HAND) {
                if (bean.num > 0) {
                    if (type == BtnConstant.BTN_CONSTANT_USERLIST && ConstantUtils.isTEACHER(ClassConfigManager.roleType)
                        && ClassConfigManager.hideRoster
                    ) {
                        btnNum.visibility = View.GONE
                    } else {
                        if (type == BtnConstant.BTN_CONSTANT_HAND) {
                            btnNum.setTextColor(Color.parseColor("#FF902D"))
                        } else {
                            btnNum.setTextColor(theme.textColor)
                        }
                        btnNum.visibility = View.VISIBLE
                        btnNum.text = bean.num.toString()
                    }
                } else {
                    btnNum.visibility = View.GONE
                }
            } else {
                btnNum.visibility = View.GONE
            }
            // Sets a baseline icon and alpha that the selected/disabled block below may then
            // replace; isEnabled is set back to true here because a recycled holder may have had
            // it turned off.
            if (bean.isClick) {
                btnMsg.alpha = 1f
                btnSrc.isEnabled = true
                btnSrc.setImageResource(bean.defaultSrc)
            } else {
                btnMsg.alpha = 0.5f
                try {
                    btnSrc.setImageResource(bean.notEnabledSrc)
                } catch (unused: Exception) {
                    btnSrc.isEnabled = false
                }
            }
            // Picks the final icon: a selected mic that is speaking shows the speaking icon, and
            // an unclickable mic, all-mic or all-settings button uses a theme disabled icon; for
            // example, an unselected mic with isClick=false shows micOffDisabledIcon.
            if (bean.isSelected) {
                if (BtnConstant.BTN_CONSTANT_MIC == type && micSaying) {
                        //设置说话图标
                    btnSrc.setImageResource(theme.micSayingIcon)
                } else {
                    if (!bean.isClick && BtnConstant.BTN_CONSTANT_ALLMIC == type){
                        btnSrc.setImageResource(theme.allMicOnDisabledIcon)
                    }else if (!bean.isClick && BtnConstant.BTN_CONSTANT_ALLSETTING == type){
                        btnSrc.setImageResource(theme.allControlDisabledIcon)
                    }else{
                        btnSrc.setImageResource(bean.selectedSrc)
                    }
                }
            } else {
                if (!bean.isClick && BtnConstant.BTN_CONSTANT_MIC == type) {
                    btnSrc.setImageResource(theme.micOffDisabledIcon)
                }else if (!bean.isClick && BtnConstant.BTN_CONSTANT_ALLMIC == type){
                    btnSrc.setImageResource(theme.allMicOffDisabledIcon)
                }else if (!bean.isClick && BtnConstant.BTN_CONSTANT_ALLSETTING == type){
                    btnSrc.setImageResource(theme.allControlDisabledIcon)
                }else{
                    btnSrc.setImageResource(bean.defaultSrc)
                }
            }
            btnMsg.text = bean.msg
            // For non-teaching roles the hand item is driven by the HandupView; phones drop the
            // item's click listener, and pads route the item's touches to that view.
            if (type == BtnConstant.BTN_CONSTANT_HAND && !ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                if (!PhoneDataManager.isPad(context)) {
                    holder.itemView.setOnClickListener(null)
                } else {
                    // On pads the whole item forwards its touches to the hand-up view
                    holder.itemView.setOnTouchListener { _, event -> handUp.onTouchEvent(event) }
                }
                handUp.setOnHandupCallback(handupCallback)
            } else {
                // Clears the hand-up callback and, on pads, any touch forwarding left by a
                // recycled hand item, then installs the normal click handling.
                handUp.setOnHandupCallback(null)
                holder.itemView.setOnClickListener {
                    handleItemClick(bean, type, this@BtnAdapter, holder)
                }
                if (PhoneDataManager.isPad(context)) {
                    holder.itemView.setOnTouchListener(null)
                }
            }
        }
    }

    /**
     * Only the first payload is read, and only the mic key is handled, so any other non-empty
     * payload leaves the item unchanged; the icon choice mirrors the mic branch in convert.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (payloads[0] == BtnConstant.BTN_CONSTANT_MIC) {
                val bean = beans[payloads[0] as String]
                if (bean != null) {
                    val btnSrc = holder.getView<ImageView>(R.id.btnSrc)
                    if (bean.isSelected) {
                        if (micSaying) {
                            btnSrc.setImageResource(theme.micSayingIcon)
                        } else {
                            btnSrc.setImageResource(bean.selectedSrc)
                        }
                    } else {
                        btnSrc.setImageResource(if (!bean.isClick) theme.micOffDisabledIcon else bean.defaultSrc)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * A click that FastDoubleClickUtils reports within 1000 ms of a previous one is dropped
         * before any state changes.
         */
        private fun handleItemClick(
            beans: BottomBtnBean,
            type: String,
            adapter: BtnAdapter,
            holder: ViewHolder
        ) {
            if (FastDoubleClickUtils.isFastDoubleClick(1000L)) return
            if (beans.isClick) {
                // While the camera is in an error state, a camera click only shows a toast and
                // never reaches the listener.
                if (ClassConfigManager.isCameraError && type == BtnConstant.BTN_CONSTANT_CAMERA) {
                    ToastUtils.show(adapter.context.getString(R.string.failed_to_start_the_camera))
                    return
                }
                // Toggle buttons flip isSelected and rebind before the listener runs, so the
                // listener sees the new state; other clickable buttons are forwarded unchanged.
                if (type == BtnConstant.BTN_CONSTANT_MIC || type == BtnConstant.BTN_CONSTANT_CAMERA || type == BtnConstant.BTN_CONSTANT_ALLMIC || type=="btn_constant_singal_config") {
                    beans.isSelected = !beans.isSelected
                    adapter.refresh(type, beans)
                }
                adapter.listener?.onItemClick(type, beans, holder.itemView)
            } else {
                // Unclickable mic reports the blocked attempt and shows a toast, unclickable
                // camera only shows a toast, invigilators get neither, and every other disabled
                // button ignores the click.
                if (type == BtnConstant.BTN_CONSTANT_MIC && !ConstantUtils.isInvigilator(ClassConfigManager.roleType)) {
                    ReportHandler.instance.reportMicIsControlled()
                    LogUtils.w("BtnAdapter","mic click: isControlMic=false")
                    ToastUtils.show(adapter.context.getString(R.string.vclass_setting_mic_is_under_control))
                }
                if (type == BtnConstant.BTN_CONSTANT_CAMERA && !ConstantUtils.isInvigilator(ClassConfigManager.roleType)) {
                    LogUtils.w("BtnAdapter","cam click: isControlMic=false")
                    ToastUtils.show(adapter.context.getString(R.string.encode_error_camera_disabled))
                }
            }
        }
    }

    /**
     * Called only for clickable buttons that pass the debounce and camera-error checks, with the
     * bean's state already updated for toggle buttons.
     */
    interface IBtnClickListener {
        fun onItemClick(type: String, bean: BottomBtnBean, itemView: View)
    }
}
