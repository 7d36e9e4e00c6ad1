package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import tobject.TObject;
import tobject.TResult;

class ToolbarPage2 extends shop.BasePanel {

    final DetailView view;

    final TObject record;

    private static final String[] STRINGS;

    // Unpacks the encoded string table: two packed sources, each a sequence of
    // length-prefixed chunks XOR-ed with a per-source key and a rotating mask.
    static {
        String[] strings = new String[11];
        int count = 0;
        String packed = "";
        int length = "".length();
        int chunkLength = '\u000f';
        int key = 94;
        int pos = -1;
        boolean secondPart = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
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
                        mask = 101;
                        break;
                    case 3:
                        mask = 25;
                        break;
                    case 4:
                        mask = 80;
                        break;
                    case 5:
                        mask = 41;
                        break;
                    default:
                        mask = 60;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            strings[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < length) {
                chunkLength = packed.charAt(pos);
            } else if (!secondPart) {
                secondPart = true;
                packed = "";
                length = "".length();
                chunkLength = '\u0002';
                key = 114;
                pos = -1;
            } else {
                break;
            }
        }
        STRINGS = strings;
    }

    ToolbarPage2(DetailView view, Composite parent, String[] labels, TObject record) {
        this.view = view;
        this.record = record;
        super(parent, labels);
    }

    @Override
    protected void init() {
        addToolItem(STRINGS[0]).addListener(SWT.Selection,
                (Listener & Serializable) event -> {
                    try {
                        refresh(new ItemDialog(view.service, record.get(STRINGS[3])).open());
                    } catch (ConfigException e) {
                        shop.Ui.showError(e.getMessage());
                    }
                }
        );
    }

    @Override
    protected TResult loadResult() {
        try {
            TResult result = view.service.load(record.get(STRINGS[6]));
            shop.UiSupport.setTabCount(view.secondTab, result.rowCount());
            return result;
        } catch (ConfigException e) {
            shop.Ui.showError(e.getMessage());
            return null;
        }
    }

    @Override
    protected void fillDetails(Composite parent, TObject object) {
    }

    @Override
    public void onSelect(TObject object) {
    }

    @Override
    public void onDelete(TObject object) {
    }

    @Override
    protected void openDialog() {
        new shop.ActionRunner(this, STRINGS[10], view.service.getContext()).run();
    }

    @Override
    protected boolean isValid(TObject object) {
        return true;
    }

    @Override
    public void create() {
    }

}
