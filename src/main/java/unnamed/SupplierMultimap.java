/*
 * Multimap over a given backing map whose per-key value collections are produced by a Supplier
 * factory. It overrides the collection hooks of AbstractMapMultimap so that views keep the
 * factory's collection kind (list, set, sorted or navigable set). Java serialization writes the
 * factory and backing map by hand because the factory field is transient.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.annotations.J2ktIncompatible;
import com.google.common.base.Supplier;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;

public final class SupplierMultimap extends AbstractMapMultimap {

    /**
     * Left null by the constructor, so it must be assigned before any collection is created.
     */
    public transient Supplier factory;

    @GwtIncompatible
    @J2ktIncompatible
    private static final long serialVersionUID = 0;

    @GwtIncompatible // java.io.ObjectOutputStream
    @J2ktIncompatible
    private void writeObject(ObjectOutputStream stream) throws IOException {
        // The write order must match the read order below: default fields, then factory, then
        // backing map.
        stream.defaultWriteObject();
        stream.writeObject(factory);
        stream.writeObject(backingMap());
    }

    @GwtIncompatible // java.io.ObjectInputStream
    @J2ktIncompatible
    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        // A stream with a null factory or map fails here with NullPointerException instead of
        // leaving a broken multimap.
        factory = (Supplier) Objects.requireNonNull(stream.readObject());
        Map map = (Map) Objects.requireNonNull(stream.readObject());
        setMap(map);
    }

    @Override
    public Collection createCollection() {
        // The factory's result is cast unchecked. A supplier returning a non-Collection fails with
        // ClassCastException at this point.
        return (Collection) factory.get();
    }

    @Override
    public Map createAsMap() {
        return createMaybeNavigableAsMap();
    }

    @Override
    public Set createKeySet() {
        return createMaybeNavigableKeySet();
    }

    @Override
    public Collection unmodifiableCollectionSubclass(Collection collection) {
        // The order matters. NavigableSet is a SortedSet, which is a Set, so testing Set first
        // would drop the sorted or navigable views.
        if (collection instanceof NavigableSet) {
            return Sets.unmodifiableNavigableSet((NavigableSet) collection);
        } else if (collection instanceof SortedSet) {
            return Collections.unmodifiableSortedSet((SortedSet) collection);
        } else if (collection instanceof Set) {
            return Collections.unmodifiableSet((Set) collection);
        } else if (collection instanceof List) {
            return Collections.unmodifiableList((List) collection);
        } else {
            return Collections.unmodifiableCollection(collection);
        }
    }

    @Override
    public Collection wrapCollection(Object key, Collection collection) {
        // Lists are tested before sets. Anything matching none of the four kinds falls back to
        // AbstractNestedList.
        if (collection instanceof List) {
            return wrapList(key, (List) collection, null);
        } else if (collection instanceof NavigableSet) {
            return new WrappedNavigableSet(this, key, (NavigableSet) collection, null);
        } else if (collection instanceof SortedSet) {
            return new WrappedSortedSet(this, key, (SortedSet) collection, null);
        } else if (collection instanceof Set) {
            return new WrappedSet(this, key, (Set) collection);
        } else {
            return new AbstractNestedList(this, key, collection, null);
        }
    }

    public SupplierMultimap(Map map) {
        super(map);
    }
}
