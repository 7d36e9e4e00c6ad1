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


	ToolbarPanel(AppContext context, Composite parent, String[] statuses, TObject data) {
		super(parent, statuses);
		this.context = context;
		this.data = data;
	}


	@Override
	protected void createItems() {
		final String value = data.get(STRINGS[8]).toUpperCase();

		if (value.matches(STRINGS[25])) {
			ToolItem editToolItem = createToolItem(STRINGS[24]);
			editToolItem.addListener(SWT.Selection, (Listener & Serializable) event ->
					new SettingsPanel2(context.repository, data).open()
			);

			ToolItem btnToolItem = createToolItem(STRINGS[31]);
			btnToolItem.addListener(SWT.Selection, (Listener & Serializable) event ->
					new RecordEditPage(context.repository, data, this).open()
			);

			ToolItem filterToolItem = createToolItem(STRINGS[19]);
			filterToolItem.addListener(SWT.Selection, (Listener & Serializable) event ->
					new SearchFilterPage(context.repository, data, this).open()
			);
		}

		context.countField = new Field(toolbar.composite, STRINGS[4], "").build();
		SwtUtil.setWidth(context.countField.getControl(), 40);
		addCommonItems();
		reload();
	}

	@Override
	protected TResult fetchResult() {
		try {
			return context.repository.load(data.get(STRINGS[2]));
		} catch (ConfigException e) {
			Ui.showError(e.getMessage());
			return TResult.EMPTY;
		}
	}

	@Override
	protected void updateCount() {
		final long totalCount = getRecords().stream()
				.filter(o -> o.equalsAny(STRINGS[14], new String[]{STRINGS[26]}))
				.count();

		context.countField.setValue((Object) String.valueOf(totalCount));
		toolbar.composite.layout();
	}

	@Override
	public String resolveValue(TObject o, String name) {
		if (name.equalsIgnoreCase(STRINGS[9])) {
			if (!o.equalsAny(STRINGS[18], new String[]{STRINGS[27]})) {
				return "";
			}
			return o.get(STRINGS[16]);
		}
		return super.resolveValue(o, name);
	}

	@Override
	protected void buildFields(Composite parent, TObject record) {
		Composite panel = getDetailsPanel();

		new LabelField(panel, record.getDisplay(STRINGS[18]), record.get(STRINGS[18]));

		new LabelField(panel, STRINGS[17], record.get(STRINGS[15]));
	}

	@Override
	protected boolean matchesFilter(TObject o) {
		return matchesAny(o, new String[]{STRINGS[23], STRINGS[18], STRINGS[29]});
	}

	@Override
	protected TObject createObject() {
		return context.repository.create(STRINGS[20]);
	}

	@Override
	protected void openEditor() {
		new EditDialog(this, context.repository, data).show();
	}

	@Override
	public void onDispose() {
	}

	@Override
	public void onChanged(TObject data) {

	}

	@Override
	public void showResult(TObject result) {
		applyFilter(new SwtBits(context.repository, this).showDialog());
	}

}
