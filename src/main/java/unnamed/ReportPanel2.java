/*
 * Shows a report for a date range as a table panel, with a header of date pickers, a refresh
 * button, a summary field and a filter bar. init creates these widgets and stores them on the
 * shared StatsPanel model. loadResult reads the pickers back from the model to fetch the report
 * from the model's service, and updateSummary writes two column totals into the summary field.
 * isValid, formatValue, getColor and fillDetails decide which rows show and how they look. Every
 * label and column name is an index into the static strings table.
 */
package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.AppBootstrap;

import shop.BasePanel;
import shop.ColorPalette;
import shop.DateFormats;
import shop.DateTimePicker;
import shop.Field;
import shop.Filter;
import shop.LabelField;
import shop.QueryBuilder;
import shop.ShellHolder;
import shop.Ui;
import shop.Widgets;
import shop.func.BoolFormatter;

import tobject.TObject;
import tobject.TResult;

class ReportPanel2 extends BasePanel {

    /**
     * Shared state: init stores the pickers, value field and filter here, and the other methods
     * read them back through this reference.
     */
    final StatsPanel model;

    ReportPanel2(StatsPanel model, Composite parent, String[] columns) {
        // set before the base constructor runs
        this.model = model;
        super(parent, columns);
    }

    @Override
    protected void init() {
        createHeader();
        // The start picker defaults to yesterday and the end picker to today, matching the
        // fallback window that loadResult uses when a picker is null.
        model.startPicker = new DateTimePicker(ShellHolder.header, strings[1],
                LocalDate.now().minusDays(1));
        model.endPicker = new DateTimePicker(ShellHolder.header, strings[31], LocalDate.now());
        var refreshButton = Widgets.createButton(ShellHolder.header);
        refreshButton.setLayoutData(new GridData(GridData.FILL_VERTICAL));
        // The button calls refresh(true), while the filter listener below calls the no-argument
        // refresh().
        refreshButton.addListener(SWT.Selection, (Listener & Serializable) event -> refresh(true));
        model.valueField = new Field(ShellHolder.header, strings[70], "").create();

        // The filter is built on a query over model.result, the same result that isValid searches
        // when it matches rows against the filter value.
        QueryBuilder qb = new QueryBuilder(model.result).select(strings[43]);
        model.filter = new Filter(ShellHolder.filterBar, qb);
        model.filter.addListener(SWT.Selection, (Listener & Serializable) event -> refresh());
    }

    @Override
    protected TResult loadResult() {
        try {
            // Before init has created the pickers, the window falls back to the last 24 hours: at
            // 10:00 it runs from 10:00 yesterday to now.
            LocalDateTime dateFrom =
                    model.startPicker == null ? LocalDateTime.now().minusDays(1) : model.startPicker.getStartTime();
            LocalDateTime dateTo =
                    model.endPicker == null ? LocalDateTime.now() : model.endPicker.getEndTime();
            // Both bounds are sent as strings formatted with AppBootstrap.dateFormat.
            return model.service.loadReport(dateFrom.format(AppBootstrap.dateFormat),
                    dateTo.format(AppBootstrap.dateFormat));
        } catch (ConfigException re) {
            Ui.showError(re.getMessage());
        }
        return null;
    }

    @Override
    protected void updateSummary() {
        TResult result = getResult();
        // Joins two totals from the current result, each formatted with BoolFormatter's default
        // format, with table strings placed between and after them.
        model.valueField.setValue(BoolFormatter.format(result.getTotal(strings[11]), BoolFormatter.DEFAULT_FORMAT)
                + strings[72]
                + BoolFormatter.format(result.getTotal(strings[39]), BoolFormatter.DEFAULT_FORMAT)
                + strings[55]);
        // Lays out the header again so the field's new text size takes effect.
        ShellHolder.header.layout(true);
    }

    @Override
    protected void openDialog() {
        // Starts a QueryTask that is given this panel and the model's service.
        new QueryTask(this, model.service).start();
    }

    @Override
    public String formatValue(TObject row, String column) {
        // One column is formatted with BoolFormatter and another with the row's own getFormatted;
        // every other column is returned raw.
        if (column.equalsIgnoreCase(strings[32])) {
            return BoolFormatter.format(row.get(column), BoolFormatter.DEFAULT_FORMAT);
        }
        if (column.equalsIgnoreCase(strings[10])) {
            return row.getFormatted(column);
        }
        return row.get(column);
    }

    @Override
    protected Color getColor(TObject row, String column) {
        // Only one column is ever coloured: it turns red unless its value equals one specific
        // table entry, and null leaves the default colour.
        if (!column.equalsIgnoreCase(strings[45])) {
            return null;
        }
        if (row.equalsAny(strings[45], new String[]{strings[66]})) {
            return null;
        }
        return ColorPalette.RED.toColor();
    }

    /**
     * reset, onSelect and onDelete are empty, so this panel takes no action for them.
     */
    @Override
    public void reset() {
    }

    @Override
    public void onSelect(TObject row) {
    }

    @Override
    public void onDelete(TObject row) {
    }

    @Override
    protected boolean isValid(TObject row) {
        // The row passes when the filter is empty or the result holds an entry whose one column
        // equals the row's value and whose other column equals the filter value. A failed filter
        // check returns false before any text search runs.
        boolean matchType =
                model.filter.isEmpty()
                        || !model.result.find(strings[64], row.get(strings[59]), strings[52],
                        model.filter.getValue()).isEmpty();

        if (!matchType) {
            return false;
        }

        // Text search covers four columns.
        return matchesSearch(row, new String[]{strings[59], strings[54], strings[28], strings[41]});
    }

    @Override
    protected void fillDetails(Composite parent, TObject row) {
        // A single-column detail area holds a three-column grid of three two-column groups, each
        // with eight fields, and a two-column grid with two more fields below it.
        Composite grid = createDetailArea(1);
        Composite g0 = Widgets.createGrid(grid, 3);
        Composite g1 = Widgets.createGrid(g0, 2);
        Composite g2 = Widgets.createGrid(g0, 2);
        Composite g3 = Widgets.createGrid(g0, 2);

        // The first field of the first group is added through DateFormats with the service rather
        // than as a plain LabelField.
        DateFormats.addField(model.service, g1, row.get(strings[59]));
        new LabelField(g1, strings[40], row.get(strings[76]));
        new LabelField(g1, strings[5], row.get(strings[57]));
        new LabelField(g1, strings[15], row.get(strings[33]));
        new LabelField(g1, strings[69], row.get(strings[22]));
        new LabelField(g1, strings[38], row.get(strings[45]));
        new LabelField(g1, strings[16], row.getFormatted(strings[12]));
        new LabelField(g1, strings[36], BoolFormatter.format(row.get(strings[11]),
                BoolFormatter.DEFAULT_FORMAT));

        new LabelField(g2, strings[8], row.get(strings[6]));
        new LabelField(g2, strings[67], row.get(strings[60]));
        new LabelField(g2, strings[9], row.getFormatted(strings[44]));
        new LabelField(g2, strings[23], row.get(strings[35]));
        new LabelField(g2, strings[13], row.get(strings[29]));
        new LabelField(g2, strings[2], row.get(strings[68]));
        new LabelField(g2, strings[25], BoolFormatter.format(row.get(strings[58]),
                BoolFormatter.DEFAULT_FORMAT));
        new LabelField(g2, strings[37], BoolFormatter.format(row.get(strings[3]),
                BoolFormatter.DEFAULT_FORMAT));

        new LabelField(g3, strings[18], row.get(strings[63]));
        new LabelField(g3, strings[19], row.get(strings[0]));
        new LabelField(g3, strings[42], row.getFormatted(strings[51]));
        new LabelField(g3, strings[46], row.get(strings[47]));
        new LabelField(g3, strings[48], row.get(strings[50]));
        new LabelField(g3, strings[4], row.get(strings[65]));
        new LabelField(g3, strings[61], BoolFormatter.format(row.get(strings[24]),
                BoolFormatter.DEFAULT_FORMAT));
        new LabelField(g3, strings[74], BoolFormatter.format(row.get(strings[7]),
                BoolFormatter.DEFAULT_FORMAT));

        Composite g4 = Widgets.createGrid(grid, 2);
        new LabelField(g4, strings[53], row.get(strings[34]));
        new LabelField(g4, strings[62], row.get(strings[20]));
    }

    private static final String[] strings;

    // decodes the string table: each block holds length-prefixed segments XOR-ed with a key and mask
    static {
        // 77 slots; count runs on across both blocks, so the second block's entries follow the
        // first's.
        String[] table = new String[77];
        int count = 0;
        String[] blocks = {"", ""};
        int[] firstLengths = {8, '"'};
        int[] keys = {59, 125};
        int[] mask = {102, 64, 45, 68, 116, 70, 13};
        for (int block = 0; block < blocks.length; block++) {
            String data = blocks[block];
            int key = keys[block];
            // The first segment's length comes from firstLengths; after each segment, the next
            // char gives the next length. With 8, chars 0 to 7 are read, char 8 is the next
            // length, and reading resumes at 9.
            int length = firstLengths[block];
            int pos = 0;
            while (true) {
                char[] chars = data.substring(pos, pos + length).toCharArray();
                for (int n = 0; n < chars.length; n++) {
                    // The mask index restarts at zero for each segment.
                    chars[n] = (char) (chars[n] ^ (key ^ mask[n % 7]));
                }
                // Interning makes equal entries share one instance.
                table[count++] = new String(chars).intern();
                pos += length;
                if (pos >= data.length()) {
                    break;
                }
                length = data.charAt(pos++);
            }
        }
        strings = table;
    }
}
