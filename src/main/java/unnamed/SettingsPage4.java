package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.SwtUtil;
import shop.Ui;
import tobject.TObject;
import tobject.TResult;
import app.AppBootstrap;

class SettingsPage4 extends BasePanel {
    final Controller controller;
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[5];
        int count = decode("", '\u0010', 91, decoded, 0);
        decode("", '\u0004', 99, decoded, count);
        STRINGS = decoded;
    }

    // Decodes a table of length-prefixed, XOR-masked strings into out, starting at index.
    private static int decode(String data, int length, int key, String[] out, int index) {
        int pos = 0;
        while (true) {
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 5;
                        break;
                    case 1:
                        mask = 74;
                        break;
                    case 2:
                        mask = 43;
                        break;
                    case 3:
                        mask = 105;
                        break;
                    case 4:
                        mask = 77;
                        break;
                    case 5:
                        mask = 11;
                        break;
                    default:
                        mask = 123;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            out[index++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return index;
            }
            length = data.charAt(pos);
            pos++;
        }
    }

    SettingsPage4(Controller controller, Composite parent, String[] strs) {
        this.controller = controller;
        super(parent, strs);
    }

    @Override
    protected void init() {
        addDefaultToolItems();
    }

    @Override
    protected TResult loadResult() {
        return AppBootstrap.appState.loadAll();
    }

    @Override
    protected void onRefresh() {
        new RefreshTask2(this, this).execute();
    }

    @Override
    protected boolean isValid(TObject selected) {
        return true;
    }

    @Override
    public void create() {
        DefaultSettings modelSettings = new DefaultSettings();
        if (modelSettings.open())
            select(STRINGS[2], modelSettings.getValues().get(STRINGS[2]));
    }

    @Override
    public void onSelect(TObject selected) {
        ObjectSettings modelSettings = new ObjectSettings(selected);
        if (modelSettings.open())
            select(STRINGS[2], modelSettings.getValues().get(STRINGS[2]));
    }

    @Override
    public void onDelete(TObject selected) {
        String type = selected.get(STRINGS[3]);
        if (Ui.confirm(STRINGS[4] + type)) {
            AppBootstrap.appState.delete(selected.getInt(STRINGS[1]));
            refresh(true);
        }
    }

    @Override
    protected void fillDetails(Composite tabFolder, TObject object) {
        Composite composite = SwtUtil.createGroup(tabFolder,
                STRINGS[0],
                1);
        controller.createDetails(composite, object);
    }
}
