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

    /** A stored size, given as text, in the largest unit that keeps it at 1 or more; any other text as it is. */
    public static String format(String size, Unit unit) {
        try {
            return format(Double.valueOf(size.trim()), unit);
        } catch (NumberFormatException e) {
            return size;
        }
    }
}
