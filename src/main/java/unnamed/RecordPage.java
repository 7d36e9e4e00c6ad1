/*
 * Builds a record list page on the shop panel base, drawing every column name and message from the
 * static STRINGS table. init creates a Filter over the context's source table and stores it in the
 * shared context, and each Selection event from that filter refreshes the page. loadResult reads
 * the filter back: with no filter or an empty one it asks Permissions by the session's result
 * text, and otherwise by the selected id. Rows are formatted, coloured, validated and shown in a
 * detail area, and deleting a row opens a result dialog after confirmation.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import shop.Filter;

import tobject.TObject;
import tobject.TResult;

class RecordPage extends shop.BasePanel {

    /**
     * Shared with RecordEditor and ResultDialog through this; its filter field is only set by
     * init.
     */
    final PageContext context;

    /**
     * Filled once by the static initializer with 26 slots; every column name and message below is
     * an index into it.
     */
    private static final String[] STRINGS;

    // Decodes the packed string table: each chunk is prefixed by its length,
    // the first block uses key 125, the second key 112.
    static {
        String[] decoded = new String[26];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length comes from this char constant, and each later length is read
        // from the char just before its chunk.
        int chunkLength = '\n';
        int pos = -1;
        int key = 125;
        boolean secondBlock = false;
        while (true) {
            // Steps past the length char, or from -1 to 0 at the start of a block, so the
            // substring starts on chunk data.
            pos++;
            // More than 26 chunks in total would overrun decoded with an
            // ArrayIndexOutOfBoundsException.
            decoded[count++] = decode(packed.substring(pos, pos + chunkLength), key);
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // Each block is read once: the end of the first block switches to the second, and the
            // end of the second stops the loop.
            if (secondBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = ' ';
            pos = -1;
            key = 112;
            secondBlock = true;
        }
        STRINGS = decoded;
    }

    /**
     * XORs each char with key XOR a mask that repeats every 7 positions; since XOR is its own
     * inverse, the same call reverses itself. The result is interned, so equal names share one
     * instance.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 100;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 3;
                    break;
                case 4:
                    mask = 16;
                    break;
                case 5:
                    mask = 121;
                    break;
                default:
                    mask = 97;
                    break;
            }
            // Example: with key 125 at position 0, mask 53 gives 125 ^ 53 = 72 as the value XORed
            // into the char.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    RecordPage(PageContext context, Composite parent, String[] columns, EnumSet actions) {
        this.context = context;
        super(parent, columns, actions);
    }

    @Override
    protected void init() {
        initLayout();
        // The query selects the single column STRINGS[20] from the context's source table.
        shop.QueryBuilder query = new shop.QueryBuilder(context.source.table)
                .select(STRINGS[20]);
        context.filter = new Filter(shop.ShellHolder.shell, query);
        // The intersection cast makes the lambda serializable.
        context.filter.addListener(SWT.Selection, (Listener & Serializable) event -> refresh(true));

        layout(true, true);
        setAutoRefresh(STRINGS[13], 20000);

    }

    @Override
    protected TResult loadResult() {
        // The null check covers calls made before init has created the filter.
        if (context.filter == null || context.filter.isEmpty()) {
            return app.AppBootstrap.Permissions.forText(app.login.UserSession.getInstance().getResultText());
        }
        return app.AppBootstrap.Permissions.forId(context.filter.getSelected());
    }

    @Override
    public String formatValue(TObject row, String col) {

        // Column names match case-insensitively; only these two columns are transformed, and every
        // other value is returned unchanged.
        if (col.equalsIgnoreCase(STRINGS[9])) {
            return shop.func.ValueFormatter.format(row.get(col));
        }

        if (col.equalsIgnoreCase(STRINGS[21])) {
            return row.get(col)
                    .toUpperCase();
        }

        return row.get(col);
    }

    @Override
    protected Color getColor(TObject row, String col) {
        if (col.equalsIgnoreCase(STRINGS[11])) {
            return shop.Colors.highlight;
        }
        // Every column except STRINGS[11] gets null here.
        return null;
    }

    @Override
    protected void openDialog() {
        new RecordEditor(this).open();
    }

    @Override
    protected boolean isValid(TObject row) {
        // A row is valid only when hasValues accepts all four listed columns.
        return hasValues(
                row,
                new String[] {
                        STRINGS[0],
                        STRINGS[18],
                        STRINGS[25],
                        STRINGS[23]
                }
        );
    }
    /**
     * Nothing is reset for this page.
     */
    @Override
    public void reset() {

    }

    /**
     * Selecting a row has no extra effect here.
     */
    @Override
    public void onSelect(TObject row) {

    }

    @Override
    public void onDelete(TObject row) {
        // The result is sent first and the list refreshed afterwards, and neither step runs unless
        // the user confirms.
        if (shop.Ui.confirm(STRINGS[8])) {
            sendResult();
            refresh(true);
        }
    }

    private void sendResult() {
        // The dialog gets the panel's current result and an empty string as its second argument.
        new ResultDialog(this, "", STRINGS[22], getResult()).open();
    }

    @Override
    protected void fillDetails(Composite parent, TObject row) {

        Composite group = createDetailArea();

        // The date field spans two grid columns.
        shop.Layouts.setSpan(shop.DateFormats.dateField(group, row, STRINGS[6]), 2);

        new shop.LabelField(group, STRINGS[4], shop.func.ValueFormatter.format(row.get(STRINGS[0])));
        new shop.LabelField(group, STRINGS[19], row.get(STRINGS[3]));
        new shop.LabelField(group, STRINGS[17], row.get(STRINGS[16]));

        shop.Widgets.createLabel(group, STRINGS[7]);

        Text notes = new Text(group, SWT.BORDER | SWT.MULTI | SWT.WRAP);
        notes.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        notes.setText(row.get(STRINGS[2]));
        shop.Ui.setHeight(notes, 40);
        if (shop.Counter.get() == 0) {
            Flags.set(new String[5]);
        }
    }
}
