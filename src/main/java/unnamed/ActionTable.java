/*
 * Shows the shared finished-jobs result as a table whose rows can be saved, edited or deleted
 * through confirmed commands, and each of these refreshes the table afterwards. One boolean column
 * drives the display: it picks between two labels, turns the cell dark green or red, and decides
 * whether a row's button opens anything. createTableEditor places one button per row, or only on
 * the first row when the feature flag limits it. Pressing a button either brings an already open
 * library tab forward or opens a RowEditor in the window's tab folder. The panel re-reads its data
 * every 240000 ms, which is four minutes.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

import app.AppBootstrap;
import app.StatusRefresher;
import shop.BasePanel;
import shop.Action;
import shop.ColorPalette;
import shop.Ui;
import shop.UiHelper;
import shop.Widgets;
import tobject.TObject;
import tobject.TResult;

class ActionTable
        extends BasePanel {

    /**
     * The window reached through host gates every user action (isActive) and provides the tab
     * folder used by openSelected.
     */
    final TableContext host;

    ActionTable(TableContext host, Composite parent, String[] headers, EnumSet crud) {
        this.host = host;
        // host is set before the superclass constructor runs, so any override reached during that
        // construction finds it set.
        super(parent, headers, crud);
    }

    @Override
    protected void init() {
        // The first refresh happens only while the window is active, but auto-refresh is scheduled
        // either way.
        if (host.window.isActive()) {
            refresh();
        }
        setAutoRefresh(strings[17], 240000);
    }

    @Override
    protected TResult loadResult() {
        // No query is made here: the table reads the static AppBootstrap.finishedJobs result, so
        // it shows whatever that field holds at refresh time.
        return AppBootstrap.finishedJobs;
    }

    @Override
    protected void openDialog() {
        (new ActionDialog(this)).open();
    }

    @Override
    protected boolean isValid(TObject row) {
        // Every row is accepted.
        return true;
    }


    /**
     * The counter is reset before the command runs, and refresh(true, 5) follows the command so
     * the table reflects its effect.
     */
    private void runAction(String action) {
        StatusRefresher.resetCounter();
        UiHelper.runCommand(action);
        refresh(true, 5);
    }

    @Override
    public void onSave() {
        // Each handler does nothing while the window is inactive or when the user declines the
        // confirmation.
        if (host.window.isActive()) {
            if ((new SaveConfirm()).ask()) {
                runAction(strings[2]);
            }
        }
    }

    @Override
    public void onSelect(TObject row) {
        if (host.window.isActive()) {
            if ((new EditConfirm(row)).ask()) {
                runAction(strings[22]);
            }
        }
    }

    @Override
    public void onDelete(TObject row) {
        if (host.window.isActive()) {
            String selText = row.getText(strings[12]);

            if (Ui.confirm(strings[4] + selText)) {
                // The row's integer field is stored as the selection in shared app state before
                // the command runs, so the state already holds it when the command executes.
                AppBootstrap.appState.setSelected(row.getInt(strings[9]));
                runAction(strings[21]);
            }
        }
    }

    @Override
    public String formatValue(TObject tobject, String colName) {
        // One column is shown through a linkItems lookup keyed by another field of the row. The
        // boolean column is shown as one of two labels, and every other column is shown as its raw
        // value.
        if (colName.equalsIgnoreCase(strings[20])) {
            return AppBootstrap.linkItems.lookup(
                    strings[1],
                    tobject.get(strings[5]),
                    strings[18]);
        }

        if (colName.equalsIgnoreCase(strings[13])) {
            if (tobject.getBool(colName)) {
                return strings[19];
            } else {
                return strings[14];
            }
        }


        return tobject.get(colName);
    }

    @Override
    protected Color getColor(TObject tobject, String colName) {
        // This uses the same boolean column as formatValue: true gives dark green and false gives
        // red. Every other column returns null.
        if (colName.equalsIgnoreCase(strings[13])) {
            if (tobject.getBool(colName)) {
                return ColorPalette.DARKGREEN.toColor();
            } else {
                return ColorPalette.REALRED.toColor();
            }
        }

        return null;
    }

    private void openSelected(TObject selectedRow) {
        // Rows whose boolean flag is false never open anything.
        if (selectedRow.getBool(strings[13])) {
            String tabName = selectedRow.get(strings[12]);
            TabItemBase existingTab = host.window.tabs.findTab(ViewOption.LIBRARY, tabName);

            // Reusing a library tab with the same name stops a second tab from opening for the
            // same row.
            if (existingTab != null) {
                host.window.tabs.folder.setSelection(existingTab);
            } else {
                (new RowEditor(
                        host.window.tabs.folder,
                        selectedRow)).open();
            }
        }
    }

    @Override
    protected void createTableEditor() {
        // When limited is true, the loop breaks after its first pass, so only the first table item
        // gets a button.
        boolean limited = FeatureFlags.isLimited();
        for (TableItem item : getTable().getItems()) {
            final TObject tobject = (TObject) item.getData();
            Button resultBtn = Widgets.createButton(getTable(), tobject.get(strings[0]).toUpperCase());
            // The intersection cast makes the lambda Serializable. Each lambda captures its own
            // row, so a click opens that row and not the last one in the loop.
            resultBtn.addListener(SWT.Selection, (Listener & Serializable) (Event e) -> openSelected(tobject));
            // Rows whose flag is false still get a button, but it cannot be clicked.
            resultBtn.setEnabled(tobject.getBool(strings[3]));
            addCellEditor(130, resultBtn, item, strings[12]);

            if (limited) {
                break;
            }
        }
    }

    /**
     * The detail dialog gets no fields for this table.
     */
    @Override
    protected void fillDetails(Composite dialog, TObject tobject) {

    }

    /**
     * Looked up by index throughout the class and filled once by the static block below.
     */
    private static final String[] strings;

    // decodes the obfuscated string table
    static {
        // The block cuts the encoded text into chunks: the first chunk length is the initial
        // partLength, and each later length is read from the character after the chunk. Each
        // character is XORed with key^mask, where the mask cycles through seven values by
        // position. When the first text runs out, a second pass runs with a new key and starting
        // length. Both passes fill the 23 slots in order.
        String[] decoded = new String[23];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        int partLength = 4;
        int key = 89;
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
                        mask = 119;
                        break;
                    case 1:
                        mask = 8;
                        break;
                    case 2:
                        mask = 74;
                        break;
                    case 3:
                        mask = 92;
                        break;
                    case 4:
                        mask = 59;
                        break;
                    case 5:
                        mask = 30;
                        break;
                    default:
                        mask = 65;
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
            partLength = '-';
            key = 22;
            pos = -1;
        }
        strings = decoded;
    }

    /** The static guard that StatsPanel's loop tests to stop early; it stays null, so the loop runs to its end. */
    private static Action[] actions;

    static Action[] getActions() {
        return actions;
    }
}
