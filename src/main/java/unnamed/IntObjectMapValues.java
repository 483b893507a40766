package unnamed;

/**
 * The values view of an int-keyed hash map; iterating it walks the map's entries.
 */
public final class IntObjectMapValues {
    public final Object map;

    public IntObjectMapValues(Object map) {
        this.map = map;
    }
}
