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
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import shop.func.MyShop;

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

    /** Runs an insert and gives the ID it generated, or 0. */
    private int insertId(final String sql, final Object... values) {
        try (PreparedStatement stmt = connection.prepareStatement(sql, java.sql.Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < values.length; i++) {
                stmt.setObject(i + 1, values[i]);
            }
            stmt.executeUpdate();
            final Long id = generatedKey(stmt);
            return id == null ? 0 : id.intValue();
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

    // --- the background jobs: hosts of the connectors, report configurations, alerts and collected statistics

    /** Inserts the values of a row whose keys are columns of the table. */
    private void insertRow(final String table, final TObject row) {
        final List<String> columns = getColumns(table).stream().filter(row::containsKey).toList();
        if (!columns.isEmpty()) {
            execute("INSERT INTO " + table + " (" + String.join(", ", columns) + ") VALUES (" + "?, ".repeat(columns.size() - 1) + "?)",
                    columns.stream().map(row::getObject).toArray());
        }
    }

    /** The hosts stored for the connector, the latest first. */
    public TResult getLastHosts(final int connectorId) {
        return select("SELECT * FROM HOSTS WHERE CONNECTOR_ID = ? ORDER BY CREATED DESC", connectorId);
    }

    /** The connector's hosts that are ready. */
    public TResult getReadyHosts(final int connectorId) {
        return select("SELECT * FROM HOSTS WHERE CONNECTOR_ID = ? AND READY = 1", connectorId);
    }

    public int getHostCount(final int connectorId) {
        return row("SELECT COUNT(*) AS N FROM HOSTS WHERE CONNECTOR_ID = ?", connectorId).getInt("N");
    }

    public void notifyLimitExceeded(final int connectorId, final int newHosts) {
        AppLogger.LOGGER_MAIN.write(Level.WARNING, "Connector " + connectorId + ": " + newHosts + " new hosts pass the host limit");
    }

    public void insertHost(final TObject host) {
        insertRow("HOSTS", host);
    }

    public TResult getReportConfigs() {
        return select("SELECT * FROM REPORTS");
    }

    public TResult listRecipients(final Integer groupId) {
        return select("SELECT * FROM RECIPIENTS WHERE GROUP_ID = ?", groupId);
    }

    /** The open alert of a server with that name and event, if any. */
    public TResult findEvent(final Integer sourceId, final String name, final String eventId) {
        return select("SELECT * FROM ALERTS WHERE SOURCE_ID = ? AND NAME = ? AND EVENT_ID = ?", sourceId, name, eventId);
    }

    public void recordEvent(final Integer sourceId, final String name, final String eventId) {
        execute("INSERT INTO ALERTS (SOURCE_ID, NAME, EVENT_ID) VALUES (?, ?, ?)", sourceId, name, eventId);
    }

    public void clearEvent(final Integer sourceId, final String name, final String eventId) {
        execute("DELETE FROM ALERTS WHERE SOURCE_ID = ? AND NAME = ? AND EVENT_ID = ?", sourceId, name, eventId);
    }

    /** Queues a message of a type for Sender to mail, or stores it as sent; the key names the report it comes from. */
    public void queueMessage(final int type, final String recipient, final StringBuilder text, final String subject, final String key,
            final boolean sent) {
        execute("INSERT INTO MESSAGES (TYPE, RECIPIENT, SUBJECT, TEXT, SENT) VALUES (?, ?, ?, ?, ?)", type, recipient, subject,
                text.toString(), sent ? new Timestamp(System.currentTimeMillis()) : null);
        AppLogger.LOGGER_MAIN.write(Level.INFO, "Report " + key + " queued for " + recipient);
    }

    /** Stores one collected statistic of a server: its kind and type, a name, texts, values and the time in milliseconds. */
    private void saveStat(final Integer sourceId, final String kind, final Integer type, final String name, final String[] texts,
            final Double[] values, final Long time) {
        final String[] t = Arrays.copyOf(texts, 3);
        final Double[] v = Arrays.copyOf(values, 6);
        execute("INSERT INTO STATS (SOURCE_ID, KIND, TYPE, NAME, TEXT, TEXT2, TEXT3, V1, V2, V3, V4, V5, V6, TIME)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", sourceId, kind, type, name, t[0], t[1], t[2], v[0], v[1], v[2], v[3], v[4],
                v[5], time);
    }

    public void saveDayRecord(final Integer sourceId, final int records, final int entities, final Long time) {
        saveStat(sourceId, "day", null, null, new String[0], new Double[] {(double) records, (double) entities}, time);
    }

    public void saveAmounts(final Integer sourceId, final Integer type, final Double total, final Double used, final Double free,
            final Double percent, final Long time) {
        saveStat(sourceId, "amount", type, null, new String[0], new Double[] {total, used, free, percent}, time);
    }

    /** Deletes the payments of a server stored for that time. */
    public void clearPayments(final Integer sourceId, final LocalDateTime time) {
        execute("DELETE FROM STATS WHERE SOURCE_ID = ? AND KIND = 'payment' AND TIME = ?", sourceId, MyShop.toMillis(time));
    }

    public void savePayment(final Integer sourceId, final Integer type, final Double amount, final Long count, final Long time) {
        savePayment(sourceId, type, null, amount, count, time);
    }

    public void savePayment(final Integer sourceId, final Integer type, final String name, final Double amount, final Long count,
            final Long time) {
        saveStat(sourceId, "payment", type, name, new String[0], new Double[] {amount, count.doubleValue()}, time);
    }

    public void savePendingJob(final TObject job, final Long time) {
        saveStat(job.getInt("ID"), "pending", null, job.get("NAME"), new String[0], new Double[0], time);
    }

    public void saveIncoming(final Integer sourceId, final Long time, final String id) {
        saveStat(sourceId, "incoming", null, id, new String[0], new Double[0], time);
    }

    public void saveOutgoing(final Integer sourceId, final Long time, final String id) {
        saveStat(sourceId, "outgoing", null, id, new String[0], new Double[0], time);
    }

    public void saveTaxLine(final Integer sourceId, final Integer type, final String name, final Double v1, final Double v2, final Double v3,
            final Long time) {
        saveStat(sourceId, "line", type, name, new String[0], new Double[] {v1, v2, v3}, time);
    }

    public void saveDetailedLine(final Integer sourceId, final Integer type, final String name, final Double v1, final Double v2,
            final Double v3, final Double v4, final Double v5, final Double v6, final Long time) {
        saveStat(sourceId, "line", type, name, new String[0], new Double[] {v1, v2, v3, v4, v5, v6}, time);
    }

    public void saveTextRecord(final Integer sourceId, final Integer type, final String text, final Long time) {
        saveStat(sourceId, "text", type, text, new String[0], new Double[0], time);
    }

    public void saveTextRecord(final Integer sourceId, final Integer type, final String name, final String text, final String text2,
            final String text3, final Long time) {
        saveStat(sourceId, "text", type, name, new String[] {text, text2, text3}, new Double[0], time);
    }

    public void saveCategoryCount(final Integer sourceId, final Integer type, final String name, final Integer count, final Long time) {
        saveStat(sourceId, "category", type, name, new String[0], new Double[] {count.doubleValue()}, time);
    }

    public void saveShiftSummary(final Integer sourceId, final Double v1, final Double v2, final int count, final Long time,
            final Integer type) {
        saveStat(sourceId, "shift", type, null, new String[0], new Double[] {v1, v2, (double) count}, time);
    }

    /** The file spaces stored for a server. */
    public TResult getEntries(final Integer sourceId) {
        return select("SELECT * FROM ENTITIES WHERE SOURCE_ID = ?", sourceId);
    }

    /** Deletes the file spaces stored for a node of a server. */
    public void deleteEntry(final Integer sourceId, final String nodeName) {
        execute("DELETE FROM ENTITIES WHERE SOURCE_ID = ? AND NODE_NAME = ?", sourceId, nodeName);
    }

    public TResult findEntity(final Integer sourceId, final String nodeName, final String name, final int id, final int unicode) {
        return select("SELECT * FROM ENTITIES WHERE SOURCE_ID = ? AND NODE_NAME = ? AND FILESPACE_NAME = ? AND FILESPACE_ID = ?"
                + " AND UNICODE_FILESPACE = ?", sourceId, nodeName, name, id, unicode);
    }

    public void insertEntity(final Integer sourceId, final TObject entity) {
        insertRow("ENTITIES", entity.clone().put("SOURCE_ID", sourceId));
    }

    /** Stores a heading of a server's settings, once; the settings stored after it follow it (by ID). */
    public void saveSettingGroup(final Integer sourceId, final String heading) {
        if (row("SELECT COUNT(*) AS N FROM SOURCESETTINGS WHERE SOURCE_ID = ? AND HEADING AND NAME = ?", sourceId, heading).getInt("N") == 0) {
            execute("INSERT INTO SOURCESETTINGS (SOURCE_ID, HEADING, NAME) VALUES (?, TRUE, ?)", sourceId, heading);
        }
    }

    public void saveSetting(final Integer sourceId, final String name, final String description, final String value) {
        if (execute("UPDATE SOURCESETTINGS SET DESCRIPTION = ?, VALUE = ? WHERE SOURCE_ID = ? AND NOT HEADING AND NAME = ?", description, value,
                sourceId, name) == 0) {
            execute("INSERT INTO SOURCESETTINGS (SOURCE_ID, HEADING, NAME, DESCRIPTION, VALUE) VALUES (?, FALSE, ?, ?, ?)", sourceId, name,
                    description, value);
        }
    }

    /** The application's settings (section app), each name a key. */
    public TObject getSettings() {
        return loadSettings("app");
    }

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
            return insertId("INSERT INTO ACCESSLISTS (NAME, TYPE, VALUE) VALUES (?, ?, ?)", list.get("NAME"), list.getInt("TYPE"), list.get("VALUE"));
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
            return insertId("INSERT INTO RECORDS (TYPE, NAME, DESCRIPTION) VALUES (?, ?, ?)", record.get("TYPE"), record.get("NAME"),
                    record.get("DESCRIPTION"));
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

    /** The items of a backup server of one kind (1 type, 2 channel, 3 group, 4 region, 5 brand). */
    public TResult loadItems(final Integer sourceId, final int kind) {
        return select("SELECT * FROM ITEMS WHERE SOURCE_ID = ? AND KIND = ? ORDER BY NAME", sourceId, kind);
    }

    /** The samples of a backup server's items of one kind between two times (yyyy-MM-dd HH:mm:ss). */
    public TResult queryByType(final int sourceId, final int kind, final String from, final String to) {
        return select("SELECT * FROM SAMPLES WHERE SOURCE_ID = ? AND KIND = ? AND TIME BETWEEN ? AND ? ORDER BY TIME", sourceId, kind,
                Timestamp.valueOf(from), Timestamp.valueOf(to));
    }

    /** The samples of one item of a backup server between two times (yyyy-MM-dd HH:mm:ss). */
    public TResult queryByDevice(final int sourceId, final String item, final String from, final String to) {
        return select("SELECT * FROM SAMPLES WHERE SOURCE_ID = ? AND ITEM = ? AND TIME BETWEEN ? AND ? ORDER BY TIME", sourceId, item,
                Timestamp.valueOf(from), Timestamp.valueOf(to));
    }

    /** The reports that users can read or request. */
    public TResult getReports() {
        return select("SELECT * FROM REPORTS ORDER BY CATEGORY, NAME");
    }

    /** Queues a user's request to run a feature for an item; whether it was stored. */
    public boolean request(final Feature feature, final int itemId) {
        return execute("INSERT INTO REQUESTS (FEATURE, ITEM_ID, TIME) VALUES (?, ?, CURRENT_TIMESTAMP)", feature.name(), itemId) == 1;
    }

    /** The messages of one type sent between two times (yyyy-MM-dd HH:mm:ss). */
    public TResult query(final int type, final String from, final String to) {
        return select("SELECT * FROM MESSAGES WHERE TYPE = ? AND SENT BETWEEN ? AND ? ORDER BY SENT DESC", type,
                Timestamp.valueOf(from), Timestamp.valueOf(to));
    }

    /** Queues sent messages again (their ids joined by commas): the next send mails them once more. */
    public void send(final String ids) {
        for (final String id : ids.split(",")) {
            execute("UPDATE MESSAGES SET SENT = NULL WHERE TRIM(CHAR(ID)) = ?", id);
        }
    }

    /** The message with this id, or null. */
    public TObject findById(final int id) {
        final TResult rows = select("SELECT * FROM MESSAGES WHERE ID = ?", id);
        return rows.first() == TObject.EMPTY ? null : rows.first();
    }

    /** The latest event of a backup server of one type, or an empty row. */
    public TObject findValue(final int sourceId, final int type) {
        return row("SELECT * FROM EVENTS WHERE SOURCE_ID = ? AND TYPE = ? ORDER BY TIME DESC FETCH FIRST 1 ROWS ONLY", sourceId, type);
    }

    /** Records a command started on a device by a user; the new row's id, or null. */
    public Long startCommand(final int sourceId, final String command, final String user) {
        try (PreparedStatement insert = connection.prepareStatement(
                "INSERT INTO COMMANDS (SOURCE_ID, COMMAND, USERNAME, STARTED) VALUES (?, ?, ?, CURRENT_TIMESTAMP)",
                java.sql.Statement.RETURN_GENERATED_KEYS)) {
            insert.setInt(1, sourceId);
            insert.setString(2, command);
            insert.setString(3, user);
            insert.executeUpdate();
            return generatedKey(insert);
        } catch (SQLException e) {
            logSqlException(e);
            return null;
        }
    }

    /** Stores the first line a started command answered. */
    public void finishCommand(final int id, final String response) {
        execute("UPDATE COMMANDS SET FINISHED = CURRENT_TIMESTAMP, RESPONSE = ? WHERE ID = ?", response, id);
    }

    /** Remembers the job row the next command acts on. */
    public void setSelected(final int id) {
        setValue("selected", id);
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

    /** The stored events of a backup server. */
    public TResult loadById(final int sourceId) {
        return select("SELECT * FROM EVENTS WHERE SOURCE_ID = ? ORDER BY TIME", sourceId);
    }

    /** Renames a backup server. */
    public void saveSource(final Long id, final String name) {
        execute("UPDATE SOURCES SET NAME = ? WHERE ID = ?", name, id);
    }

    /** Stores a user's account: over the stored one of that name, else as a new one. */
    public void save(final TObject user) {
        if (getUserRecord(user.get("NAME")).isEmpty()) {
            execute("INSERT INTO USERS (NAME, DISPLAYNAME, ROLE, TYPE, ENABLED) VALUES (?, ?, ?, ?, ?)", user.get("NAME"),
                    user.get("DISPLAYNAME"), user.getInt("ROLE"), user.getInt("TYPE"), user.getBool("ENABLED"));
        } else {
            execute("UPDATE USERS SET DISPLAYNAME = ?, ROLE = ?, TYPE = ?, ENABLED = ? WHERE UPPER(NAME) = UPPER(?)", user.get("DISPLAYNAME"),
                    user.getInt("ROLE"), user.getInt("TYPE"), user.getBool("ENABLED"), user.get("NAME"));
        }
    }

    /** Gives a user exactly the listed backup servers (by ID), each with the colour (null: none). */
    public void assign(final int userId, final List<String> sourceIds, final String color) {
        execute("DELETE FROM ASSIGNMENTS WHERE USER_ID = ?", userId);
        for (final String sourceId : sourceIds) {
            execute("INSERT INTO ASSIGNMENTS (USER_ID, SOURCE_ID, COLOR) VALUES (?, ?, ?)", userId, Integer.valueOf(sourceId), color);
        }
    }

    /** A setting that holds a list, split into its values. */
    public List<String> getList(final String name) {
        return MyShop.toList(getSetting(name));
    }

    /** The id of a node of a backup server in CONNECTIONS, or null. */
    public Long findId(final String server, final String node) {
        final TObject row = row("SELECT ID FROM CONNECTIONS WHERE SERVER = ? AND NAME = ?", server, node);
        return row.isEmptyValue("ID") ? null : Long.valueOf(row.get("ID"));
    }

    /** Records a node of a backup server; the new row's id, or null. */
    public Long insert(final String host, final String server, final String domain, final String node, final int port) {
        try (PreparedStatement insert = connection.prepareStatement(
                "INSERT INTO CONNECTIONS (HOST, SERVER, DOMAIN, NAME, PORT) VALUES (?, ?, ?, ?, ?)", java.sql.Statement.RETURN_GENERATED_KEYS)) {
            insert.setString(1, host);
            insert.setString(2, server);
            insert.setString(3, domain);
            insert.setString(4, node);
            insert.setInt(5, port);
            insert.executeUpdate();
            return generatedKey(insert);
        } catch (SQLException e) {
            logSqlException(e);
            return null;
        }
    }

    /** Stores a node's name, address, platform and port as the form saved them. */
    public void update(final Long id, final String host, final String node, final String address, final String platform, final int port) {
        execute("UPDATE CONNECTIONS SET HOST = ?, NAME = ?, ADDRESS = ?, PLATFORM = ?, PORT = ? WHERE ID = ?", host, node, address, platform, port, id);
    }
}
