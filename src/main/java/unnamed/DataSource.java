package unnamed;

import app.AppBootstrap;
import app.AppLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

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
        keyPrefix = "server." + source.get("NAME") + ".";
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
            // the client ends with 11 when a select or query finds nothing
            if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0 && process.exitValue() != 11) {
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

    /** The server's activity summary. */
    public TResult fetchSummary() throws ConfigException {
        return run("select * from summary");
    }

    /** A new record of the kind, to be filled in and saved. */
    public TObject createRecord(String kind) {
        return new TObject().put("TYPE", kind).put("SERVER", source.get("NAME"));
    }

    /** The server's settings, as the actions that run on it need them. */
    public TObject getSession() {
        return source.clone();
    }

    private final Map<ViewMode, TResult> viewCache = new EnumMap<>(ViewMode.class);

    /** Forgets what was loaded for the view, so that the next read asks the server again. */
    public void invalidate(ViewMode mode) {
        viewCache.remove(mode);
    }

    private TResult cached(ViewMode mode, String command) throws ConfigException {
        TResult rows = viewCache.get(mode);
        if (rows == null) {
            rows = run(command);
            viewCache.put(mode, rows);
        }
        return rows.clone();
    }

    /** The server groups. */
    public TResult getServerGroups() throws ConfigException {
        return cached(ViewMode.SERVERGROUP, "select * from server_groups");
    }

    /** The members of a server group. */
    public TResult getServerGroupMembers(String group) throws ConfigException {
        TResult rows = run("select * from server_group_members");
        rows.filter(row -> row.get("GROUP_NAME").equalsIgnoreCase(group));
        return rows;
    }

    /** The scripts, one row each. */
    public TResult getScripts() throws ConfigException {
        TResult rows = cached(ViewMode.SCRIPTS, "select * from scripts");
        rows.filter(row -> row.getInt("LINE") <= 1);
        return rows;
    }

    /** The lines of a script, in order. */
    public List<TObject> getLines(String script) throws ConfigException {
        return cached(ViewMode.LINES, "select * from scripts").stream()
                .filter(row -> row.get("NAME").equalsIgnoreCase(script)).toList();
    }

    /** A command on the server, run by execute. */
    public class Command {
        private final String command;

        Command(String command) {
            this.command = command;
        }

        /** Runs the command; its output rows are the result. */
        public TResult execute() throws ConfigException {
            return run(command);
        }
    }

    /** The command that deletes the script. */
    public Command deleteScript(String name) {
        return new Command("delete script " + name);
    }

    /** The command that deletes the server group. */
    public Command deleteServerGroup(String name) {
        return new Command("delete servergroup " + name);
    }

    /** The server's detailed record of one object of a kind (node, domain, stgpool…). */
    public TResult query(String kind, String name) throws ConfigException {
        return run("query " + kind + " " + name + " format=detailed");
    }

    /** Runs an administrative command; its output rows are the result. */
    public TResult execute(String command) throws ConfigException {
        return new Command(command).execute();
    }

    /** The server's status record. */
    public TResult load() throws ConfigException {
        return run("select * from status");
    }

    /** The server's activity log between two times (as the server writes them); with a filter, only the messages that mention it. */
    public TResult search(String from, String to, String filter) throws ConfigException {
        TResult rows = run("select * from actlog where date_time>='" + from + "' and date_time<='" + to + "'");
        if (!filter.isEmpty()) {
            rows.filter(row -> row.get("MESSAGE").toLowerCase().contains(filter.toLowerCase()));
        }
        return rows;
    }

    /** The settings stored for the server. */
    public TObject getSettings() throws ConfigException {
        if (source.isEmptyValue("NAME")) {
            throw new ConfigException("No name for the server at " + source.get("HOST"));
        }
        return source.clone();
    }

    /** The rows of a table whose value in any column is the value. */
    public TResult searchExact(String table, String value) throws ConfigException {
        TResult rows = run("select * from " + table);
        rows.filter(row -> {
            boolean[] found = {false};
            row.forEach(entry -> found[0] |= entry.getValue().value.equalsIgnoreCase(value));
            return found[0];
        });
        return rows;
    }

    /** The rows of a table whose value in any column contains the text. */
    public TResult searchPartial(String table, String text) throws ConfigException {
        TResult rows = run("select * from " + table);
        rows.filter(row -> {
            boolean[] found = {false};
            row.forEach(entry -> found[0] |= entry.getValue().value.toLowerCase().contains(text.toLowerCase()));
            return found[0];
        });
        return rows;
    }

    /**
     * The rows of a table that meet the criteria, each skipped when empty: a name column (…NAME) containing the name,
     * a type, owner and status column (…TYPE, …OWNER, STATUS/STATE) equal to theirs, any value containing the text;
     * sorted by a column, at most limit rows (0: all).
     */
    public TResult search(String table, String name, int limit, String type, String owner, String text, String status, String sort)
            throws ConfigException {
        TResult rows = run("select * from " + table);
        rows.filter(row -> has(row, "NAME", name, false) && has(row, "TYPE", type, true) && has(row, "OWNER", owner, true)
                && (has(row, "STATUS", status, true) || has(row, "STATE", status, true)) && has(row, "", text, false));
        if (!sort.isEmpty()) {
            rows.sort(sort);
        }
        return limit > 0 ? rows.head(limit) : rows;
    }

    /** Whether the value is empty, or a column whose name ends with the suffix holds it (whole or in part). */
    private static boolean has(TObject row, String suffix, String value, boolean whole) {
        if (value == null || value.isEmpty()) {
            return true;
        }
        boolean[] found = {false};
        row.forEach(entry -> {
            String cell = entry.getValue().value.toLowerCase();
            if (entry.getKey().toUpperCase().endsWith(suffix)) {
                found[0] |= whole ? cell.equals(value.toLowerCase()) : cell.contains(value.toLowerCase());
            }
        });
        return found[0];
    }

    /** The results of the server's client schedules: of the last day, or all the server keeps. */
    public TResult fetch(boolean all) throws ConfigException {
        return run("select * from events" + (all ? "" : " where scheduled_start>=current_timestamp-24 hours"));
    }

    /** The server's client nodes with their domain and collocation group. */
    public TResult getEntries() throws ConfigException {
        return run("select node_name, domain_name, collocgroup_name from nodes");
    }

    /** The server's client nodes; named, each also carries the server's name. */
    public TResult toResult(boolean named) throws ConfigException {
        TResult entries = getEntries();
        if (named) {
            entries.addColumn("SERVER", source.get("NAME"));
        }
        return entries;
    }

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
        this.keyPrefix = other.keyPrefix;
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
    public TResult load(String key) throws ConfigException {
        TResult rows = loadResult();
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

    private static boolean holds(TObject row, String value) {
        for (Map.Entry<String, FieldValue> entry : row) {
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

    /** Stores a row as an object of a type: defines it as new or updates it, each value a quoted word of the command. */
    public TResult update(String type, TObject row, boolean create) throws ConfigException {
        StringBuilder command = new StringBuilder(create ? "define " : "update ").append(type).append(' ').append(quote(nameOf(row)));
        for (Map.Entry<String, FieldValue> entry : row) {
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
        for (Map.Entry<String, FieldValue> entry : row) {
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
    static String quote(String value) {
        return "\"" + value.replace("\"", "") + "\"";
    }

    /** Whether the server answers. */
    public boolean isActive() {
        try {
            return !getConfig().isEmpty();
        } catch (ConfigException e) {
            return false;
        }
    }

    /** The server's client nodes. */
    public TResult loadRows() throws ConfigException {
        return run("select node_name, domain_name, platform_name, contact from nodes");
    }

    /** The server's status, as one row. */
    public TResult toResult() throws ConfigException {
        return run("select * from status");
    }

    /** The events of a node between two times (yyyy-MM-dd HH:mm:ss), each with its start and end. */
    public TResult findItems(String node, String from, String to) throws ConfigException {
        return run("select * from events where node_name=" + literal(node) + " and scheduled_start>=" + literal(from)
                + " and scheduled_start<=" + literal(to));
    }

    /** The names of the server's client schedules. */
    public List<String> getResultNames() throws ConfigException {
        return getDefaultResults().getValues("SCHEDULE_NAME");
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
        return run("select schedule_name from client_schedules where domain_name=" + literal(domain));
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

    public int getId() {
        return source.getInt("ID");
    }

    /** The number of the server's nodes (NODES). */
    public TObject getCountInfo() throws ConfigException {
        return run("select count(*) as nodes from nodes").first();
    }

    /** The scheduled events of the last day (or of all days kept), each with its status. */
    public TResult getCompletionRecords(boolean lastDay) throws ConfigException {
        return run("select node_name, schedule_name, status, result from events" + since("scheduled_start", lastDay));
    }

    /** The number of the scheduled events of the last day (or of all days kept) by result. */
    public TResult getEventRecords(boolean lastDay) throws ConfigException {
        return run("select status, count(*) as count from events" + since("scheduled_start", lastDay) + " group by status");
    }

    /** The number of the server's nodes. */
    public int getQuantity() throws ConfigException {
        return count("select count(*) as count from nodes");
    }

    /** The number of the nodes' file spaces. */
    public int getUnits() throws ConfigException {
        return count("select count(*) as count from filespaces");
    }

    /** The server's database: its sizes and use. */
    public TObject getDetails() throws ConfigException {
        return run("select * from db").first();
    }

    /** The stored data in MB. */
    public Double getWeight() throws ConfigException {
        return total("select sum(physical_mb) as total from occupancy");
    }

    /** The capacity of the storage volumes in MB. */
    public Double getVolume() throws ConfigException {
        return total("select sum(est_capacity_mb) as total from volumes");
    }

    /** The logical size of the stored data in MB. */
    public Double getArea() throws ConfigException {
        return total("select sum(logical_mb) as total from occupancy");
    }

    /** The number of the scheduled events of the last day (or of all days kept) still pending. */
    public int getPending(boolean lastDay) throws ConfigException {
        return count("select count(*) as count from events where status='Pending'" + since("scheduled_start", lastDay).replace(" where ", " and "));
    }

    /** The number of the open sessions. */
    public int getHours() throws ConfigException {
        return count("select count(*) as count from sessions");
    }

    /** The number of the running processes. */
    public int getOvertime() throws ConfigException {
        return count("select count(*) as count from processes");
    }

    /** The number of the activity log's messages of the last day by severity. */
    public TResult getRemarks() throws ConfigException {
        return run("select severity, count(*) as count from actlog" + since("date_time", true) + " group by severity");
    }

    /** The server's recovery log: its size and use. */
    public TObject getLengthInfo() throws ConfigException {
        return run("select * from log").first();
    }

    private static String since(String column, boolean lastDay) {
        return lastDay ? " where " + column + ">current_timestamp - 24 hours" : "";
    }

    private int count(String query) throws ConfigException {
        return run(query).first().getInt("COUNT");
    }

    private Double total(String query) throws ConfigException {
        TObject row = run(query).first();
        return row.isEmptyValue("TOTAL") ? 0.0 : row.getDouble("TOTAL");
    }

    /** A value as an SQL text literal of the server's command line. */
    static String literal(String value) {
        return "'" + value.replace("'", "''") + "'";
    }

    /** The prefix of the keys under which the browser session keeps values for this server. */
    public String keyPrefix = "";

    /** Stores the administrator as the server's user; with reload, AppBootstrap.pendingJobs is read again. */
    public void storeUser(String user, boolean reload) throws ConfigException {
        if (user.isBlank()) {
            throw new ConfigException("No administrator for " + source.get("NAME"));
        }
        source.put("USERNAME", user);
        save(false, reload);
    }

    /** The rows of the selected query (see execute), read again on reload; none when the server cannot be read. */
    public TResult getResult(boolean reload) {
        try {
            return query(reload);
        } catch (ConfigException e) {
            shop.Ui.showError(e.getMessage());
            return new TResult();
        }
    }

    /** The server's summary records (its sessions and processes) between two times (yyyy-MM-dd HH:mm:ss). */
    public TResult loadReport(String from, String to) throws ConfigException {
        return run("select * from summary where start_time>='" + quoted(from) + "' and start_time<='" + quoted(to) + "'");
    }

    /** The file spaces of a node. */
    public TResult loadByKey(String node) throws ConfigException {
        return run("select * from filespaces where node_name='" + quoted(node) + "'");
    }

    /** The storage use of a node, file space by file space. */
    public TResult loadChildrenByKey(String node) throws ConfigException {
        return run("select * from occupancy where node_name='" + quoted(node) + "'");
    }

    /** A value to put between single quotes in a server command. */
    private static String quoted(String value) {
        return value.replace("'", "''");
    }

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

    /** Removes a node from the server. */
    public void remove(String node) throws ConfigException {
        run("remove node " + node);
    }

    /** The file spaces of a node. */
    public TResult loadDetails(String node) throws ConfigException {
        return run("select * from filespaces where node_name=" + literal(node));
    }

    /** The storage a node occupies, by file space and pool. */
    public TResult loadItems(String node) throws ConfigException {
        return run("select * from occupancy where node_name=" + literal(node));
    }

    /** Removes an object of a kind (admin, node, ...) from the server. */
    public TResult remove(String name, String kind) throws ConfigException {
        return run("remove " + kind + " " + name).setStatus(true, kind + " " + name + " removed.");
    }

    /** The volumes of a storage pool, or of all pools when none is named. */
    public TResult fetchVolumes(String pool) throws ConfigException {
        return run("select * from volumes" + (pool.isEmpty() ? "" : " where stgpool_name=" + literal(pool)));
    }

    /** Checks a volume out of its library, leaving it in the slot. */
    public TResult resolve(String volume) throws ConfigException {
        TObject entry = findObject(volume);
        if (entry == null) {
            throw new ConfigException("No volume " + volume + " in " + table);
        }
        return run("checkout libvolume " + entry.get("LIBRARY_NAME") + " " + volume + " remove=no checklabel=no");
    }

    /** The activity log entries about a node or text between two times (yyyy-MM-dd HH:mm:ss), at most limit of them. */
    public TResult load(String value, String from, String to, int limit, shop.BackgroundJob monitor) throws ConfigException {
        if (monitor.isCancelled()) {
            return new TResult();
        }
        return run("select date_time, msgno, severity, message from actlog where date_time between " + literal(from) + " and "
                + literal(to) + " and (nodename=" + literal(value.toUpperCase()) + " or message like " + literal("%" + value + "%")
                + ") order by date_time desc fetch first " + limit + " rows only");
    }

    /** The scheduled events that start between two times (yyyy-MM-dd HH:mm:ss), of one node or of all when none is named. */
    public TResult findByDateRange(String node, String from, String to) throws ConfigException {
        return run("select * from events where scheduled_start between " + literal(from) + " and " + literal(to)
                + (node.isEmpty() ? "" : " and node_name=" + literal(node)));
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
        return run("select schedule_name from associations where node_name=" + literal(node));
    }

    /** The file spaces of a node, or of all nodes when none is named. */
    public TResult getItemsFor(String node) throws ConfigException {
        return run("select filespace_name from filespaces" + (node.isEmpty() ? "" : " where node_name=" + literal(node)));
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

    /** The command that moves a node into a policy domain. */
    public String buildSave(String domain, String node) {
        return "update node " + node + " domain=" + domain;
    }

    /** Moves a node into a policy domain. */
    public void update(String domain, String node) throws ConfigException {
        run(buildSave(domain, node));
    }

    private TResult items;

    /** The server's device classes; read again on reload, else as last read. */
    public TResult getItems(boolean reload) throws ConfigException {
        if (reload || items == null) {
            items = run("select * from devclasses");
        }
        return items;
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

    /** The rows of the queries read so far, by query, for the callers that take them as read. */
    private final Map<String, TResult> readRows = new HashMap<>();

    /** The rows of a query: as read before when cached and there are some, else read now (and kept). */
    private TResult read(String query, boolean cached) throws ConfigException {
        if (!cached || !readRows.containsKey(query)) {
            readRows.put(query, run(query));
        }
        return readRows.get(query);
    }

    /** The key of the server's row among the stored servers. */
    public String getCode() {
        return source.get("ID");
    }

    /** The most client sessions the server allows. */
    public Integer getDefaultPageSize() throws ConfigException {
        return load().first().getInt("MAXSESSIONS");
    }

    /** The most scheduled sessions the server allows. */
    public Integer getDefaultPageCount() throws ConfigException {
        return load().first().getInt("MAXSCHEDSESSIONS");
    }

    /** The stored backup data in MB. */
    public Double getRateLow() throws ConfigException {
        return total("select sum(logical_mb) as total from occupancy where type='Bkup'");
    }

    /** The stored archive data in MB. */
    public Double getRateHigh() throws ConfigException {
        return total("select sum(logical_mb) as total from occupancy where type='Arch'");
    }

    /** The stored space-managed data in MB. */
    public Double getRateMid() throws ConfigException {
        return total("select sum(logical_mb) as total from occupancy where type='SpMg'");
    }

    /** The server's licence record (its holder and terms). */
    public TObject getCustomer() throws ConfigException {
        return run("select * from licenses").first();
    }

    /** The scheduled events of the last day. */
    public TResult getEvents(boolean cached) throws ConfigException {
        return read("select * from events" + since("scheduled_start", true), cached);
    }

    /** The number of the server's nodes (COUNT). */
    public TObject getCounts(boolean cached) throws ConfigException {
        return read("select count(*) as count from nodes", cached).first();
    }

    /** The stored data in MB by storage pool (STGPOOL_NAME, TOTAL). */
    public TResult getAmounts(boolean cached) throws ConfigException {
        return read("select stgpool_name, sum(physical_mb) as total from occupancy group by stgpool_name", cached);
    }

    /** The server's recovery log record: its size and use. */
    public TObject getUsage(boolean cached) throws ConfigException {
        return read("select * from log", cached).first();
    }

    /** The number of the stored files, of the backups only or of all data. */
    public int getItemCount(boolean cached, boolean backupsOnly) throws ConfigException {
        return read("select sum(num_files) as count from occupancy" + (backupsOnly ? " where type='Bkup'" : ""), cached).first()
                .getInt("COUNT");
    }

    /** The data backed up during the last day, in MB (TOTAL). */
    public TObject getFee(boolean cached) throws ConfigException {
        return read("select sum(bytes)/1048576 as total from summary where activity='BACKUP'" + since("start_time", true).replace(" where ", " and "),
                cached).first();
    }

    /** The number of the server's storage volumes. */
    public int getTotal(boolean cached) throws ConfigException {
        return read("select count(*) as count from volumes", cached).first().getInt("COUNT");
    }

    /** The server's nodes, as read before when cached. */
    public TResult open(boolean cached) throws ConfigException {
        return read("select * from nodes", cached);
    }

    /** The association of a node with a schedule of a policy domain, or an empty row. */
    public TObject findSummaryEntry(String node, String domain, String schedule) throws ConfigException {
        return run("select * from associations where node_name=" + literal(node) + " and domain_name=" + literal(domain)
                + " and schedule_name=" + literal(schedule)).first();
    }

    /** The client schedule of a policy domain that a node's association names, or an empty row. */
    public TObject findDetailEntry(String node, String domain, String schedule) throws ConfigException {
        return run("select s.* from client_schedules s, associations a where a.node_name=" + literal(node)
                + " and a.domain_name=s.domain_name and a.schedule_name=s.schedule_name and s.domain_name=" + literal(domain)
                + " and s.schedule_name=" + literal(schedule)).first();
    }

    /** The command that deletes an object of a type (association, schedule…) of a node, a domain and a schedule. */
    public Removal prepareRemoval(String node, String domain, String schedule, String type) {
        return new Removal(new Command("delete " + type + " " + quote(domain) + " " + quote(schedule) + " " + quote(node)));
    }

    /** A removal prepared on the server, run by run(). */
    public static class Removal {
        private final Command command;

        Removal(Command command) {
            this.command = command;
        }

        /** Runs the command; true once it is done. */
        public boolean run() throws ConfigException {
            command.execute();
            return true;
        }
    }

    /** Whether the source's menu is shown on the host with that id: the guard the menu tests to leave early; every stored source is shown on every host. */
    public boolean isVisible(int hostId) {
        return true;
    }

    /** The server's status, as one row; as read before when cached. */
    public TObject getConfig(boolean cached) throws ConfigException {
        return read("query status", cached).first();
    }

    /** The brands; read again from the server with reload. */
    public TResult getBrands(boolean reload) throws ConfigException {
        return cached("select * from brands", reload);
    }

    public TResult getColors() throws ConfigException {
        return cached("select * from colors", false);
    }

    public TResult getSizes() throws ConfigException {
        return cached("select * from sizes", false);
    }

    public TResult getTags() throws ConfigException {
        return cached("select * from tags", false);
    }

    public TResult getPrices() throws ConfigException {
        return cached("select * from prices", false);
    }

    public TResult getStock() throws ConfigException {
        return cached("select * from stock", false);
    }

    /** The backed-up objects of a node in a file space under a path (the path ends with its separator). */
    public TResult getEntries(String node, String fileSpace, String path) throws ConfigException {
        return run("select * from backups where node_name=" + literal(node) + " and filespace_name=" + literal(fileSpace)
                + " and hl_name=" + literal(path));
    }

    /** The address of the server. */
    public String getHost() {
        return source.get("HOST");
    }

    /** The preferences stored for this server. */
    public TObject getPreferences() {
        return AppBootstrap.appState.loadSettings("preferences." + getName());
    }

    /** The server's record of the administrator the application signs on as; read again on reload. */
    public TObject getUser(boolean reload) throws ConfigException {
        return cached("select * from admins where admin_name='" + quoted(source.get("USERNAME").toUpperCase()) + "'", reload).first();
    }

    /** The server's detailed record of a node. */
    public TObject loadConnection(String node) throws ConfigException {
        return query("node", node).first();
    }

    /** The client options of a node's option set. */
    public TResult loadOptions(String node) throws ConfigException {
        return run("select * from clientopts where optionset_name=(select option_set from nodes where node_name='" + quoted(node) + "')");
    }

    /** Unlocks a node. */
    public TResult enable(String node) throws ConfigException {
        return run("unlock node " + quote(node));
    }

    /** Locks a node. */
    public TResult disable(String node) throws ConfigException {
        return run("lock node " + quote(node));
    }

    /** Lets an agent node act for a target node. */
    public TResult assign(String agent, String node) throws ConfigException {
        return run("grant proxynode target=" + quote(node) + " agent=" + quote(agent));
    }

    /** Takes back an agent node's right to act for a target node. */
    public void unassign(String agent, String node) throws ConfigException {
        run("revoke proxynode target=" + quote(node) + " agent=" + quote(agent));
    }

    /** Adds an option to the option set of a node of a domain. */
    public TResult addOption(String domain, String node, String option) throws ConfigException {
        return run("define clientopt " + quote(optionSet(domain, node)) + " " + option);
    }

    /** Removes an option from the option set of a node of a domain. */
    public TResult removeOption(String domain, String node, String option) throws ConfigException {
        return run("delete clientopt " + quote(optionSet(domain, node)) + " " + option);
    }

    /** The option set of a node: the one it has, else one named after its domain. */
    private String optionSet(String domain, String node) throws ConfigException {
        String set = loadConnection(node).get("OPTION_SET");
        return set.isEmpty() ? domain : set;
    }

    /** Sets how many mount points a node may use at once (the type is the kind of pool the form chose for it). */
    public void setPoolSize(String node, String type, int size) throws ConfigException {
        AppLogger.LOGGER_MAIN.write(Level.INFO, "Mount points of " + node + " (" + type + "): " + size);
        run("update node " + quote(node) + " maxnummp=" + size);
    }
}
