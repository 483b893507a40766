package unnamed;

import ai.velmerel.kit.call.CallSignalManager;

/**
 * Holds the single CallSignalManager, created when this holder class is first loaded.
 */
public final class CallSignalManagerHolder {
    public static final CallSignalManager INSTANCE = new CallSignalManager();
}
