/*
 * Wraps a character sequence and creates each subSequence range only once, keeping it in a
 * two-dimensional cache supplied by the caller; length and charAt read the source directly.
 */
package unnamed;

public final class CachingCharSequence implements CharSequence {
    public final CharSequence source;
    // cache[start][end - 1] holds the already created sub-sequence
    public final CharSequence[][] cache;

    public CachingCharSequence(CharSequence charSequence, CharSequence[][] cache) {
        this.source = charSequence;
        this.cache = cache;
    }

    @Override
    public final int length() {
        return this.source.length();
    }

    @Override
    public final char charAt(int i) {
        return this.source.charAt(i);
    }

    @Override
    public final CharSequence subSequence(int i, int i2) {
        if (i == i2) {
            return "";
        }
        // The cache needs at least i+1 rows with at least i2 slots each, so the range 2..5 is
        // stored in cache[2][4].
        CharSequence charSequence = this.cache[i][i2 - 1];
        if (charSequence == null) {
            charSequence = this.source.subSequence(i, i2);
            this.cache[i][i2 - 1] = charSequence;
        }
        return charSequence;
    }
}
