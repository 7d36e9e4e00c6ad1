/*
 * Shows a table of records loaded from the context's data store, with a toolbar, a count of
 * matching rows, a details area and a search filter. init builds the toolbar once; after that,
 * BasePanel hooks such as loadResult, updateSummary, formatValue and isValid supply data, totals,
 * cell text and row filtering. Labels and keys come from the STRINGS table, which is filled once
 * in the static initializer. The count field is kept in the shared AppContext, so init must create
 * it before updateSummary writes to it.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolItem;

import shop.BasePanel;
import shop.Field;
import shop.LabelField;
import shop.Ui;
import shop.SwtUtil;

import tobject.TObject;
import tobject.TResult;

class ToolbarPanel extends BasePanel {

	final TObject data;
	final AppContext context;
	private static final String[] STRINGS;

	// Decodes the string table from two encoded blocks of length-prefixed chunks
	static {
		String[] strings = new String[32];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u001e';
		int key = 121;
		boolean lastBlock = false;
		int pos = -1;
		while (true) {
			pos++;
			// Each chunk's characters are XORed with key ^ mask, and the mask cycles through seven
			// values by position; the second block restarts with its own key and first chunk
			// length.
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 81;
						break;
					case 1:
						mask = 90;
						break;
					case 2:
						mask = 11;
						break;
					case 3:
						mask = 32;
						break;
					case 4:
						mask = 41;
						break;
					case 5:
						mask = 117;
						break;
					default:
						mask = 12;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			pos += chunkLength;
			// The character right after a chunk gives the next chunk's length, so the loop moves
			// to the next block only when the current one runs out.
			if (pos < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			encoded = "";
			encodedLength = "".length();
			chunkLength = ' ';
			key = 3;
			pos = -1;
		}
		STRINGS = strings;
	}


	ToolbarPanel(AppContext context, Composite parent, String[] columns, TObject data) {
		this.context = context;
		this.data = data;
		// The fields are set before the superclass constructor runs, so any override it calls
		// already sees context and data.
		super(parent, columns);
	}


	@Override
	protected void init() {
		final String value = data.get(STRINGS[8]).toUpperCase();

		// The three edit, record and filter tools are added only when the upper-cased setting
		// matches this pattern.
		if (value.matches(STRINGS[25])) {
			ToolItem editToolItem = addToolItem(STRINGS[24]);
			// The intersection cast makes the lambda serializable as well as a Listener.
			editToolItem.addListener(SWT.Selection, (Listener & Serializable) event ->
					new SettingsPanel2(context.dataStore, data).open()
			);

			ToolItem recordToolItem = addToolItem(STRINGS[31]);
			recordToolItem.addListener(SWT.Selection, (Listener & Serializable) event ->
					new RecordEditPage(context.dataStore, data, this).open()
			);

			ToolItem filterToolItem = addToolItem(STRINGS[19]);
			filterToolItem.addListener(SWT.Selection, (Listener & Serializable) event ->
					new SearchFilterPage(context.dataStore, data, this).open()
			);
		}

		context.countField = new Field(toolbar.composite, STRINGS[4], "").create();
		SwtUtil.setWidth(context.countField.label(), 40);
		addDefaultToolItems();
		refresh();
	}

	@Override
	protected TResult loadResult() {
		try {
			// A ConfigException is reported to the user, and TResult.EMPTY is returned, so the
			// panel shows no rows instead of failing.
			return context.dataStore.load(data.get(STRINGS[2]));
		} catch (ConfigException e) {
			Ui.showError(e.getMessage());
			return TResult.EMPTY;
		}
	}

	@Override
	protected void updateSummary() {
		final long totalCount = getResult().stream()
				.filter(o -> o.equalsAny(STRINGS[14], new String[]{STRINGS[26]}))
				.count();

		context.countField.setValue(String.valueOf(totalCount));
		// The toolbar is laid out again so that the field is sized to fit the new count text.
		toolbar.composite.layout();
	}

	@Override
	public String formatValue(TObject o, String name) {
		if (name.equalsIgnoreCase(STRINGS[9])) {
			// For this one column, the cell is blank unless the record matches; every other column
			// uses the default format.
			if (!o.equalsAny(STRINGS[18], new String[]{STRINGS[27]})) {
				return "";
			}
			return o.get(STRINGS[16]);
		}
		return super.formatValue(o, name);
	}

	@Override
	protected void fillDetails(Composite parent, TObject record) {
		Composite panel = createDetailArea();

		new LabelField(panel, record.getDisplay(STRINGS[18]), record.get(STRINGS[18]));

		new LabelField(panel, STRINGS[17], record.get(STRINGS[15]));
	}

	@Override
	protected boolean isValid(TObject o) {
		return matchesSearch(o, new String[]{STRINGS[23], STRINGS[18], STRINGS[29]});
	}

	@Override
	protected TObject getItem() {
		return context.dataStore.getObject(STRINGS[20]);
	}

	@Override
	protected void openDialog() {
		new SettingsPage2(context.dataStore, data).open();
	}

	@Override
	public void onDispose() {
	}

	@Override
	public void onSelect(TObject row) {

	}

	@Override
	public void onDelete(TObject row) {
		try {
			applyFilter(new ReportSettingsPanel(context.dataStore, this).showDialog());
		} catch (ConfigException e) {
			Ui.showError(e.getMessage());
		}
	}

}
