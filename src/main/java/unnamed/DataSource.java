package unnamed;

import app.AppBootstrap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import shop.DateFormats;
import shop.func.MyShop;

import tobject.FieldValue;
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

    private final Map<String, TResult> cache = new HashMap<>();
    private ActionIds mode = ActionIds.NODESSHORT;

    public String getName() {
        return source.get("NAME");
    }

    /** The server's record as stored. */
    public TObject getCurrent() {
        return source.clone();
    }

    /** Whether the server's record has the option switched on. */
    public boolean isEnabled(String option) {
        return source.getBool(option);
    }

    /** Whether the server's record lists the command among those not allowed (RESTRICTED, comma separated). */
    public boolean isRestricted(String command) {
        return MyShop.toList(source.get("RESTRICTED")).contains(command);
    }

    /** Selects the query that query(boolean) and load(int) run. */
    public void execute(ActionIds mode) {
        this.mode = mode;
    }

    /** The rows of one query, read now. */
    public TResult query(ActionIds id) throws ConfigException {
        return query(id, 0);
    }

    /** The rows of one query over the last days, read now. */
    public TResult query(ActionIds id, int days) throws ConfigException {
        return run(String.format(id.command, days));
    }

    /** The rows of the selected query; read again on reload, else as last read. */
    public TResult query(boolean reload) throws ConfigException {
        return cached(String.format(mode.command, 0), reload);
    }

    /** The rows of the selected query over the last days. */
    public TResult load(int days) throws ConfigException {
        return run(String.format(mode.command, days));
    }

    /** The server's policy domains. */
    public TResult getSettings(boolean reload) throws ConfigException {
        return cached("select * from domains", reload);
    }

    /** The nodes' memberships in node groups. */
    public TResult getRoot(boolean reload) throws ConfigException {
        return cached("select * from nodegroupmembers", reload);
    }

    /** The server's database: its sizes and use. */
    public TObject getInfo() throws ConfigException {
        return run("select * from db").first();
    }

    /** The server's activity log of the last hour, one message a line. */
    public ArrayList<String> loadLines() throws ConfigException {
        ArrayList<String> lines = new ArrayList<>();
        for (TObject row : run("select date_time, message from actlog where date_time>current_timestamp-1 hours")) {
            lines.add(row.get("DATE_TIME") + " " + row.get("MESSAGE"));
        }
        return lines;
    }

    /** The first row last read of the selected query that holds the value in a column, or an empty row. */
    public TObject find(String value) {
        TResult rows = cache.getOrDefault(String.format(mode.command, 0), TResult.EMPTY);
        for (TObject row : rows) {
            for (Map.Entry<String, FieldValue> entry : row) {
                if (row.get(entry.getKey()).equalsIgnoreCase(value)) {
                    return row;
                }
            }
        }
        return new TObject();
    }

    /** Runs an administrative command on the server. */
    public TResult runCommand(String command) throws ConfigException {
        return run(command);
    }

    private TResult cached(String command, boolean reload) throws ConfigException {
        synchronized (cache) {
            if (reload || !cache.containsKey(command)) {
                cache.put(command, run(command));
            }
            return cache.get(command);
        }
    }

    // ---------- issue 12 ----------

    /** The names of the server's nodes. */
    public List<String> getNames() throws ConfigException {
        return cached("select node_name from nodes", false).getValues("NODE_NAME");
    }

    /** The nodes associated with one schedule of a policy domain. */
    public TResult loadLinkedRecords(String domain, String schedule) throws ConfigException {
        TResult rows = run("select * from associations");
        rows.filter(row -> row.get("DOMAIN_NAME").equalsIgnoreCase(domain) && row.get("SCHEDULE_NAME").equalsIgnoreCase(schedule));
        return rows;
    }

    /** The record of one node, or an empty row. */
    public TObject findRecord(String name) throws ConfigException {
        TObject node = cached("select * from nodes", false).searchObj("NODE_NAME", name);
        return node == TObject.EMPTY ? new TObject() : node;
    }

    /** The names of the file spaces stored on the server, each once. */
    public List<String> getPaths() throws ConfigException {
        return new ArrayList<>(new java.util.LinkedHashSet<>(cached("select filespace_name from filespaces", false).getValues("FILESPACE_NAME")));
    }

    /** A new row of the current table: the key column, still empty. */
    public TObject getObject(String key) {
        return new TObject().put(key, "");
    }

    /** The server's status, as one row. */
    public TObject getConfig() throws ConfigException {
        return run("query status").first();
    }

    /** The rows of the selected query that hold the value in a column, read now. */
    public TResult load(String value) throws ConfigException {
        TResult rows = run(String.format(mode.command, 0));
        rows.filter(row -> {
            for (Map.Entry<String, FieldValue> entry : row) {
                if (row.get(entry.getKey()).equalsIgnoreCase(value)) {
                    return true;
                }
            }
            return false;
        });
        return rows;
    }

    /** The command that moves a node into a policy domain. */
    public String buildSave(String domain, String node) {
        return "update node " + node + " domain=" + domain;
    }

    /** Moves a node into a policy domain. */
    public void update(String domain, String node) throws ConfigException {
        run(buildSave(domain, node));
    }
}
