/*
 * A resizable dialog page that edits one filter definition and stores it through RecordParser. The
 * title field starts from the given criteria object. The parent panel's result values go to the
 * name field if there is exactly one, or are joined into the value field if there are several. Two
 * listeners tie the fields together: any text in the name disables type and status, and a type
 * selection enables status only for two particular type values. save collects only enabled,
 * non-empty fields into formData, passes it to RecordParser.storeFilter and keeps the returned
 * result, or shows the ConfigException message and returns false.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.Choice;
import shop.BasePage2;
import shop.BasePanel;
import shop.CheckField;
import shop.ComboField;
import shop.TextField;
import shop.Ui;
import shop.Widgets;

import tobject.TObject;

public class SearchFilterPage extends BasePage2 {
    private shop.NumberField2 spinner;
    private TextField noteField;
    private static final String[] strings;
    /**
     * Read only in createControls, to give the title field its starting text.
     */
    private final TObject criteria;
    private CheckField checkBox;
    private shop.TextField nameField;
    private shop.ComboField categoryField;
    private final BasePanel parent;
    private final ArrayList<String> typeOptions;
    private TextField valueField;
    private final ArrayList<String> statusOptions;
    private shop.TextField titleField;
    private ComboField typeField;
    private ComboField statusField;
    private final ArrayList<String> categoryOptions;

    static {
        // Decodes the string table from two encoded blocks.
        String[] decoded = new String[45];
        int count = 0;
        String data = "";
        int length = data.length();
        char partLength = '&';
        int pos = -1;
        int key = 14;
        boolean lastBlock = false;
        // Uses the same chunked XOR scheme as the other filter class, with its own seven masks,
        // keys and 45 slots.
        while (true) {
            char[] chars = data.substring(++pos, pos + partLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 4;
                        break;
                    case 1:
                        mask = 73;
                        break;
                    case 2:
                        mask = 53;
                        break;
                    case 3:
                        mask = 70;
                        break;
                    case 4:
                        mask = 126;
                        break;
                    case 5:
                        mask = 4;
                        break;
                    default:
                        mask = 50;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();

            // Reads the next chunk length, or moves to the second block; the table is published
            // only after the second block ends.
            if ((pos += partLength) < length) {
                partLength = data.charAt(pos);
            }
            else if (lastBlock) {
                strings = decoded;
                break;
            }
            else {
                data = "";
                length = data.length();
                partLength = 30;
                pos = -1;
                key = 17;
                lastBlock = true;
            }
        }
    }

    public SearchFilterPage(DataSource dataSource, TObject object,
                            BasePanel panel) {
        super(dataSource);
        statusOptions = new ArrayList(Arrays
                .asList(new String[] { strings[25], strings[1], strings[35] }));
        // The type and category lists start with an empty entry, so the user can leave either
        // unset.
        typeOptions = new ArrayList(
                Arrays.asList(new String[] { "", strings[2], strings[18] }));
        categoryOptions = new ArrayList(
                Arrays.asList(new String[] { "", strings[9], strings[12] }));
        criteria = object;
        parent = panel;
        setTitle(strings[34]);
        setDescription(strings[10]);
        setResizable(true);
    }

    @Override
    public void createContents(Composite container) {
        createControls(container);
    }

    private void createControls(Composite container) {
        Composite composite = Widgets.createGrid(container, 2);

        titleField = new TextField(composite, strings[39],
                criteria.get(strings[31]));
        ArrayList entries = parent.getResult().getValues(strings[15]);
        // With exactly one parent entry, that entry becomes the name; with none, or more than one,
        // the name starts empty.
        String str = (entries.size() == 1)
                ? (String) entries.get(0) : "";
        nameField = new TextField(composite, strings[5], str, 32);
        // The intersection cast makes the lambda serializable as well. Any text in the name
        // disables type and status, so collectValues then leaves both out.
        nameField.addListener(SWT.Modify, (Listener & Serializable) event -> {
            typeField.setEnabled(nameField.isEmpty());
            statusField.setEnabled(nameField.isEmpty());
        });
        typeField = new ComboField(composite, strings[26], typeOptions,
                strings[28]);
        // Status is enabled only when the type equals either of two table entries, ignoring case;
        // any other choice disables it.
        typeField.addListener(SWT.Selection, (Listener & Serializable) event -> {
            statusField
                    .setEnabled(typeField.getValue().equalsIgnoreCase(strings[2])
                            || typeField.getValue().equalsIgnoreCase(strings[23]));
        });
        // Example: three parent entries give an empty name and all three joined with no separator
        // here, with up to 1000 chars allowed.
        String valueStr = (entries.size() > 1)
                ? String.join("", entries) : "";
        valueField = new TextField(composite, strings[8], valueStr, 1000);
        noteField = new TextField(composite, strings[40], "", 1000);
        statusField = new ComboField(composite, strings[37], statusOptions,
                strings[32]);
        categoryField = new ComboField(composite, strings[3], categoryOptions,
                "");

        checkBox = new CheckField(composite, strings[16], false);

        // Accepts whole numbers from 1 to 9999.
        spinner = new shop.NumberField2(composite, strings[13], strings[30],
                strings[38], "", 1, 9999);
    }

    @Override
    protected boolean collectValues(TObject object) {
        object.put(strings[41], titleField.getValue());

        // Disabled or empty fields add no key at all rather than an empty value.
        if ((nameField.isEnabled()) && (!nameField.isEmpty())) {
            object.put(strings[24], nameField.getValue());
        }

        // When enabled, status is written even if its value is empty.
        if (statusField.isEnabled()) {
            object.put(strings[6], statusField.getValue());
        }

        if ((typeField.isEnabled()) && (!typeField.isEmpty())) {
            object.put(strings[11], typeField.getValue());
        }

        if ((categoryField.isEnabled()) && (!categoryField.isEmpty())) {
            object.put(strings[22], categoryField.getValue());
        }

        // The check box and spinner are written every time, whatever the state of the other
        // fields.
        object.put(strings[29], checkBox.getValue(Choice.YES_NO));

        object.put(strings[21], spinner.getValue());

        if ((valueField.isEnabled()) && (!valueField.isEmpty())) {
            object.put(strings[33], valueField.getValue());
        }

        if ((noteField.isEnabled()) && (!noteField.isEmpty())) {
            object.put(strings[7], noteField.getValue());
        }

        return true;
    }

    @Override
    protected boolean save() {
        // collectValues here returns true in every case, so this branch does not stop the save.
        if (!collectValues(formData)) {
            return false;
        }
        try {
            // The stored filter becomes the page result only when storeFilter returns without
            // throwing ConfigException.
            setResult(RecordParser.storeFilter(formData));
            return true;
        }
        catch (ConfigException e) {
            Ui.showError(e.getMessage());
            return false;
        }
    }
}
