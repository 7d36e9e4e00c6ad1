package unnamed;

import app.AppBootstrap;
import app.AppLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import shop.DateFormats;

import tobject.TObject;
import tobject.TResult;

/**
 * A backup server: its settings (NAME, HOST, USERNAME, PASSWORD in Base64) and its administrative command line,
 * whose path is the setting "dsmadmc".
 */
public class DataSource {
    private final TObject source;

    public DataSource(TObject source) throws ConfigException {
        if (source.isEmptyValue("HOST")) {
            throw new ConfigException("No server address for " + source.get("NAME"));
        }
        this.source = source.clone();
    }

    /** The server's administrators. */
    public TResult query() throws ConfigException {
        return run("select admin_name from admins");
    }

    /** Stores the settings: as a new server or over the stored one; with reload, AppBootstrap.pendingJobs is read again. */
    public void save(boolean create, boolean reload) {
        AppBootstrap.appState.saveSource(source, create);
        if (reload) {
            AppBootstrap.appState.prepareJobs();
        }
    }

    /** Runs a command on the server; each record of its list output is a row. */
    private TResult run(String command) throws ConfigException {
        List<String> args = new ArrayList<>(List.of(AppBootstrap.appState.getSetting("dsmadmc", "dsmadmc"),
                "-id=" + source.get("USERNAME"), "-password=" + DateFormats.decode(source.get("PASSWORD")),
                "-tcpserveraddress=" + source.get("HOST"), "-dataonly=yes", "-displaymode=list"));
        args.add(command);
        try {
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            TResult rows = new TResult();
            TObject row = new TObject();
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line = out.readLine(); line != null; line = out.readLine()) {
                    int colon = line.indexOf(':');
                    if (line.isBlank() && !row.isEmpty()) {
                        rows.add(row);
                        row = new TObject();
                    } else if (colon > 0) {
                        row.put(line.substring(0, colon).trim().replace(' ', '_'), line.substring(colon + 1).trim());
                    }
                }
            }
            if (!row.isEmpty()) {
                rows.add(row);
            }
            if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
                process.destroy();
                throw new ConfigException(source.get("NAME") + ": " + command + " failed");
            }
            return rows;
        } catch (IOException e) {
            throw new ConfigException(source.get("NAME") + ": " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ConfigException(source.get("NAME") + ": interrupted");
        }
    }

    // ---------- list panels, part one: sessions, nodes, summaries and notes ----------

    /** The server table that loadResult, list, find and load read, picked by setMode or selectAction. */
    private String table = "NODES";

    /** The server's name, the context its actions run in. */
    public String getContext() {
        return source.get("NAME");
    }

    /** A session on the same server, with a mode of its own. */
    public DataSource openSession() {
        DataSource session = new DataSource(this);
        session.table = table;
        return session;
    }

    private DataSource(DataSource other) {
        this.source = other.source;
    }

    public void setMode(ViewMode mode) {
        table = mode.name();
    }

    public void selectAction(ActionIds action) {
        table = action.name();
    }

    /** The rows of the current table. */
    public TResult loadResult() throws ConfigException {
        return run("select * from " + table);
    }

    /** The rows of the current table, or none when the server fails (logged). */
    private TResult rows() {
        try {
            return loadResult();
        } catch (ConfigException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, e.getMessage());
            return new TResult();
        }
    }

    /** The rows of the current table, sorted by a column. */
    public TResult list(String column) {
        TResult rows = rows();
        rows.sort(column);
        return rows;
    }

    /** The rows of the current table whose column holds the value. */
    public TResult find(String column, String value) {
        TResult rows = rows();
        rows.filter(row -> row.get(column).equalsIgnoreCase(value));
        return rows;
    }

    /** The rows of the current table that match the selected row in a column. */
    public TResult fetch(String column, TObject selection) {
        return find(column, selection.get(column));
    }

    /** The rows of the current table that hold the key in any column. */
    public TResult load(String key) {
        TResult rows = rows();
        rows.filter(row -> holds(row, key));
        return rows;
    }

    /** The first row of the current table that holds the name in any column, or null. */
    public TObject findObject(String name) throws ConfigException {
        for (TObject row : loadResult()) {
            if (holds(row, name)) {
                return row;
            }
        }
        return null;
    }

    /** As findObject; null also when the server fails (logged). */
    public TObject find(String name) {
        try {
            return findObject(name);
        } catch (ConfigException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, e.getMessage());
            return null;
        }
    }

    private static boolean holds(TObject row, String value) {
        for (java.util.Map.Entry<String, tobject.FieldValue> entry : row) {
            if (row.get(entry.getKey()).equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** A new row of the current table: the key column, still empty. */
    public TObject getObject(String key) {
        return new TObject().put(key, "");
    }

    /** The server's status, as one row. */
    public TObject getConfig() throws ConfigException {
        return run("query status").first();
    }

    /** The server's activity summaries. */
    public TResult loadSummaries() throws ConfigException {
        return run("select * from SUMMARY");
    }

    /** The activity log records of a session or process number. */
    public TResult loadRecords(String number) throws ConfigException {
        TResult rows = run("select * from ACTLOG");
        rows.filter(row -> row.get("SESSION").equals(number) || row.get("PROCESS").equals(number));
        return rows;
    }

    /** The server's saved scripts, the notes of its console. */
    public TResult loadNotes() throws ConfigException {
        return run("select * from SCRIPT_NAMES");
    }

    /** The lines of a saved script. */
    public TResult loadEntries(String name) throws ConfigException {
        TResult rows = run("select * from SCRIPTS");
        rows.filter(row -> row.get("NAME").equalsIgnoreCase(name));
        return rows;
    }

    /** Runs a command typed into the console; each record of its output is a row. */
    public TResult execute(String command) throws ConfigException {
        return run(command);
    }

    /** Stores a row as an object of a type: defines it as new or updates it, each value a quoted word of the command. */
    public TResult update(String type, TObject row, boolean create) throws ConfigException {
        StringBuilder command = new StringBuilder(create ? "define " : "update ").append(type).append(' ').append(quote(nameOf(row)));
        for (java.util.Map.Entry<String, tobject.FieldValue> entry : row) {
            if (!entry.getKey().equals(nameKey(row))) {
                command.append(' ').append(entry.getKey().toLowerCase()).append('=').append(quote(row.get(entry.getKey())));
            }
        }
        return run(command.toString());
    }

    /** Deletes an object of the current table. */
    public void deleteObject(String name) throws ConfigException {
        String type = table.toLowerCase();
        run("delete " + (type.endsWith("s") ? type.substring(0, type.length() - 1) : type) + " " + quote(name));
    }

    /** The command that deletes an activity summary. */
    public Command deleteSummary(String number) {
        return new Command("delete summary " + quote(number));
    }

    /** The command that deletes a saved script. */
    public Command deleteNote(String name) {
        return new Command("delete script " + quote(name));
    }

    private static String nameKey(TObject row) {
        for (java.util.Map.Entry<String, tobject.FieldValue> entry : row) {
            if (entry.getKey().endsWith("NAME")) {
                return entry.getKey();
            }
        }
        return row.iterator().hasNext() ? row.iterator().next().getKey() : "";
    }

    private static String nameOf(TObject row) {
        return row.get(nameKey(row));
    }

    /** A value as one quoted word of the command line. */
    private static String quote(String value) {
        return "\"" + value.replace("\"", "") + "\"";
    }

    /** A command of the server, run by execute. */
    public class Command {
        private final String text;

        Command(String text) {
            this.text = text;
        }

        public TResult execute() throws ConfigException {
            return run(text);
        }
    }

    /** Whether the server answers. */
    public boolean isActive() {
        try {
            return !getConfig().isEmpty();
        } catch (ConfigException e) {
            return false;
        }
    }
}
