/*
 * Sends the beginner guidance choice of institutions and subjects to the API from a coroutine,
 * adding the source only when one is given.
 */
package unnamed

import app.cylania.account.guide.BeginnerGuidanceActivity
import kotlinx.coroutines.CoroutineScope

class SelectInstitutionSubjectCoroutine(
    private val institutions: MutableList<Int?>,
    private val subjects: MutableList<Int?>,
    private val source: Pair<Int, String?>?,
    private val activity: BeginnerGuidanceActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // runCatching absorbs any failure from building or sending the request, and its result is
        // dropped, so the coroutine completes either way.
        runCatching {
            val params = mutableMapOf<String, Any?>()
            params["institutions"] = institutions
            params["subjects"] = subjects

            if (source != null) {
                params["source"] = source.first
                // Only source 0 also sends source.second as sourceOther, and that value may be
                // null.
                if (source.first == 0) {
                    params["sourceOther"] = source.second
                }
            }

            activity.api.beginnerGuidanceSelectInstitutionAndSubject(params)
        }
    }
}
