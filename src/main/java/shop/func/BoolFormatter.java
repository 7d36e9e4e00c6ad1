package shop.func;

import java.util.Locale;

/** Formats sizes. */
public class BoolFormatter {
    /** Size units, each 1024 times the one before. */
    public enum Unit {
        B, KB, MB, GB, TB
    }

    public static final Unit B = Unit.B;
    public static final Unit MB = Unit.MB;
    public static final Unit TB = Unit.TB;

    /** A size given in a unit, in the largest unit that keeps it at 1 or more, e.g. "1.5 GB". */
    public static String format(Double size, Unit unit) {
        double value = size;
        int index = unit.ordinal();
        while (Math.abs(value) >= 1024 && index < Unit.values().length - 1) {
            value /= 1024;
            index++;
        }
        return String.format(Locale.US, "%.1f %s", value, Unit.values()[index]);
    }

    /** The unit of a size that a caller does not name. */
    public static final Unit DEFAULT_FORMAT = Unit.B;

    /** A stored size given in a unit; an empty text for no value. */
    public static String format(String size, Unit unit) {
        if (size == null || size.isBlank()) {
            return "";
        }
        return format(Double.valueOf(size.trim()), unit);
    }
}
