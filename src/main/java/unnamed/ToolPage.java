package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import tobject.TObject;
import tobject.TResult;

class ToolPage extends shop.BasePanel {

	final TObject data;

	final SettingsHost host;

	ToolPage(SettingsHost host, Composite composite, String[] labels, TObject data) {
		this.host = host;
		this.data = data;
		super(composite, labels);
	}

	@Override
	protected void init() {
		addToolItem(strings[2]).addListener(SWT.Selection, (Listener & Serializable) (Event event) -> {
			try {
				onSelect(new ToolCall(host.service, data.get(strings[0])).execute());
			} catch (ConfigException exception) {
				shop.Ui.showError(exception.getMessage());
			}
		});
	}

	@Override
	protected TResult loadResult() {
		try {
			TResult loaded = host.service.fetch(data.get(strings[4]));
			shop.Ui.setStatus(host.statusLine, loaded.summary());
			return loaded;
		} catch (ConfigException e) {
			shop.Ui.showError(e.getMessage());
			return null;
		}
	}

	@Override
	protected void openDialog() {
		new shop.ActionRunner(this, strings[9], host.service.getCurrent()).run();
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
		return;
	}

	private static final String[] strings;
	static {
		// Decodes the string table.
		String[] decoded = new String[11];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u0004';
		int index = -1;
		outer: while (true) {
			int key = 104;
			index++;
			String part = packed.substring(index, index + partLength);
			int stage = -1;
			while (true) {
				char[] chars = part.toCharArray();
				int i = 0;
				do {
					chars[i] = (char) (chars[i] ^ (key ^
							(i % 7 == 0 ? 77 :
							i % 7 == 1 ? 99 :
							i % 7 == 2 ? 59 :
							i % 7 == 3 ? 11 :
							i % 7 == 4 ? 101 :
							i % 7 == 5 ? 38 :
							48)));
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
					partLength = '\u0014';
					index = -1;
				}
				key = 49;
				index++;
				part = packed.substring(index, index + partLength);
				stage = 0;
			}
		}
	}
}
