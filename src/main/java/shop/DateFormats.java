package shop;

import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

import org.eclipse.swt.graphics.Color;

/** Formats and decodes stored values. */
public class DateFormats {
    /** A stored date and time (yyyy-MM-dd HH:mm:ss) to the minute; any other text as it is. */
    public static String format(String value) {
        if (value == null) {
            return "";
        }
        return value.matches("\\d{4}-\\d{2}-\\d{2}[ T]\\d{2}:\\d{2}.*") ? value.substring(0, 16).replace('T', ' ') : value;
    }

    /** The colour of an event status (an EventType's title), or null. */
    public static Color toColor(String status) {
        for (EventType type : EventType.values()) {
            if (type.getTitle().equalsIgnoreCase(status.trim())) {
                return type.color.toColor();
            }
        }
        return null;
    }

    /** A stored password, kept in Base64. */
    public static String decode(String value) {
        return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }

    /** A stored date. */
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** A stored time of day. */
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    /** A stored date and a stored time, together to the minute. */
    public static String format(String date, String time) {
        return format(date + " " + time);
    }

    /** A detail row with a stored date and time of the server, to the minute. */
    public static void addField(unnamed.DataSource source, org.eclipse.swt.widgets.Composite parent, String value) {
        new LabelField(parent, source.getName(), format(value));
    }

    /** A row's value cut to a width, with "..." where it was cut. */
    public static String formatField(tobject.TObject row, String key, int width) {
        String value = row.get(key);
        return value.length() <= width ? value : value.substring(0, Math.max(0, width - 3)) + "...";
    }
}
