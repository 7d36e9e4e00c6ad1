/*
 * Builds a 1024 by 768 dialog that shows status fields for a named source through a StatusPage.
 * The layout flag passed to the constructor picks one of two fixed field lists and one of two
 * title prefixes. Field names and title parts come from a string table that a static initializer
 * fills once by XOR-decoding two blocks of length-prefixed chunks. show() passes this window to a
 * ViewWindowTask and calls execute().
 */
package unnamed;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import shop.Widgets;

import tobject.TResult;

class ViewWindow extends BaseDialog {
	TResult result;
	final boolean fullLayout;
	final String label;
	final SettingsPanel owner;

	private static final String[] strings;

	static {
		// decodes the class's string table from two blocks of length-prefixed chunks
		String[] decoded = new String[14];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// Length of the first chunk; after each chunk the char at pos gives the next length, and
		// the pos++ at the loop top steps past that length char before the next substring.
		int chunkLength = '\u0014';
		int pos = -1;
		int key = 48;
		boolean lastBlock = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 17;
						break;
					case 1:
						mask = 67;
						break;
					case 2:
						mask = 119;
						break;
					case 3:
						mask = 113;
						break;
					case 4:
						mask = 14;
						break;
					case 5:
						mask = 105;
						break;
					default:
						mask = 16;
						break;
				}
				// The mask cycles over seven values by position and is combined with key, which is
				// 48 for the first block and 5 for the second.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// When the first block runs out, the state is reset for the second block with new
			// length and key, and lastBlock ends the loop after that block.
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u0018';
			pos = -1;
			key = 5;
			lastBlock = true;
		}
		strings = decoded;
	}

	final void show() {
		
        new ViewWindowTask(this).execute();
	}

	protected Control createDialogArea(Composite container) {
	    
        Composite cmp = Widgets.createGrid(container, 1);

        String[] fullLayoutFields = {
                strings[11], 
                strings[5], 
                strings[0], 
                strings[10], 
                strings[7], 
                strings[12]
                };
        String[] defaultFields = {
                strings[2], 
                strings[4], 
                strings[9], 
                strings[1], 
                strings[13]
                };
        // True selects the six-field list, false the five-field list.
        String[] allFields = fullLayout ? fullLayoutFields : defaultFields;
        new StatusPage(this, cmp, allFields);
		return cmp;
	}

	ViewWindow(SettingsPanel owner, String sourceName, boolean layout) {
		// The title is the layout-chosen prefix, then strings[8], then the source name.
		super((layout ? strings[6] : strings[3]) + strings[8] + sourceName,
				1024, 768);
		this.owner = owner;
		label = sourceName;
		fullLayout = layout;
    }
}
