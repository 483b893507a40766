/*
 * Sets exactly one cache limit on a CacheBuilderSpec: kind 0 sets maximumSize, and every other
 * kind sets maximumWeight. Both branches refuse to run if either limit is already present, because
 * size and weight cannot coexist.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.cache.CacheBuilderSpec;

public final class CacheSpecSizeSetter extends CacheSpecSetter {
    public final int kind;

    public CacheSpecSizeSetter(int kind) {
        super(2);
        this.kind = kind;
    }

    @Override
    public final void setMaximum(CacheBuilderSpec cacheBuilderSpec, long value) {
        // The branches differ only in which conflict they check first. For example, a spec with
        // maximumWeight 100 and kind 0 passes the size check and then fails with "maximum weight
        // was already set to 100".
        switch (this.kind) {
            case 0: {
                Long maximumSize = cacheBuilderSpec.maximumSize;
                Preconditions.checkArgument(maximumSize == null, "maximum size was already set to %s", maximumSize);
                Long maximumWeight = cacheBuilderSpec.maximumWeight;
                Preconditions.checkArgument(maximumWeight == null, "maximum weight was already set to %s", maximumWeight);
                cacheBuilderSpec.maximumSize = value;
                return;
            }
            default: {
                Long maximumWeight = cacheBuilderSpec.maximumWeight;
                Preconditions.checkArgument(maximumWeight == null, "maximum weight was already set to %s", maximumWeight);
                Long maximumSize = cacheBuilderSpec.maximumSize;
                Preconditions.checkArgument(maximumSize == null, "maximum size was already set to %s", maximumSize);
                cacheBuilderSpec.maximumWeight = value;
                return;
            }
        }
    }
}
