package unnamed;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;

import shop.ActionRunner;
import shop.BasePanel;
import shop.ColorPalette;
import shop.DateFormats;
import tobject.TObject;
import tobject.TResult;

class ReportPage extends BasePanel {
	private static final String[] STRINGS;
	final ReportContext context;

	ReportPage(ReportContext context, Composite parent, String[] strings) {
		this.context = context;
		super(parent, strings);
	}

	@Override
	protected void init() {
		initLayout();
		setAutoRefresh(STRINGS[10], 240000);
	}

	@Override
	protected TResult loadResult() {
		boolean useFlags = Flags.isSet();

		boolean useFlags1 = useFlags;
		TResult combined = new TResult();
		for (TObject element : context.table.rows) {
			TResult result = element.getResult(STRINGS[9]);
			TResult report = result.clone();
			report.addColumn(STRINGS[13], element.get(STRINGS[2]));
			report.addColumn(STRINGS[12], element.get(STRINGS[4]));
			combined.append(report);
			if (useFlags1)
				break;
		}
		return combined;
	}

	@Override
	protected void updateSummary() {
		context.table.put(STRINGS[3], context.table.toKeys(getCheckedItems()));
	}

	@Override
	protected void openDialog() {
		new ActionRunner(this, STRINGS[6]).run();
	}

	@Override
	protected boolean isValid(TObject row) {
		return matchesSearch(row, new String[]{STRINGS[16], STRINGS[11], STRINGS[8]});
	}

	@Override
	public String formatValue(TObject row, String column) {
		if (column.equalsIgnoreCase(STRINGS[7]))
			return STRINGS[15];
		return super.formatValue(row, column);
	}

	@Override
	protected Font getFont(TObject row, String column) {
		if (column.matches(STRINGS[0]))
			return boldFont;
		return null;
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onSelect(TObject row) {

	}

	@Override
	public void onDelete(TObject row) {

	}

	@Override
	protected Color getBackground(TObject row, String column) {
		if (column.equalsIgnoreCase(STRINGS[7]))
			return ColorPalette.YELLOW2.toColor();
		return null;
	}

	@Override
	protected Color getColor(TObject row, String column) {
		if (column.equalsIgnoreCase(STRINGS[1]))
			return ColorPalette.WHITE.toColor();
		else if (column.equalsIgnoreCase(STRINGS[14]))
			return shop.Colors.highlight;
		return null;
	}

	@Override
	protected void fillDetails(Composite parent, TObject selected) {
		DateFormats.addField(createDetailArea(1), selected, STRINGS[5]);
	}

	// Decodes the string table used by this page.
	static {
		String[] decoded = new String[17];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0006';
		int position = -1;
		outer:
		while (true) {
			int key = 37;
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
									chunkLength = '\u0007';
									position = -1;
									break;
							}
							key = 69;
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
						switch (index % 7) {
							case 0:
								mask = 80;
								break;
							case 1:
								mask = 82;
								break;
							case 2:
								mask = 85;
								break;
							case 3:
								mask = 33;
								break;
							case 4:
								mask = 108;
								break;
							case 5:
								mask = 118;
								break;
							default:
								mask = 71;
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
