/*
 * Shows records loaded from a service for a chosen start and end date, narrows them by a status
 * choice and a text search, and lays out a selected row's fields in a detail area. init wires the
 * filter, two date pickers and a reload button into the shared model. loadResult reads the model's
 * dates and isValid reads its filter, so whatever the pickers last wrote is what the next load
 * uses.
 */
package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.AppBootstrap;

import shop.BasePanel;
import shop.DateTimePicker;
import shop.Filter;
import shop.LabelField;
import shop.Layouts;
import shop.QueryBuilder;
import shop.ShellHolder;
import shop.SwtUtil;
import shop.Ui;
import shop.Widgets;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class DateRangeDialog extends BasePanel {

    /**
     * Shared state: the pickers write its dates, the filter is stored on it, and its service
     * serves loading, new items and reports.
     */
    final DateRangeModel model;

    DateRangeDialog(
            DateRangeModel model,
            Composite parent,
            String[] selectionColumns,
            EnumSet options
    ) {
        // The model is needed before the base constructor builds the panel.
        this.model = model;
        super(parent, selectionColumns, options);
    }

    @Override
    protected void init() {
        initLayout();
        var model = this.model;
        var filterBar = ShellHolder.filterBar;
        // The status choices from the model become the filter's options, and the filter is kept on
        // the model so isValid can read its current value.
        var query = new QueryBuilder(model.statusChoices)
                .label(STRINGS[0x30]);
        model.filter = new Filter(filterBar, query);
        // A filter change only calls refresh(), while the toolbar button calls refresh(true).
        model.filter.addListener(SWT.Selection, (Listener & Serializable) ex -> refresh());

        var start = new DateTimePicker(ShellHolder.toolbarParent, STRINGS[0x1], LocalDate.from(model.startDate));
        // Picking a date only stores it in the model; the list is not reloaded until refresh runs.
        // The start date uses getStartTime and the end date uses getEndTime.
        start.addListener(SWT.Selection, (Listener & Serializable) ex -> model.startDate = start.getStartTime());
        var end = new DateTimePicker(ShellHolder.toolbarParent, STRINGS[0x26], LocalDate.from(model.endDate));
        end.addListener(SWT.Selection, (Listener & Serializable) ex -> model.endDate = end.getEndTime());

        // The button is the explicit reload for new dates, through refresh(true).
        Widgets.createButton(ShellHolder.toolbarParent)
                .addListener(SWT.Selection, (Listener & Serializable) ex -> refresh(true));
    }

    @Override
    protected TResult loadResult() {
        try {
            // Both dates are formatted with the application-wide date format before the query; the
            // first argument is passed as an empty string.
            return model.service.findByDateRange(
                    "",
                    model.startDate.format(AppBootstrap.dateFormat),
                    model.endDate.format(AppBootstrap.dateFormat)
            );
        } catch (ConfigException ex) {
            // On a ConfigException the message is shown and null is returned instead of a result,
            // so callers of loadResult must accept null.
            Ui.showError(ex.getMessage());
            return null;
        }
    }

    @Override
    protected TObject getItem() {
        return model.service.newObject(STRINGS[0x16]);
    }

    @Override
    protected void openDialog() {
        new ResultLoader(this, model.service)
                .execute();
    }

    @Override
    public String formatValue(TObject data, String key) {
        // The key match ignores case; only that one column goes through ValueFormatter, and every
        // other key returns the raw value.
        if (key.equalsIgnoreCase(STRINGS[0x6])) {
            return ValueFormatter.format(data.get(key));
        }
        return data.get(key);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onSelect(TObject result) {
    }

    @Override
    public void onDelete(TObject selectedRow) {
        // Fetches a report for the row and passes it to onSelect, whose body is empty in this
        // class.
        onSelect(new ReportQuery(model.service, selectedRow).fetch());
    }

    @Override
    protected boolean isValid(TObject row) {
        // A row passes the filter step when no status is chosen or its status column equals the
        // chosen value. It must then also match the text search over three columns. For example,
        // with status A chosen, a row with status B returns false without being searched.
        if (model.filter.isEmpty()
                || row.equalsAny(STRINGS[0x9], new String[]{model.filter.getValue()})) {
            return matchesSearch(row, new String[]{STRINGS[0x12], STRINGS[0x1D], STRINGS[0x9]});
        }
        return false;
    }

    @Override
    protected void fillDetails(Composite content, TObject selectedRow) {
        var scroll = createDetailArea();
        // Two two-column grids share the scroll area: the first holds status fields, the second
        // invoice fields.
        var state = Widgets.createGrid(scroll, 2);
        var invoice = Widgets.createGrid(scroll, 2);

        // This value is formatted the same way formatValue formats that column.
        new LabelField(state, selectedRow.getDisplay(STRINGS[0x1C]), ValueFormatter.format(selectedRow.get(STRINGS[0x6])));
        new LabelField(state, selectedRow.getDisplay(STRINGS[0x5]), selectedRow.get(STRINGS[0x9]));
        new LabelField(state, selectedRow.getDisplay(STRINGS[0x22]), selectedRow.get(STRINGS[0x1D]));
        new LabelField(state, selectedRow.getDisplay(STRINGS[0x19]), selectedRow.get(STRINGS[0x21]));
        new LabelField(state, selectedRow.getDisplay(STRINGS[0xA]), selectedRow.get(STRINGS[0x2E]));
        new LabelField(state, selectedRow.getDisplay(STRINGS[0x2D]), selectedRow.get(STRINGS[0x14]));

        new LabelField(invoice, selectedRow.getDisplay(STRINGS[0x2F]), selectedRow.get(STRINGS[0xF]));
        new LabelField(invoice, selectedRow.getDisplay(STRINGS[0x1A]), selectedRow.get(STRINGS[0x18]));
        new LabelField(invoice, selectedRow.getDisplay(STRINGS[0x29]), selectedRow.get(STRINGS[0x10]));
        new LabelField(invoice, selectedRow.getDisplay(STRINGS[0x17]), selectedRow.get(STRINGS[0x3]));
        // These two fields appear only when the row contains the key being checked, so the invoice
        // grid can hold five, six or seven entries.
        if (selectedRow.containsKey(STRINGS[0x11])) {
            new LabelField(invoice, selectedRow.getDisplay(STRINGS[0x1B]), selectedRow.get(STRINGS[0x1B]));
        }
        if (selectedRow.containsKey(STRINGS[0x1F])) {
            new LabelField(invoice, selectedRow.getDisplay(STRINGS[0x25]), selectedRow.get(STRINGS[0x25]));
        }
        new LabelField(invoice, selectedRow.getDisplay(STRINGS[0x28]), selectedRow.get(STRINGS[0x24]));

        var delivery = SwtUtil.createGroup(scroll, "", 2);
        // The delivery group spans both columns of the scroll area's layout.
        Layouts.setSpan(delivery, 2);
        new LabelField(delivery, selectedRow.getDisplay(STRINGS[0x15]), selectedRow.get(STRINGS[0x23]));
        new LabelField(delivery, selectedRow.getDisplay(STRINGS[0x1E]), selectedRow.get(STRINGS[0x12]));
    }

    /**
     * Filled once by the static initializer; every lookup in this class indexes into it.
     */
    private static final String[] STRINGS;

    // Decodes the string table from two length-prefixed blocks.
    static {
        String[] decoded = new String[49];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // Offset starts at -1 because each pass first increments it, stepping past the length
        // character that precedes every chunk.
        int chunkLength = 20;
        int offset = -1;
        int key = 104;
        boolean lastBlock = false;
        while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The XOR mask cycles through seven values by position and is combined with the
                // block's key.
                switch (index % 7) {
                case 0:
                    mask = 124;
                    break;

                case 1:
                    mask = 110;
                    break;

                case 2:
                    mask = 11;
                    break;

                case 3:
                    mask = 61;
                    break;

                case 4:
                    mask = 51;
                    break;

                case 5:
                    mask = 108;
                    break;

                default:
                    mask = 57;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // After a chunk, the character that follows it gives the next chunk's length.
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // The second block starts with its own first length and key; lastBlock makes the loop
            // stop when that block runs out.
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = 9;
            offset = -1;
            key = 89;
            lastBlock = true;
        }
        STRINGS = decoded;
    }
}
