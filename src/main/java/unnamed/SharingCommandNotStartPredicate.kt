/*
 * Suspend predicate that is true for every SharingCommand except START.
 */
package unnamed

import kotlinx.coroutines.flow.SharingCommand

internal class SharingCommandNotStartPredicate : suspend (SharingCommand) -> Boolean {
    override suspend fun invoke(sharingCommand: SharingCommand): Boolean {
        return sharingCommand != SharingCommand.START
    }
}
