package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import app.AppBootstrap;

import tobject.TObject;
import tobject.TResult;

/**
 * The store the forms read and submit to (static role): the accounts, their items and the records the forms
 * submit, kept in the application database with their fields written as properties.
 */
public class Repository {
    private static final String ACCOUNTS = "accounts";
    private static final String ITEMS = "items";
    private static final String SUBMITTED = "submitted";
    private static final String EXPORTS = "exports";
    private static final String LISTS = "lists";
    private static final String LIST_ENTRIES = "listentries";
    private static final String LIST = "LIST";
    private static final String ACCOUNT = "ACCOUNT";
    private static final String KEY = "RECORD_KEY";

    /** The accounts, each with its key under RECORD_KEY. */
    public static TResult getAccounts() throws ConfigException {
        return load(ACCOUNTS);
    }

    /** The items of one account. */
    public static TResult getItems(String accountId) throws ConfigException {
        TResult items = load(ITEMS);
        items.filter(item -> item.get(ACCOUNT).equals(accountId));
        return items;
    }

    /** Stores a submitted record under a new key; the stored record, with its key. */
    public static TObject submit(TObject record) throws ConfigException {
        TObject stored = record.clone();
        stored.put(KEY, UUID.randomUUID().toString());
        store(SUBMITTED, stored);
        return stored;
    }

    /** Submits a record of the one value. */
    public static TObject submitValue(String value) throws ConfigException {
        return submit(new TObject().put("VALUE", value));
    }

    /** Stores an export definition; its name. */
    public static String create(TObject definition) throws ConfigException {
        String name = EXPORTS + "-" + UUID.randomUUID();
        TObject stored = definition.clone();
        stored.put(KEY, name);
        store(EXPORTS, stored);
        return name;
    }

    /** Stores a record over the stored one of its key (a new key where it has none); the stored record. */
    public static TObject update(TObject record) throws ConfigException {
        TObject stored = record.clone();
        if (stored.isEmptyValue(KEY)) {
            stored.put(KEY, UUID.randomUUID().toString());
        }
        store(SUBMITTED, stored);
        return stored;
    }

    /** The stored lists. */
    public static TResult getLists() throws ConfigException {
        return load(LISTS);
    }

    /** The entries of one list. */
    public static TResult getList(String name) throws ConfigException {
        TResult entries = load(LIST_ENTRIES);
        entries.filter(entry -> entry.get(LIST).equals(name));
        return entries;
    }

    private static TResult load(String kind) throws ConfigException {
        checkDatabase();
        TResult records = new TResult();
        for (TObject row : AppBootstrap.appState.loadRecords(kind)) {
            Properties fields = new Properties();
            try {
                fields.load(new StringReader(row.get("VALUE")));
            } catch (IOException e) {
                throw new ConfigException(e.getMessage());
            }
            TObject record = new TObject();
            fields.stringPropertyNames().forEach(name -> record.put(name, fields.getProperty(name)));
            record.put(KEY, row.get("NAME"));
            records.add(record);
        }
        return records;
    }

    private static void store(String kind, TObject record) throws ConfigException {
        checkDatabase();
        Properties fields = new Properties();
        for (Map.Entry<String, ?> field : record) {
            fields.setProperty(field.getKey(), record.get(field.getKey()));
        }
        StringWriter text = new StringWriter();
        try {
            fields.store(text, null);
        } catch (IOException e) {
            throw new ConfigException(e.getMessage());
        }
        AppBootstrap.appState.saveRecord(kind, record.get(KEY), text.toString());
    }

    private static void checkDatabase() throws ConfigException {
        if (AppBootstrap.appState == null) {
            throw new ConfigException("The application database is not open.");
        }
    }
}
