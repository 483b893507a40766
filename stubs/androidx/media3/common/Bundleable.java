// Stand-in for androidx.media3.common.Bundleable, which media3 1.4.1 (the served version used) no longer has.
package androidx.media3.common;

import android.os.Bundle;

/** An object that can be saved to a Bundle and rebuilt from it. */
public interface Bundleable {
    /** Rebuilds instances from their Bundle. */
    interface Creator<T extends Bundleable> {
        T fromBundle(Bundle bundle);
    }
}
