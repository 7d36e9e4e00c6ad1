package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.LabelField;
import shop.func.ValueFormatter;
import tobject.TObject;
import tobject.TResult;

class DetailPanel2 extends BasePanel {
    final OptionsPanel context;

    DetailPanel2(OptionsPanel context, Composite parent, String[] names) {
        this.context = context;
        super(parent, names);
    }

    @Override
    protected boolean isValid(TObject object) {
        return matchesSearch(object, new String[] {strings[16], strings[10], strings[11], strings[6]});
    }

    @Override
    protected void fillDetails(Composite main, TObject object) {
        Composite detailComposite = createDetailArea();
        new LabelField(detailComposite, strings[15], object.get(strings[3]));
    }

    @Override
    protected void init() {
        addButton(strings[1]).addListener(SWT.Selection, (Listener & Serializable) event ->
                new SyncDialog(context).open());
        initLayout();
        endToolBar();
    }

    @Override
    public void onDispose() {
    }

    // Highlights the matching rows in one column only.
    @Override
    protected Font getFont(TObject object, String field) {
        if (!field.equalsIgnoreCase(strings[8])) return null;
        if (object.get(strings[6]).toUpperCase().contains(strings[14])) return boldFont;
        return null;
    }

    @Override
    public void onSelect(TObject object) {
    }

    @Override
    public void onDelete(TObject object) {
    }

    @Override
    public String formatValue(TObject object, String field) {
        if (field.equalsIgnoreCase(strings[13]))
            return ValueFormatter.format(object.get(field));
        return super.formatValue(object, field);
    }

    @Override
    protected TResult loadResult() {
        if (!context.initializing) {
            context.runChecks();
        }
        return context.fourthResult;
    }

    @Override
    protected void openDialog() {
        new ReportDialog(context, this).open();
    }

    private static final String[] strings;

    // Decodes the packed string table: each part holds length-prefixed segments whose
    // characters are XORed with the part's key and a position-dependent mask.
    static {
        String[] decoded = new String[17];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = '"';
        int key = 47;
        int position = -1;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
            } else if (lastPart) {
                break;
            } else {
                packed = "";
                packedLength = packed.length();
                segmentLength = '\u0006';
                key = 14;
                position = -1;
                lastPart = true;
            }
        }
        strings = decoded;
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 114;
            case 1:
                return 50;
            case 2:
                return 124;
            case 3:
                return 74;
            case 4:
                return 123;
            case 5:
                return 101;
            default:
                return 15;
        }
    }
}
