package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolItem;

import shop.BasePanel;
import tobject.TObject;
import tobject.TResult;
import app.AppBootstrap;

class ToolbarPage extends BasePanel {
    final TObject object;
    final Controller controller;
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[11];
        int count = decode("", '\u0002', 12, decoded, 0);
        decode("", '\u000b', 8, decoded, count);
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
                        mask = 76;
                        break;
                    case 1:
                        mask = 122;
                        break;
                    case 2:
                        mask = 87;
                        break;
                    case 3:
                        mask = 29;
                        break;
                    case 4:
                        mask = 93;
                        break;
                    case 5:
                        mask = 12;
                        break;
                    default:
                        mask = 64;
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

    ToolbarPage(Controller controller, Composite parent, String[] columns, EnumSet flags, TObject object) {
        this.controller = controller;
        this.object = object;
        super(parent, columns, flags);
    }

    @Override
    protected TResult loadResult() {
        TResult result = AppBootstrap.appState.load(object.getInt(STRINGS[10]));
        result.setKey(STRINGS[5]);
        return result;
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected boolean isValid(TObject selected) {
        return true;
    }

    @Override
    public void create() {
    }

    @Override
    public void onSelect(TObject selected) {
    }

    @Override
    public void onDelete(TObject selected){
    }

    @Override
    protected void init() {
        ToolItem toggleStatusWindow = addToolItem(STRINGS[4]);
        TObject object = this.object;
        toggleStatusWindow.addListener(SWT.Selection, (Listener & Serializable) e -> {
            boolean visible = new ToggleCheck(object.getInt(STRINGS[3])).execute();
            refresh(visible);
            controller.panel.refresh(visible);
        });
        setMode(10);
    }

    @Override
    protected void fillDetails(Composite composite, TObject object) {
    }
}
