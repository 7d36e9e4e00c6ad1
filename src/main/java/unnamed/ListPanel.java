package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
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
    protected void initControls() {
        initDefaultControls();
    }

    @Override
    protected TResult load() {
        try {
            return context.service.loadAll();
        } catch (DataException e) {
            Ui.showError(e.getMessage());
            return null;
        }
    }
    
    @Override
    protected TObject getConfig() {
        return context.service.loadObject(STRINGS[4]);
    }
    
    @Override
    protected void showDialog() { 
        new ItemDialog(this, context.service).open();
    }
    
    @Override
    public String getValue(TObject row, String column) {
        return super.getValue(row, column);
    }
    
    @Override
    protected boolean accepts(TObject row) { return true; }
    
    @Override
    public void refresh() {
        final SettingsQuery query = new SettingsQuery(this.context.service);
        if(query.execute())
            setProperty(STRINGS[3], query.getResult().get(STRINGS[3]));
    }
    
    @Override
    public void onSelect(TObject data) {
        reload(new ItemUpdate(data, context.service).execute());
    }
    
    @Override
    public void onAccept(TObject data) {
        final String name = data.getText(STRINGS[0]);
        if(Ui.confirm(STRINGS[2] + name))
            try {
                context.service.remove(data.get(STRINGS[3]));
                reload(true);
            } catch (DataException e) {
                Ui.showError(e.getMessage());
            }
    }

    @Override
    protected void buildForm(Composite form, TObject data) {
        final Composite composite = Ui.createGroup(form, STRINGS[1], 1);
        context.createForm(composite, data);
    }

    private static final String[] STRINGS;
    static {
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
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
