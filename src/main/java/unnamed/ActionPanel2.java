package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.LabelField;
import tobject.TObject;
import tobject.TResult;

class ActionPanel2 extends BasePanel {

	final OptionsPanel owner;

	private static final String[] STRINGS;

	// decodes the string table
	static {
		String[] strings = new String[23];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char segmentLength = '\u0006';
		int offset = -1;
		int base = 49;
		boolean secondPart = false;
		while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 60;
						break;
					case 1:
						mask = 18;
						break;
					case 2:
						mask = 30;
						break;
					case 3:
						mask = 108;
						break;
					case 4:
						mask = 72;
						break;
					case 5:
						mask = 123;
						break;
					default:
						mask = 80;
						break;
				}
				chars[index] = (char) (chars[index] ^ (base ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((offset += segmentLength) < dataLength) {
				segmentLength = data.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			segmentLength = '\n';
			offset = -1;
			base = 76;
			secondPart = true;
		}
		STRINGS = strings;
	}

	ActionPanel2(OptionsPanel owner, Composite parent, String[] attrs) {
		this.owner = owner;
		super(parent, attrs);
	}

	// ============== GETTERS ===============

	@Override
	protected TResult loadResult() {
		if (owner.initializing)
			return owner.firstResult;
		return owner.store.getMergedRecords();
	}

	// ============== POPULATE ===============

	@Override
	protected void openDialog() {
		new ViewBuilder(owner, this).build();
	}

	@Override
	protected boolean isValid(TObject object) {
		return matchesSearch(object, new String[] { STRINGS[15], STRINGS[18] });
	}

	// ============== CONTROL ===============


	@Override
	protected void fillDetails(Composite parent, TObject object) {
		Composite field = createDetailArea();
		new LabelField(field, STRINGS[14], owner.labels.get(object.get(STRINGS[2])));
	}

	@Override
	public void reset() {}

	@Override
	public void onSelect(TObject object) {}

	@Override
	public void onDelete(TObject object) {}

	// ============== LISTENER ===============

	@Override
	protected void init() {
		initLayout();
		getControl(STRINGS[20]).addListener(SWT.Selection, (Listener & Serializable)(e -> new DetailDialog4(owner).open()));
		getControl(STRINGS[3]).addListener(SWT.Selection, (Listener & Serializable)(e -> new ConfirmDialog(owner).open()));
		getControl(STRINGS[21]).addListener(SWT.Selection, (Listener & Serializable)(e -> new EditDialog2(owner).open()));
	}

	// ============== GET ===============

	@Override
	public String formatValue(TObject object, String attribute) {
		if (attribute.equalsIgnoreCase(STRINGS[22])) {
			return formatBool(object.equalsAny(attribute, new String[] { STRINGS[4] }));
		}
		return super.formatValue(object, attribute);
	}

	@Override
	protected Color getColor(TObject object, String attribute) {
		if (attribute.equalsIgnoreCase(STRINGS[0])) {
			return boolColor(object.equalsAny(attribute, new String[] { STRINGS[8] }));
		}
		return null;
	}

}
