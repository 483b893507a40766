/*
 * Equality key that combines three small int settings with a Locale, for use in hash-based
 * lookups. The ints are packed into one hash field. equals and hashCode compare only that field
 * and the locale.
 */
package unnamed;

import java.util.Locale;

public final class LocaleKey {
    public final int hash;

    public final Locale locale;

    public LocaleKey(int dateStyle, int timeStyle, int timeZone, Locale locale) {
        // Packs the ints in 4-bit steps. For example, dateStyle 2, timeStyle 3 and timeZone 1 give
        // 2 + 48 + 256 = 306. Distinct inputs map apart only while dateStyle and timeStyle stay
        // below 16.
        hash = dateStyle + (timeStyle << 4) + (timeZone << 8);
        this.locale = locale;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj) {
            return false;
        }
        if (!(obj instanceof LocaleKey)) {
            return false;
        }

        LocaleKey key = (LocaleKey) obj;
        if (hash != key.hash) return false;
        // A null locale matches only another null locale.
        if (locale == null) {
            if (key.locale != null) return false;
        } else if (!locale.equals(key.locale)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + hash;
        result = prime * result + ((locale == null) ? 0 : locale.hashCode());
        return result;
    }
}
