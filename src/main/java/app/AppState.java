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

    private TResult select(final String sql, final Object... values) {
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

    /** The stored records of one kind, each as NAME (its key) and VALUE (its fields). */
    public TResult loadRecords(final String kind) {
        return select("SELECT NAME, VALUE FROM SETTINGS WHERE SECTION = ? ORDER BY NAME", kind);
    }

    /** Stores a record of one kind under its key, over any record with that key. */
    public void saveRecord(final String kind, final String key, final String value) {
        if (execute("UPDATE SETTINGS SET VALUE = ? WHERE SECTION = ? AND NAME = ?", value, kind, key) == 0) {
            execute("INSERT INTO SETTINGS (SECTION, NAME, VALUE) VALUES (?, ?, ?)", kind, key, value);
        }
    }

    /** Deletes a record of one kind; true when there was one. */
    public boolean deleteRecord(final String kind, final String key) {
        return execute("DELETE FROM SETTINGS WHERE SECTION = ? AND NAME = ?", kind, key) > 0;
    }

    /** Renames a backup server. */
    public void saveSource(final Long id, final String name) {
        execute("UPDATE SOURCES SET NAME = ? WHERE ID = ?", name, id);
    }
}
