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

    // ---------- added for the report pages (issue 7) ----------

    /** The unit that charts' totals are given in. */
    public static final Unit DEFAULT_FORMAT = Unit.B;

    /** As format(Double, Unit), with that many decimals. */
    public static String format(Double size, Unit unit, int decimals) {
        double value = size;
        int index = unit.ordinal();
        while (Math.abs(value) >= 1024 && index < Unit.values().length - 1) {
            value /= 1024;
            index++;
        }
        return String.format(Locale.US, "%." + decimals + "f %s", value, Unit.values()[index]);
    }

    /** A size given as text; text that is no number stays as it is. */
    public static String format(String size, Unit unit) {
        try {
            return format(Double.valueOf(size), unit);
        } catch (NumberFormatException e) {
            return size;
        }
    }
}
