/*
 * Duration field that keeps the wrapped field's type and the rest of DecoratedDurationField's
 * behaviour. It sends both the int and long forms of add and difference arithmetic to the
 * ImpreciseField delegate.
 */
package unnamed;

import org.joda.time.DurationField;
import org.joda.time.field.DecoratedDurationField;

public final class DelegatingDurationField
extends DecoratedDurationField {
    private static final long serialVersionUID = 4097975388007713084L;
    public final ImpreciseField delegate;

    public DelegatingDurationField(DurationField durationField, ImpreciseField delegate) {
        // The type is read from the wrapped field, so getType matches it. A null durationField
        // throws here, before the delegate is stored.
        super(durationField, durationField.getType());
        this.delegate = delegate;
    }

    @Override
    public final long add(long instant, int value) {
        return this.delegate.add(instant, value);
    }

    @Override
    public final int getDifference(long minuendInstant, long subtrahendInstant) {
        return this.delegate.getDifference(minuendInstant, subtrahendInstant);
    }

    @Override
    public final long getDifferenceAsLong(long minuendInstant, long subtrahendInstant) {
        return this.delegate.getDifferenceAsLong(minuendInstant, subtrahendInstant);
    }

    @Override
    public final long add(long instant, long value) {
        return this.delegate.add(instant, value);
    }
}
