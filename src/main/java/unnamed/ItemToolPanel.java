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

class ItemToolPanel extends BasePanel {
    
    final PanelContext owner;
    final TObject data;

    ItemToolPanel(PanelContext owner, Composite parent, String[] columns, 
        EnumSet flags, TObject data) {
        // set before the base constructor runs, which may already call initControls()
        this.owner = owner;
        this.data = data;
        super(parent, columns, flags);
    }
    
    @Override
    protected void init() {
        final TObject data = this.data;
        addToolItem(STRINGS[6]).addListener(SWT.Selection, (Listener & Serializable) e -> {
            try {
                applyItem(new ItemLookup(data.get(STRINGS[3]), owner.service).execute());
            } catch (ConfigException ex) {
                Ui.showError(ex.getMessage());
            }
        });
        setMode(10);
    }
    
    @Override
    protected TResult loadResult() {
        try {
            return owner.service.loadDetails(data.get(STRINGS[2]));
        } catch (ConfigException e) {
            return null;
        }
    }

    @Override
    public String formatValue(TObject row, String column) {
        return row.get(column);
    }

    @Override
    protected boolean isValid(TObject row) { return true; }
    
    @Override
    protected void fillDetails(Composite form, TObject data) {}

    @Override
    protected void openDialog() {
        new ActionRunner(this, STRINGS[0]).run();
    }
    
    @Override
    public void onRefresh() {}
    @Override
    public void onSelect(TObject data) {}
    @Override
    public void onDelete(TObject data) {}
    private static final String[] STRINGS;
    static {
        String[] strings = new String[11];
        int count = 0;
        String data = "";
        int length = data.length();
        int chunk = '\b';
        int pos = -1;
        int key = 20;
        boolean last = false;
        while (true) {
            pos++;
            strings[count++] = decode(data.substring(pos, pos + chunk), key);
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
            chunk = '\u000b';
            pos = -1;
            key = 15;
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
                    mask = 116;
                    break;
                case 1:
                    mask = 53;
                    break;
                case 2:
                    mask = 56;
                    break;
                case 3:
                    mask = 7;
                    break;
                case 4:
                    mask = 70;
                    break;
                case 5:
                    mask = 65;
                    break;
                default:
                    mask = 3;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
