/*
 * Dialog that lists countries from CountryJsonParse in a RecyclerView and narrows the list as the
 * user types. The full list and the adapter are created on first use. Each search filters the full
 * list afresh, so deleting characters brings entries back. Picking an item passes its code to the
 * callback, if one is set, and dismisses the dialog.
 */
package app.cylania.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.account.entry.CountryEntity
import app.cylania.account.login.ui.SelectCountyAdapter
import app.cylania.utils.CountryJsonParse
import com.chad.library.adapter.base.BaseQuickAdapter
import unnamed.ClickDispatcher

/**
 * Searchable list of countries; picking one hands its dial code to the callback and closes the
 * dialog.
 */
class SelectCountryCodeDialog(context: Context) : Dialog(context) {

    fun interface SelectCountyCodeCallback {
        fun onSelected(countryCode: String)
    }

    private var callback: SelectCountyCodeCallback? = null

    /**
     * Loaded once per dialog and never changed; each search builds a new list from it.
     */
    private val countries: List<CountryEntity.DataEntity> by lazy { CountryJsonParse.getCountyList(context) }

    private val adapter by lazy { SelectCountyAdapter(countries) }

    fun setSelectCountyCodeCallback(callback: SelectCountyCodeCallback?) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_country_code)
        findViewById<RecyclerView>(R.id.rvCountry)?.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        // The item is read from the adapter at click time, so after filtering the position refers
        // to the shown list, not to countries. An item of any other type is ignored.
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { baseAdapter, _, position ->
            val item = baseAdapter.getItem(position) as? CountryEntity.DataEntity ?: return@OnItemClickListener
            callback?.onSelected(item.code.toString())
            dismiss()
        })
        findViewById<android.view.View>(R.id.ibClose)?.setOnClickListener(ClickDispatcher(this, 17))
        // Matching ignores case and looks at the Chinese and English names.
        findViewById<EditText>(R.id.etSearchInput)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A blank or spaces-only query shows every country. Otherwise an entry matches if
                // either name contains the trimmed text, and a null name never matches.
                val keyword = s.toString().trim()
                adapter.setNewData(countries.filter {
                    keyword.isEmpty() || it.zh?.contains(keyword, true) == true || it.en?.contains(keyword, true) == true
                })
            }
        })
    }
}
