/*
 * A table-style panel whose actions all go through the service held by the FormHost. init adds two
 * buttons: each runs an editor or refresh action and passes its result to applyItem. loadResult
 * supplies rows from a service query, onSelect opens the chosen record, onDelete removes it after
 * confirmation, and fillDetails lays out its fields as labels. Any ConfigException is shown as an
 * error dialog instead of being thrown.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import shop.Counter;
import shop.DateFormats;
import shop.LabelField;
import shop.Ui;

import tobject.TObject;
import tobject.TResult;

class ActionPage extends shop.BasePanel {

	final FormHost host;

	ActionPage(FormHost h, Composite c, String[] columns) {
		host = h;
		// host is assigned before the superclass constructor runs, so it is already set if that
		// constructor calls back into this class.
		super(c ,columns);
	}

	protected void init() {

		addButton(ES[14]).addListener(SWT.Selection, (Listener & Serializable) (Event event) -> {
			
			try {
				
				// The action's result goes straight to applyItem, so the panel reflects whatever
				// the editor returned.
				applyItem(new RecordEditor2(host.service).run());
				
			} catch (ConfigException e) {
				
				Ui.showError(e.getMessage());
			}
		});

		addButton(ES[12]).addListener(SWT.Selection, (Listener & Serializable) (Event event) -> {

			try {
				
				applyItem(new RefreshAction(host.service).run());
				
			} catch (ConfigException e) {
				
				Ui.showError(e.getMessage());
			}
		});
	}

	protected TResult loadResult() {

		// Stays null when the query throws, so callers receive null rather than an exception.
		TResult result = null;

		try {
			
			result = host.service.query();

		} catch (ConfigException e) {
			
			Ui.showError(e.getMessage());
		}

		return result;
	}

	protected TObject getItem() {

		return host.service.newObject(ES[22]);
	}

	protected void openDialog() {

		(new ListLoader(this, host.service)).start();
	}

	protected boolean isValid(TObject r) {

		// Every record passes, so no rows are filtered out.
		return true;
	}

	public void reset() {

		return;
	}

	public void onSelect(TObject r) {

		applyItem((new Resources(r, host.service)).run());
	}

	public void onDelete(TObject r) {

		String label = r.getText(ES[29]);

		// Nothing is removed unless the user confirms a prompt that ends with the record's label.
		if (Ui.confirm(ES[11] + label)) {
			
			try {
				
				TResult result = host.service.remove(r.get(ES[31]), r.get(ES[27]));
					
				// The removal result is recorded before it is applied to the panel.
				Counter.record(result);
					
				applyItem(result);
					
			} catch (ConfigException e) {
					
				Ui.showError(e.getMessage());
			}
		}
	}

	protected void fillDetails(Composite c, TObject r) {

		Composite p = createDetailArea();

		(new LabelField(p, r.getDisplay(ES[31]), r.get(ES[31]))).emphasize();

		DateFormats.addField(host.service, p, r.get(ES[4]));

		new LabelField(p, r.getDisplay(ES[23]), r.get(ES[28]));

		new LabelField(p, r.getDisplay(ES[24]), r.get(ES[9]));

		new LabelField(p, r.getDisplay(ES[0]), r.get(ES[3]) + ES[6]);

		new LabelField(p, r.getDisplay(ES[26]), r.get(ES[13]));

		new LabelField(p, r.getDisplay(ES[10]), r.get(ES[7]));

		new LabelField(p, r.getDisplay(ES[32]), r.get(ES[33]));
		
		new LabelField(p, r.getDisplay(ES[34]), r.get(ES[18]));
		
		new LabelField(p, r.getDisplay(ES[35]), r.get(ES[8]));
		
		return;
	}

	private static final String[] ES;

	// Decodes the class's string table.
	static {
		String[] strings = new String[36];
		int n = 0;
		String s = "";
		int length = "".length();
		char z = '\t';
		int l = -1;
		int key = 82;
		boolean last = false;

		while (true) {

			char[] chars = s.substring(++l, l + z).toCharArray();
			int i = 0;

			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 76;
						break;
					case 1:
						mask = 53;
						break;
					case 2:
						mask = 101;
						break;
					case 3:
						mask = 62;
						break;
					case 4:
						mask = 18;
						break;
					case 5:
						mask = 47;
						break;
					default:
						mask = 123;
						break;
				}
				// Each character is XORed with key ^ mask, where mask cycles through seven values
				// by index.
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);

			strings[n++] = new String(chars).intern();

			// Moves past the segment just read; the next character holds the following segment's
			// length.
			if ((l += z) < length) {
				z = s.charAt(l);
				continue;
			}

			// After the second pass the loop ends; after the first, it restarts on the next source
			// with a new key.
			if (last) {
				break;
			}

			s = "";
			length = "".length();
			z = '\b';
			l = -1;
			key = 26;
			last = true;
		}

		ES = strings;
	}
}
