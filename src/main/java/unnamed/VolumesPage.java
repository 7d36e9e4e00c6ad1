/*
 * Shows a table of volumes belonging to the volume held in currentVolume, fetched through the
 * shared model's data source, with rows narrowed by two filter widgets plus free-text search. The
 * model is shared state: init stores both filters in it, and loadResult stores the fetched rows in
 * model.volumeResult, which updateSummary then reads. So loadResult has to run before
 * updateSummary for the per-type counts to match the table. Rows are colored from their values,
 * and selecting a row fills a three-column detail area. Refresh, select, delete and dialog actions
 * each hand work to a separate query or loader object.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.ColorPalette;
import shop.DateFormats;
import shop.Field;
import shop.Filter;
import shop.LabelField;
import shop.QueryBuilder;
import shop.ShellHolder;
import shop.Ui;
import shop.Widgets;
import app.login.UserSession;
import shop.func.BoolFormatter;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class VolumesPage extends BasePanel {

    /**
     * Shared context that holds the data source, both filters and the last fetched result; other
     * code that reads the filters or volumeResult sees what this page writes.
     */
    final AppContext4 model;
    /**
     * Volume whose id, read from a single column, keys both the initial fetch and onRefresh.
     */
    final TObject currentVolume;

    /**
     * Both fields are assigned before super(parent, columns), so they are already set if the
     * superclass constructor calls back into overridden methods.
     */
    VolumesPage(final AppContext4 context, final Composite parent,
                final String[] columns, final TObject volumeRef) {
        model = context;
        currentVolume = volumeRef;
        super(parent, columns);
    }

    @Override
    protected void init() {
        // Filter widgets must be created between beginFilters and endFilters so they land in the
        // filter bar as one group.
        beginFilters();
        buildFilter();

        model.nameFilter = new Filter(ShellHolder.filterBar,
                new QueryBuilder(model.nameFilterSource).label(STRINGS[13]));
        // A selection on either filter triggers refresh, so isValid runs again over the rows with
        // the new filter text.
        model.nameFilter.addListener(SWT.Selection, (Listener & Serializable) (Event e) -> refresh());
        addSeparator();

        model.typeFilter = new Filter(ShellHolder.filterBar,
                new QueryBuilder(model.typeFilterSource).label(STRINGS[27]));
        model.typeFilter.addListener(SWT.Selection, (Listener & Serializable) (Event e) -> refresh());
        endFilters();
        getTable().setData(STRINGS[10], Boolean.TRUE);
    }

    @Override
    protected void invalidate() {
        // Only hands the volumes action id to the data source; fetching rows is left to
        // loadResult.
        model.dataSource.execute(ActionIds.VOLUMES);
    }

    @Override
    protected void updateSummary() {
        Widgets.clear(ShellHolder.infoBar);
        // One field per volume type, added in this fixed order; a type with no matching volumes
        // adds nothing, so the bar can end up empty.
        fillItems(ShellHolder.infoBar, model.volumeResult, STRINGS[44]);
        fillItems(ShellHolder.infoBar, model.volumeResult, STRINGS[31]);
        ShellHolder.infoBar.layout(true);
    }

    @Override
    protected TResult loadResult() {
        try {
            // The result is kept on the model as well as returned, because updateSummary reads it
            // from there.
            model.volumeResult = model.dataSource.fetchVolumes(currentVolume.get(STRINGS[45]));
        } catch (final ConfigException e) {
            Ui.showError(e.getMessage());
            // On a configuration failure the error is shown and null is returned in place of a
            // result.
            return null;
        }
        return model.volumeResult;
    }

    private void fillItems(final Composite cmp, final TResult entries,
                                  final String vtypes) {
        // Counts the entries whose type column equals vtypes; for example, with five entries of
        // which two match, count is 2 and one field is added.
        final long count = entries.stream().filter(
                (o) -> o.equalsAny(STRINGS[50], new String[]{vtypes})).count();
        if (count == 0) {
            return;
        }

        final String vllabel = UserSession.translate(vtypes);
        final Field f =
                new Field(cmp, STRINGS[76] + vllabel, "");
        f.label().setData(STRINGS[54], Boolean.TRUE);

        // The unit text depends only on whether vtypes equals one particular type, ignoring case.
        final String unit = (vtypes.equalsIgnoreCase(STRINGS[15])
                ? STRINGS[62] : STRINGS[7]);
        // The value is built by concatenation, with the count between fixed pieces of text.
        f.setValue(STRINGS[43] + unit + STRINGS[68] + count + STRINGS[25]);

    }

    boolean matchesFilterA(final TObject
                                          vol) {
        // An empty name filter accepts every volume; otherwise the name column must equal the
        // filter text.
        if (!model.nameFilter.isEmpty()) {
            final String voln = model.nameFilter.getText();
            if (!vol.equalsAny(STRINGS[71], new String[]{voln})) {
                return false;
            }
        }
        return true;
    }

    boolean matchesFilterB(final TObject
                                          vol) {
        // Same rule as matchesFilterA, applied to the type column and the type filter.
        if (!model.typeFilter.isEmpty()) {
            final String volType = model.typeFilter.getText();
            if (!vol.equalsAny(STRINGS[50], new String[]{volType})) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean isValid(final TObject item) {
        if (!matchesFilterA(item)) {
            return false;
        }
        if (!matchesFilterB(item)) {
            return false;
        }
        return matchesSearch(item, new String[]{STRINGS[9]});
    }


    @Override
    protected void openDialog() {
        new PageLoader(model, this,
                model.dataSource).load();
    }


    @Override
    public void onRefresh() {
        // Re-fetches using the current volume's id and applies the result; a ConfigException is
        // only reported to the user.
        String iid = currentVolume.get(STRINGS[45]);
        try {
            applyItem(new ItemQuery2(
                    model.dataSource, iid).execute());
        } catch (final ConfigException e) {
            Ui.showError(e.getMessage());
        }
    }

    @Override
    public void onSelect(final TObject vol) {
        try {
            applyItem(new ItemInsert(model.dataSource, vol).execute());
        } catch (final ConfigException e) {
            Ui.showError(e.getMessage());
        }
    }

    @Override
    public void onDelete(final TObject q) {
        // The passed object is not used; a viewer query built from the data source and this page
        // supplies the item to apply.
        applyItem(new ViewerQuery(model.dataSource, this).execute());
    }


    @Override
    public String formatValue(final TObject volume, final String c) {
        // Column names are compared ignoring case, and the first match wins; any other column uses
        // the superclass formatting.
        if (c.equalsIgnoreCase(STRINGS[20])) {
            return formatNumber(volume.getDouble(c), 100.0);
        } else if (c.equalsIgnoreCase(STRINGS[69])) {
            return ValueFormatter.format(volume.get(c));
        } else if (c.equalsIgnoreCase(STRINGS[6])) {
            return formatBool(volume.getBool(c));
        } else if (c.equalsIgnoreCase(STRINGS[39])) {
            return BoolFormatter.format(volume.get(c), BoolFormatter.MB);
        } else if (c.equalsIgnoreCase(STRINGS[33])) {
            // Appends a fixed suffix to the raw value; fillDetails adds the same suffix to the
            // same column.
            return volume.get(c) + STRINGS[59];
        }
        return super.formatValue(volume, c);
    }

    private Color pickColor(final String avail, final String use,
                                   final String vtype) {
        // The red rule is checked first, so a value matching both patterns turns red, not yellow;
        // null leaves the default color.
        if (use.toUpperCase().matches(STRINGS[18])) {
            return ColorPalette.RED.toColor();
        }
        else if (use.toUpperCase().matches(STRINGS[52])
                || (vtype.equalsIgnoreCase(STRINGS[37])
                && avail.equalsIgnoreCase(STRINGS[74]))) {
            return ColorPalette.YELLOW.toColor();
        }
        return null;
    }

    @Override
    protected Color getColor(final TObject vol, final String columnName) {
        // columnName is ignored, so every cell in a row gets the same color.
        final String avail = vol.get(STRINGS[30]);
        final String use = vol.get(STRINGS[66]);
        final String vtype = vol.get(STRINGS[0]);
        return pickColor(avail, use, vtype);
    }


    @Override
    protected void fillDetails(final Composite cmp,
                                       final TObject vol) {
        // Three grids, each with two columns for label and value, fill the detail area left to
        // right.
        final Composite details = createDetailArea(3);
        final Composite info1 = Widgets.createGrid(details, 2);
        final Composite info2 = Widgets.createGrid(details, 2);
        final Composite info3 = Widgets.createGrid(details, 2);

        new LabelField(info1,
                vol.getDisplay(STRINGS[29]),
                vol.get(STRINGS[29]));
        new LabelField(info1,
                vol.getDisplay(STRINGS[55]),
                vol.get(STRINGS[9]));
        new LabelField(info1,
                vol.getDisplay(STRINGS[58]),
                vol.get(STRINGS[45]));
        new LabelField(info1,
                vol.getDisplay(STRINGS[48]),
                BoolFormatter.format(vol.get(STRINGS[39]),
                        BoolFormatter.MB));
        new LabelField(info1,
                vol.getDisplay(STRINGS[4]),
                vol.get(STRINGS[20]) + STRINGS[64]);
        new LabelField(info1,
                vol.getDisplay(STRINGS[71]),
                vol.get(STRINGS[71]));
        new LabelField(info1,
                vol.getDisplay(STRINGS[50]),
                vol.get(STRINGS[50]));
        new LabelField(info1,
                vol.getDisplay(STRINGS[8]),
                vol.get(STRINGS[33]) + STRINGS[59]);

        new LabelField(info2,
                vol.getDisplay(STRINGS[28]),
                vol.get(STRINGS[35]));
        new LabelField(info2,
                vol.getDisplay(STRINGS[1]),
                vol.get(STRINGS[22]));
        new LabelField(info2,
                vol.getDisplay(STRINGS[70]),
                vol.get(STRINGS[19]));
        new LabelField(info2,
                vol.getDisplay(STRINGS[26]),
                vol.get(STRINGS[41]));
        new LabelField(info2,
                vol.getDisplay(STRINGS[63]),
                vol.get(STRINGS[57]));
        new LabelField(info2,
                vol.getDisplay(STRINGS[51]),
                vol.get(STRINGS[56]));
        new LabelField(info2,
                vol.getDisplay(STRINGS[49]),
                vol.get(STRINGS[16]));
        new LabelField(info2,
                vol.getDisplay(STRINGS[5]),
                vol.get(STRINGS[73]));

        new LabelField(info3,
                vol.getDisplay(STRINGS[36]),
                vol.get(STRINGS[17]));
        new LabelField(info3,
                vol.getDisplay(STRINGS[34]),
                vol.get(STRINGS[32]));
        new LabelField(info3,
                vol.getDisplay(STRINGS[65]),
                vol.get(STRINGS[60]));
        // This field is added only when a different key is present, so the row may lack it.
        if (vol.containsKey(STRINGS[75])) {
            new LabelField(info3,
                    vol.getDisplay(STRINGS[47]),
                    vol.get(STRINGS[47]));
        }
        // The date is formatted with a second column's value passed alongside it.
        new LabelField(info3,
                vol.getDisplay(STRINGS[21]),
                DateFormats.format(vol.get(STRINGS[23]),
                        vol.get(STRINGS[69])));
        new LabelField(info3,
                vol.getDisplay(STRINGS[40]),
                ValueFormatter.format(vol.get(STRINGS[14])));
        new LabelField(info3,
                vol.getDisplay(STRINGS[61]),
                ValueFormatter.format(vol.get(STRINGS[42])));
    }
    /**
     * Text table filled once by the static block below and indexed by position throughout the
     * class.
     */
    private static final String[] STRINGS;
    static {
        // Decodes the length-prefixed, XOR-encoded string table.
        final String[] buf = new String[78];
        // count is the next free slot in buf, and each decoded part is written there in order.
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char partLength = 6;
        int index = -1;
        block0:
        while (true) {
            // The first source is read with key 28; the second, entered at mode 0, uses key 87.
            int key = 28;
            index++;
            // The first part length is set to 6 before the loop; after that, each length is read
            // from the char that follows the previous part.
            String part = data.substring(index, index + partLength);
            int mode = -1;
            while (true) {
                final char[] chars = part.toCharArray();
                int pos = 0;
                do {
                    int n;
                    // The mask cycles through seven constants by position; for example, at pos 0
                    // with key 28 each char is XORed with 28 ^ 111 = 115.
                    switch (pos % 7) {
                        case 0:
                            n = 111;
                            break;
                        case 1:
                            n = 67;
                            break;
                        case 2:
                            n = 50;
                            break;
                        case 3:
                            n = 103;
                            break;
                        case 4:
                            n = 82;
                            break;
                        case 5:
                            n = 119;
                            break;
                        default:
                            n = 91;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ (key ^ n));
                    pos++;
                } while (pos < chars.length);
                final String decoded = new String(chars).intern();
                // mode -1 marks the first source and 0 the second; the first source's default
                // branch switches sources when it runs out, while case 0 ends the whole loop.
                switch (mode) {
                    case 0:
                        buf[count++] = decoded;
                        if ((index += partLength) < dataLength) {
                            partLength = data.charAt(index);
                            break;
                        }
                        break block0;
                    default:
                        buf[count++] = decoded;
                        if ((index += partLength) < dataLength) {
                            partLength = data.charAt(index);
                            continue block0;
                        }
                        // The second source starts with part length 3 and index -1, so index++
                        // brings it to position 0.
                        data = "";
                        dataLength = data.length();
                        partLength = 3;
                        index = -1;
                        break;
                }
                key = 87;
                index++;
                part = data.substring(index, index + partLength);
                mode = 0;
            }
        }
        // The decoded table is published only after every part has been written.
        STRINGS = buf;
    }

}
