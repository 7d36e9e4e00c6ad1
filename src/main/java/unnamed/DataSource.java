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

    // ---------- added for the report pages (issue 7) ----------

    /** The events of a node between two times (yyyy-MM-dd HH:mm:ss), each with its start and end. */
    public TResult findItems(String node, String from, String to) throws ConfigException {
        return run("select * from events where node_name=" + quote(node) + " and scheduled_start>=" + quote(from)
                + " and scheduled_start<=" + quote(to));
    }

    /** A value as a quoted literal of the server's SQL. */
    private static String quote(String value) {
        return "'" + value.replace("'", "''") + "'";
    }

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

    /** Runs a query of the server's SQL; each row of its output is a row. */
    public TResult select(String query) throws ConfigException {
        return run(query);
    }

    // for the pending-jobs dashboard (ReportTab)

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
}
