package unnamed;

import ai.velmerel.sdk.debug.MemoryWarningCallback;

import androidx.core.util.Consumer;

/**
 * Trim-memory listener of an activity: hands each trim level on to the memory warning log.
 */
public final class TrimMemoryListener implements Consumer<Integer> {
    @Override
    public void accept(Integer level) {
        MemoryWarningCallback.INSTANCE.onTrimMemory(level);
    }
}
