package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.Ui;
import shop.BasePanel;
import tobject.TObject;
import tobject.TResult;

class DataSection extends BasePanel {

    final ViewContext host;
    private static final String[] STRINGS;

    // decodes the string table
    static {
        String[] decoded = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0002';
        int position = -1;
        outer:
        while (true) {
            int key = 82;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 3;
                            break;
                        case 1:
                            mask = 127;
                            break;
                        case 2:
                            mask = 28;
                            break;
                        case 3:
                            mask = 44;
                            break;
                        case 4:
                            mask = 6;
                            break;
                        case 5:
                            mask = 85;
                            break;
                        default:
                            mask = 94;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (mode) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0016';
                        position = -1;
                        break;
                }
                key = 61;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                mode = 0;
            }
        }
        STRINGS = decoded;
    }

    DataSection(final ViewContext context, Composite parent, String[] columns) {
        // assigned before super(), which may already call the overrides
        host = context;
        super(parent, columns);
    }

    @Override
    protected void fillDetails(Composite parent, TObject obj) {
        try {
            if (!getSelected().isEmpty())
                host.selectedId = getSelected().get(STRINGS[1]);
        } catch (IllegalArgumentException e) {
            throw passThrough(e);
        }
        try {
            if (host.fifthPanel != null)
                host.fifthPanel.setActive(true);
        } catch (IllegalArgumentException e) {
            throw passThrough(e);
        }
    }

    @Override
    protected void init() {
        initLayout();
        getControl(STRINGS[4]).addListener(SWT.Selection, (Listener & Serializable) event -> {
            try {
                if (new FilterPanel2(host.client, "").open()) {
                    setActive(true);
                    host.secondPanel.setActive(true);
                }
            } catch (ConfigException e) {
                Ui.showError(e.getMessage());
            }
        });
        getControl(STRINGS[6]).addListener(SWT.Selection, (Listener & Serializable) event -> {
            if (getSelected() == null)
                return;
            try {
                boolean enabled = new FilterPanel2(host.client, getSelected().get(STRINGS[14])).open();
                host.secondPanel.setActive(enabled);
                host.fourthPanel.setActive(enabled);
                host.thirdPanel.setActive(enabled);
                host.fifthPanel.setActive(enabled);
            } catch (ConfigException e) {
                Ui.showError(e.getMessage());
            }
        });
    }

    @Override
    protected void invalidate() {
        host.client.setMode(ViewMode.PROXYNODE);
    }

    @Override
    protected TResult loadResult() {
        host.session = host.client.openSession();
        return host.session.list(STRINGS[14]);
    }

    @Override
    protected void openDialog() {
        new RefreshTask2(this, host.client).start();
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
        return exception;
    }

    @Override
    protected boolean isValid(TObject obj) {
        return hasValues(obj, new String[] {STRINGS[14]});
    }

    @Override
    public void onDispose() {

    }

    @Override
    public void onSelect(TObject obj) {

    }

    @Override
    public void onDelete(TObject obj) {

    }
}
