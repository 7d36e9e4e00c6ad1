/*
 * Shows the rows the owner's service loads for one item and adds a single tool button to the base
 * panel. The owner supplies the service for both loadResult and the button handler, and the
 * TObject data passed in supplies the key for each call. A click runs an ItemQuery and passes its
 * result to applyItem, or shows the ConfigException message instead. Labels and keys come from
 * STRINGS, which the static initializer fills once when the class loads.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.ActionRunner;
import shop.BasePanel;
import shop.Ui;
import tobject.TObject;
import tobject.TResult;

class ItemActionPanel extends BasePanel {

    final PanelContext owner;
    final TObject data;

    ItemActionPanel(PanelContext owner, Composite parent, String[] columns, 
        EnumSet options, TObject data) {
        // set before the base constructor runs, which may already call initControls()
        this.owner = owner;
        this.data = data;
        super(parent, columns, options);
    }
    
    @Override
    protected void init() {
        final TObject data = this.data;
        // The intersection cast makes the lambda both an SWT Listener and Serializable; it reads
        // the key from the local copy above and reaches owner through this.
        addToolItem(STRINGS[2]).addListener(SWT.Selection, (Listener & Serializable) e -> {
            try {
                applyItem(new ItemQuery(data.get(STRINGS[0]), owner.service).execute());
            } catch (ConfigException ex) {
                Ui.showError(ex.getMessage());
            }
        });
        setMode(8);
    }
    
    @Override
    protected TResult loadResult() {
        try {
            // A ConfigException here yields null without showing its message, unlike the tool
            // handler in init.
            return owner.service.loadItems(data.get(STRINGS[4]));
        } catch (ConfigException e) {
            return null;
        }
    }

    @Override
    public String formatValue(TObject row, String column) {
        // Returns the raw column value with no formatting.
        return row.get(column);
    }

    @Override
    protected boolean isValid(TObject row) { return true; }
    
    @Override
    protected void fillDetails(Composite form, TObject data) {}

    @Override
    protected void openDialog() {
        new ActionRunner(this, STRINGS[6]).run();
    }
    
    @Override
    public void onRefresh() {}
    @Override
    public void onSelect(TObject data) {}
    @Override
    public void onDelete(TObject data) {}
    private static final String[] STRINGS;
    static {
        // Each entry in data is preceded by one char holding its length; the first length comes
        // from chunk instead, so the first entry starts right after pos is stepped from -1 to 0.
        String[] strings = new String[11];
        int count = 0;
        String data = "";
        int length = data.length();
        int chunk = '\f';
        int pos = -1;
        int key = 37;
        boolean last = false;
        while (true) {
            pos++;
            strings[count++] = decode(data.substring(pos, pos + chunk), key);
            // After the entry is read, pos sits on the next length char; once it passes the end,
            // the block is done.
            if ((pos += chunk) < length) {
                chunk = data.charAt(pos);
                continue;
            }
            if (last) {
                break;
            }
            // second block of the table uses another key
            last = true;
            data = "";
            length = data.length();
            chunk = '"';
            pos = -1;
            key = 120;
        }
        STRINGS = strings;
    }

    /** Removes the XOR mask from one entry of the string table. */
    private static String decode(String part, int key) {
        char[] chars = part.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 84;
                    break;
                case 1:
                    mask = 45;
                    break;
                case 2:
                    mask = 103;
                    break;
                case 3:
                    mask = 63;
                    break;
                case 4:
                    mask = 2;
                    break;
                case 5:
                    mask = 88;
                    break;
                default:
                    mask = 88;
                    break;
            }
            // Position picks one of seven masks, and the entry's key is combined with it, e.g. key
            // 37 at index 0 gives 37 ^ 84 = 113. Since XOR undoes itself, the same key and
            // position restore the stored char.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        // Interning makes equal entries share one String instance.
        return new String(chars).intern();
    }
}
