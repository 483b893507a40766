/*
 * Prints and parses the fractional part of a date-time field as decimal digits. Printing takes the
 * millis remaining inside the field's current unit, scales them to the largest digit count that
 * does not overflow, pads leading zeros and trims trailing zeros down to the minimum. Parsing
 * reads up to the maximum digit count and saves the value as millis into the parser bucket. The
 * capped maximum serves both as the print width and as the parse limit.
 */
package unnamed;

import java.io.IOException;
import java.util.Locale;

import org.joda.time.Chronology;
import org.joda.time.DateTimeField;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DateTimeZone;
import org.joda.time.ReadablePartial;
import org.joda.time.field.MillisDurationField;
import org.joda.time.field.PreciseDateTimeField;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.joda.time.format.DateTimeParserBucket;

public final class FractionFormatter implements DateTimePrinter, DateTimeParser {
    public final DateTimeFieldType iFieldType;
    /**
     * A zero remainder prints exactly this many zeros, and trailing zeros are never trimmed below
     * it.
     */
    public final int iMinPrintedDigits;
    /**
     * Capped at 18 because 10^18 is the largest power of ten that fits in a long.
     */
    public final int iMaxParsedDigits;

    public FractionFormatter(DateTimeFieldType dateTimeFieldType, int minPrintedDigits, int maxDigits) {
        int cappedDigits;
        this.iFieldType = dateTimeFieldType;
        if (maxDigits > 18) {
            cappedDigits = 18;
        } else {
            cappedDigits = maxDigits;
        }
        this.iMinPrintedDigits = minPrintedDigits;
        this.iMaxParsedDigits = cappedDigits;
    }

    @Override
    public final void printTo(Appendable appendable, ReadablePartial readablePartial, Locale locale) {
        // Setting the partial's fields onto instant 0L yields an instant whose remainder comes
        // from the partial alone.
        printFraction(appendable, readablePartial.getChronology().set(readablePartial, 0L), readablePartial.getChronology());
    }

    @Override
    public final void printTo(Appendable appendable, long instant, Chronology chronology, int offset, DateTimeZone dateTimeZone, Locale locale) {
        printFraction(appendable, instant, chronology);
    }

    @Override
    public final int estimatePrintedLength() {
        return this.iMaxParsedDigits;
    }

    @Override
    public final int estimateParsedLength() {
        return this.iMaxParsedDigits;
    }

    @Override
    public final int parseInto(DateTimeParserBucket dateTimeParserBucket, CharSequence charSequence, int position) {
        char charAt;
        Chronology chronology = dateTimeParserBucket.getChronology();
        DateTimeField field = this.iFieldType.getField(chronology);
        // Stops at the end of the text or at the maximum digit count, whichever comes first.
        int min = Math.min(this.iMaxParsedDigits, charSequence.length() - position);
        // Starting one factor of ten high and dividing by 10 at the end lets one more digit count
        // before truncation. For a seconds field (unit 1000) and input "1234", weights run 1000,
        // 100, 10, 1, value is 1234 and the fraction 123 ms.
        long unitMillis = field.getDurationField().getUnitMillis() * 10;
        int digitCount = 0;
        long value = 0;
        while (true) {
            if (digitCount >= min || (charAt = charSequence.charAt(digitCount + position)) < '0' || charAt > '9') {
                break;
            }
            digitCount++;
            unitMillis /= 10;
            value += ((long) (charAt - '0')) * unitMillis;
        }
        long fraction = value / 10;
        if (digitCount == 0) {
            // No digit found: the bitwise complement of the position, always negative, reports
            // failure at that index.
            return position ^ (-1);
        }
        // Values outside int range cannot be saved, so they fail the same way.
        if (fraction > 2147483647L) {
            return position ^ (-1);
        }
        // The saved field counts millis within one unit of the parsed field, so 250 for seconds
        // means 250 ms into the second.
        PreciseDateTimeField preciseDateTimeField = new PreciseDateTimeField(DateTimeFieldType.millisOfSecond(), MillisDurationField.INSTANCE, field.getDurationField());
        dateTimeParserBucket.saveField(preciseDateTimeField, (int) fraction);
        return position + digitCount;
    }

    public final void printFraction(Appendable appendable, long instant, Chronology chronology) {
        try {
            String digits;
            long multiplier;
            DateTimeField field = this.iFieldType.getField(chronology);
            int minDigits = this.iMinPrintedDigits;
            long remainder;
            try {
                // Millis since the start of the field's current unit, e.g. 250 for an instant 1.25
                // s in with a seconds field.
                remainder = field.remainder(instant);
            } catch (RuntimeException unused) {
                DateTimeFormatterBuilder.c(appendable, minDigits);
                return;
            }
            // A minimum of 3 prints "000"; a minimum of 0 prints nothing.
            if (remainder == 0) {
                while (true) {
                    minDigits--;
                    if (minDigits >= 0) {
                        appendable.append('0');
                    } else {
                        return;
                    }
                }
            } else {
                long unitMillis = field.getDurationField().getUnitMillis();
                int maxDigits = this.iMaxParsedDigits;
                // Use the largest scale whose product with the unit does not overflow
                while (true) {
                    switch (maxDigits) {
                        case 1:
                            multiplier = 10;
                            break;
                        case 2:
                            multiplier = 100;
                            break;
                        case 3:
                            multiplier = 1000;
                            break;
                        case 4:
                            multiplier = 10000;
                            break;
                        case 5:
                            multiplier = 100000;
                            break;
                        case 6:
                            multiplier = 1000000;
                            break;
                        case 7:
                            multiplier = 10000000;
                            break;
                        case 8:
                            multiplier = 100000000;
                            break;
                        case 9:
                            multiplier = 1000000000;
                            break;
                        case 10:
                            multiplier = 10000000000L;
                            break;
                        case 11:
                            multiplier = 100000000000L;
                            break;
                        case 12:
                            multiplier = 1000000000000L;
                            break;
                        case 13:
                            multiplier = 10000000000000L;
                            break;
                        case 14:
                            multiplier = 100000000000000L;
                            break;
                        case 15:
                            multiplier = 1000000000000000L;
                            break;
                        case 16:
                            multiplier = 10000000000000000L;
                            break;
                        case 17:
                            multiplier = 100000000000000000L;
                            break;
                        case 18:
                            multiplier = 1000000000000000000L;
                            break;
                        // Reached only at 0 or below; a multiplier of 1 cannot overflow, so the
                        // search ends here at the latest.
                        default:
                            multiplier = 1;
                            break;
                    }
                    if ((multiplier * unitMillis) / multiplier == unitMillis) {
                        // Seconds unit 1000, remainder 250 and 9 digits give 250000000.
                        long[] values = {(multiplier * remainder) / unitMillis, maxDigits};
                        long scaled = values[0];
                        int digitLimit = (int) values[1];
                        // Both branches produce the same digits; the int path is used when the
                        // value fits.
                        if (((long) ((int) scaled)) == scaled) {
                            digits = Integer.toString((int) scaled);
                        } else {
                            digits = Long.toString(scaled);
                        }
                        int length = digits.length();
                        // Each leading zero also uses up one digit of the minimum and of the
                        // width: with remainder 5 ms, 9 digits and minimum 3, "5000000" gets "00"
                        // in front, leaving minimum 1 and width 7.
                        int padding = digitLimit - length;
                        while (padding > 0) {
                            appendable.append('0');
                            minDigits--;
                            digitLimit--;
                            padding--;
                        }
                        // At most width minus minimum zeros are cut, and never the last digit:
                        // "250000000" with minimum 3 prints "250", and the padded example above
                        // prints "005".
                        if (minDigits < digitLimit) {
                            // Drop trailing zeros beyond the minimum digit count
                            for (int trimIndex = minDigits; trimIndex < digitLimit && length > 1 && digits.charAt(length - 1) == '0'; trimIndex++) {
                                length--;
                            }
                            if (length < digits.length()) {
                                for (int k = 0; k < length; k++) {
                                    appendable.append(digits.charAt(k));
                                }
                                return;
                            }
                        }
                        appendable.append(digits);
                        return;
                    }
                    // The scale overflows for this unit, so retry with one digit fewer.
                    maxDigits--;
                }
            }
        } catch (IOException e) {
            // The print methods declare no IOException, so an Appendable failure is rethrown
            // unchecked.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original exception object is thrown unchanged; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
