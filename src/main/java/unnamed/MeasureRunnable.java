package unnamed;

import ai.velmerel.sdk.utils.AbstractMetrixItem;

/**
 * Scheduled measuring of a metrix base: kind 0 is the first measure after the first value, kind 1
 * each following one.
 */
public final class MeasureRunnable implements Runnable {
    private final AbstractMetrixItem.MetrixSameTickBase base;
    private final int kind;

    public MeasureRunnable(AbstractMetrixItem.MetrixSameTickBase base, int kind) {
        this.base = base;
        this.kind = kind;
    }

    @Override
    public void run() {
        base.measure();
    }
}
