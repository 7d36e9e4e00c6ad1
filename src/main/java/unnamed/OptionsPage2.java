/*
 * A panel that lists records from its OptionsHost, filters them and edits them. init lays out the
 * panel and may attach a selection listener that opens a DetailDialog. It then stores a new Filter
 * on host.filter, and isValid reads that Filter, so init must run before any validation. Every
 * filter change calls refresh. loadResult calls host.startUp and then returns host.result. A
 * confirmed delete runs the ALLFILESPACES action through invalidate and marks the panel changed.
 * Captions, keys and patterns come from the texts array, which the static block fills once, and
 * their positions fix the meaning of each index.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.DateFormats;
import shop.Filter;
import shop.LabelField;
import shop.QueryBuilder;
import shop.ShellHolder;
import shop.func.BoolFormatter;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class OptionsPage2 extends BasePanel {

    final OptionsHost host;

    OptionsPage2(OptionsHost host, Composite parent, String[] fields) {
        // assigned before super(), which already calls the overrides
        this.host = host;
        super(parent, fields);
    }

    @Override
    protected void init() {
        initLayout();
        // open the dialog on selection
        if (host.dataSource.getSession().getBool(texts[23])) {
            // The intersection cast Listener & Serializable makes the lambda serializable as well
            // as a Listener.
            getControl(texts[16]).addListener(SWT.Selection, (Listener & Serializable) event -> new DetailDialog(host.dataSource, getShell()).open());
        }
        // add filter
        QueryBuilder queryBuilder = new QueryBuilder(host.nodeNames).label(texts[13]);
        // Kept on the host rather than locally because isValid later reads its selection index and
        // selected value.
        host.filter = new Filter(ShellHolder.shell, queryBuilder);
        // Each filter selection re-runs refresh, so the list is checked again against the new
        // filter.
        host.filter.addListener(SWT.Selection, (Listener & Serializable) event -> refresh());
        // finish
        layout(true, true);
    }

    @Override
    protected void invalidate() {
        host.dataSource.execute(ActionIds.ALLFILESPACES);
    }

    @Override
    protected TResult loadResult() {
        // startUp runs first because host.result is read straight afterwards and is expected to
        // hold the fresh result.
        host.startUp();
        return host.result;
    }

    @Override
    protected TObject getItem() {
        return host.dataSource.createRecord(texts[5]);
    }

    @Override
    protected boolean isValid(TObject options) {
        boolean valid = true;
        // Index 0 means no filter. With any other index, say the selection is "A", an entry stays
        // only if its texts[30] value matches "A".
        int filterState = host.filter.getSelectionIndex();
        if (filterState != 0) {
            valid = options.equalsAny(texts[30], new String[]{host.filter.getSelected()});
        }
        if (valid) {
            // Checked only when the filter test passed; the entry then needs values under all
            // three keys.
            valid = hasValues(options, new String[]{texts[1], texts[11], texts[2]});
        }
        return valid;
    }

    @Override
    protected void openDialog() {
        new RefreshableTable(this, host.dataSource).run();
    }

    @Override
    public void onLoad() {
        // do nothing
    }

    @Override
    public void onSelect(TObject object) {
        // do nothing
    }

    @Override
    public void onDelete(TObject options) {
        // Only a confirmed dialog reruns the action and marks the panel changed; a cancel leaves
        // everything as it was.
        if (new Confirmation(host.dataSource, this).open()) {
            invalidate();
            setChanged(true);
        }
    }

    @Override
    public String formatValue(TObject entry, String key) {
        // Tested first as a regular expression, so a key that also equals texts[4] or texts[21] is
        // still formatted as a boolean.
        if (key.matches(texts[25])) {
            return BoolFormatter.format(entry.get(key), BoolFormatter.MB);
        }
        if (key.equalsIgnoreCase(texts[4])) {
            // The value is rounded with precision argument 1, and texts[9] is appended as a
            // suffix.
            return entry.getRounded(key, 1) + texts[9];
        }
        if (key.equalsIgnoreCase(texts[21])) {
            return ValueFormatter.format(entry.get(key));
        }
        // Any other key uses BasePanel's formatting.
        return super.formatValue(entry, key);
    }

    @Override
    protected void fillDetails(Composite panel, TObject options) {
        Composite parent = panel;
        // The date field comes first, and then four caption and value pairs taken from options.
        DateFormats.addField(host.dataSource, parent, options.get(texts[29]));
        // add remaining objects to interface
        new LabelField(parent, texts[17], options.get(texts[31]));
        new LabelField(parent, texts[26], options.get(texts[7]));
        new LabelField(parent, texts[22], options.get(texts[12]));
        new LabelField(parent, texts[28], options.get(texts[20]));
    }

    private static final String[] texts;

    static {
        // two packed blocks of length-prefixed parts, each part XORed with the block's seed
        String[] list = new String[32];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Only the first part has a preset length; each later length is the char that follows the
        // previous part.
        int partLength = 2;
        // Starting at -1, the increment below makes the first part begin at 0. If the first part
        // covers 0 to 1, position then lands on the length char at 2, and the next part starts at
        // 3.
        int position = -1;
        int seed = 112;
        boolean secondBlock = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 42;
                        break;
                    case 1:
                        mask = 43;
                        break;
                    case 2:
                        mask = 9;
                        break;
                    case 3:
                        mask = 3;
                        break;
                    case 4:
                        mask = 6;
                        break;
                    case 5:
                        mask = 36;
                        break;
                    default:
                        mask = 33;
                        break;
                }
                // The first block's seed is 112, so index 0 uses 112 ^ 42 = 90.
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            list[count++] = new String(chars).intern();
            position += partLength;
            if (position < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            // Decoding stops when the second block runs out; after the first block it switches
            // over.
            if (secondBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            // The second block restarts with its own preset first length of 11 and seed 19, while
            // count keeps filling the same list.
            partLength = 11;
            position = -1;
            seed = 19;
            secondBlock = true;
        }
        texts = list;
    }
}
