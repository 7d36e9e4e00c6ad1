package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.LabelField;
import tobject.TObject;
import tobject.TResult;

class FormSection extends BasePanel {

    final ViewContext host;
    private static final String[] STRINGS;

    // decodes the string table
    static {
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\n';
        int position = -1;
        outer:
        while (true) {
            int key = 38;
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
                            mask = 106;
                            break;
                        case 1:
                            mask = 63;
                            break;
                        case 2:
                            mask = 11;
                            break;
                        case 3:
                            mask = 25;
                            break;
                        case 4:
                            mask = 109;
                            break;
                        case 5:
                            mask = 108;
                            break;
                        default:
                            mask = 113;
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
                        chunkLength = '\u000b';
                        position = -1;
                        break;
                }
                key = 88;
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

    FormSection(final ViewContext context, Composite parent, String[] item, EnumSet actions) {
        // assigned before super(), which may already call the overrides
        host = context;
        super(parent, item, actions);
    }

    @Override
    protected void openDialog() {

    }

    @Override
    protected void init() {
        initLayout();
    }

    @Override
    protected TResult loadResult() {
        return host.session.find(STRINGS[5], host.selectedId);
    }

    @Override
    protected void fillDetails(Composite parent, TObject obj) {
        parent = createDetailArea(4);
        try {
            TObject bill = host.client.findObject(obj.get(STRINGS[6]));
            if (bill != null) {
                shop.DateFormats.addField(host.client, parent, bill.get(STRINGS[7]));
                shop.DateFormats.addField(host.client, parent, bill.get(STRINGS[3]));
                new LabelField(parent, STRINGS[0], bill.get(STRINGS[4]));
                new LabelField(parent, STRINGS[2], bill.get(STRINGS[1]));
            }
        } catch (ConfigException e) {
        }
    }

    @Override
    public void onDispose() {

    }

    private static ConfigException passThrough(ConfigException exception) {
        return exception;
    }

    @Override
    public void onSelect(TObject obj) {

    }

    @Override
    public void onDelete(TObject obj) {

    }

}
