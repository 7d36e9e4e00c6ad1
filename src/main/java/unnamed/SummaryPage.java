package unnamed;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;
import tobject.TResult;

class SummaryPage extends shop.BasePanel {

	final SummaryHost owner;

	SummaryPage(SummaryHost outer, Composite composite, String[] labels) {
		owner = outer;
		super(composite, labels);
	}

	@Override
	protected void init() {}

	@Override
	protected TResult loadResult() {
		try {
			return owner.service.fetchSummary();
		} catch (ConfigException exception) {
			return null;
		}
	}

	@Override
	protected TObject getItem() {
		return owner.service.createRecord(strings[25]);
	}

	@Override
	protected void openDialog() {
		new shop.ActionRunner(this, strings[10], owner.service.getSession()).run();
	}

	@Override
	protected boolean isValid(TObject parameter) {
		return true;
	}

	@Override
	public void onRefresh() {}

	@Override
	public void onSelect(TObject result) {}

	@Override
	public void onDelete(TObject item) {}

	@Override
	protected void fillDetails(Composite composite, TObject data) {

		Composite info = createDetailArea(2);

		Composite left = shop.Widgets.createGrid(info, 2);
		Composite right = shop.Widgets.createGrid(info, 2);

		new shop.LabelField(left, data.getDisplay(strings[5]), data.get(strings[8]));
		new shop.LabelField(left, data.getDisplay(strings[23]), data.get(strings[6]));
		new shop.LabelField(left, data.getDisplay(strings[22]), data.get(strings[0]));
		new shop.LabelField(left, data.getDisplay(strings[20]), data.get(strings[18]));
		new shop.LabelField(left, data.getDisplay(strings[2]), data.get(strings[13]));
		new shop.LabelField(left, data.getDisplay(strings[11]), data.get(strings[21]));

		new shop.LabelField(right, data.getDisplay(strings[24]), data.get(strings[1]));
		new shop.LabelField(right, data.getDisplay(strings[17]), data.get(strings[19]));
		new shop.LabelField(right, data.getDisplay(strings[14]), data.get(strings[7]));
		new shop.LabelField(right, data.getDisplay(strings[12]), data.get(strings[16]));
		new shop.LabelField(right, data.getDisplay(strings[3]), data.get(strings[4]));
		new shop.LabelField(right, data.getDisplay(strings[9]), data.get(strings[15]));

	}

	private static final String[] strings;
	static {
		// Decodes the string table.
		String[] decoded = new String[26];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u0007';
		int index = -1;
		outer: while (true) {
			int key = 29;
			index++;
			String part = packed.substring(index, index + partLength);
			int stage = -1;
			while (true) {
				char[] chars = part.toCharArray();
				int i = 0;
				do {
					chars[i] = (char) (chars[i] ^ (key ^
							(i % 7 == 0 ? 60 :
							i % 7 == 1 ? 7 :
							i % 7 == 2 ? 86 :
							i % 7 == 3 ? 37 :
							i % 7 == 4 ? 90 :
							i % 7 == 5 ? 54 :
							16)));
					i++;
				} while (i < chars.length);
				decoded[count++] = new String(chars).intern();
				index += partLength;
				if (stage == 0) {
					if (index >= packedLength) {
						strings = decoded;
						break outer;
					}
					partLength = packed.charAt(index);
				} else {
					if (index < packedLength) {
						partLength = packed.charAt(index);
						continue outer;
					}
					packed = "";
					packedLength = packed.length();
					partLength = '\b';
					index = -1;
				}
				key = 8;
				index++;
				part = packed.substring(index, index + partLength);
				stage = 0;
			}
		}
	}
}
