package unnamed;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import tobject.FieldValue;
import tobject.TObject;

/** The summary of an object of the object browser, field by field. */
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

    // ---------- the store role, as issue 12 has it, for ExclusiveInputPage and ParameterBasePage (issue 15) ----------

    private static final String SUBMITTED = "submitted";
    private static final String LISTS = "lists";
    private static final String LIST_ENTRIES = "listentries";
    private static final String LIST = "LIST";
    private static final String KEY = "RECORD_KEY";

    /** Stores a submitted record under a new key; the stored record, with its key. */
    public static TObject submit(TObject record) throws ConfigException {
        TObject stored = record.clone();
        stored.put(KEY, java.util.UUID.randomUUID().toString());
        RecordParser.save(SUBMITTED, stored);
        return stored;
    }

    /** Submits a record of the one value. */
    public static TObject submitValue(String value) throws ConfigException {
        return submit(new TObject().put("VALUE", value));
    }

    /** The stored lists, each with its key under RECORD_KEY. */
    public static tobject.TResult getLists() throws ConfigException {
        return RecordParser.load(LISTS);
    }

    /** The entries of one list. */
    public static tobject.TResult getList(String name) throws ConfigException {
        tobject.TResult entries = RecordParser.load(LIST_ENTRIES);
        entries.filter(entry -> entry.get(LIST).equals(name));
        return entries;
    }


    /** Stores a record over the stored one of its key (a new key where it has none); the stored record. */
    public static TObject update(TObject record) throws ConfigException {
        TObject stored = record.clone();
        if (stored.isEmptyValue(KEY)) {
            stored.put(KEY, java.util.UUID.randomUUID().toString());
        }
        RecordParser.save(SUBMITTED, stored);
        return stored;
    }
}
