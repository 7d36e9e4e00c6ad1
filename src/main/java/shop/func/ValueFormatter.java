package shop.func;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Formats values for display. */
public class ValueFormatter {
    /** A number with its thousands set apart (1 234 567.5); any other text as it is. */
    public static String format(String value) {
        try {
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
            symbols.setGroupingSeparator(' ');
            return new DecimalFormat("#,##0.##", symbols).format(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /** A client return code with its meaning. */
    public static String formatCode(String code) {
        switch (code.trim()) {
        case "0":
            return "0 (completed)";
        case "4":
            return "4 (files skipped)";
        case "8":
            return "8 (warnings)";
        case "12":
            return "12 (errors)";
        default:
            return code;
        }
    }

    /** A stored date and time (yyyy-MM-dd HH:mm:ss) as the application shows dates; any other text as it is. */
    public static String formatDate(String value) {
        try {
            return MyShop.parseDateTime(value).format(app.AppBootstrap.stampFormat);
        } catch (java.time.format.DateTimeParseException e) {
            return value;
        }
    }
}
