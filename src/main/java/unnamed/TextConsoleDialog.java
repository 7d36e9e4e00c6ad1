/*
 * Shows a list of text lines in a read-only, wrapping, scrollable text area inside an 800 by 600
 * dialog. The lines are loaded once from a DataSource in the constructor. The title is built once
 * by a static initializer that XORs a character array.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import unnamed.BaseDialog;
import shop.ColorPalette;
import shop.Counter;
import shop.Fonts;
import shop.SwtUtil;

class TextConsoleDialog extends BaseDialog {

	/**
	 * Starts empty and is replaced by the source's lines; if loading throws ConfigException the
	 * empty list stays and the dialog shows no text.
	 */
	ArrayList<String> lines = new ArrayList<String>();
    private static final String title;
	static {
		// decodes the dialog title
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 101;
					break;
				case 1:
					mask = 99;
					break;
				case 2:
					mask = 39;
					break;
				case 3:
					mask = 46;
					break;
				case 4:
					mask = 80;
					break;
				case 5:
					mask = 28;
					break;
				default:
					mask = 98;
					break;
			}
			// Each char is XORed with 106 ^ mask, and mask cycles through seven values by
			// position, so index 7 reuses the mask of index 0.
			chars[index] = (char) (chars[index] ^ (106 ^ mask));
			index++;
		} while (index < chars.length);
        title = new String(chars).intern();
	}

	TextConsoleDialog(DataSource source) {
		super(title, 800, 600);
		try {

			lines = source.loadLines();
		} catch (ConfigException e1) {
		}

	}

	@Override
	protected Control createDialogArea(Composite container) {
        Composite composite = shop.Widgets.createGrid(container, 1);
        Text text = new Text(composite,
                SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL);
        Counter[] acounter = SettingsPanel.getSharedHandles();
        text.setLayoutData(new GridData(GridData.FILL_BOTH));
        Iterator<String> iterator = lines.iterator();
        // Appends each line followed by the platform line separator while getSharedHandles
        // returned null; when it returns an array the loop condition fails after the first pass,
        // so at most one line is shown.
        do
        {
	        if(!iterator.hasNext()) {
	            break;
	        }
	        String line = iterator.next();
	        text.append(line);
	        text.append(System.lineSeparator());
        } while(acounter == null);
        text.setFont(Fonts.CONSOLE2.font());
        text.setBackground(ColorPalette.LIGHTBGR.toColor());
        text.setForeground(SwtUtil.systemColor(SWT.COLOR_BLACK));
		return composite;
	}

}
