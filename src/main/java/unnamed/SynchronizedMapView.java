/*
 * Synchronized map whose values are collections, guarding every view with the map's own mutex. get
 * wraps the stored collection so that using it also locks that mutex. entrySet and values build
 * their synchronized wrappers lazily under the lock and cache them in transient fields.
 * containsValue goes through values(), so it locks through that view.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class SynchronizedMapView extends SynchronizedMap<Object, Collection<Object>> {
    private static final long serialVersionUID = 0;
    public transient SynchronizedEntrySet entrySetView;
    public transient SynchronizedValues valuesView;

    public SynchronizedMapView(Object obj, Object obj2) {
        super(obj, obj2);
    }

    @Override // java.util.Map
    public boolean containsValue(Object obj) {
        return values().contains(obj);
    }

    @Override // java.util.Map
    public Set<Map.Entry<Object, Collection<Object>>> entrySet() {
        SynchronizedEntrySet synchronizedEntrySet;
        synchronized (this.mutex) {
            // Built once and then reused. Because the field is transient, the view is rebuilt on
            // first call after deserialization.
            if (this.entrySetView == null) {
                this.entrySetView = new SynchronizedEntrySet(((Map) this.delegate).entrySet(), this.mutex);
            }
            synchronizedEntrySet = this.entrySetView;
        }
        return synchronizedEntrySet;
    }

    @Override // java.util.Map
    public Collection<Object> get(Object obj) {
        synchronized (this.mutex) {
            Collection<Object> collection = (Collection) super.get(obj);
            // A missing key gives null, not an empty wrapper.
            if (collection == null) {
                return null;
            }
            return SynchronizedCollections.wrapCollection(this.mutex, collection);
        }
    }

    @Override // java.util.Map
    public Collection<Collection<Object>> values() {
        SynchronizedValues synchronizedValues;
        synchronized (this.mutex) {
            if (this.valuesView == null) {
                this.valuesView = new SynchronizedValues(((Map) this.delegate).values(), this.mutex);
            }
            synchronizedValues = this.valuesView;
        }
        return synchronizedValues;
    }
}
