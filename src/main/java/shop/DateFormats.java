package shop;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import app.AppBootstrap;
import tobject.FieldValue;
import tobject.TObject;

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

    // ---------- added for issue 10 ----------

    /** The backup server with this id, or an empty row. */
    public static TObject findById(int id) {
        return AppBootstrap.pendingJobs.searchObj("ID", String.valueOf(id));
    }

    /** Whether the row passes the combo's filter: an empty choice passes every row, any other a row holding that value. */
    public static boolean accepts(ComboField combo, TObject row) {
        String choice = combo.getText();
        if (choice.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, FieldValue> entry : row) {
            if (choice.equalsIgnoreCase(entry.getValue().value)) {
                return true;
            }
        }
        return false;
    }

    /** A label with the row's date under the key, to the minute. */
    public static Label dateField(Composite parent, TObject row, String key) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(format(row.get(key)));
        return label;
    }
}
