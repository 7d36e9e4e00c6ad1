package unnamed;

import app.AppLogger;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

/**
 * The collector-side client of a backup server: reads its state and statistics with SELECT statements on its
 * administrative command line. An argument {@code refresh} asks the server again; without it an answer already read by
 * this client is used.
 */
public class DataSource2 {
    /** Put before each line the collector logs about this server. */
    public final String logPrefix;

    private final TObject source;
    private final DataSource server;
    private final Map<String, TResult> answers = new HashMap<>();

    public DataSource2(TObject source) throws ConfigException {
        this.server = new DataSource(source);
        this.source = source;
        this.logPrefix = source.get("NAME") + ": ";
    }

    public String getName() {
        return source.get("NAME");
    }

    /** Whether the server's administrative port answers within the seconds given. */
    public boolean isReachable(int seconds) {
        return MyShop.checkSocket(source.get("HOST"), source.parseInt("PORT", 1500), seconds * 1000);
    }

    /** Reads the server's status; throws when the server does not answer. */
    public void open(boolean refresh) throws ConfigException {
        status(refresh);
    }

    private TResult select(String sql, boolean refresh) throws ConfigException {
        if (!refresh && answers.containsKey(sql)) {
            return answers.get(sql);
        }
        TResult rows = server.select(sql);
        answers.put(sql, rows);
        return rows;
    }

    private TResult select(String sql) throws ConfigException {
        return select(sql, true);
    }

    private TObject status(boolean refresh) throws ConfigException {
        return select("select * from status", refresh).first();
    }

    /** A name as the server's SQL takes it: letters, digits and underscores only. */
    private static String name(String text) {
        return text.toUpperCase().replaceAll("[^A-Z0-9_]", "");
    }

    /** A time as the server's SQL takes it. */
    private static String timestamp(LocalDateTime time) {
        return "'" + time.withNano(0).toString().replace('T', ' ') + "'";
    }

    // --- hosts and alerts

    /** The client nodes that contacted the server in the last minutes. */
    public TResult fetchHosts(int minutes) throws ConfigException {
        return select("select node_name, platform_name, domain_name, tcp_name, tcp_address, reg_time from nodes"
                + " where lastacc_time > current_timestamp - " + minutes + " minutes");
    }

    /** Whether the server's SQL knows that table. */
    public boolean isAvailable(String table) {
        try {
            return select("select count(*) as n from syscat.tables where tabname = '" + name(table) + "'", false).first().getInt("N") > 0;
        } catch (ConfigException e) {
            return false;
        }
    }

    /** The text of a server message, by its number; null when the server has none. */
    public String lookupValue(String number) {
        String digits = number.replaceAll("\\D", "");
        if (digits.isEmpty()) {
            return null;
        }
        try {
            TObject row = select("select message from actlog where msgno = " + digits + " fetch first 1 rows only", false).first();
            return row.isEmptyValue("MESSAGE") ? null : row.get("MESSAGE");
        } catch (ConfigException e) {
            return null;
        }
    }

    /** The database's file system space and its use in percent. */
    public TObject readDiskStats(boolean refresh) throws ConfigException {
        return select("select tot_file_system_mb, used_db_space_mb, free_space_mb,"
                + " cast(used_db_space_mb * 100.0 / tot_file_system_mb as decimal(5,1)) as pct_utilized from db", refresh).first();
    }

    /** The active log's space and its use in percent. */
    public TObject readCpuStats(boolean refresh) throws ConfigException {
        return select("select total_space_mb, used_space_mb, free_space_mb,"
                + " cast(used_space_mb * 100.0 / total_space_mb as decimal(5,1)) as pct_utilized from log", refresh).first();
    }

    /** The scheduled events of the last day with their status. */
    public TResult listTasks() throws ConfigException {
        return select("select domain_name, schedule_name, node_name, scheduled_start, actual_start, completed, status, result"
                + " from events where scheduled_start > current_timestamp - 24 hours");
    }

    /** The processes running on the server. */
    public TResult listOrders() throws ConfigException {
        return select("select process_num, process, start_time, files_processed, bytes_processed, status from processes");
    }

    /** The sessions started in the last minutes. */
    public TResult listSessions(int minutes) throws ConfigException {
        return select("select session_id, client_name, client_platform, session_type, state, start_time, bytes_sent, bytes_received"
                + " from sessions where start_time > current_timestamp - " + minutes + " minutes");
    }

    /** The error and severe messages of the last minutes. */
    public TResult listQueued(int minutes) throws ConfigException {
        return select("select date_time, msgno, severity, message from actlog where severity in ('E','S')"
                + " and date_time > current_timestamp - " + minutes + " minutes");
    }

    /** The storage pools and their use in percent. */
    public TResult listResults() throws ConfigException {
        return select("select stgpool_name, pooltype, est_capacity_mb, pct_utilized from stgpools");
    }

    /** The sessions per client and how many of them wait for a mount. */
    public TResult listConnections() throws ConfigException {
        return select("select client_name, count(*) as sessions, sum(case when state = 'MediaW' then 1 else 0 end) as waiting"
                + " from sessions group by client_name");
    }

    /** The messages of the last minutes whose numbers are in the text (numbers apart by anything else). */
    public TResult searchTerms(int minutes, String numbers) throws ConfigException {
        String list = String.join(",", numbers.replaceAll("^\\D+|\\D+$", "").split("\\D+"));
        if (list.isEmpty()) {
            return new TResult();
        }
        return select("select date_time, msgno, severity, message from actlog where msgno in (" + list + ")"
                + " and date_time > current_timestamp - " + minutes + " minutes");
    }

    /** The number of sessions on the server. */
    public Integer countRecords() throws ConfigException {
        return select("select count(*) as n from sessions").first().getInt("N");
    }

    /** The scratch volumes per library. */
    public TResult listThresholds() throws ConfigException {
        return select("select library_name, count(*) as scratch from libvolumes where status = 'Scratch' group by library_name");
    }

    // --- statistics

    /** The server's clock, or null when it cannot be read. */
    public LocalDateTime readCollectTime(boolean refresh) {
        try {
            return MyShop.parseDateTime(select("select current_timestamp as now from status", refresh).first().get("NOW").substring(0, 19));
        } catch (ConfigException | DateTimeParseException | StringIndexOutOfBoundsException e) {
            AppLogger.LOGGER_COLL.write(Level.WARNING, logPrefix + "no server time: " + e.getMessage());
            return null;
        }
    }

    /** Today's summary records: the number of records and of entities per activity. */
    public TResult getDayRecords() throws ConfigException {
        return select("select activity, count(*) as records, count(distinct entity) as entities from summary"
                + " where start_time > current_date group by activity");
    }

    /** The storage pools together: capacity, used and free space and the use in percent. */
    public TObject getDepositData(boolean refresh) throws ConfigException {
        return select("select sum(est_capacity_mb) as capacity_mb, sum(est_capacity_mb * pct_utilized / 100) as used_mb,"
                + " sum(est_capacity_mb * (100 - pct_utilized) / 100) as free_mb,"
                + " cast(sum(est_capacity_mb * pct_utilized) / sum(est_capacity_mb) as decimal(5,1)) as pct_utilized from stgpools", refresh).first();
    }

    /** The archive log's file system and the database's: space, use and percent. */
    public TObject getRefundData(boolean refresh) throws ConfigException {
        return select("select l.arch_fs_total_mb, l.arch_fs_used_mb, l.arch_fs_free_mb,"
                + " cast(l.arch_fs_used_mb * 100.0 / l.arch_fs_total_mb as decimal(5,1)) as arch_pct_utilized,"
                + " d.tot_file_system_mb, d.used_db_space_mb, d.free_space_mb,"
                + " cast(d.used_db_space_mb * 100.0 / d.tot_file_system_mb as decimal(5,1)) as pct_utilized from log l, db d", refresh).first();
    }

    /** The summary per activity for the hour up to that time: bytes and number of records. */
    public TResult getPayments(LocalDateTime time) throws ConfigException {
        return select("select activity, sum(bytes) as bytes, count(*) as records from summary where end_time > "
                + timestamp(time.minusHours(1)) + " and end_time <= " + timestamp(time) + " group by activity");
    }

    /** The summary per activity and entity for the last days: bytes and number of records. */
    public TResult getRecentPayments(int days) throws ConfigException {
        return select("select activity, entity, sum(bytes) as bytes, count(*) as records from summary"
                + " where end_time > current_timestamp - " + days + " days group by activity, entity");
    }

    /** The volumes in the libraries. */
    public List<String> getIncoming() throws ConfigException {
        return new ArrayList<>(select("select volume_name from libvolumes").getValues("VOLUME_NAME"));
    }

    /** The volumes that are off site. */
    public List<String> getOutgoing() throws ConfigException {
        return new ArrayList<>(select("select volume_name from drmedia where state = 'VAULT'").getValues("VOLUME_NAME"));
    }

    /** The storage pools: type, capacity and use in percent, with the date and time read. */
    public TResult getBills() throws ConfigException {
        return select("select stgpool_name, pooltype, est_capacity_mb, pct_utilized, date(current_timestamp) as date,"
                + " time(current_timestamp) as time from stgpools");
    }

    /** The occupancy per node: files and space, with the date and time read. */
    public TResult getReports() throws ConfigException {
        return select("select node_name, sum(num_files) as num_files, sum(physical_mb) as physical_mb, sum(logical_mb) as logical_mb,"
                + " date(current_timestamp) as date, time(current_timestamp) as time from occupancy group by node_name");
    }

    /** The server's name and address, with the date and time read. */
    public TObject getTotals() throws ConfigException {
        return select("select server_name, server_hla, date(current_timestamp) as date, time(current_timestamp) as time from status").first();
    }

    /** The rows of one table of the server. */
    public TResult getSection(String table) {
        try {
            return select("select * from " + name(table));
        } catch (ConfigException e) {
            AppLogger.LOGGER_COLL.write(Level.WARNING, logPrefix + e.getMessage());
            return new TResult();
        }
    }

    /** The client nodes registered on the server. */
    public TResult getCurrentEntries(boolean refresh) throws ConfigException {
        return select("select node_name from nodes", refresh);
    }

    /** The policy domains. */
    public TResult getCategories() throws ConfigException {
        return select("select domain_name from domains");
    }

    /** The client nodes with their domain and whether they are locked. */
    public TResult getCategoryBills() throws ConfigException {
        return select("select node_name, domain_name, locked from nodes");
    }

    /** The file spaces of the nodes. */
    public TResult getEntities() throws ConfigException {
        return select("select node_name, filespace_name, filespace_id, case when unicode_filespace = 'Yes' then 1 else 0 end as unicode_filespace,"
                + " filespace_type from filespaces");
    }

    /** The capacity of the storage pools and the space they use, in terabytes. */
    public TObject getStorageData(boolean refresh) throws ConfigException {
        return select("select cast(sum(est_capacity_mb) / 1048576.0 as decimal(12,3)) as capacity_tb,"
                + " cast(sum(est_capacity_mb * pct_utilized / 100) / 1048576.0 as decimal(12,3)) as used_tb from stgpools", refresh).first();
    }

    /** The summary records of the last day. */
    public TResult getShiftRows() throws ConfigException {
        return select("select activity, bytes, examined, affected, end_time from summary where end_time > current_timestamp - 24 hours");
    }

    /** The totals of the backups among the rows. */
    public TObject extractShiftData(TResult rows) {
        return totals(rows, "BACKUP");
    }

    /** The totals of the archives among the rows. */
    public TObject extractTillData(TResult rows) {
        return totals(rows, "ARCHIVE");
    }

    /** BYTES, EXAMINED, AFFECTED (records) and END_TIME (the latest) of one activity's rows. */
    private TObject totals(TResult rows, String activity) {
        rows.filter(row -> row.get("ACTIVITY").equalsIgnoreCase(activity));
        return new TObject().put("BYTES", rows.getTotal("BYTES")).put("EXAMINED", rows.getTotal("EXAMINED"))
                .put("AFFECTED", rows.rowCount()).put("END_TIME", rows.stream().map(row -> row.get("END_TIME")).max(String::compareTo).orElse(""));
    }

    public String getFirstSettingValue() throws ConfigException {
        return status(false).get("ACTLOGRETENTION");
    }

    public String getSecondSettingValue() throws ConfigException {
        return status(false).get("SUMMARYRETENTION");
    }

    public String getThirdSettingValue() throws ConfigException {
        return status(false).get("EVENTRETENTION");
    }

    public String getFourthSettingValue() throws ConfigException {
        return status(false).get("INVALIDPWLIMIT");
    }
}
