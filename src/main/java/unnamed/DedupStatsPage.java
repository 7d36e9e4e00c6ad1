/*
 * A table panel wired to a shared PageContext2: init creates the filter combo and two info-bar
 * fields and stores them in that context, so it must run before updateSummary or isValid use them.
 * loadResult queries the context's data source for rows, isValid keeps rows that pass the filter
 * selection and the text search, and formatValue renders each cell, mostly as MB or B sizes.
 * Buttons launch runners or a console dialog against the same data source, and invalidate asks
 * that source to execute the DEDUPSTATS action.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import app.login.UserSession;

import shop.BasePanel;
import shop.Field;
import shop.Filter;
import shop.Logger;
import shop.QueryBuilder;
import shop.func.BoolFormatter;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class DedupStatsPage extends BasePanel {
    final PageContext2 context;
    /**
     * Filled once by the static initializer; every text key in the class is an index into this
     * 38-slot table.
     */
    private static final String[] strings;

    // Decodes the string table at class load
    static {
        // Two passes fill one array in sequence; the first decodes with key 120, the second with
        // key 11, and count carries on across both.
        String[] decoded = new String[38];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // Each part is read with partLength chars, and the char right after it gives the next
        // part's length; the first length is set here.
        char partLength = '"';
        int position = -1;
        while (true) {
            // The ++position skips the length char: with position -1 and a length of 3, the part
            // spans indices 0 to 2, and position then lands on 3, where the next length char sits.
            String part = blob.substring(++position, position + partLength);
            decoded[count++] = decode(part, 120);
            if ((position += partLength) < blobLength) {
                partLength = blob.charAt(position);
                continue;
            }
            break;
        }
        blob = "";
        blobLength = "".length();
        partLength = ' ';
        position = -1;
        while (true) {
            String part = blob.substring(++position, position + partLength);
            decoded[count++] = decode(part, 11);
            if ((position += partLength) < blobLength) {
                partLength = blob.charAt(position);
                continue;
            }
            break;
        }
        strings = decoded;
    }

    /**
     * Each char is XORed with key ^ mask, the mask cycling by index mod 7; at index 8 with key 11
     * the mask is 56, so the char is XORed with 51. Interning makes equal results share one
     * instance.
     */
    private static String decode(String part, int key) {
        char[] chars = part.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 103;
                    break;
                case 1:
                    mask = 56;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 19;
                    break;
                case 4:
                    mask = 3;
                    break;
                case 5:
                    mask = 93;
                    break;
                default:
                    mask = 120;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    DedupStatsPage(PageContext2 initialContext, Composite parent, String[] columns) {
        this.context = initialContext;
        // Setting context before super(...) means it is already set when any superclass
        // constructor code runs.
        super(parent, columns);
    }

    @Override
    protected void init() {
        this.initLayout();
        // The two runner buttons are wired only off tablets.
        if (!UserSession.getInstance().isTablet()) {
            this.getControl(strings[10]).addListener(SWT.Selection, (Listener & Serializable) this::runWithArgs);
            this.getControl(strings[35]).addListener(SWT.Selection, (Listener & Serializable) this::runAction);
        }
        // The console button works only when the data source does not report this key as
        // restricted.
        if (!this.context.dataSource.isRestricted(strings[17])) {
            this.getControl(strings[9]).addListener(SWT.Selection, (Listener & Serializable) this::openConsole);
        }
        QueryBuilder pattern = new QueryBuilder(this.context.generalItems).label(strings[30]);
        // The filter is published through the context so isValid can read its selection; any
        // selection change calls refresh.
        this.context.formatC = new Filter(shellHolder.filterBar, pattern);
        this.context.formatC.addListener(SWT.Selection, (Listener & Serializable) this::onRefresh);
        // Both info fields start empty and are filled by updateSummary.
        this.context.indexTop = new Field(shellHolder.infoBar, strings[25], "").create();
        this.context.indexBottom = new Field(shellHolder.infoBar, strings[15], "").create();
    }

    private void onRefresh(Event event) {
        this.refresh();
    }

    private void openConsole(Event event) {
        new TextConsoleDialog(this.context.dataSource).open();
    }

    private void runAction(Event event) {
        // A ConfigException is swallowed, so a failed run leaves no visible trace.
        try {
            new ActionRunner(this.context.dataSource, strings[7]).execute();
        }
        catch (ConfigException e) {
            // ignored
        }
    }

    private void runWithArgs(Event event) {
        try {
            new ArgsActionRunner(this.context.dataSource, strings[13], strings[7]).execute();
        }
        catch (ConfigException e) {
            // ignored
        }
    }

    @Override
    protected void invalidate() {
        this.context.dataSource.execute(ActionIds.DEDUPSTATS);
    }

    @Override
    protected void updateSummary() {
        TResult result = this.getResult();
        // Only the top total gets the extra suffix; layout(true) re-lays the bar so fields fit
        // their new text.
        this.context.indexTop.setValue(BoolFormatter.format(result.getTotal(strings[34]), BoolFormatter.MB) + strings[29]);
        this.context.indexBottom.setValue(BoolFormatter.format(result.getTotal(strings[21]), BoolFormatter.MB));
        shellHolder.infoBar.layout(true);
    }

    @Override
    protected TResult loadResult() {
        try {
            // On a ConfigException the message is logged and null is returned to the caller.
            return this.context.dataSource.query(true);
        }
        catch (ConfigException e) {
            Logger.error(e.getMessage());
            return null;
        }
    }

    @Override
    public String formatValue(TObject object, String column) {
        // Checks run in order and the first match wins; this column passes through raw only when
        // the other field has a value, otherwise it falls to the later tests.
        if (column.equalsIgnoreCase(strings[28]) && !object.isEmptyValue(strings[32])) {
            return object.get(column);
        }
        if (column.matches(strings[27])) {
            return BoolFormatter.format(object.get(column), BoolFormatter.MB);
        }
        if (column.equalsIgnoreCase(strings[11])) {
            if (object.isEmptyValue(column)) {
                return "";
            }
            return BoolFormatter.format(object.getDouble(column), BoolFormatter.MB);
        }
        if (column.matches(strings[19])) {
            if (object.isEmptyValue(column)) {
                return "";
            }
            return String.format(strings[20], object.get(column)) + strings[23];
        }
        if (column.matches(strings[36])) {
            // Blank when the referenced field is empty or the row's total is exactly zero;
            // otherwise shown in bytes.
            if (object.isEmptyValue(strings[12]) || object.getDouble(strings[34]).doubleValue() == 0.0) {
                return "";
            }
            return BoolFormatter.format(object.getDouble(column), BoolFormatter.B);
        }
        if (column.equalsIgnoreCase(strings[1])) {
            return ValueFormatter.format(object.get(column));
        }
        return object.get(column);
    }

    @Override
    protected void openDialog() {
        // Starts a StatsLoader given the context, this panel and the data source.
        new StatsLoader(this.context, this, this.context.dataSource).start();
    }

    @Override
    protected boolean isValid(TObject object) {
        int selection = this.context.formatC.getSelectionIndex();
        // the first filter entry accepts every row
        boolean accepted = selection == 0 || object.containsAny(strings[31], new String[]{this.context.formatC.getText()});
        if (!accepted) {
            return false;
        }
        return this.matchesSearch(object, new String[]{strings[3], strings[16]});
    }

    /**
     * These hooks are intentionally empty for this page.
     */
    @Override
    public void onShow() {}

    @Override
    public void onSelect(TObject object) {}

    @Override
    public void onDelete(TObject object) {}

    @Override
    protected void fillDetails(Composite parent, TObject object) {}
}
