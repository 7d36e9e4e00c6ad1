/*
 * Supplies a panel tied to a shared OptionsPanel that lists either a precomputed result or the
 * store's items, depending on whether the context is still initializing. Its toolbar button, after
 * confirmation, starts a store report and refreshes hashes. Opening a dialog instead runs an
 * ActionRunner for the store's current data. All visible text is looked up in a static string
 * table built when the class loads.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.ActionRunner;
import shop.BasePanel;
import shop.Ui;
import tobject.TObject;
import tobject.TResult;

class MainPanel extends BasePanel {
    final OptionsPanel context;

    /**
     * The field is assigned before the superclass constructor runs, so it is already set if that
     * constructor calls back into overridden methods that read it.
     */
    MainPanel(OptionsPanel context, Composite parent, String[] names) {
        this.context = context;
        super(parent, names);
    }

    @Override
    protected boolean isValid(TObject object) {
        // Every object passes, so no row is ever filtered out.
        return true;
    }

    @Override
    protected void fillDetails(Composite main, TObject object) {
    }

    @Override
    protected void init() {
        // The intersection cast makes the lambda serializable as well as a Listener.
        addButton(strings[7]).addListener(SWT.Selection, (Listener & Serializable) event -> {
            // Nothing happens if the user declines; on confirmation the report is started before
            // hashes are refreshed.
            if (Ui.confirm(strings[9], strings[6])) {
                context.store.reportStart();
                context.refreshHashes();
            }
        });
    }

    @Override
    protected TResult loadResult() {
        // During initialization this returns the context's stored result instead of querying the
        // store.
        return context.initializing ? context.thirdResult : context.store.getItems();
    }

    @Override
    public void onDispose() {
    }

    @Override
    protected void openDialog() {
        new ActionRunner(this, context.store.getData().getUuid()).run();
    }

    @Override
    public void onSelect(TObject object) {
    }

    @Override
    public void onDelete(TObject object) {
    }

    private static final String[] strings;

    // Decodes the packed string table: each part holds length-prefixed segments whose
    // characters are XORed with the part's key and a position-dependent mask.
    static {
        String[] decoded = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = '\u0016';
        int key = 84;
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
            // Each segment is followed by a char giving the next segment's length; when the first
            // part runs out, the second part is read with its own key, and decoding stops after
            // it.
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
            } else if (lastPart) {
                break;
            } else {
                packed = "";
                packedLength = packed.length();
                segmentLength = '"';
                key = 1;
                position = -1;
                lastPart = true;
            }
        }
        strings = decoded;
    }

    private static int mask(int index) {
        // The mask cycles every seven positions, e.g. index 8 gives 8 % 7 = 1 and so 80.
        switch (index % 7) {
            case 0:
                return 62;
            case 1:
                return 80;
            case 2:
                return 61;
            case 3:
                return 97;
            case 4:
                return 90;
            case 5:
                return 6;
            default:
                return 108;
        }
    }
}
