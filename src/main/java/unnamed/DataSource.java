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
import shop.func.MyShop;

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

    // ---------- the pages of one server (issue 6) ----------

    private final java.util.Map<String, TResult> cache = new java.util.HashMap<>();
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
        return run(String.format(id.command, 0));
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
            for (java.util.Map.Entry<String, tobject.FieldValue> entry : row) {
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

    // ---------- issue 8 ----------

    /** A new record, its key column still empty. */
    public TObject newObject(String key) {
        return new TObject().put(key, "");
    }

    /** Deletes a device class. */
    public TResult deleteDeviceClass(String name) throws ConfigException {
        return run("delete devclass " + name).setStatus(true, "Device class " + name + " deleted.");
    }

    /** The server's administrators. */
    public TResult listUserProfiles() throws ConfigException {
        return run("select * from admins");
    }

    /** Removes an administrator; the role is the one the list showed. */
    public void deleteUserProfile(String name, String role) throws ConfigException {
        run("remove admin " + name);
        app.AppLogger.LOGGER_MAIN.write(java.util.logging.Level.INFO, "Administrator " + name + " (" + role + ") removed");
    }

    /** The contents of a retention set. */
    public TResult fetch(String id) throws ConfigException {
        return run("query retsetcontents " + id);
    }

    /** A value as a quoted literal of the server's SQL. */
    static String quote(String value) {
        return "'" + value.replace("'", "''") + "'";
    }

    /** Removes a node from the server. */
    public void remove(String node) throws ConfigException {
        run("remove node " + node);
    }

    /** The file spaces of a node. */
    public TResult loadDetails(String node) throws ConfigException {
        return run("select * from filespaces where node_name=" + quote(node));
    }

    /** The storage a node occupies, by file space and pool. */
    public TResult loadItems(String node) throws ConfigException {
        return run("select * from occupancy where node_name=" + quote(node));
    }

    /** Removes an object of a kind (admin, node, ...) from the server. */
    public TResult remove(String name, String kind) throws ConfigException {
        return run("remove " + kind + " " + name).setStatus(true, kind + " " + name + " removed.");
    }

    /** The volumes of a storage pool, or of all pools when none is named. */
    public TResult fetchVolumes(String pool) throws ConfigException {
        return run("select * from volumes" + (pool.isEmpty() ? "" : " where stgpool_name=" + quote(pool)));
    }

    /** The library's entry of a volume, or an empty record when the volume is in no library. */
    public TObject findObject(String volume) throws ConfigException {
        return run("select * from libvolumes where volume_name=" + quote(volume)).first();
    }

    /** Checks a volume out of its library, leaving it in the slot. */
    public TResult resolve(String volume) throws ConfigException {
        TObject entry = findObject(volume);
        return run("checkout libvolume " + entry.get("LIBRARY_NAME") + " " + volume + " remove=no checklabel=no");
    }

    /** The activity log entries about a node or text between two times (yyyy-MM-dd HH:mm:ss), at most limit of them. */
    public TResult load(String value, String from, String to, int limit, shop.BackgroundJob monitor) throws ConfigException {
        if (monitor.isCancelled()) {
            return new TResult();
        }
        return run("select date_time, msgno, severity, message from actlog where date_time between " + quote(from) + " and "
                + quote(to) + " and (nodename=" + quote(value.toUpperCase()) + " or message like " + quote("%" + value + "%")
                + ") order by date_time desc fetch first " + limit + " rows only");
    }

    /** The scheduled events that start between two times (yyyy-MM-dd HH:mm:ss), of one node or of all when none is named. */
    public TResult findByDateRange(String node, String from, String to) throws ConfigException {
        return run("select * from events where scheduled_start between " + quote(from) + " and " + quote(to)
                + (node.isEmpty() ? "" : " and node_name=" + quote(node)));
    }

    /** The output of a server script, each record a row. */
    public TResult fetchResults(String script) throws ConfigException {
        return run("run " + script);
    }

    /** The activity log of the last hours. */
    public TResult lookup(Integer hours) throws ConfigException {
        return run("select date_time, msgno, severity, nodename, message from actlog where date_time>current_timestamp-"
                + hours + " hours");
    }

    // ---------- copied from issue 7 for TimelineDialog ----------

    /** The names of the server's client schedules. */
    public List<String> getResultNames() throws ConfigException {
        return run("select schedule_name from client_schedules").getValues("SCHEDULE_NAME");
    }

    /** The names of the server's policy domains. */
    public List<String> getGroupNames() throws ConfigException {
        return run("select domain_name from domains").getValues("DOMAIN_NAME");
    }

    /** The server's nodes. */
    public TResult getItems() throws ConfigException {
        return run("select node_name, domain_name from nodes");
    }

    /** The client schedules of a policy domain. */
    public TResult getResultsOfGroup(String domain) throws ConfigException {
        return run("select schedule_name from client_schedules where domain_name=" + quote(domain));
    }

    /** The scheduled events that the filter's options select (each non-empty entry as option=value of "query event"). */
    public TResult findEvents(TObject filter) throws ConfigException {
        StringBuilder command = new StringBuilder("query event * * format=detailed");
        for (var option : filter) {
            if (!filter.isEmptyValue(option.getKey())) {
                command.append(' ').append(option.getKey()).append("=\"").append(filter.get(option.getKey())).append('"');
            }
        }
        return run(command.toString());
    }

    /** The server's node names. */
    public List<String> getNames() throws ConfigException {
        return run("select node_name from nodes").getValues("NODE_NAME");
    }

    /** The client schedules of every policy domain. */
    public TResult getDefaultResults() throws ConfigException {
        return run("select schedule_name from client_schedules");
    }

    /** The client schedules a node is associated with. */
    public TResult getResultsFor(String node) throws ConfigException {
        return run("select schedule_name from associations where node_name=" + quote(node));
    }

    /** The file spaces of a node, or of all nodes when none is named. */
    public TResult getItemsFor(String node) throws ConfigException {
        return run("select filespace_name from filespaces" + (node.isEmpty() ? "" : " where node_name=" + quote(node)));
    }

    /** The server's storage pools. */
    public TResult getSecondaryItems() throws ConfigException {
        return run("select stgpool_name from stgpools");
    }

    /** The activity log entries that the options select (each non-empty entry as option=value of "query actlog"). */
    public TResult findLog(TObject options) throws ConfigException {
        StringBuilder command = new StringBuilder("query actlog");
        for (var option : options) {
            if (!options.isEmptyValue(option.getKey())) {
                command.append(' ').append(option.getKey()).append("=\"").append(options.get(option.getKey())).append('"');
            }
        }
        return run(command.toString());
    }

    /** Keeps a dated mark of a kind for this server in the application database. */
    public void saveRecord(String time, String stamp, String kind) throws ConfigException {
        AppBootstrap.appState.saveRecord(kind, getName() + " " + time, stamp);
    }
}
