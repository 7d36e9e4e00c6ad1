package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;
import java.util.Properties;

import app.AppBootstrap;

import tobject.TObject;
import tobject.TResult;
import java.io.StringWriter;

/**
 * The records kept in the application database beside the settings (filter definitions, recipients): each record is
 * stored under its kind with its fields written as properties.
 */
public class RecordParser {
    private static final String SETTINGS = "records";
    private static final String FILTERS = "filters";
    private static final String RECIPIENTS = "recipients";

    private static TResult filters;

    /** The settings of the records. */
    public static TObject getSettings() throws ConfigException {
        checkDatabase();
        return AppBootstrap.appState.loadSettings(SETTINGS);
    }

    /** The recipient records. */
    public static TResult getRecipientRecords() throws ConfigException {
        return load(RECIPIENTS);
    }

    /** The filter definitions; read again from the database with reload, else the rows read last. */
    public static synchronized TResult getFilterRecords(boolean reload) throws ConfigException {
        if (reload || filters == null) {
            filters = load(FILTERS);
        }
        return filters;
    }

    /** Deletes the stored filter definitions whose fields all equal those of the given record. */
    public static synchronized void deleteFilter(TObject filter) throws ConfigException {
        boolean deleted = false;
        for (TObject row : load(FILTERS)) {
            if (matches(row, filter)) {
                deleted |= AppBootstrap.appState.deleteRecord(FILTERS, row.get("RECORD_KEY"));
            }
        }
        filters = null;
        if (!deleted) {
            throw new ConfigException("No such filter is stored.");
        }
    }

    private static boolean matches(TObject row, TObject filter) {
        for (Map.Entry<String, ?> field : filter) {
            if (!row.get(field.getKey()).equals(filter.get(field.getKey()))) {
                return false;
            }
        }
        return true;
    }

    /** The records of one kind, each with its key under RECORD_KEY. */
    static TResult load(String kind) throws ConfigException {
        checkDatabase();
        TResult records = new TResult();
        for (TObject row : AppBootstrap.appState.loadRecords(kind)) {
            TObject record = parseFields(row.get("VALUE"));
            record.put("RECORD_KEY", row.get("NAME"));
            records.add(record);
        }
        return records;
    }

    private static TObject parseFields(String text) throws ConfigException {
        Properties fields = new Properties();
        try {
            fields.load(new StringReader(text));
        } catch (IOException e) {
            throw new ConfigException(e.getMessage());
        }
        TObject record = new TObject();
        fields.stringPropertyNames().forEach(name -> record.put(name, fields.getProperty(name)));
        return record;
    }

    private static void checkDatabase() throws ConfigException {
        if (AppBootstrap.appState == null) {
            throw new ConfigException("The application database is not open.");
        }
    }

    private static final String PAGES = "pages";
    private static final String ENTRIES = "entries";

    private static TResult pages;

    /** The page records; read again from the database with reload, else the rows read last. */
    public static synchronized TResult listRecords(boolean reload) throws ConfigException {
        if (reload || pages == null) {
            pages = load(PAGES);
        }
        return pages;
    }

    /** The page record stored under that key, or an empty record. */
    public static TObject getRecord(String key) throws ConfigException {
        return listRecords(false).searchObj("RECORD_KEY", key);
    }

    /** Stores a page record, under its RECORD_KEY or a new key, and gives it back with its key. */
    public static synchronized TObject saveRecord(TObject record) throws ConfigException {
        TObject saved = save(PAGES, record);
        pages = null;
        return saved;
    }

    /** The item records whose OWNER is the given one. */
    public static TResult listEntries(String owner) throws ConfigException {
        TResult entries = new TResult();
        load(ENTRIES).forEach(entry -> {
            if (entry.get("OWNER").equalsIgnoreCase(owner)) {
                entries.add(entry);
            }
        });
        return entries;
    }

    /** Stores an item record, under its RECORD_KEY or a new key. */
    public static void saveEntry(TObject entry) throws ConfigException {
        save(ENTRIES, entry);
    }

    static TObject save(String kind, TObject record) throws ConfigException {
        checkDatabase();
        TObject saved = record.clone();
        String key = saved.isEmptyValue("RECORD_KEY") ? java.util.UUID.randomUUID().toString() : saved.get("RECORD_KEY");
        saved.remove("RECORD_KEY");
        Properties fields = new Properties();
        for (Map.Entry<String, tobject.FieldValue> field : saved) {
            fields.setProperty(field.getKey(), field.getValue().value);
        }
        java.io.StringWriter text = new java.io.StringWriter();
        try {
            fields.store(text, null);
        } catch (IOException e) {
            throw new ConfigException(e.getMessage());
        }
        AppBootstrap.appState.saveRecord(kind, key, text.toString());
        return saved.put("RECORD_KEY", key);
    }

    /** Stores a filter definition under a new key; the stored record, with its key under RECORD_KEY. */
    public static synchronized TObject storeFilter(TObject filter) throws ConfigException {
        TObject stored = filter.clone();
        stored.put("RECORD_KEY", java.util.UUID.randomUUID().toString());
        save(FILTERS, stored);
        filters = null;
        return stored;
    }

    private static final String TEMPLATES = "templates";

    private static final String TEMPLATE_FIELDS = "templatefields";

    /** The report templates. */
    public static TResult listRecords() throws ConfigException {
        return load(TEMPLATES);
    }

    /** The fields of one report template. */
    public static TResult getTemplate(String templateId) throws ConfigException {
        TResult fields = load(TEMPLATE_FIELDS);
        fields.filter(field -> field.get("TEMPLATE").equals(templateId));
        return fields;
    }

    /** Stores a record among the records, under its key (a new key where it has none). */
    public static void store(TObject record) throws ConfigException {
        if (record.isEmptyValue("RECORD_KEY")) {
            record.put("RECORD_KEY", java.util.UUID.randomUUID().toString());
        }
        save(SETTINGS, record);
    }

    private static final String TABLES = "tables";

    private static final String FIELDS = "fields";

    /** The table records (the tables a field definition can refer to). */
    public static TResult loadTable() throws ConfigException {
        return load(TABLES);
    }

    /** The field definitions stored for a server. */
    public static TResult getFieldRecords(DataSource source) throws ConfigException {
        return load(FIELDS + "/" + source.getName());
    }

    /** Stores a field definition of a server under its key; gives the record as stored. */
    public static TObject save(TObject record, DataSource source) throws ConfigException {
        checkDatabase();
        StringWriter text = new StringWriter();
        Properties fields = new Properties();
        for (Map.Entry<String, tobject.FieldValue> field : record) {
            if (!field.getKey().equals("RECORD_KEY")) {
                fields.setProperty(field.getKey(), field.getValue().value);
            }
        }
        try {
            fields.store(text, null);
        } catch (IOException e) {
            throw new ConfigException(e.getMessage());
        }
        AppBootstrap.appState.saveRecord(FIELDS + "/" + source.getName(), record.get("RECORD_KEY"), text.toString());
        return record.clone();
    }

    /** A record holding the fields as one text under VALUE, as records are stored. */
    public static TObject toRecord(TObject fields) throws ConfigException {
        Properties properties = new Properties();
        for (Map.Entry<String, tobject.FieldValue> field : fields) {
            properties.setProperty(field.getKey(), fields.get(field.getKey()));
        }
        java.io.StringWriter text = new java.io.StringWriter();
        try {
            properties.store(text, null);
        } catch (IOException e) {
            throw new ConfigException(e.getMessage());
        }
        return new TObject().put("VALUE", text.toString());
    }

    /** The fields of a record: its own, with the fields of the text under VALUE in place of that text. */
    public static TObject toFields(TObject record) throws ConfigException {
        TObject fields = record.clone();
        fields.remove("VALUE");
        TObject stored = parseFields(record.get("VALUE"));
        for (Map.Entry<String, tobject.FieldValue> field : stored) {
            fields.put(field.getKey(), stored.get(field.getKey()));
        }
        return fields;
    }

    /** The terms of a filter text, one "name=value" a line (a name may come again), as rows of NAME and VALUE. */
    public static TResult parse(String text) {
        TResult terms = new TResult();
        for (String line : text.split("\\R")) {
            int split = line.indexOf('=');
            if (line.isBlank() || line.startsWith("#") || split < 0) {
                continue;
            }
            terms.add(new TObject().put("NAME", line.substring(0, split).trim()).put("VALUE", line.substring(split + 1).trim()));
        }
        return terms;
    }

    /** The filter definitions, as a list of their own that the caller may narrow; read again from the database with reload. */
    public static TResult loadAll(boolean reload) throws ConfigException {
        TResult all = new TResult();
        getFilterRecords(reload).forEach(all::add);
        return all;
    }
}
