/*
 * Handles a key that takes no value in a CacheBuilderSpec string by storing this parser's
 * KeyStrength on the spec. Both checks throw IllegalArgumentException: one when a value follows
 * the key, the other when a key strength was already stored by an earlier key.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.cache.CacheBuilderSpec;

public final class KeyStrengthParser implements ValueParser {
    public final KeyStrength valueParser;

    public KeyStrengthParser(KeyStrength keyStrength) {
        this.valueParser = keyStrength;
    }

    @Override // unnamed.ValueParser
    public final void parse(CacheBuilderSpec cacheBuilderSpec, String str, String str2) {
        Preconditions.checkArgument(str2 == null, "key %s does not take values", str);
        Preconditions.checkArgument(cacheBuilderSpec.f == null, "%s was already set to %s", str, cacheBuilderSpec.f);
        cacheBuilderSpec.f = this.valueParser;
    }
}
