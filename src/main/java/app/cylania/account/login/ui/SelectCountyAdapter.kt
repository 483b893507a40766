/*
 * Binds each country row. The name shown is Chinese when the device locale's country matches the
 * locale of the first entry in CountryJsonParse's list, compared in lowercase, and English
 * otherwise. The dialing code is shown as text.
 */
package app.cylania.account.login.ui

import app.cylania.R
import app.cylania.account.entry.CountryEntity
import app.cylania.base.AppContext
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.CountryJsonParse

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.Locale

/**
 * Description:选择国家/地区的适配器
 */
class SelectCountyAdapter(dataList: List<CountryEntity.DataEntity>? = null, layoutId: Int = R.layout.acc_item_country) : BaseQuickAdapter<CountryEntity.DataEntity, BaseViewHolder>(layoutId, dataList) {
    override fun convert(helper: BaseViewHolder?, item: CountryEntity.DataEntity?) {
        // With a null holder the row is left unbound.
        if (helper != null) {
            // Index 0 is read on every bind, so the country list must not be empty here.
            if (AndroidApiAdapter.getLocale()?.country?.lowercase(Locale.getDefault()) == CountryJsonParse.getCountyList(AppContext.getAppContext())[0].locale.lowercase(Locale.getDefault())) {
                helper.setText(R.id.tvCountry, item?.zh)
            } else {
                helper.setText(R.id.tvCountry, item?.en)
            }
            helper.setText(R.id.tvCountryCode, item?.code.toString())
        }
    }
}
