/*
 * Lists users whose hands are raised, under a title that shows how many there are. onHandsUpChange
 * adds or updates a user, or removes one, and refreshes that count. Child clicks on the
 * microphone, blackboard and platform views are passed to HandsUpListCallback with the clicked
 * user. The adapter exists from construction, so changes made before onCreate are kept and appear
 * once the list is attached.
 */
package app.cylania.widget.dialog.common

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.base.dialog.BaseEyeProtectionDialog
import app.cylania.videoclass.adapter.HandsUpListAdapter
import app.cylania.videoclass.module.UserData

class HandsUpListDialog @JvmOverloads constructor(context: Context, theme: Int = R.style.BaseDialog) :
	BaseEyeProtectionDialog(context, theme) {

	companion object {
        /**
         * 默认模式
         */
        const val DEFAULT_MODE = 0
	}

	/**
	 * callback is read at click time, so setHandsUpListCallback may be called after the adapter is
	 * built.
	 */
	private val adapter: HandsUpListAdapter = HandsUpListAdapter().apply {
		// 条目点击事件监听
		setOnItemChildClickListener { _, view, position ->
			val data = data[position]
			when (view.id) {
				R.id.handList_studentMicrophone -> callback?.onMicrophoneChange(data)
				R.id.handList_onblackboard -> callback?.onBlackboardChange(data)
				R.id.handList_studentPlatform -> callback?.onShowExchangeList(data)
			}
		}
	}
	private var memberNames: TextView? = null
	private var callback: HandsUpListCallback? = null

	/**
	 * The !! turns a missing view id into a NullPointerException instead of a null result.
	 */
	override fun <T : View> findViewById(id: Int): T {
		return super.findViewById<T>(id)!!
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.vclass_classroom_control_handlist_view)

		val ibClose = findViewById<ImageButton>(R.id.ibClose)
		val studentNames = findViewById<TextView>(R.id.handList_studentNames)
		memberNames = studentNames
		val students = findViewById<RecyclerView>(R.id.handList_students)

		// 关闭按钮点击事件
		ibClose.setOnClickListener { dismiss() }

		// 设置标题显示
		studentNames.text = context.getString(R.string.classroom_handlistname, adapter.data.size)

		students.layoutManager = LinearLayoutManager(students.context)
		students.adapter = adapter
	}

	/**
	 * Rebinds every row but leaves the title count unchanged.
	 */
	fun notifyAllView() {
		adapter.notifyDataSetChanged()
	}

	/**
	 * isHandUp chooses between adding or updating and removing. The title is then recomputed from
	 * adapter.data.size; for example, three users gives a count of 3. Before onCreate, memberNames
	 * is null and only the adapter changes.
	 */
	fun onHandsUpChange(data: UserData) {
		if (data.isHandUp) {
			adapter.addDataOrUpdateData(data)
		} else {
			adapter.removeData(data)
		}

		memberNames?.text = context.getString(R.string.classroom_handlistname, adapter.data.size)
	}

	fun setHandsUpListCallback(callback: HandsUpListCallback?) {
		this.callback = callback
	}

	fun setOnBlackboardSize(onBlackboardSize: Int) {
		adapter.onBlackboardSize = onBlackboardSize
	}

	interface HandsUpListCallback {
		// 持有麦克风状态改变
		fun onMicrophoneChange(data: UserData)

		// 持有黑板状态改变
		fun onBlackboardChange(data: UserData)

		// 显示交换列表
		fun onShowExchangeList(data: UserData)
	}
}
