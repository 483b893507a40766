package unnamed;

import app.cylania.base.eventbus.RxBusF;

/**
 * Holds the single RxBusF, created when this holder class is first loaded.
 */
public final class RxBusFHolder {
    public static final RxBusF INSTANCE = new RxBusF();
}
