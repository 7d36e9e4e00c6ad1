/*
 * Shows report rows taken from host.view and refreshes them every 240000 ms. invalidate rebuilds
 * the query from the view's current filter and loads it, and loadResult reads the result back from
 * the same view. Save, select and delete do nothing, and the dialog action hands off to an
 * ActionRunner. Most of the class is cell styling: two integer columns turn white and bold when
 * non-zero, one column always gets the highlight color, and two other columns get a red background
 * when positive.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;

import shop.ActionRunner;
import shop.BasePanel;
import shop.ColorPalette;
import shop.DateFormats;
import tobject.TObject;
import tobject.TResult;

class SummaryTable extends BasePanel {

    final ReportContext host;

    SummaryTable(ReportContext host, Composite parent, String[] headers, EnumSet flags) {
        // assigned before super(), which already calls the overrides
        this.host = host;
        super(parent, headers, flags);
    }

    @Override
    protected void init() {
        setAutoRefresh(strings[10], 240000);
        // Marks the table with a boolean flag under one of the string keys.
        getTable().setData(strings[4], true);
    }

    @Override
    protected void invalidate() {
        // The query is built from host.view.filter at call time, so a changed filter takes effect
        // on the next invalidate.
        host.view.load(strings[11], host.view.buildQuery(host.view.filter));
    }

    @Override
    protected TResult loadResult() {
        // This reads back through the same view that invalidate loaded, so the two share one data
        // path.
        return host.view.fetch();
    }

    @Override
    protected boolean isValid(TObject row) {
        return true;
    }

    /**
     * The save, select and delete overrides are left empty, so these actions have no effect on
     * this table.
     */
    @Override
    public void onSave() {

    }

    @Override
    public void onSelect(TObject row) {

    }

    @Override
    public void onDelete(TObject row) {
    }

    @Override
    protected void openDialog() {
        (new ActionRunner(this, strings[9])).run();
    }


    @Override
    protected void fillDetails(Composite dialog, TObject tobject) {
        // The detail view holds one date field taken from the row.
        final Composite leftPanel = createDetailArea(1);
        DateFormats.addField(leftPanel, tobject, strings[1]);
    }

    @Override
    public String formatValue(TObject tobject, String colName) {
        if (colName.equalsIgnoreCase(strings[2])) {
            // One numeric column goes through formatNumber and one boolean column through
            // formatBool; every other column is shown as its raw value.
            return formatNumber(tobject.getDouble(colName), 94D);
        }

        if (colName.equalsIgnoreCase(strings[8])) {
            return formatBool(tobject.getBool(colName));
        }

        return tobject.get(colName);
    }

    @Override
    protected Color getColor(TObject tobject, String colName) {

        // This mirrors getFont: a cell value of 3 gives white text and bold, while 0 falls through
        // to null in both methods.
        if (colName.equalsIgnoreCase(strings[0])) {
            if (tobject.getInt(colName) != 0) {
                return ColorPalette.WHITE.toColor();
            }
        }

        if (colName.equalsIgnoreCase(strings[6])) {
            if (tobject.getInt(colName) != 0) {
                return ColorPalette.WHITE.toColor();
            }
        }

        if (colName.equalsIgnoreCase(strings[7])) {
            // This column gets the shared highlight color whatever its value.
            return shop.Colors.highlight;
        }


        return null;
    }

    @Override
    protected Font getFont(TObject tobject, String colName) {
        if (colName.equalsIgnoreCase(strings[0])) {
            if (tobject.getInt(colName) != 0) {
                return boldFont;
            }
        }

        if (colName.equalsIgnoreCase(strings[6])) {
            if (tobject.getInt(colName) != 0) {
                return boldFont;
            }
        }

        return null;
    }

    @Override
    protected Color getBackground(TObject tobject, String colName) {
        // Only strictly positive values turn red, so 0 or -2 fall through to null.
        if (colName.equalsIgnoreCase(strings[5])) {
            if (tobject.getInt(colName) > 0) {
                return ColorPalette.RED.toColor();
            }
        }

        if (colName.equalsIgnoreCase(strings[3])) {
            if (tobject.getInt(colName) > 0) {
                return ColorPalette.RED.toColor();
            }
        }

        return null;
    }


    /**
     * Looked up by index throughout the class and filled once by the static block below.
     */
    private static final String[] strings;

    // decodes the obfuscated string table
    static {
        // This uses the same chunked XOR scheme as ActionTable, with its own masks, keys 43 then
        // 112, and 12 slots.
        String[] decoded = new String[12];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        int partLength = 14;
        int key = 43;
        boolean secondPart = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] string = encoded.substring(pos, pos + partLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 81;
                        break;
                    case 1:
                        mask = 53;
                        break;
                    case 2:
                        mask = 105;
                        break;
                    case 3:
                        mask = 91;
                        break;
                    case 4:
                        mask = 31;
                        break;
                    case 5:
                        mask = 126;
                        break;
                    default:
                        mask = 15;
                        break;
                }
                string[i] = (char) (string[i] ^ (key ^ mask));
                i++;
            } while (i < string.length);
            decoded[count++] = new String(string).intern();
            if ((pos += partLength) < length) {
                partLength = encoded.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            encoded = "";
            length = encoded.length();
            partLength = 11;
            key = 112;
            pos = -1;
        }
        strings = decoded;
    }
}
