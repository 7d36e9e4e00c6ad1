/*
 * A list panel tied to one target object. Each load asks the owning host to select the target,
 * shows the host list view's row count, and returns that list view's own result object. A toolbar
 * button opens a roles dialog for the target. Rows whose flag is false are colored red, and one
 * column shows a fixed text when a second flag is false. Most other callbacks do nothing.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolItem;

import shop.BasePanel;
import shop.ColorPalette;
import shop.SwtUtil;
import tobject.TObject;
import tobject.TResult;

/**
 * Listing panel for a single target object
 */
class ApplyPanel extends BasePanel {

	/**
	 * The host supplies the shared list view, and loadResult selects the target on it first.
	 */
	final ItemHost owner;
	final TObject target;
	
    /**
     * The fields are assigned before super(...), so they are already set if the superclass
     * constructor calls overridden methods such as init or loadResult.
     */
    ApplyPanel (ItemHost o, Composite c, String[] s, EnumSet b, TObject t) {
        owner = o;
        target = t;
        super(c, s, b);
	}

    @Override
    protected boolean isValid(TObject row) {
        return true;
    }
    
    @Override
    public void onSelect(TObject row) {
    }

    @Override
    protected void fillDetails(Composite inset, TObject row){};
    
    @Override
    public String formatValue(TObject object, String f) {
        // Only the column that matches this entry, ignoring case, is overridden, and only when the
        // row's flag is false. Every other case falls through to the base formatting.
        if (f.equalsIgnoreCase(strings[7])) {
            if (! object.getBool(strings[9]))
                return strings[6];
        }
        return super.formatValue(object, f);
    }    

    @Override
    protected Color getColor(TObject user, String field) {
        // One row flag decides the color of every field in that row, and returning null leaves the
        // default color.
        if (!user.getBool(strings[2]))
            return ColorPalette.RED.toColor();
        else
            return null;
    }
    
    @Override
    protected void init() {
        ToolItem item = addToolItem(strings[10]);
        // The intersection cast makes the lambda serializable. The dialog's result reaches onAdd
        // only when open() returns true, and onAdd ignores it here.
        item.addListener(SWT.Selection, (Listener & Serializable)
        		event -> { UserRolesTab tab = new UserRolesTab(target); if (tab.open()) onAdd(tab.getResult()); });
        setMode(6);
    }
    @Override
    public void onDispose() {
    	// do nothing
    }
    
	@Override
	protected void onRefresh() {
	}
    
    @Override
    protected TResult loadResult() {
        // The target is selected first so that the count and the returned contents reflect it.
        owner.select(target);
        SwtUtil.showCount(owner.listView.countLabel, owner.listView.contents.rowCount());
        return owner.listView.contents;
    }
    
	@Override
	public void onAdd(TObject o) {
		// do nothing
	}
	
	private static final String[] strings;

	static {
		// Decodes the string table from length-prefixed, XOR-masked entries stored in two parts
		String[] table = new String[12];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int entryLength = 2;
		int pos = -1;
		int key = 50;
		boolean secondPart = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + entryLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 37;
						break;
					case 1:
						mask = 67;
						break;
					case 2:
						mask = 105;
						break;
					case 3:
						mask = 64;
						break;
					case 4:
						mask = 122;
						break;
					case 5:
						mask = 103;
						break;
					default:
						mask = 53;
						break;
				}
				// Each character is XORed with key ^ mask, and the mask cycles through seven
				// values by character position.
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			table[count++] = new String(chars).intern();
			pos += entryLength;
			if (pos < dataLength) {
				// The character after each entry gives the next entry's length. When the first
				// data string is used up, the loop restarts on the second part with its own length
				// and key, and it stops after that part.
				entryLength = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			entryLength = 21;
			pos = -1;
			key = 113;
			secondPart = true;
		}
		strings = table;
	}
}
