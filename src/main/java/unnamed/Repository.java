package unnamed;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import tobject.FieldValue;
import tobject.TObject;
import java.util.UUID;
import tobject.TResult;

/**
 * The summary of an object of the object browser, field by field; and, in its static role, the store the forms read and
 * submit to: the accounts, their items, lists and the records submitted.
 */
public class Repository extends BaseDialog {
    protected final ObjectTabs owner;
    protected final TObject object;

    public Repository(ObjectTabs owner, TObject object) {
        this("Summary", owner, object);
    }

    protected Repository(String title, ObjectTabs owner, TObject object) {
        super(title, 640, 480);
        this.owner = owner;
        this.object = object;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        Text view = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL);
        view.setLayoutData(new GridData(GridData.FILL_BOTH));
        view.setText(describe(object));
        return area;
    }

    /** The fields of an object, one a line. */
    protected static String describe(TObject object) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, FieldValue> entry : object) {
            text.append(FieldValue.display(entry.getKey())).append(": ").append(entry.getValue().value).append('\n');
        }
        return text.toString();
    }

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
