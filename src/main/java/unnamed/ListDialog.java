package unnamed;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;


import shop.Widgets;

import tobject.TObject;

class ListDialog extends BaseDialog {
    final StatsPanel handler;
    final TObject data;
    private static final String [] strings;

    // Decodes the packed string table: two packed parts, each a run of length-prefixed chunks.
    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u000f';
        int position = -1;
        int key = 15;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int roundKey;
                switch (index % 7) {
                    case 0:
                        roundKey = 13;
                        break;
                    case 1:
                        roundKey = 73;
                        break;
                    case 2:
                        roundKey = 9;
                        break;
                    case 3:
                        roundKey = 67;
                        break;
                    case 4:
                        roundKey = 84;
                        break;
                    case 5:
                        roundKey = 30;
                        break;
                    default:
                        roundKey = 24;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ roundKey));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u000e';
            position = -1;
            key = 99;
            secondPart = true;
        }
        strings = decoded;
    }

    ListDialog(StatsPanel context, TObject data) {
        super(strings[5], 1100, 600);
        this.handler = context;
        this.data = data;
    }

    protected Control createDialogArea(Composite parent) {
        Composite composite = Widgets.createGrid(parent, 1);
        new ReportPanel3(this, composite,
                new String[]{ strings[0], strings[3], strings[4],
                        strings[1], strings[2], strings[6]});
        new ExportPanel(this, composite,
                new String[]{ strings[0], strings[3], strings[4],
                        strings[1], strings[2], strings[6]});

        return composite;
    }
}
