package app;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import tobject.TObject;
import tobject.TResult;

/** The application database: settings, backup servers, connectors, reminders and queued messages. */
public class AppState extends Database {
    private static String[] markers;

    private final ArrayList<String> tables = new ArrayList<>();

    public AppState(final String name) throws SQLException {
        super(name);
        createTables();
    }

    public static void setMarkers(final String[] value) {
        markers = value;
    }

    public static String[] getMarkers() {
        return markers;
    }

    /** Runs each statement of schema.sql whose table is missing. */
    private void createTables() throws SQLException {
        final String schema;
        try (InputStream in = AppState.class.getResourceAsStream("schema.sql")) {
            schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new SQLException(e);
        }
        for (String statement : schema.replaceAll("(?m)^--.*$", "").split(";")) {
            final String[] words = statement.trim().split("\\s+");
            if (words.length < 3) {
                continue;
            }
            tables.add(words[2]);
            if (!hasTable(words[2])) {
                try (PreparedStatement stmt = connection.prepareStatement(statement.trim())) {
                    stmt.executeUpdate();
                }
            }
        }
    }

    public boolean isConnected() {
        try {
            return connection != null && connection.isValid(2);
        } catch (SQLException e) {
            return false;
        }
    }

    TResult select(final String sql, final Object... values) {
        try (PreparedStatement stmt = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                stmt.setObject(i + 1, values[i]);
            }
            return toResult(stmt.executeQuery());
        } catch (SQLException e) {
            logSqlExceptionWithContext(e, sql);
            return new TResult();
        }
    }

    private int execute(final String sql, final Object... values) {
        try (PreparedStatement stmt = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                stmt.setObject(i + 1, values[i]);
            }
            return stmt.executeUpdate();
        } catch (SQLException e) {
            logSqlExceptionWithContext(e, sql);
            return 0;
        }
    }

    /** The first row of a query, or an empty row. */
    private TObject row(final String sql, final Object... values) {
        final TResult rows = select(sql, values);
        return rows.first() == TObject.EMPTY ? new TObject() : rows.first();
    }

    public String getSetting(final String name) {
        return getSetting(name, "");
    }

    public String getSetting(final String name, final String defaultValue) {
        final TObject setting = row("SELECT VALUE FROM SETTINGS WHERE SECTION = 'app' AND NAME = ?", name);
        return setting.containsKey("VALUE") ? setting.get("VALUE") : defaultValue;
    }

    public void setValue(final String name, final int value) {
        if (execute("UPDATE SETTINGS SET VALUE = ? WHERE SECTION = 'app' AND NAME = ?", String.valueOf(value), name) == 0) {
            execute("INSERT INTO SETTINGS (SECTION, NAME, VALUE) VALUES ('app', ?, ?)", name, String.valueOf(value));
        }
    }

    /** The settings of one section, each name a key. */
    public TObject loadSettings(final String section) {
        final TObject settings = new TObject();
        for (TObject row : select("SELECT NAME, VALUE FROM SETTINGS WHERE SECTION = ?", section)) {
            settings.put(row.get("NAME"), row.get("VALUE"));
        }
        return settings;
    }

    /** Loads the configured backup servers into AppBootstrap.pendingJobs. */
    public void prepareJobs() {
        AppBootstrap.pendingJobs = select("SELECT * FROM SOURCES ORDER BY NAME");
    }

    /** The backup servers that are enabled. */
    public TResult getJobs() {
        return select("SELECT * FROM SOURCES WHERE ENABLED ORDER BY NAME");
    }

    /** All backup servers. */
    public TResult findAll() {
        return select("SELECT * FROM SOURCES ORDER BY NAME");
    }

    /** The backup servers assigned to a user, each with its colour. */
    public TResult findByUser(final int userId) {
        return select("SELECT * FROM ASSIGNMENTS WHERE USER_ID = ?", userId);
    }

    /** The events of a backup server of one type since a time (yyyy-MM-dd HH:mm:ss). */
    public TResult findEvents(final int sourceId, final int type, final String from) {
        return select("SELECT * FROM EVENTS WHERE SOURCE_ID = ? AND TYPE = ? AND TIME >= ? ORDER BY TIME", sourceId, type, Timestamp.valueOf(from));
    }

    /** The record of a user, or an empty row. */
    public TObject getUserRecord(final String name) {
        return row("SELECT * FROM USERS WHERE UPPER(NAME) = UPPER(?)", name);
    }

    /** The directory groups whose members get a role. */
    public TResult getRoleResult(final int role) {
        return select("SELECT * FROM ROLEGROUPS WHERE ROLE = ?", role);
    }

    /** Stores a backup server's settings: as a new server, or over the one with its ID. */
    public void saveSource(final TObject source, final boolean create) {
        if (create) {
            execute("INSERT INTO SOURCES (NAME, HOST, USERNAME, PASSWORD, ENABLED) VALUES (?, ?, ?, ?, ?)", source.get("NAME"),
                    source.get("HOST"), source.get("USERNAME"), source.get("PASSWORD"), !source.containsKey("ENABLED") || source.getBool("ENABLED"));
        } else {
            execute("UPDATE SOURCES SET NAME = ?, HOST = ?, USERNAME = ?, PASSWORD = ? WHERE ID = ?", source.get("NAME"),
                    source.get("HOST"), source.get("USERNAME"), source.get("PASSWORD"), source.getInt("ID"));
        }
    }

    /** The column names of a table of the application database. */
    public List<String> getColumns(final String table) {
        final List<String> columns = new ArrayList<>();
        try (ResultSet rs = connection.getMetaData().getColumns(null, null, table.toUpperCase(), null)) {
            while (rs.next()) {
                columns.add(rs.getString("COLUMN_NAME"));
            }
        } catch (SQLException e) {
            logSqlException(e);
        }
        return columns;
    }

    public TResult getConnectors() {
        return select("SELECT * FROM CONNECTORS");
    }

    public TResult getReminders() {
        return select("SELECT * FROM REMINDERS");
    }

    /** The reminder with this id, or null. */
    public TObject getReminder(final int id) {
        final TResult rows = select("SELECT * FROM REMINDERS WHERE ID = ?", id);
        return rows.first() == TObject.EMPTY ? null : rows.first();
    }

    public void confirmReminder(final int id) {
        execute("UPDATE REMINDERS SET CONFIRMED = CURRENT_TIMESTAMP WHERE ID = ?", id);
    }

    /** The queued messages of one type: those not sent yet, or all of them. */
    public TResult getMessages(final int type, final boolean withSent) {
        return select("SELECT * FROM MESSAGES WHERE TYPE = ?" + (withSent ? "" : " AND SENT IS NULL"), type);
    }

    public void markSent(final int id) {
        execute("UPDATE MESSAGES SET SENT = CURRENT_TIMESTAMP WHERE ID = ?", id);
    }

    /** Deletes the messages sent before that time. */
    public void purgeMessages(final LocalDateTime before) {
        execute("DELETE FROM MESSAGES WHERE SENT < ?", Timestamp.valueOf(before));
    }

    public void checkpoint() {
        execute("CALL SYSCS_UTIL.SYSCS_CHECKPOINT_DATABASE()");
    }

    public void backup(final String directory) {
        execute("CALL SYSCS_UTIL.SYSCS_BACKUP_DATABASE(?)", directory);
        AppLogger.LOGGER_MAIN.write(Level.INFO, "Database backed up to " + directory);
    }

    /** Runs a system procedure that takes the schema and a table name on every table of the schema. */
    private void forEachTable(final String call) {
        tables.forEach(table -> execute(call, "APP", table));
    }

    public void updateStatistics() {
        forEachTable("CALL SYSCS_UTIL.SYSCS_UPDATE_STATISTICS(?, ?, NULL)");
    }

    public void compress() {
        forEachTable("CALL SYSCS_UTIL.SYSCS_COMPRESS_TABLE(?, ?, 1)");
    }

    // ---------- added for issue 10: assignments, access lists, exclusions, settings records, permissions ----------

    /** The backup servers assigned to a user, each with the node groups assigned on it (GROUPS). */
    public TResult listAssignments(final int userId) {
        return select("SELECT A.*, G.GROUPS FROM ASSIGNMENTS A LEFT JOIN ASSIGNMENTGROUPS G"
                + " ON G.USER_ID = A.USER_ID AND G.SOURCE_ID = A.SOURCE_ID WHERE A.USER_ID = ?", userId);
    }

    public void clearAssignments(final Integer userId) {
        execute("DELETE FROM ASSIGNMENTGROUPS WHERE USER_ID = ?", userId);
        execute("DELETE FROM ASSIGNMENTS WHERE USER_ID = ?", userId);
    }

    public void addAssignment(final Integer userId, final Integer sourceId) {
        execute("INSERT INTO ASSIGNMENTS (USER_ID, SOURCE_ID) VALUES (?, ?)", userId, sourceId);
    }

    public void addAssignmentGroups(final Integer userId, final Integer sourceId, final String groups) {
        execute("INSERT INTO ASSIGNMENTGROUPS (USER_ID, SOURCE_ID, GROUPS) VALUES (?, ?, ?)", userId, sourceId, groups);
    }

    /** The types of access list (ID, NAME). */
    public TResult getAccessTypes() {
        return select("SELECT * FROM ACCESSTYPES ORDER BY ID");
    }

    public TResult getAccessLists() {
        return select("SELECT * FROM ACCESSLISTS ORDER BY NAME");
    }

    /** The number of entries of each access list (LIST_ID, COUNT). */
    public TResult getAccessCounts() {
        return select("SELECT LIST_ID, COUNT(*) AS COUNT FROM ACCESSENTRIES GROUP BY LIST_ID");
    }

    /** How often the entries of each access list were used (LIST_ID, USED). */
    public TResult getAccessUsage() {
        return select("SELECT LIST_ID, SUM(USED) AS USED FROM ACCESSENTRIES GROUP BY LIST_ID");
    }

    public TResult getAccessEntries(final int listId) {
        return select("SELECT * FROM ACCESSENTRIES WHERE LIST_ID = ? ORDER BY VALUE", listId);
    }

    /** Stores an access list: as a new one, or over the one with its ID; gives its ID. */
    public int saveAccessList(final TObject list) {
        if (list.isEmptyValue("ID")) {
            execute("INSERT INTO ACCESSLISTS (NAME, TYPE, VALUE) VALUES (?, ?, ?)", list.get("NAME"), list.getInt("TYPE"), list.get("VALUE"));
            return row("SELECT MAX(ID) AS ID FROM ACCESSLISTS").getInt("ID");
        }
        execute("UPDATE ACCESSLISTS SET NAME = ?, TYPE = ?, VALUE = ? WHERE ID = ?", list.get("NAME"), list.getInt("TYPE"),
                list.get("VALUE"), list.getInt("ID"));
        return list.getInt("ID");
    }

    /** Deletes a record of the feature; true when one was deleted. */
    public boolean delete(final Feature feature, final Integer id) {
        final String table = switch (feature) {
            case ACCESSLIST -> "ACCESSLISTS";
            case EXCLUDEALERTS -> "EXCLUSIONS";
            case REPORT -> "REPORTS";
        };
        if (feature == Feature.ACCESSLIST) {
            execute("DELETE FROM ACCESSENTRIES WHERE LIST_ID = ?", id);
        }
        return execute("DELETE FROM " + table + " WHERE ID = ?", id) > 0;
    }

    /** The alert exclusions. */
    public TResult getExclusions() {
        return select("SELECT * FROM EXCLUSIONS ORDER BY SOURCE, NODE");
    }

    /** All settings records. */
    public TResult loadAll() {
        return select("SELECT * FROM RECORDS ORDER BY TYPE, NAME");
    }

    /** The values of one settings record. */
    public TResult load(final int recordId) {
        return select("SELECT * FROM RECORDVALUES WHERE RECORD_ID = ? ORDER BY NAME", recordId);
    }

    /** Stores a settings record: as a new one, or over the one with its ID; gives its ID. */
    public int saveRecord(final TObject record) {
        if (record.isEmptyValue("ID")) {
            execute("INSERT INTO RECORDS (TYPE, NAME, DESCRIPTION) VALUES (?, ?, ?)", record.get("TYPE"), record.get("NAME"),
                    record.get("DESCRIPTION"));
            return row("SELECT MAX(ID) AS ID FROM RECORDS").getInt("ID");
        }
        execute("UPDATE RECORDS SET TYPE = ?, NAME = ?, DESCRIPTION = ? WHERE ID = ?", record.get("TYPE"), record.get("NAME"),
                record.get("DESCRIPTION"), record.getInt("ID"));
        return record.getInt("ID");
    }

    /** Deletes a settings record and its values. */
    public void delete(final int recordId) {
        execute("DELETE FROM RECORDVALUES WHERE RECORD_ID = ?", recordId);
        execute("DELETE FROM RECORDS WHERE ID = ?", recordId);
    }

    /** Switches a settings record on or off; whether it is on now. */
    public boolean toggleRecord(final int recordId) {
        execute("UPDATE RECORDS SET ENABLED = NOT ENABLED WHERE ID = ?", recordId);
        return row("SELECT ENABLED FROM RECORDS WHERE ID = ?", recordId).getBool("ENABLED");
    }

    public void savePermission(final TObject permission) {
        execute("INSERT INTO PERMISSIONS (SOURCE, NODE, USERNAME, TEXT, CREATED) VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP)",
                permission.get("SOURCE"), permission.get("NODE"), permission.get("USERNAME"), permission.get("TEXT"));
    }
}
