package shop;

import app.AppLogger;

import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Map;
import java.util.logging.Level;

import app.AppBootstrap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;

import shop.func.MyShop;

import tobject.FieldValue;
import tobject.TObject;

import unnamed.ConfigException;
import unnamed.DataSource;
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

    /** The stored backup server (a row of AppBootstrap.pendingJobs) of that ID, or an empty row. */
    public static TObject findById(int id) {
        return AppBootstrap.pendingJobs.searchObj("ID", String.valueOf(id));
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

    /** Brings the row's stored dates to the minute, in place; the row's values in one line. */
    public static String formatRow(TObject row) {
        StringBuilder line = new StringBuilder();
        row.clone().forEach(entry -> {
            String value = format(entry.getValue().value);
            row.put(entry.getKey(), value);
            line.append(line.length() == 0 ? "" : ", ").append(value);
        });
        return line.toString();
    }

    /** Whether the row passes the filter: nothing chosen, or one of the row's values is the chosen entry. */
    public static boolean accepts(Filter filter, TObject row) {
        if (filter.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, FieldValue> entry : row) {
            if (row.get(entry.getKey()).equalsIgnoreCase(filter.getText())) {
                return true;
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

    /** A column's value of a row, cut to that many characters. */
    public static String formatField(TObject row, String key, int width) {
        String value = format(row.get(key));
        return value.length() <= width ? value : value.substring(0, Math.max(0, width - 1)) + "\u2026";
    }

    /** A column's value of a row, under the column's caption, as one label. */
    public static Label addField(Composite parent, TObject row, String key) {
        Label label = new Label(parent, SWT.WRAP);
        label.setText(FieldValue.display(key) + ": " + format(row.get(key)));
        return label;
    }

    /** A detail row for a value that names an object of the source: the value and, where the source holds it, the object's description. */
    public static void addField(DataSource source, Composite parent, String value) {
        new LabelField(parent, format(value), describe(source, value));
    }

    /** A detail row for an entry of a group that the source holds. */
    public static void addEntry(DataSource source, Composite parent, String group, String entry) throws ConfigException {
        TObject object = source.findObject(entry);
        new LabelField(parent, format(group), object == null ? format(entry) : format(entry) + " " + object.get("DESCRIPTION"));
    }

    /** The description of the source's object of that name; empty when there is none or the server fails (logged). */
    private static String describe(DataSource source, String name) {
        try {
            TObject object = source.findObject(name);
            return object == null ? "" : object.get("DESCRIPTION");
        } catch (ConfigException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, e.getMessage());
            return "";
        }
    }

    /** Titles a column with a row's value, such as the date of the row now shown. */
    public static void apply(TableColumn column, TObject row, String key) {
        column.setText(format(row.get(key)));
    }

    /** Whether the row passes the combo's filter: an empty choice passes every row, any other a row holding that value. */
    public static boolean accepts(ComboField combo, TObject row) {
        String choice = combo.getValue();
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

    /** Runs a command over an SSH session and returns its output, waiting at most timeoutMillis. */
    public static String execute(com.jcraft.jsch.Session session, String command, int timeoutMillis) throws com.jcraft.jsch.JSchException {
        com.jcraft.jsch.ChannelExec channel = (com.jcraft.jsch.ChannelExec) session.openChannel("exec");
        channel.setCommand(command);
        java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();
        channel.setOutputStream(output);
        channel.setErrStream(output);
        channel.connect(timeoutMillis);
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!channel.isClosed() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        channel.disconnect();
        return output.toString(StandardCharsets.UTF_8);
    }

    /** A stored date. */
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /** A stored time of day. */
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    /** A stored date and a stored time, together to the minute. */
    public static String format(String date, String time) {
        return format(date + " " + time);
    }

    /** Puts the present time into the record under the key. */
    public static void setDate(TObject record, String key) {
        record.put(key, java.time.LocalDateTime.now().format(AppBootstrap.dateFormat));
    }

    /** The unit a row's amount is counted in (its UNIT field). */
    public static String resolveFormat(TObject row) {
        return row.get("UNIT");
    }

    /** A schedule's name on the server it runs on, under its caption. */
    public static void renderName(unnamed.DataSource source, org.eclipse.swt.widgets.Composite parent, String name) {
        new LabelField(parent, FieldValue.display("SCHEDULE_NAME"), name + " (" + source.getName() + ")");
    }

    /** Whether a backup server was found (findById gives null for none). */
    public static boolean isValid(TObject source) {
        return source != null && !source.isEmpty();
    }

    /** Opens the row's link (the value under the key) in the browser. */
    public static void visit(TObject row, String key) {
        org.eclipse.rap.rwt.RWT.getClient().getService(org.eclipse.rap.rwt.client.service.UrlLauncher.class).openURL(row.get(key));
    }

    /** The name of a source's background task: the task's name and the source's. */
    public static String create(String task, DataSource source) {
        return task + " " + source.getName();
    }

    /** Opens the source's dashboard as a tab of the main window. */
    public static void open(DataSource source) {
        unnamed.MainViews.openDashboard(app.login.UserSession.getInstance().view.tabs, source);
    }

    /** A name as names are compared where case does not count: in lower case. */
    public static String normalize(String name) {
        return name.toLowerCase();
    }
}
