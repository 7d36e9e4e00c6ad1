/*
 * A result table panel that builds its rows from the ids chosen in the shared ScreenContext,
 * filters them by a search and adds a button to each row that starts an action. For each id,
 * loadResult looks up the entry and gathers rows from setting lines whose second part matches the
 * entry, from the entry's DataSource, or from both. It tags every row with the id. Two check
 * fields stored on the host drive behaviour: one widens the search to all columns and refreshes
 * the viewer, and the other enables or disables the table.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

import shop.BasePanel;
import shop.CheckField;
import shop.DateFormats;
import shop.ShellHolder;
import shop.Widgets;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

class ResultTablePage extends BasePanel {
    final ScreenContext host;

    ResultTablePage(ScreenContext context, Composite parent, String[] columns, EnumSet styles) {
        host = context;
        super(parent, columns, styles);
    }

    @Override
    protected void init() {
        try {
            setLayoutFlags(7);
            hideFixedFields();
            // Stored on the host so that isValid can read its state; each toggle refreshes the
            // viewer, which runs the search filter again.
            host.allColumnsCheck = new CheckField(ShellHolder.searchBar, strings[2], false);
            host.allColumnsCheck.addListener(SWT.Selection, (Listener & Serializable) event -> host.viewer.refresh());
            // Starts checked only when the setting under this key equals the empty string;
            // updateEnabledState keeps the table's enabled state matched to it afterwards.
            host.lockCheck = new CheckField(ShellHolder.optionsBar, strings[5], host.settings.get(strings[23]).equals(""));
            host.lockCheck.addListener(SWT.Selection, (Listener & Serializable) this::updateEnabledState);
            getTable().setEnabled(!host.lockCheck.isChecked());
        } catch (IllegalArgumentException e) {
            throw wrap(e);
        }
    }

    @Override
    protected TResult loadResult() {
        // When singlePass is true, the loop stops after the first selected id, whichever branch
        // that id takes.
        boolean singlePass = ScreenContext.singlePass();
        TResult result = new TResult();
        Iterator iterator = host.selectedIds().iterator();
        while (iterator.hasNext()) {
            int id = (Integer) iterator.next();
            TObject entry = DateFormats.findById(id);
            // For a non-empty entry, rows come from the setting lines. Unless singlePass is set,
            // the continue skips the DataSource load, so that source is only reached by empty
            // entries or in single-pass mode.
            if (!entry.isEmpty()) {
                TResult rows = new TResult();
                ArrayList names = MyShop.toList(host.settings.get(strings[7]));
                // Blank setting lines are dropped first, so they never yield a row.
                names.removeIf((Predicate<String>) (s) -> s.equals(""));
                names.forEach((Consumer<String>) (line) -> {
                    String[] parts = line.split("");

                    try {
                        // The match ignores case, so a line part such as "ab" matches an entry
                        // value "AB".
                        if (entry.get(strings[24]).equalsIgnoreCase(parts[1])) {
                            rows.add((new TObject()).put(strings[29], parts[0]).put(strings[18], line));
                        }

                    } catch (IllegalArgumentException e) {
                        throw wrap(e);
                    }
                });
                // These columns go only on this batch's rows, tagging them with the uppercased
                // entry field and the id the button handler uses later.
                rows.addColumn(strings[15], entry.get(strings[12]).toUpperCase());
                rows.addColumn(strings[33], String.valueOf(id));
                rows.addColumn(strings[6], "");
                result.append(rows);
                if (!singlePass) {
                    continue;
                }
            }

            try {
                // A ConfigException from the source is swallowed, so that id adds no rows here and
                // the loop goes on to the next id.
                TResult rows = (new DataSource(entry)).load();
                // Builds a combined key per row: the uppercased name followed by the id, so the
                // same name under ids 3 and 4 gives two distinct values.
                rows.forEach((Consumer<TObject>) (row) -> row.put(strings[31], row.get(strings[29]).toUpperCase() + "" + id));
                rows.addColumn(strings[1], entry.get(strings[9]).toUpperCase());
                rows.addColumn(strings[33], String.valueOf(id));
                result.append(rows);
            } catch (ConfigException ignored) {
            }

            if (singlePass) {
                break;
            }
        }

        // These two empty columns are added once, after every batch, so they cover all rows.
        result.addColumn(strings[11], "");
        result.addColumn(strings[27], "");
        return result;
    }

    @Override
    protected boolean isValid(TObject row) {
        try {
            // When checked, every column is searched; otherwise only the two columns passed below
            // are searched.
            if (host.allColumnsCheck.isChecked()) {
                return this.matchesSearch(row);
            }
        } catch (IllegalArgumentException e) {
            throw wrap(e);
        }

        return this.matchesSearch(row, new String[]{strings[29], strings[19]});
    }

    @Override
    protected void createTableEditor() {
        // Places one button per table item, in item order; in single-pass mode only the first item
        // gets one.
        TableItem[] items = this.getTable().getItems();
        int count = items.length;
        boolean singlePass = ScreenContext.singlePass();
        int index = 0;

        while(index < count) {
            TableItem item = items[index];
            Button button = Widgets.createButton(this.getTable(), strings[13]);
            TObject data = (TObject)item.getData();
            // The entry is looked up from the row's stored id when the button is clicked, not when
            // it is created; a ConfigException there is dropped.
            button.addListener(SWT.Selection, (Listener & Serializable) (event) -> {
                try {
                    (new ActionRunner3(new DataSource(DateFormats.findById(data.getInt(strings[20]))), data.get(strings[25]))).run();
                } catch (ConfigException ignored) {
                }

            });
            // Puts the button in the column that formatValue blanks, so no text shows behind it.
            this.addCellEditor(60, button, item, strings[28]);
            ++index;
            if (singlePass) {
                break;
            }
        }

    }

    @Override
    public String formatValue(TObject row, String column) {
        try {
            if (column.equalsIgnoreCase(strings[28])) {
                return "";
            }
        } catch (IllegalArgumentException e) {
            throw wrap(e);
        }

        return row.get(column);
    }


    /**
     * The refresh, select, delete, reset and detail hooks are left empty, so the base panel's
     * calls to them do nothing here.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onSelect(TObject row) {
    }

    @Override
    public void onDelete(TObject row) {
    }

    @Override
    public void reset() {
    }

    @Override
    protected void fillDetails(Composite parent, TObject row) {
    }

    /**
     * Runs on every lock toggle, which disables the table while the lock is checked.
     */
    private void updateEnabledState(Event event) {
        try {
            this.getTable().setEnabled(!host.lockCheck.isChecked());
        } catch (IllegalArgumentException e) {
            throw wrap(e);
        }
    }

    /**
     * Returns its argument unchanged, so each catch block rethrows the original exception.
     */
    private static IllegalArgumentException wrap(IllegalArgumentException e) {
        return e;
    }

    private static final String[] strings;

    // Decodes the packed string table: two blobs of length-prefixed, XOR-masked segments.
    static {
        // Holds 34 entries; count goes up once per decoded segment.
        String[] decoded = new String[34];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        int segmentLength = 11;
        int key = 112;
        boolean secondBlob = false;
        int pos = -1;
        while (true) {
            ++pos;
            // Reads segmentLength chars starting just after pos; pos then moves to the char that
            // holds the next segment's length.
            char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven chars and is XORed with the key, so char 7 uses the
                // same mask as char 0.
                switch(index % 7) {
                    case 0:
                        mask = 71;
                        break;
                    case 1:
                        mask = 114;
                        break;
                    case 2:
                        mask = 67;
                        break;
                    case 3:
                        mask = 105;
                        break;
                    case 4:
                        mask = 73;
                        break;
                    case 5:
                        mask = 15;
                        break;
                    default:
                        mask = 21;
                }

                chars[index] = (char)(chars[index] ^ (key ^ mask));
                ++index;
            } while (index < chars.length);

            decoded[count++] = (new String(chars)).intern();
            pos += segmentLength;
            if (pos < blobLength) {
                // The length of the next segment is stored as a char value inside the blob itself.
                segmentLength = blob.charAt(pos);
                continue;
            }
            if (secondBlob) {
                break;
            }
            // After the first blob ends, the loop restarts on the second blob with a new key and a
            // fixed first length; the flag stops the loop at that blob's end.
            blob = "";
            blobLength = "".length();
            segmentLength = '"';
            pos = -1;
            key = 73;
            secondBlob = true;
        }
        strings = decoded;
    }
}
