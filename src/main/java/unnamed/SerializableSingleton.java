/*
 * A single shared instance whose deserialized copies resolve back to INSTANCE, so identity checks
 * against it keep holding.
 */
package unnamed;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class SerializableSingleton implements Serializable {
    public static final SerializableSingleton INSTANCE = new SerializableSingleton();

    // Keeps the single instance after deserialization
    private Object readResolve() throws ObjectStreamException {
        return INSTANCE;
    }
}
