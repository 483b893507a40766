/*
 * Shows a list of language entries, by default with acc_language_item_layout, and puts each
 * entry's content into tvLanguage.
 */
package app.cylania.account.usercenter.ui

import app.cylania.R
import app.cylania.account.entry.LanguageEntity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SelectLanguageAdapter(dataList: List<LanguageEntity.DataEntity>?, layoutId: Int = R.layout.acc_language_item_layout)
    : BaseQuickAdapter<LanguageEntity.DataEntity, BaseViewHolder>(layoutId, dataList) {

    override fun convert(helper: BaseViewHolder?, item: LanguageEntity.DataEntity?) {
        // A null holder skips binding; a null item sets null text.
        helper?.setText(R.id.tvLanguage, item?.content)
    }
}
