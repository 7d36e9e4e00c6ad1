package unnamed;

import app.AppBootstrap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

    /** Runs one command on the server and gives its rows (the collector's client reads through it). */
    public TResult select(String command) throws ConfigException {
        return run(command);
    }

    // ---------- issue 11 ----------

    private TResult items;

    /** The server's device classes; read again on reload, else as last read. */
    public TResult getItems(boolean reload) throws ConfigException {
        if (reload || items == null) {
            items = run("select * from devclasses");
        }
        return items;
    }

    /** The server's record as stored. */
    public TObject getCurrent() {
        return source.clone();
    }

    public String getName() {
        return source.get("NAME");
    }

    /** The stored field definition of that name, or a new one under the name. */
    public TObject findRecord(String name) throws ConfigException {
        TObject found = RecordParser.getFieldRecords(this).searchObj("RECORD_KEY", name);
        if (found.isEmpty()) {
            found = new TObject();
            found.put("RECORD_KEY", name);
        }
        return found.clone();
    }

    /** Whether the server's record has the option switched on. */
    public boolean isEnabled(String option) {
        return source.getBool(option);
    }

    /** The stored record of that name; empty (and logged) when the records cannot be read. */
    public TObject getObject(String name) {
        try {
            return findRecord(name);
        } catch (ConfigException e) {
            app.AppLogger.LOGGER_MAIN.write(java.util.logging.Level.WARNING, e.getMessage());
            return new TObject();
        }
    }

    /** Stores the record of this server; gives it as stored. */
    public TObject prepareSave(TObject record) throws ConfigException {
        return RecordParser.save(record, this);
    }

    /** The fields of the edited record whose values differ from the original's. */
    public TObject buildChanges(TObject edited, TObject original) {
        TObject changes = new TObject();
        for (java.util.Map.Entry<String, tobject.FieldValue> field : edited) {
            if (!edited.get(field.getKey()).equals(original.get(field.getKey()))) {
                changes.put(field.getKey(), edited.get(field.getKey()));
            }
        }
        return changes;
    }

    /** Stores the edited record when it differs from the original. */
    public void commit(TObject edited, TObject original) throws ConfigException {
        if (!buildChanges(edited, original).isEmpty()) {
            prepareSave(edited);
        }
    }

    /** Stores whether an object of this server is shown in the lists. */
    public void updateVisibility(String name, boolean visible) {
        AppBootstrap.appState.saveRecord("visibility/" + getName(), name, String.valueOf(visible));
    }

    /** The fields of the edited record that differ from the record as stored. */
    public TObject collectChanges(TObject edited) throws ConfigException {
        return buildChanges(edited, findRecord(edited.get("RECORD_KEY")));
    }

    /** Runs an administrative command on the server; with reload, lists read before are read again. */
    public void runAction(String command, boolean reload) throws ConfigException {
        run(command);
        if (reload) {
            items = null;
        }
    }

    // ---------- the server's configuration (issue 11) ----------

    private final java.util.Map<ViewMode, TResult> viewCache = new java.util.EnumMap<>(ViewMode.class);

    /** Forgets what was loaded for the view, so that the next read asks the server again. */
    public void invalidate(ViewMode mode) {
        viewCache.remove(mode);
    }

    private TResult cached(ViewMode mode, String command, boolean reload) throws ConfigException {
        TResult rows = reload ? null : viewCache.get(mode);
        if (rows == null) {
            rows = run(command);
            viewCache.put(mode, rows);
        }
        return rows.clone();
    }

    /** The server's status settings (one row). */
    public TObject getStatus(boolean reload) throws ConfigException {
        return cached(ViewMode.STATUS, "select * from status", reload).first().clone();
    }

    /** The replication settings of the server (one row). */
    public TObject getRemoteSettings(boolean reload) throws ConfigException {
        return cached(ViewMode.REMOTE, "select * from replservers", reload).first().clone();
    }

    /** The server options, each under its name. */
    public TObject getAdvancedSettings() throws ConfigException {
        TObject options = new TObject();
        cached(ViewMode.OPTIONS, "select * from options", false).forEach(row -> options.put(row.get("OPTION_NAME"), row.get("OPTION_VALUE")));
        return options;
    }

    /** The client option entries of the server (include, exclude, ignore and host entries among them). */
    public TResult getObjects(boolean reload) throws ConfigException {
        return cached(ViewMode.CLIENTOPTS, "select * from clientopts", reload);
    }

    /** The client option entries of one option name. */
    private TResult entries(String option) throws ConfigException {
        TResult rows = getObjects(false);
        rows.filter(row -> row.get("OPTION_NAME").equalsIgnoreCase(option));
        return rows;
    }

    public TResult getIncluded() throws ConfigException {
        return entries("INCLUDE");
    }

    public TResult getExcluded() throws ConfigException {
        return entries("EXCLUDE");
    }

    public TResult getIgnored() throws ConfigException {
        return entries("IGNORE");
    }

    public TResult getHosts() throws ConfigException {
        return entries("HOST");
    }

    /** The server's option rows (the switches a configuration can offer). */
    public TResult getFlags() throws ConfigException {
        return cached(ViewMode.OPTIONS, "select * from options", false);
    }

    /** Fails when the edited settings hold a setting the server's settings do not have. */
    public void checkSettings(TObject settings, TObject edited) throws ConfigException {
        for (java.util.Map.Entry<String, tobject.FieldValue> change : buildChanges(edited, settings)) {
            String key = change.getKey();
            if (!settings.containsKey(key)) {
                throw new ConfigException("Unknown setting: " + key);
            }
        }
    }

    /** Sets on the server each status setting that was changed. */
    public void updateSettings(TObject settings, TObject edited) throws ConfigException {
        for (java.util.Map.Entry<String, tobject.FieldValue> change : buildChanges(edited, settings)) {
            run("set " + change.getKey() + " " + edited.get(change.getKey()));
        }
        invalidate(ViewMode.STATUS);
    }

    /** Sets on the server each server option that was changed. */
    public void updateAdvanced(TObject options, TObject edited) throws ConfigException {
        for (java.util.Map.Entry<String, tobject.FieldValue> change : buildChanges(edited, options)) {
            run("setopt " + change.getKey() + " " + edited.get(change.getKey()));
        }
        invalidate(ViewMode.OPTIONS);
    }

    /** Sets one replication value on the server. */
    public void setRemoteValue(String name, Integer value) throws ConfigException {
        run("set " + name + " " + value);
        invalidate(ViewMode.REMOTE);
    }

    /** Switches the replication of the server on or off. */
    public void setSync(boolean enabled) throws ConfigException {
        run(enabled ? "enable replication" : "disable replication");
        invalidate(ViewMode.REMOTE);
    }

    /** Sets the server the replication goes to. */
    public void setRemoteCheck(String server) throws ConfigException {
        run("set replserver " + server);
        invalidate(ViewMode.REMOTE);
    }

    /** Sets the replication rule of the server's nodes. */
    public void setRemoteText(String rule) throws ConfigException {
        run("set arreplrule " + rule);
        invalidate(ViewMode.REMOTE);
    }

    /** Sets the days replicated data is kept. */
    public void setRemoteCount(String days) throws ConfigException {
        run("set replrecoverydamaged " + days);
        invalidate(ViewMode.REMOTE);
    }

    /** The client option entry of that name among those last read, or null. */
    public TObject find(String name) {
        try {
            for (TObject row : getObjects(false)) {
                if (row.get("OPTION_NAME").equalsIgnoreCase(name) || row.get("OPTION_VALUE").equalsIgnoreCase(name)) {
                    return row;
                }
            }
        } catch (ConfigException e) {
            app.AppLogger.LOGGER_MAIN.write(java.util.logging.Level.WARNING, e.getMessage());
        }
        return null;
    }
}
