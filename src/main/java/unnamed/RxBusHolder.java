package unnamed;

import app.cylania.base.eventbus.RxBus;

/**
 * Holds the single RxBus, created when this holder class is first loaded.
 */
public final class RxBusHolder {
    public static final RxBus INSTANCE = new RxBus();
}
