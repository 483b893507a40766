package unnamed;

import com.velmerel.http.NeuHttp;

/**
 * Holds the single NeuHttp, created when this holder class is first loaded.
 */
public final class NeuHttpHolder {
    public static final NeuHttp INSTANCE = new NeuHttp(0);
}
