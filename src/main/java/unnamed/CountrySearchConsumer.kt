/*
 * Filters the country list shown by the activity as search text changes. When there is text, it
 * shows the delete icon and lists every country whose zh or code field contains that text. When
 * the text is empty, it hides the icon and restores the full list.
 */
package unnamed

import android.view.View
import app.cylania.account.login.ui.SelectCountryActivity
import app.cylania.utils.CountryJsonParse
import io.reactivex.rxjava3.functions.Consumer

/**
 * Filters the country list of a [SelectCountryActivity] by the typed text.
 */
class CountrySearchConsumer(
    private val activity: SelectCountryActivity
) : Consumer<CharSequence> {
    override fun accept(country: CharSequence) {
        if (country.length > 0) {
            activity.binding.ivDelete.visibility = View.VISIBLE
            val adapter = activity.adapter
            // The full list is fetched again on every keystroke rather than being cached here.
            val countyList = CountryJsonParse.getCountyList(activity)
            // The contains checks already cover exact equality, and matching is case-sensitive, so
            // for example "86" matches the codes "86" and "860".
            val matches = countyList.filter { entity ->
                entity.zh == country.toString() ||
                    entity.code == country.toString() ||
                    entity.zh.contains(country.toString()) ||
                    entity.code.contains(country.toString())
            }
            adapter.setNewData(matches.toList())
        } else {
            activity.binding.ivDelete.visibility = View.GONE
            val adapter = activity.adapter
            adapter.setNewData(CountryJsonParse.getCountyList(activity))
        }
    }
}
