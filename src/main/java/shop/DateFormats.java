package shop;

import app.AppBootstrap;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import org.eclipse.swt.graphics.Color;

import shop.func.MyShop;

import tobject.FieldValue;
import tobject.TObject;

import unnamed.XmlConverter;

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

    /** The backup server with this id, or null. */
    public static TObject findById(int id) {
        TObject source = AppBootstrap.pendingJobs.searchObj("ID", String.valueOf(id));
        return source == TObject.EMPTY ? null : source;
    }

    /** Whether a row matches one of the patterns of the setting "hostFilter" (comma-separated regular expressions) in any value. */
    public static boolean matchesFilter(TObject row) {
        for (String pattern : MyShop.toList(AppBootstrap.appState.getSetting("hostFilter"))) {
            for (Map.Entry<String, FieldValue> entry : row) {
                if (row.get(entry.getKey()).matches(pattern)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a stored on/off value is on. */
    public static boolean isEnabled(int value) {
        return value != 0;
    }

    /** A server message's number with its text as read from a server (XmlConverter.valueMap), else the number as it is. */
    public static String format(int userId, String value) {
        return XmlConverter.valueMap.getOrDefault(value, format(value));
    }

    /** Whether a backup server was found (findById gives null for none). */
    public static boolean isValid(TObject source) {
        return source != null && !source.isEmpty();
    }

    /** Opens the row's link (the value under the key) in the browser. */
    public static void visit(TObject row, String key) {
        org.eclipse.rap.rwt.RWT.getClient().getService(org.eclipse.rap.rwt.client.service.UrlLauncher.class).openURL(row.get(key));
    }
}
