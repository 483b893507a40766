/*
 * Immutable key combining a time zone, an Instant and an int. Both equals and hashCode use all
 * three fields, with null-safe checks on the two object fields. Keys whose parts are all equal,
 * including matching nulls, are equal and share a hash code.
 */
package unnamed;

import org.joda.time.DateTimeZone;
import org.joda.time.Instant;

public final class ZonedInstantKey {
    public final Instant instant;
    public final int instantOfDay;
    public final DateTimeZone zone;

    public ZonedInstantKey(DateTimeZone dateTimeZone, Instant instant, int i) {
        this.zone = dateTimeZone;
        this.instant = instant;
        this.instantOfDay = i;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof ZonedInstantKey)) {
            return false;
        }
        ZonedInstantKey zonedInstantKey = (ZonedInstantKey) obj;
        Instant instant = zonedInstantKey.instant;
        Instant instant2 = this.instant;
        // Two null instants count as equal.
        if (instant2 == null) {
            if (instant != null) {
                return false;
            }
        } else if (!instant2.equals(instant)) {
            return false;
        }
        if (this.instantOfDay != zonedInstantKey.instantOfDay) {
            return false;
        }
        DateTimeZone dateTimeZone = zonedInstantKey.zone;
        DateTimeZone dateTimeZone2 = this.zone;
        if (dateTimeZone2 == null) {
            if (dateTimeZone != null) {
                return false;
            }
        } else if (!dateTimeZone2.equals(dateTimeZone)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        Instant instant = this.instant;
        // Standard 31-multiplier hash with a constant 0 term in the middle; for example, a null
        // instant and instantOfDay 2 give ((0+31)*31+2)*31 = 29853 before the zone hash is added.
        int hashCode = (((((instant == null ? 0 : instant.hashCode()) + 31) * 31) + this.instantOfDay) * 31) + 0;
        DateTimeZone dateTimeZone = this.zone;
        return hashCode + (dateTimeZone != null ? dateTimeZone.hashCode() : 0);
    }
}
