/*
 * Coroutine job state with no handler list. getList always returns null, and isActive returns the
 * flag given at construction.
 */
package unnamed;

import kotlinx.coroutines.Incomplete;
import kotlinx.coroutines.NodeList;

public final class EmptyState implements Incomplete {
    public final boolean active;

    public EmptyState(boolean z) {
        this.active = z;
    }

    @Override // kotlinx.coroutines.Incomplete
    public NodeList getList() {
        return null;
    }

    @Override // kotlinx.coroutines.Incomplete
    public boolean isActive() {
        return this.active;
    }

    @Override
    public String toString() {
        // The text starts with "Empty{", then "Active" or "New" from the flag, with '}' passed as
        // the suffix.
        return ReportUtils.appendWithSuffix(new StringBuilder("Empty{"), this.active ? "Active" : "New", '}');
    }
}
