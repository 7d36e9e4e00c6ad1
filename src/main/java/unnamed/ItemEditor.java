package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.Filter;

import tobject.TObject;
import tobject.TResult;

class ItemEditor extends shop.BasePanel {

    final EditorState state;

    ItemEditor(final EditorState state, final Composite parent, final String[] columns,
               final EnumSet buttons) {
        // the state is needed before the base constructor builds the panel
        this.state = state;
        super(parent, columns, buttons);
    }

    @Override
    protected void init() {
        createToolbar();
        addButton(strings[16]).addListener(SWT.Selection, (Listener & Serializable) e -> {
            state.prepareNew();
            setEditMode(true);
        });
        state.primaryFilter = new Filter(
                shop.ShellHolder.content,
                new shop.QueryBuilder(state.mainSource).select(strings[29]).orderBy(strings[24]));
        state.primaryFilter.addListener(SWT.Selection, (Listener & Serializable) e -> refresh());
        addSeparator();
        shop.QueryBuilder query = new shop.QueryBuilder(state.owner.source).select(strings[9]);
        state.secondaryFilter = new Filter(shop.ShellHolder.content, query);
        state.secondaryFilter.addListener(SWT.Selection, (Listener & Serializable) e -> refresh());
    }

    @Override
    protected TResult loadResult() {
        return state.result;
    }

    @Override
    protected boolean isValid(final TObject obj) {
        if (!state.primaryFilter.isEmpty()
                && !obj.equalsAny(strings[15], new String[]{state.primaryFilter.getSelected()}))
            return false;
        return matchesSearch(obj, new String[]{strings[13], strings[27]});
    }

    @Override
    protected void openDialog() {
        new shop.ActionRunner(this, strings[5]).run();
    }

    @Override
    public String formatValue(final TObject obj, final String column) {
        if (column.equalsIgnoreCase(strings[11]))
            return shop.func.BoolFormatter.format(obj.get(column), shop.func.BoolFormatter.MB);
        if (column.equalsIgnoreCase(strings[14]))
            return obj.get(column).equalsIgnoreCase(strings[19])
                    ? strings[12] : obj.get(column) + strings[3];
        if (column.equalsIgnoreCase(strings[26]))
            return shop.func.ValueFormatter.format(obj.get(column));
        if (column.equalsIgnoreCase((strings[21])))
            return shop.func.ValueFormatter.format(obj.get(column));
        if (column.equalsIgnoreCase(strings[8]))
            return obj.get(column).toUpperCase();
        return obj.get(column);
    }

    @Override
    protected Color getColor(final TObject obj, final String column) {
        return column.equalsIgnoreCase(strings[17]) ? shop.Colors.highlight : null;
    }

    @Override
    public void reset() {
    }

    @Override
    public void onSelect(final TObject obj) {
    }

    @Override
    public void onDelete(final TObject obj) {
    }

    @Override
    protected void fillDetails(final Composite cell, final TObject obj) {
        shop.DateFormats.apply(getColumn(1), obj, strings[4]);
    }

    private static final String[] strings;

    static {
        final String[] decoded = new String[30];
        int count = 0;
        // two encoded blobs, each a run of length-prefixed chunks
        String blob = "";
        int blobLength = blob.length();
        int chunkLength = '\u0016';
        int key = 23;
        int index = -1;
        boolean lastBlob = false;
        while (true) {
            index++;
            final char[] chars = blob.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 110;
                        break;
                    case 1:
                        mask = 86;
                        break;
                    case 2:
                        mask = 10;
                        break;
                    case 3:
                        mask = 63;
                        break;
                    case 4:
                        mask = 13;
                        break;
                    case 5:
                        mask = 125;
                        break;
                    default:
                        mask = 18;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            index += chunkLength;
            if (index < blobLength) {
                chunkLength = blob.charAt(index);
                continue;
            }
            if (lastBlob)
                break;
            blob = "";
            blobLength = blob.length();
            chunkLength = '\u000b';
            key = 55;
            index = -1;
            lastBlob = true;
        }
        strings = decoded;
    }
}
