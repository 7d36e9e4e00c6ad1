package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.Ui;
import shop.BasePanel;
import shop.LabelField;
import shop.func.BoolFormatter;
import tobject.TObject;
import tobject.TResult;

class QueryPanel extends BasePanel {

    final QueryContext host;
    private static final String[] STRINGS;

    // decodes the string table
    static {
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0003';
        int position = -1;
        outer:
        while (true) {
            int key = 100;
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
                            mask = 68;
                            break;
                        case 1:
                            mask = 78;
                            break;
                        case 2:
                            mask = 59;
                            break;
                        case 3:
                            mask = 2;
                            break;
                        case 4:
                            mask = 65;
                            break;
                        case 5:
                            mask = 1;
                            break;
                        default:
                            mask = 122;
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
                        chunkLength = '\t';
                        position = -1;
                        break;
                }
                key = 69;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                mode = 0;
            }
        }
        STRINGS = decoded;
    }

    @Override
    protected boolean isValid(TObject obj) {
        return true;
    }

    QueryPanel(final QueryContext context, Composite parent, String[] layout) {
        // assigned before super(), which may already call the overrides
        host = context;
        super(parent, layout);
    }

    @Override
    protected void init() {
        initLayout();
    }

    @Override
    protected TResult loadResult() {
        try {
            Integer limit = null;
            try {
                try {
                    limit = host.limitField.getValue().equalsIgnoreCase(STRINGS[0]) ? 0 : Integer.parseInt(host.limitField.getValue());
                } catch (NumberFormatException e) {
                    throw passThrough(e);
                }
            } catch (NumberFormatException e) {
                limit = host.defaultLimit;
            }
            String filter = null;
            try {
                filter = host.filterField != null ? host.filterField.getValue() : "";
                return host.service.search(host.target, host.nameField.getValue(), limit.intValue(), host.typeField.getValue(), host.ownerField.getValue(), filter, host.statusField.getValue(),
                        host.sortField.getValue());
            } catch (NumberFormatException e) {
                throw passThrough(e);
            }
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            return null;
        }
    }

    @Override
    public String formatValue(TObject obj, String path) {
        if (path.equalsIgnoreCase(STRINGS[5])) {
            String val = obj.get(path);
            BoolFormatter.Unit mode = BoolFormatter.B;
            if (val.contains("")) {
                val = val.replace("", "").replace("", "");
                mode = BoolFormatter.MB;
            }
            return BoolFormatter.format(val, mode);
        }
        return obj.get(path);
    }

    @Override
    protected void fillDetails(Composite parent, TObject obj) {
        Composite area = createDetailArea();
        new LabelField(area, STRINGS[1], obj.get(STRINGS[4]));
        new LabelField(area, STRINGS[3], obj.get(STRINGS[2]));
    }

    @Override
    protected void openDialog() {
        new QueryTask(this, host.service).start();
    }

    private static NumberFormatException passThrough(NumberFormatException exception) {
        return exception;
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
