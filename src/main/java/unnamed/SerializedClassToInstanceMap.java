/*
 * Serialized form of a class-to-instance map that keeps only the backing map. On deserialization,
 * readResolve replaces this object with a new Guava MutableClassToInstanceMap created from that
 * map.
 */
package unnamed;

import com.google.common.collect.MutableClassToInstanceMap;

import java.io.Serializable;
import java.util.Map;

public final class SerializedClassToInstanceMap implements Serializable {
    private static final long serialVersionUID = 0L;

    public final Map mutableDelegate;

    public SerializedClassToInstanceMap(Map mutableDelegate) {
        this.mutableDelegate = mutableDelegate;
    }

    public Object readResolve() {
        return MutableClassToInstanceMap.create(this.mutableDelegate);
    }
}
