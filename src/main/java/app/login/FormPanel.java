package app.login;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.ActionRunner;
import shop.BasePanel;
import shop.CheckField;
import shop.ColorPalette;
import shop.DateFormats;
import shop.Field;
import shop.ShellHolder;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

import unnamed.TObjectTable;

class FormPanel extends BasePanel {

	final FilterView binding;

	FormPanel(final FilterView binding, final Composite composite, String[] columnNames) {
		// set before the base constructor runs, which may already call back into this panel
		this.binding = binding;
		super(composite, columnNames);
	}

	@Override
	protected void init() {
		initLayout();
		this.binding.firstStatusFilter = new CheckField(ShellHolder.content, strings[0], this.binding.firstStatusShown);
		this.binding.firstStatusFilter.addListener(SWT.Selection, (Listener & Serializable) event -> this.binding.refresh());
		this.binding.secondStatusFilter = new CheckField(ShellHolder.content, strings[21], this.binding.secondStatusShown);
		this.binding.secondStatusFilter.addListener(SWT.Selection, (Listener & Serializable) event -> this.binding.refresh());
		this.binding.thirdStatusFilter = new CheckField(ShellHolder.content, strings[5], this.binding.thirdStatusShown);
		this.binding.thirdStatusFilter.addListener(SWT.Selection, (Listener & Serializable) event -> this.binding.refresh());
	}

	@Override
	protected TResult loadResult() {
		return this.binding.loader.result;
	}

	@Override
	protected TObject getItem() {
		return TObjectTable.create(strings[20]);
	}

	@Override
	protected void fillDetails(Composite composite, TObject table) {
		new Field(createDetailArea(), table.getDisplay(strings[1]), DateFormats.format(table.get(strings[1])));
	}

	@Override
	public void onSelect(TObject table) {
	}

	@Override
	public void onDelete(TObject table) {
	}

	@Override
	protected void openDialog() {
		new ActionRunner(this, strings[22]).run();
	}

	@Override
	protected boolean isValid(TObject table) {
		String status = table.get(strings[10]).toUpperCase();
		if (!(this.binding.secondStatusFilter.isChecked() || !status.equals(strings[18]))) {
			return false;
		}
		if (!(this.binding.firstStatusFilter.isChecked() || !status.equals(strings[16]))) {
			return false;
		}
		if (!(this.binding.thirdStatusFilter.isChecked() || !status.equals(strings[2]))) {
			return false;
		}
		String[] columns = new String[]{strings[4], strings[9], strings[27]};
		return this.matchesSearch(table, columns);
	}

	@Override
	public String formatValue(TObject table, String column) {
		if (column.equalsIgnoreCase(strings[13])) {
			return ValueFormatter.format(table.get(column));
		}
		if (column.equalsIgnoreCase(strings[7])) {
			return DateFormats.format(table.get(column));
		}
		return table.get(column);
	}

	@Override
	public void reset() {
	}

	@Override
	protected Color getBackground(TObject table, String column) {
		if (column.equalsIgnoreCase(strings[10])) {
			return ColorPalette.WHITE.toColor();
		}
		return null;
	}

	@Override
	protected Font getFont(TObject table, String column) {
		if (column.equalsIgnoreCase(strings[10])) {
			return this.highlightFont;
		}
		return null;
	}

	@Override
	protected Color getColor(TObject table, String column) {
		if (column.equalsIgnoreCase(strings[26])) {
			return DateFormats.toColor(table.get(column));
		}
		return null;
	}

	private static final String[] strings;

	static {
		// decodes the string table from two encoded blocks of length-prefixed chunks
		String[] decoded = new String[28];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0006';
		int position = -1;
		int key = 60;
		boolean lastBlock = false;
		while (true) {
			++position;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0: {
						mask = 120;
						break;
					}
					case 1: {
						mask = 116;
						break;
					}
					case 2: {
						mask = 116;
						break;
					}
					case 3: {
						mask = 107;
						break;
					}
					case 4: {
						mask = 86;
						break;
					}
					case 5: {
						mask = 101;
						break;
					}
					default: {
						mask = 28;
					}
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				++i;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u0006';
			position = -1;
			key = 79;
			lastBlock = true;
		}
		strings = decoded;
	}
}
