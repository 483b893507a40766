/*
 * Holds MatchResult::next as a reusable function value for stepping through successive matches.
 */
package unnamed

import kotlin.text.MatchResult

object MatchResultNextReference {
    val NEXT: (MatchResult) -> MatchResult? = MatchResult::next
}
