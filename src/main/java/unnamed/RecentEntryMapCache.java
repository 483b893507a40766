/*
 * Puts two recency slots, mostRecent and previous, in front of the base class lookup. get tries
 * getIfPresent first and then backingMap, and stores a map hit as mostRecent while the old
 * mostRecent moves to previous.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.util.Map;

public final class RecentEntryMapCache<T, K> extends AbstractMapCache<T, K> {
   public transient volatile CacheEntry<T, K> mostRecent;
   public transient volatile CacheEntry<T, K> previous;


   public RecentEntryMapCache(Map<T, K> delegate) {
      super(delegate);
   }

   @Override
   public final void clear() {
      // Only the cache slots are reset; backingMap is left unchanged.
      this.cachedEntry = null;
      this.mostRecent = null;
      this.previous = null;
   }

   @Override
   public final K get(T object) {
      Preconditions.checkNotNull(object);
      K valueHolder = this.getIfPresent(object);
      if(valueHolder != null) {
         return valueHolder;
      } else {
         Preconditions.checkNotNull(object);
         valueHolder = this.backingMap.get(object);
         // Null results are not cached, so an absent key goes to backingMap on every call.
         if(valueHolder != null) {
            CacheEntry<T, K> newEntry = new CacheEntry<>(object, valueHolder);
            this.previous = this.mostRecent;
            this.mostRecent = newEntry;
         }

         return valueHolder;
      }
   }

   @Override
   public final K getIfPresent(T object) {
      K valueHolder = super.getIfPresent(object);
      if(valueHolder != null) {
         return valueHolder;
      }

      // Each slot is read once into a local, so the check and the returned value come from the
      // same entry.
      CacheEntry<T, K> mostRecentHolder = this.mostRecent;
      // Keys are matched by identity, so an equal but distinct key object misses the slot.
      if(mostRecentHolder != null && mostRecentHolder.key == object) {
         return mostRecentHolder.value;
      }

      CacheEntry<T, K> previousHolder = this.previous;
      if(previousHolder != null && previousHolder.key == object) {
         // promote the hit to the most recent slot
         this.previous = this.mostRecent;
         this.mostRecent = previousHolder;
         return previousHolder.value;
      }

      return null;
   }
}
