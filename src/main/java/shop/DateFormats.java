package shop;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;

import tobject.TObject;
import unnamed.ConfigException;
import unnamed.DataSource;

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

    /** A detail row for a value that names an object of the source: the value and, where the source holds it, the object's description. */
    public static void addField(DataSource source, Composite parent, String value) throws ConfigException {
        TObject object = source.findObject(value);
        new LabelField(parent, format(value), object == null ? "" : object.get("DESCRIPTION"));
    }

    /** A detail row for an entry of a group that the source holds. */
    public static void addEntry(DataSource source, Composite parent, String group, String entry) throws ConfigException {
        TObject object = source.findObject(entry);
        new LabelField(parent, format(group), object == null ? format(entry) : format(entry) + " " + object.get("DESCRIPTION"));
    }

    /** Titles a column with a row's value, such as the date of the row now shown. */
    public static void apply(TableColumn column, TObject row, String key) {
        column.setText(format(row.get(key)));
    }
}
