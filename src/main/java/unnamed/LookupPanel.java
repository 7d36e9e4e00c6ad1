/*
 * A list panel whose rows are the members returned by a directory query. Each load opens a new
 * LdapDirectory from two application settings. If the directory is connected, it asks for the
 * members matching the QuerySource's query. If the directory is not connected, the load returns
 * null. Every row counts as valid, and the other callbacks do nothing.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import app.AppBootstrap;
import shop.BasePanel;
import shop.func.LdapDirectory;
import tobject.TObject;
import tobject.TResult;

/**
 * Listing panel filled from a directory query
 */
class LookupPanel extends BasePanel{
        
    final QuerySource source;
    
	/**
	 * The field is assigned before super(...), so it is already set if the superclass constructor
	 * calls loadResult or another overridden method.
	 */
	LookupPanel ( QuerySource querySource, Composite parent, String[] columns, EnumSet flags) {
		source = querySource;
		super(parent, columns, flags);
	}

    @Override
    protected boolean isValid(TObject p) {
        return true;
    }

    @Override
    public void onSelect(TObject tx) {
    }
    
    @Override
    protected void fillDetails(Composite p, TObject object) {
    }

    @Override
    protected void init() {
        // do nothing
    }
    
	@Override
	protected void onRefresh() {
	}

    @Override
    protected TResult loadResult() {
        // A new directory object is built on every load. The first setting lookup passes an empty
        // string as its fallback, and the second passes none.
        LdapDirectory ld = new LdapDirectory( AppBootstrap.appState.getSetting( strings[1], ""),
        		AppBootstrap.appState.getSetting( strings[0]) );

        if (ld.isConnected())
            return ld.getMembers(source.query);

        // Returning null signals that no directory result was available.
        return null;
    }

    @Override
    public void onDispose() {
        // do nothing
    }

    @Override
    public void onAdd(TObject js) {
        // do nothing
    }

	private static final String[] strings;

	static {
		// Decodes the string table from length-prefixed, XOR-masked entries
		String[] table = new String[2];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int entryLength = 17;
		int pos = -1;
		int key = 93;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + entryLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 56;
						break;
					case 1:
						mask = 116;
						break;
					case 2:
						mask = 95;
						break;
					case 3:
						mask = 52;
						break;
					case 4:
						mask = 98;
						break;
					case 5:
						mask = 99;
						break;
					default:
						mask = 58;
						break;
				}
				// Each character is XORed with key ^ mask, and the mask repeats every seven
				// positions.
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			table[count++] = new String(chars).intern();
			pos += entryLength;
			if (pos < dataLength) {
				// There is only one part, so the loop ends as soon as the data string is used up.
				entryLength = data.charAt(pos);
				continue;
			}
			break;
		}
		strings = table;
	}
}
