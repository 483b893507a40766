/*
 * A classroom name field prefilled with a default built from the current user's nickname, plus a
 * clear button that empties it. getClassRoomName trims the field and falls back to the stored
 * default when the result fails StringUtils.isNotNull, so a cleared field still yields a name.
 */
package app.cylania.course.widget

import android.content.Context
import android.util.AttributeSet
import app.cylania.R
import app.cylania.account.AccountManager
import app.cylania.base.IBaseView
import app.cylania.databinding.MainViewEditortextCreateItemBinding
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.CharFilter
import app.cylania.utils.StringUtils

class EditClassRoomNameView(context: Context, attrs: AttributeSet) : IBaseView<MainViewEditortextCreateItemBinding>(context, attrs) {
    private var defaultRoomName: String = ""

    override fun getLayoutResId(): Int {
        return R.layout.main_view_editortext_create_item
    }

    override fun initData() {
        // With no current user an empty string is used. The nickname itself may still be null
        // through the safe call.
        val userName = if (AccountManager.instance.currentUser() == null) "" else AccountManager.instance.currentUser()?.nickName
        // Stored so that getClassRoomName can return it after the user clears the field.
        defaultRoomName = String.format(AndroidApiAdapter.getString(R.string.mian_user_classname), userName)
        // Assigning the array replaces any input filters the field already had.
        binding.etEditorItemName.filters = arrayOf(CharFilter.wnrCharFilter())
        binding.etEditorItemName.setText(defaultRoomName)
    }

    override fun initListener() {
        binding.etEditorItemClose.setOnClickListener {
            binding.etEditorItemName.setText("")
        }
    }

    fun getClassRoomName(): String {
        val roomName = binding.etEditorItemName.text.toString().trim()
        return if (!StringUtils.isNotNull(roomName)) defaultRoomName else roomName
    }

    fun setClassRoomName(classRoomName: String?) {
        binding.etEditorItemName.setText(classRoomName)
    }

    companion object {
        /**
         * The clear button's click, for listeners that hold only the view.
         */
        fun handleClick(view: EditClassRoomNameView) {
            // performClick runs the listener set in initListener, which empties the field.
            view.binding.etEditorItemClose.performClick()
        }
    }
}
