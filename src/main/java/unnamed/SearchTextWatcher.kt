package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.cylania.videoclass.view.register.BaseRegisterListLayout

/**
 * The roster's search box (kind 1): the clear icon shows while there is text, and emptying the
 * box brings the whole list back.
 */
class SearchTextWatcher(private val layout: BaseRegisterListLayout, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val empty = s.isNullOrEmpty()
        layout.mIvFunSearchClear?.visibility = if (empty) View.GONE else View.VISIBLE
        if (empty) {
            layout.bySearchName("")
        }
    }
}
