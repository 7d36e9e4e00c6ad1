/*
 * Shows records loaded from the owner's shared source over a window of owner.days days, converted
 * to hours for the lookup. The toolbar gets a filter checkbox and a days combo; the checkbox is
 * kept in the owner's state, the combo writes back to owner.days, and both trigger a refresh.
 * isValid then applies the checkbox and a text search to each row. Rows are coloured by an
 * upper-cased field of the item, and openDialog hands the same source to an ItemLoader.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.CheckField;
import shop.ColorPalette;
import shop.ComboField;
import shop.SwtUtil;
import shop.Ui;

import tobject.TObject;
import tobject.TResult;

class ResultTab extends shop.BasePanel {

    final ReportDialog2 owner;
    private static final String[] STRINGS;

    // The string table is stored as two length-prefixed blocks, each decoded with its own key.
    static {
        String[] decoded = new String[18];
        int count = 0;
        String data = "";
        // The first entry's length is given here; each later entry's length is the character that
        // follows the previous entry in the data.
        int partLength = 2;
        int key = 56;
        boolean secondBlock = false;
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(data.substring(pos, pos + partLength), key);
            pos += partLength;
            if (pos < data.length()) {
                partLength = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // The second block restarts at position -1 with its own first length and key, and the
            // flag stops the loop once it is used up.
            data = "";
            partLength = '"';
            key = 77;
            secondBlock = true;
            pos = -1;
        }
        STRINGS = decoded;
    }

    private static String decode(String part, int key) {
        char[] chars = part.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 49;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 15;
                    break;
                case 3:
                    mask = 2;
                    break;
                case 4:
                    mask = 37;
                    break;
                case 5:
                    mask = 26;
                    break;
                default:
                    mask = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    ResultTab(ReportDialog2 owner, Composite parent, String[] header, EnumSet flags) {
        this.owner = owner;
        super(parent, header, flags);
    }

    @Override
    protected void init() {
        initLayout();
        // The checkbox is stored in the owner's state so isValid can read whether it is checked on
        // each pass.
        owner.state.filterCheck = new CheckField(toolbar.composite, STRINGS[15], true);
        owner.state.filterCheck.addListener(SWT.Selection, (Listener & Serializable) e -> refresh());

        // The combo is preset to the current owner.days, and its width is fixed at 50.
        ComboField combo = new ComboField(toolbar.composite, STRINGS[5], owner.state.options, String.valueOf(owner.days))
                .setWidth(50);
        combo.addListener(SWT.Selection, (Listener & Serializable) e -> {
            // The chosen value is written to owner.days before refresh(true), so the next
            // loadResult uses the new window.
            owner.days = combo.getIntValue();
            refresh(true);
        });
    }

    @Override
    protected TResult loadResult() {
        try {
            // Days become hours for the lookup: 7 days gives 168.
            return owner.state.source.lookup(Integer.valueOf(owner.days * 24));
        } catch (ConfigException e) {
            // A failing lookup is reported to the user and yields TResult.EMPTY, so the list shows
            // no rows instead of propagating the exception.
            Ui.showError(e.getMessage());
            return TResult.EMPTY;
        }
    }

    @Override
    protected void openDialog() {
        new ItemLoader(this, owner.state.source).run();
    }

    @Override
    protected Color getColor(TObject item, String type) {
        // Upper-casing first makes both checks below ignore the item's letter case.
        String subtype = item.get(STRINGS[11]).toUpperCase();
        if (subtype.equals("")) {
            return SwtUtil.systemColor(SWT.COLOR_DARK_YELLOW);
        }
        // A value matching the pattern is coloured red; any other value gets null.
        if (subtype.matches(STRINGS[2])) {
            return ColorPalette.REALRED.toColor();
        }
        return null;
    }

    @Override
    protected boolean isValid(TObject item) {
        // With the checkbox ticked, a row whose field matches none of the listed values is dropped
        // before the search runs.
        if (owner.state.filterCheck.isChecked() && !item.equalsAny(STRINGS[13], new String[]{""})) {
            return false;
        }
        // Otherwise the row is kept only when the search matches the listed field.
        return matchesSearch(item, new String[]{STRINGS[12]});
    }

    @Override
    protected void fillDetails(Composite parent, TObject obj) {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onSelect(TObject data) {
    }

    @Override
    public void onDelete(TObject obj) {
    }

}
