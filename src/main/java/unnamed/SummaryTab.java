/*
 * Shows the records belonging to the item currently selected in the TabHost, updating the host's
 * summary tab caption with the record count on each load. It depends on DetailTabs.fillDetails
 * having set owner.selection and owner.summaryItem before any load. Rows missing either of two
 * required fields fail isValid, and one boolean column is rendered through formatBool.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;
import tobject.TResult;

class SummaryTab extends shop.BasePanel {

    SummaryTab(TabHost host, Composite parent, String[] cols, EnumSet flags) {
        owner = host;
        // The flags are passed unchanged to the base panel.
        super(parent, cols, flags);
    }

    @Override
    protected void init() {
        addDefaultToolItems();
        buildFilter();
        buildList();
    }

    @Override
    protected boolean isValid(TObject item) {
        // A row is valid only when hasValues finds both the strings[5] and strings[3] fields.
        return hasValues(item, new String[] { strings[5], strings[3] });
    }

    @Override
    protected TResult loadResult() {
        try {
            TResult result = owner.context.loadRecords(owner.selection.get(strings[2]));
            // The caption becomes a fixed prefix followed by the row count, so 12 loaded records
            // give that prefix then "12".
            owner.summaryItem.setText(strings[0] + result.rowCount());
            
            return result;
        } catch (ConfigException ex) {
            shop.Ui.showError(ex.getMessage());

            return null;
        }
    }

    @Override
    protected TObject getItem() {
        return owner.context.getObject(strings[4]);
    }

    @Override
    protected void openDialog() {
        new SummaryLoader(this, owner.context).run();
    }

    @Override
    public void create() {
        // Creating a record queries an item for the current selection and passes it through
        // onSelect, so new and selected records are saved the same way.
        onSelect(new ItemQuery(owner.context, owner.selection.get(strings[2])).build());
    }

    @Override
    protected void fillDetails(Composite parent, TObject item) {}

    @Override
    public void onSelect(TObject item) {
        applyItem(new ItemSaver(owner.context, item).build());
    }

    @Override
    public void onDelete(TObject item) {
        // The chosen item is not used; the saver is given this panel instead.
        applyItem(new RecordSaver(owner.context, this).build());
    }

    @Override
    public String formatValue(TObject item, String key) {
        if (key.equalsIgnoreCase(strings[1])) {
            // Only the strings[1] column, matched ignoring case, goes through formatBool; every
            // other key returns the raw value.
            return formatBool(item.getBool(key));
        }
        
        return item.get(key);
    }

    private static final String[] strings;
    final TabHost owner;

    // Decodes the string table: two encoded blobs of length-prefixed parts.
    static {
        String[] a = new String[6];
        int k = 0;
        String s = "";
        int l = s.length();
        int i = 17;
        int j = -1;
        int m = 57;
        boolean second = false;
        for (;;) {
            j++;
            char[] copy = s.substring(j, j + i).toCharArray();
            int i1 = 0;
            do {
                int key;
                switch (i1 % 7) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 10;
                    break;
                case 4:
                    key = 65;
                    break;
                case 5:
                    key = 40;
                    break;
                default:
                    key = 99;
                    break;
                }
                // Same decoding scheme as in the other panels, with its own key cycle and seeds,
                // filling six slots.
                copy[i1] = (char) (copy[i1] ^ (m ^ key));
                i1++;
            } while (i1 < copy.length);
            a[k++] = new String(copy).intern();
            j += i;
            if (j < l) {
                i = s.charAt(j);
                continue;
            }
            if (second) {
                break;
            }
            s = "";
            l = s.length();
            i = 10;
            j = -1;
            m = 32;
            second = true;
        }
        strings = a;
    }
}
