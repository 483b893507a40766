/*
 * Lookup table turning QueryType ordinals into switch case numbers: A becomes 1, NS 2, MX 3 and
 * CNAME 4, and every other constant stays 0.
 */
package unnamed;

import com.velmerel.dns.client.QueryType;

/**
 * Maps QueryType ordinals to case numbers for switches over QueryType.
 */
public abstract class QueryTypeSwitchMap {
    public static final int[] $SwitchMap$com$velmerel$dns$client$QueryType = new int[QueryType.values().length];

    static {
        // Each slot is guarded on its own, so a constant missing at run time leaves only that slot
        // at 0.
        try {
            $SwitchMap$com$velmerel$dns$client$QueryType[QueryType.A.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velmerel$dns$client$QueryType[QueryType.NS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velmerel$dns$client$QueryType[QueryType.MX.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velmerel$dns$client$QueryType[QueryType.CNAME.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
