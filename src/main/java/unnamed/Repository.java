package unnamed;

import java.util.UUID;

import tobject.TObject;
import tobject.TResult;

/**
 * The store the forms read and submit to (static role): the accounts, their items, lists and the records the
 * forms submit, kept as RecordParser keeps its records.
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
        return RecordParser.load(kind);
    }

    private static void store(String kind, TObject record) throws ConfigException {
        RecordParser.save(kind, record);
    }
}
