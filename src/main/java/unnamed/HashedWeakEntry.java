/*
 * Reference entry that carries a precomputed hash; copyWith builds a new entry with the same hash
 * but with the given queue, referent and key, so the hash survives copying.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;

public final class HashedWeakEntry extends WeakRefBase {

  public final int hash;

  public HashedWeakEntry(int hash, ValueKey valueKey, Object referent,
      ReferenceQueue queue) {
    super(queue, referent, valueKey);
    this.hash = hash;
  }

  @Override
  public final RefEntry copyWith(ReferenceQueue queue, Object referent,
      ValueKey valueKey) {
    return new HashedWeakEntry(hash, valueKey, referent, queue);
  }

  @Override
  public final int getHash() {
    return hash;
  }
}
