/*
 * A read-only details panel whose rows come from a DetailSource, which is reloaded on every load.
 * For a row, it either shows one message or fills three label grids with display names and values
 * read from the row. Some of those fields appear only when the row contains particular keys. One
 * boolean field is formatted and colored with the base class's boolean helpers. The remaining
 * callbacks do nothing.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.ColorPalette;
import shop.LabelField;
import shop.Layouts;
import shop.Widgets;
import tobject.TObject;
import tobject.TResult;

/**
 * Display panel; builds details page
 */
class DetailsPanel2 extends BasePanel {

    final DetailSource source;
    
    /**
     * The field is assigned before super(...), so it is already set if the superclass constructor
     * calls overridden methods such as loadResult.
     */
    DetailsPanel2 ( DetailSource caller, Composite c, String[] s, EnumSet b) {
        source = caller;
        super(c, s, b);
    }

    @Override
    protected boolean isValid(TObject e) {
        return true;
    }
    
    @Override
    public void onSelect(TObject e) {
    }
    
    @Override
    public String formatValue(TObject tx, String f) {
        // The comparison here ignores case, while getColor tests the same entry with
        // String.matches. That call treats the entry as a regular expression over the whole field
        // name.
        if (f.equalsIgnoreCase(strings[19]))
	    return formatBool(tx.getBool(f));
        else
            return tx.get(f);
    }

    @Override
    protected Color getColor(TObject tx, String s) {
        if (s.matches(strings[19]))
            return boolColor(tx.getBool(s));
        else
            return null;
    }
    
    @Override
    protected void fillDetails(Composite c, TObject o) {
        // Everything goes into a two-column detail area that the base class creates.
        Composite p2 = createDetailArea(2);

        // A row without this flag gets only a single message label and no grids.
        if (! o.getBool(strings[6])) {
            new LabelField(p2, strings[18]);
            return;
        }

        // The grids frm and frm3 fill the two columns side by side. The grid frm2, added later,
        // spans both columns, so it sits below them.
        Composite frm = Widgets.createGrid( p2, 2);
        Composite frm3 = Widgets.createGrid(p2, 2);

        new LabelField(frm, o.getDisplay(strings[26]), o.get(strings[24]));

	new LabelField(frm, strings[30],
		       o.getBool(strings[19]));

	new LabelField(frm, o.getDisplay(strings[23]), o.get(strings[21]));

	LabelField lf = new LabelField(frm, o.getDisplay(strings[0]), o.get(strings[17]));
        // The value label turns red when the flag read from the same key is true.
        if (o.getBool(strings[17]))
            lf.getValueLabel().setForeground(ColorPalette.RED.toColor());
        // An empty value is replaced by a fixed table entry, so this label never shows blank.
        new LabelField(frm, o.getDisplay(strings[9]),
                       (o.get(strings[22]).equals("") ? strings[25]
			: o.get(strings[22])) );
 
	// Each optional field appears only when its tested key is present in the row. For some fields,
	// the tested key is a different entry from the one displayed.
	if (o.containsKey(strings[12]))
	    new LabelField(frm3, o.getDisplay(strings[10]), o.get(strings[10]));
	if (o.containsKey(strings[13]))
	new LabelField(frm3, o.getDisplay(strings[27]), o.get(strings[27]));

	new LabelField(frm3, o.getDisplay(strings[8]), o.getBool(strings[1]));

	if (o.containsKey(strings[28]))
	    new LabelField(frm3, o.getDisplay(strings[15]),o.get(strings[15]));

	new LabelField(frm3, o.getDisplay(strings[5]), o.getBool(strings[20]));

	Composite frm2 = Widgets.createGrid(p2, 2);
	Layouts.setSpan(frm2, 2);

	new LabelField(frm2, o.getDisplay(strings[4]), o.get(strings[2]));
	new LabelField(frm2, o.getDisplay(strings[29]), o.get(strings[14]));
	new LabelField(frm2, o.getDisplay(strings[3]), o.get(strings[16]));
	new LabelField(frm2, o.getDisplay(strings[7]), o.get(strings[11]));
    }
    
    @Override
    public void onDispose() {
        // do nothing
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    public void onDelete(TObject js) {
        // do nothing
    }

    @Override
    protected void init() {
        // do nothing
    }

    @Override
    protected TResult loadResult() {
        // The reload runs first, so source.result is current when it is returned.
        source.reload();
        return source.result;
    }

	private static final String[] strings;
	
	static {
		// Decodes the string table from length-prefixed, XOR-masked entries stored in two parts
		String[] table = new String[31];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int entryLength = 6;
		int pos = -1;
		int key = 76;
		boolean secondPart = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + entryLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 50;
						break;
					case 1:
						mask = 108;
						break;
					case 2:
						mask = 25;
						break;
					case 3:
						mask = 106;
						break;
					case 4:
						mask = 27;
						break;
					case 5:
						mask = 36;
						break;
					default:
						mask = 71;
						break;
				}
				// This uses the same XOR scheme as the other panels, with its own seven masks and
				// per-part keys.
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			table[count++] = new String(chars).intern();
			pos += entryLength;
			if (pos < dataLength) {
				entryLength = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			entryLength = 12;
			pos = -1;
			key = 63;
			secondPart = true;
		}
		strings = table;
	}
}
