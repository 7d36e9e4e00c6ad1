/*
 * A search panel that fills its table from state.service, choosing an exact or a partial search
 * from a check box and a combo box placed in the shell's option area. It then counts matching rows
 * into two info-bar fields and colours rows by the value of one column. init must run first, since
 * it creates the fields in the shared FormState that loadResult and updateSummary read. Each
 * selection change in either control calls refresh(true).
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.CheckField;
import shop.ComboField;
import shop.Counter;
import shop.Field;
import shop.LabelField;
import shop.Messages;
import shop.Ui;
import shop.func.BoolFormatter;

import shop.ColorPalette;
import tobject.TObject;
import tobject.TResult;

class SearchPage2 extends BasePanel {
	private static final String[] STRINGS;

	final FormState state;

	SearchPage2(FormState state, Composite parent, String[] strings) {
		this.state = state;
		super(parent, strings);
	}

	@Override
	protected void init() {
		initLayout();

		createToolbar();

		// The two count fields are stored in state so that updateSummary can later write its
		// totals into them.
		state.countField = new Field(shellHolder.infoBar, STRINGS[12], "").create();
		state.countField.setWidth(45);

		state.secondCountField = new Field(shellHolder.infoBar, STRINGS[1], "").create();
		state.secondCountField.setWidth(45);

		state.checkField = new CheckField(shellHolder.options, STRINGS[3], true);
		// Toggling the box reruns the search at once, switching between exact and partial
		// matching.
		state.checkField.addListener(SWT.Selection, (Listener & Serializable) event -> refresh(true));

		state.comboField = new ComboField(shellHolder.options, STRINGS[8], state.comboItems, state.defaultValue).setWidth(300);
		state.comboField.addListener(SWT.Selection, (Listener & Serializable) event -> refresh(true));
	}

	@Override
	protected TResult loadResult() {
		try {
			// Before init has built the combo box, the search falls back to an exact match on
			// state.defaultValue.
			if (state.comboField == null)
				return state.service.searchExact(state.entry, state.defaultValue);

			String value = state.comboField.getValue();
			try {
				// Checked means an exact search with the combo's value; unchecked falls through to
				// a partial search with the same value.
				if (state.checkField.isChecked())
					return state.service.searchExact(state.entry, value);
			} catch (ConfigException ex) {
				throw ex;
			}
			return state.service.searchPartial(state.entry, value);
		} catch (ConfigException ex) {
			// A ConfigException from either search ends here: the message is shown and
			// TResult.EMPTY is returned, so the table shows no rows instead of the load failing.
			Ui.showError(ex.getMessage());
			return TResult.EMPTY;
		}
	}

	@Override
	protected boolean isValid(TObject row) {
		return matchesSearch(row, new String[]{STRINGS[20]});
	}

	@Override
	public String formatValue(TObject row, String column) {
		try {
			// Columns whose name matches this pattern are read as numbers and formatted with the
			// MB unit; every other column shows its raw text.
			if (column.matches(STRINGS[23]))
				return BoolFormatter.format(row.getDouble(column), BoolFormatter.MB);
		} catch (IllegalArgumentException ex) {
			throw ex;
		}
		return row.get(column);
	}

	@Override
	protected void updateSummary() {
		// When SettingsPanel.getCounters returns non-null, the loop stops after the first row, so
		// the counts cover at most that row.
		Counter[] firstCounters = SettingsPanel.getCounters();

		int first = 0;
		int second = 0;
		// One row can add to both counts, because the two checks look at different columns and do
		// not exclude each other.
		for (TObject entry : getResult()) {
			try {
				if (entry.equalsAny(STRINGS[4], new String[]{STRINGS[24]}))
					first++;
			} catch (IllegalArgumentException ex) {
				throw ex;
			}
			try {
				if (entry.equalsAny(STRINGS[22], new String[]{STRINGS[16]}))
					second++;
			} catch (IllegalArgumentException ex) {
				throw ex;
			}
			if (firstCounters != null)
				break;
		}
		state.countField.setValue(Integer.valueOf(first));
		state.secondCountField.setValue(String.valueOf(second));
	}

	@Override
	protected TObject getItem() {
		// New rows come from the service, built from a fixed record type taken from the string
		// table.
		return state.service.createRecord(STRINGS[25]);
	}

	@Override
	protected void openDialog() {
		new EntryDialog(this, state.service).open();
	}

	@Override
	protected Color getBackground(TObject row, String column) {
		try {
			// Checks on the same column run in order: the value that gives yellow wins before the
			// two values that give red, and any other value returns null, which leaves the default
			// background.
			if (row.equalsAny(STRINGS[22], new String[]{STRINGS[0]}))
				return ColorPalette.YELLOW.toColor();
		} catch (IllegalArgumentException ex) {
			throw ex;
		}
		try {
			if (row.equalsAny(STRINGS[22], new String[]{STRINGS[27], STRINGS[10]}))
				return ColorPalette.RED.toColor();
		} catch (IllegalArgumentException ex) {
			throw ex;
		}
		return null;
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onSelect(TObject entry) {
	}

	@Override
	public void onDelete(TObject entry) {
	}

	@Override
	protected void fillDetails(Composite parent, TObject selected) {
		// The passed parent is not used; both labelled fields go into a new detail area.
		Composite row = createDetailArea();
		new LabelField(row, STRINGS[9], selected.get(STRINGS[2]));
		new LabelField(row, STRINGS[18], selected.get(STRINGS[22]));
	}

	// Decodes the string table used by this page.
	static {
		// The 28 slots are filled in order through count as each chunk is decoded, and STRINGS is
		// assigned only once the final chunk has been stored.
		String[] decoded = new String[28];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\b';
		int position = -1;
		outer:
		while (true) {
			int key = 20;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int currentKey = key;
				boolean checkEnd = charCount > 1;
				while (true) {
					if (checkEnd) {
						if (charCount <= index) {
							String value = new String(chars).intern();
							switch (currentMode) {
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										break;
									}
									STRINGS = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										continue outer;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\u0016';
									position = -1;
									break;
							}
							// The second pass uses a different key and runs in mode 0, which ends
							// the outer loop once its chunks are used up.
							key = 72;
							position++;
							chunk = encoded.substring(position, position + chunkLength);
							mode = 0;
							break;
						}
						checkEnd = false;
						continue;
					}
					int charIndex = index;
					while (true) {
						char ch = chars[charIndex];
						int mask;
						// Each char is XORed with the current key combined with a mask picked by
						// its position modulo 7, so equal chars at different offsets decode
						// differently.
						switch (index % 7) {
							case 0:
								mask = 97;
								break;
							case 1:
								mask = 67;
								break;
							case 2:
								mask = 30;
								break;
							case 3:
								mask = 8;
								break;
							case 4:
								mask = 123;
								break;
							case 5:
								mask = 16;
								break;
							default:
								mask = 25;
								break;
						}
						chars[charIndex] = (char) (ch ^ (currentKey ^ mask));
						index++;
						if (currentKey != 0) {
							checkEnd = true;
							break;
						}
						charIndex = currentKey;
					}
				}
			}
		}
	}
}
