/*
 * Lists the nodes the context's service returns and lets the user open, refresh, select and delete
 * them. Beyond the base panel, the only state is the PanelContext: its service answers loadResult,
 * getItem, the settings query and removals, and its createForm builds the details area. Selecting
 * a row runs an ItemUpdate and applies its result. Deleting asks for confirmation, removes by key
 * and then reloads. Service errors are shown through Ui.showError, and loadResult then returns
 * null. STRINGS is filled once when the class loads.
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.SwtUtil;
import shop.Ui;
import tobject.TObject;
import tobject.TResult;

/**
 * Front end to edit items in a context.
 *
 */
class ListPanel extends BasePanel {

    final PanelContext context;
    
    ListPanel(PanelContext context, Composite parent, String[] columns) {
        // set before the base constructor runs, which may already call initControls()
        this.context = context;
        super(parent, columns);
    }
    
    @Override
    protected void init() {
        initLayout();
    }

    @Override
    protected TResult loadResult() {
        try {
            return context.service.query(ActionIds.NODES);
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            return null;
        }
    }
    
    @Override
    protected TObject getItem() {
        // Looks up one fixed key from STRINGS, not the current selection.
        return context.service.find(STRINGS[4]);
    }
    
    @Override
    protected void openDialog() { 
        new ItemDialog(this, context.service).open();
    }
    
    @Override
    public String formatValue(TObject row, String column) {
        // Uses the base panel's formatting, unlike ItemActionPanel, which returns the raw value.
        return super.formatValue(row, column);
    }
    
    @Override
    protected boolean isValid(TObject row) { return true; }
    
    @Override
    public void onRefresh() {
        final SettingsQuery query = new SettingsQuery(this.context.service);
        // The property is copied only when execute returns true; otherwise the current value
        // stays.
        if(query.execute())
            setProperty(STRINGS[3], query.getResult().get(STRINGS[3]));
    }
    
    @Override
    public void onSelect(TObject data) {
        applyItem(new ItemUpdate(data, context.service).execute());
    }
    
    @Override
    public void onDelete(TObject data) {
        // The prompt shows the row's text under one key, while removal uses the value under
        // another.
        final String name = data.getText(STRINGS[0]);
        // Without braces, the whole try/catch is the if's body, so a declined prompt does nothing.
        if(Ui.confirm(STRINGS[2] + name))
            try {
                context.service.remove(data.get(STRINGS[3]));
                // The reload runs only after remove succeeds; a ConfigException skips it and shows
                // the message.
                refresh(true);
            } catch (ConfigException e) {
                Ui.showError(e.getMessage());
            }
    }

    @Override
    protected void fillDetails(Composite form, TObject data) {
        // Wraps the context's form in a titled group taken from STRINGS before createForm fills it
        // with the row's data.
        final Composite composite = SwtUtil.createGroup(form, STRINGS[1], 1);
        context.createForm(composite, data);
    }

    private static final String[] STRINGS;
    static {
        // Five entries, split over two blocks that each start with a first length of 13 ('\r').
        String[] strings = new String[5];
        int count = 0;
        String data = "";
        int length = data.length();
        int chunk = '\r';
        int pos = -1;
        int key = 15;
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
            chunk = '\r';
            pos = -1;
            key = 32;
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
                    mask = 24;
                    break;
                case 1:
                    mask = 52;
                    break;
                case 2:
                    mask = 40;
                    break;
                case 3:
                    mask = 20;
                    break;
                case 4:
                    mask = 91;
                    break;
                case 5:
                    mask = 44;
                    break;
                default:
                    mask = 30;
                    break;
            }
            // As in ItemActionPanel, each char is XORed with key ^ mask, e.g. key 15 at index 0
            // gives 15 ^ 24 = 23.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
