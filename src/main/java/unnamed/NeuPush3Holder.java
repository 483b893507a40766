package unnamed;

import com.velmerel.push3.NeuPush3;

/**
 * Holds the single NeuPush3, created when this holder class is first loaded.
 */
public final class NeuPush3Holder {
    public static final NeuPush3 INSTANCE = new NeuPush3(0);
}
