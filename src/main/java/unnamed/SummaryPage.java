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
	protected void addListeners() {}

	@Override
	protected TResult load() {
		try {
			return owner.service.fetchSummary();
		} catch (DataException exception) {
			return null;
		}
	}

	@Override
	protected TObject getItem() {
		return owner.service.item(strings[25]);
	}

	@Override
	protected void openDialog() {
		new shop.ActionRunner(this, strings[10], owner.service.context()).start();
	}

	@Override
	protected boolean accepts(TObject parameter) {
		return true;
	}

	@Override
	public void refresh() {}

	@Override
	public void onResult(TObject result) {}

	@Override
	public void onSelected(TObject item) {}

	@Override
	protected void createControls(Composite composite, TObject data) {

		Composite info = createArea(composite, 2);

		Composite left = shop.Ui.column(info, 2);
		Composite right = shop.Ui.column(info, 2);

		new shop.LabelField(left, data.caption(strings[5]), data.get(strings[8]));
		new shop.LabelField(left, data.caption(strings[23]), data.get(strings[6]));
		new shop.LabelField(left, data.caption(strings[22]), data.get(strings[0]));
		new shop.LabelField(left, data.caption(strings[20]), data.get(strings[18]));
		new shop.LabelField(left, data.caption(strings[2]), data.get(strings[13]));
		new shop.LabelField(left, data.caption(strings[11]), data.get(strings[21]));

		new shop.LabelField(right, data.caption(strings[24]), data.get(strings[1]));
		new shop.LabelField(right, data.caption(strings[17]), data.get(strings[19]));
		new shop.LabelField(right, data.caption(strings[14]), data.get(strings[7]));
		new shop.LabelField(right, data.caption(strings[12]), data.get(strings[16]));
		new shop.LabelField(right, data.caption(strings[3]), data.get(strings[4]));
		new shop.LabelField(right, data.caption(strings[9]), data.get(strings[15]));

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
