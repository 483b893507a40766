/*
 * Shows a searchable list of countries and regions and hands the tapped one back to the screen
 * that opened it. initView builds the adapter from CountryJsonParse's list, and initListener then
 * attaches the item click and the search subscription to that adapter, so initView must run first.
 * Each text change filters a fresh copy of the full list by Chinese or English name, ignoring
 * case. A pick is returned both as an activity result and as a CountryOrRegion event on RxBus, and
 * then the screen closes.
 */
package app.cylania.account.login.ui

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.cylania.R
import app.cylania.account.entry.CountryEntity
import app.cylania.account.entry.CountryOrRegion
import app.cylania.base.BaseActivity
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.base.eventbus.RxBus
import app.cylania.databinding.AccActivitySelectCountyBinding
import app.cylania.utils.CountryJsonParse
import app.cylania.utils.PhoneDataManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding4.widget.textChanges

/**
 * "选择国家"页
 */
class SelectCountryActivity : BaseActivity<AccActivitySelectCountyBinding>() {
    /**
     * lateinit: reading it before initView assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: SelectCountyAdapter

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)

        setting.setTitle(getString(R.string.country_or_region))
    }

    override fun initListener() {
        super.initListener()

        binding.tvCancel.setOnClickListener { finish() }

        adapter.setOnItemClickListener(itemClickListener)

        // Filters the country list by the typed keyword
        binding.etSearchInput.textChanges().subscribe { text ->
            val keyword = text.toString().trim()
            // The clear icon shows only for non-blank input; "  " trims to empty and hides it.
            binding.ivDelete.visibility = if (keyword.isEmpty()) View.GONE else View.VISIBLE
            // Filters the full list fetched again, not the adapter's current rows, so deleting
            // characters widens the results. An empty keyword keeps every entry, and a null name
            // never matches; "chi" matches "China" because ignoreCase is true.
            adapter.setNewData(CountryJsonParse.getCountyList(this).filter {
                keyword.isEmpty() || it.zh?.contains(keyword, true) == true || it.en?.contains(keyword, true) == true
            })
        }
        // Clearing the text fires textChanges, which restores the full list and hides this icon.
        binding.ivDelete.setOnClickListener { binding.etSearchInput.setText("") }
    }

    override fun initView() {
        super.initView()

        adapter = SelectCountyAdapter(CountryJsonParse.getCountyList(this))
        binding.rvCountry.setHasFixedSize(true)
        binding.rvCountry.layoutManager = LinearLayoutManager(this)
        binding.rvCountry.adapter = adapter
    }
    override fun useBaseOpenSensor(): Boolean {
        // Returns true only when PhoneDataManager reports a pad.
        return PhoneDataManager.isPad(this)
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.acc_activity_select_county
    }

    // Returns the picked country to the caller
    val itemClickListener = BaseQuickAdapter.OnItemClickListener { baseAdapter, _, position ->
        val item = baseAdapter.getItem(position) as? CountryEntity.DataEntity ?: return@OnItemClickListener
        // The code travels as text, converted with toString.
        setResult(RESULT_OK, Intent().putExtra("code", item.code.toString()))
        // The screens that open this one read the pick from RxBus.
        RxBus.send(CountryOrRegion().apply { country = item.zh; countryCode = item.code })
        // Closes only after both the result and the bus event are set.
        finish()
    }
}
