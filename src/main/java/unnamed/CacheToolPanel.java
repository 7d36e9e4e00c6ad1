/*
 * Builds a panel whose controls and lookups are keyed by strings from a table built once in a
 * static initializer. Selecting one control opens a ClearDialog and, if it is accepted, stores one
 * of its values as a property. Selecting another loads a result, shows it in a ResultDialog2 and
 * then refreshes the panel. Loading reads an id from the config, fetches the result from the
 * shared application state and records its row count in the owner's summary.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.AppBootstrap;
import shop.BasePanel;
import tobject.TObject;
import tobject.TResult;

class CacheToolPanel extends BasePanel {
    final TObject config;
    final CacheView owner;

    /**
     * Both fields are set before super(...) so they already hold values if the superclass
     * constructor calls overridden methods such as init or loadResult.
     */
    CacheToolPanel(CacheView owner, Composite parent, String[] items, TObject config) {
        this.owner = owner;
        this.config = config;
        super(parent, items);

    }

    @Override
    protected void init() {
        String[] strings = keyTable;

        // The intersection cast makes the lambda object itself Serializable.
        getControl(strings[6]).addListener(SWT.Selection, (Listener & Serializable) e -> {
            ClearDialog dialog = new ClearDialog(config);

            dialog.confirm = true;
            // setProperty runs only when openDialog returns true.
            if (dialog.openDialog())
                setProperty(strings[16], dialog.getValues().get(strings[0]));
        });

        getControl(strings[14]).addListener(SWT.Selection, (Listener & Serializable) e -> {
            // loadResult runs before the dialog opens, so owner.summary.total is updated first,
            // and refresh(true) follows once open returns.
            new ResultDialog2(owner.tabs, loadResult()).open();
            refresh(true);
        });

        setMode(9);
    }

    @Override
    protected TResult loadResult() {
        TResult result = AppBootstrap.appState.loadById(config.getInt(keyTable[9]));

        // Each load overwrites the shared total rather than adding to it.
        owner.summary.total = result.rowCount();

        return result;
    }

    @Override
    public String formatValue(TObject settings, String key) {
        // The stored value is returned as is.
        return settings.get(key);
    }

    @Override
    public void onDispose() {

    }

    @Override
    protected boolean isValid(TObject settings) {
        // Every settings object is accepted.
        return true;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onSelect(TObject value) {
    }

    @Override
    public void onDelete(TObject value) {
    }

    @Override
    protected void fillDetails(Composite composite, TObject settings) {

    }

    private static final String[] keyTable;

    static {
        String[] table = new String[17];
        int index = 0;
        String source = "";
        int sourceLength = source.length();
        char block_length = 4;
        int pos = -1;
        int seed = 17;
        boolean secondPass = false;

        // Each block is decoded and stored in the next table slot. The character just before a
        // block gives that block's length, except for the first block of each pass. Two passes
        // run, with different seeds, then the loop stops.
        label3: while(true) {
            String text = source.substring(++pos, pos + block_length);
            char[] chars = text.toCharArray();
            int len = chars.length;
            int i = 0;

            // each character is XORed with the pass seed and a key rotating over seven values
            do {
                char value = chars[i];
                int cryptKey;

                // The key repeats every seven characters; at i = 8, i % 7 is 1, so 77 ^ 17 = 92 is
                // applied.
                switch(i % 7) {
                case 0:
                    cryptKey = 60;
                    break;
                case 1:
                    cryptKey = 77;
                    break;
                case 2:
                    cryptKey = 51;
                    break;
                case 3:
                    cryptKey = 120;
                    break;
                case 4:
                    cryptKey = 93;
                    break;
                case 5:
                    cryptKey = 79;
                    break;
                default:
                    cryptKey = 78;
                    break;
                }

                chars[i] = (char)(value ^ (seed ^ cryptKey));
                i++;
            } while(len > i);

            table[index++] = new String(chars).intern();

            // pos now points at the next length character, which ++pos in substring then skips.
            if((pos += block_length) < sourceLength) {
                block_length = source.charAt(pos);
                continue;
            }

            if(secondPass)
                break label3;

            source = "";
            sourceLength = source.length();

            pos = -1;
            block_length = 34;
            seed = 57;
            secondPass = true;
        }

        keyTable = table;
    }

}
