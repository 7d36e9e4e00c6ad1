package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

import shop.ActionRunner;
import shop.BasePanel;
import shop.Widgets;
import shop.LabelField;
import shop.func.BoolFormatter;
import shop.func.ValueFormatter;
import tobject.TObject;
import tobject.TResult;

class ItemEditorPanel extends BasePanel
{
	private static final String[] strings;
	final ShopView host;

	ItemEditorPanel(final ShopView host, final Composite parent, final String[] visibleGroups,
			final EnumSet flags)
	{
		this.host = host;
		super(parent, visibleGroups, flags);
	}

	@Override
	protected void onRefresh()
	{
		this.refresh();
	}

	@Override
	protected TResult loadResult()
	{
		if (this.host.result != null && !this.host.result.isEmpty())
		{
			this.host.result.addColumn(ItemEditorPanel.strings[13], "");
		}
		return this.host.result;
	}

	@Override
	protected void openDialog()
	{
		new ActionRunner(this, ItemEditorPanel.strings[0], "").run();
	}

	@Override
	protected boolean isValid(final TObject object)
	{
		return true;
	}

	@Override
	protected void createTableEditor()
	{
		final int[] flags = Flags.current();
		for (final TableItem item : this.getTable().getItems())
		{
			final TObject object = (TObject)item.getData();
			if (!object.containsKey(ItemEditorPanel.strings[12]))
			{
				final Button button = Widgets.createButton(this.getTable(), "");
				button.addListener(SWT.Selection, (Listener & Serializable) e -> this.host.itemController.open(object));
				this.addCellEditor(20, button, item, ItemEditorPanel.strings[1]);
			}
			if (flags != null) {
				break;
			}
		}
	}

	@Override
	public String formatValue(final TObject object, final String columnName) {
		if (columnName.equalsIgnoreCase(ItemEditorPanel.strings[11])) {
			return object.getBool(ItemEditorPanel.strings[5]) ? ItemEditorPanel.strings[7] : ItemEditorPanel.strings[2];
		}
		if (columnName.equalsIgnoreCase(ItemEditorPanel.strings[14])) {
			return ValueFormatter.format(object.get(columnName));
		}
		if (columnName.equalsIgnoreCase(ItemEditorPanel.strings[10])) {
			return BoolFormatter.format(object.get(columnName), BoolFormatter.DEFAULT_FORMAT);
		}
		return object.get(columnName);
	}

	@Override
	public void onDispose() {
	}

	@Override
	public void onSelect(final TObject object) {
	}

	@Override
	public void onDelete(final TObject object) {
	}

	@Override
	protected void fillDetails(final Composite parent, final TObject object) {
		final Composite composite = this.createDetailArea();
		new LabelField(composite, ItemEditorPanel.strings[9], object.get(ItemEditorPanel.strings[3]) + object.get(ItemEditorPanel.strings[16]));
	}

	static {
		// Decodes the encoded string table in two passes, each part prefixed by its length
		final String[] decoded = new String[20];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char partLength = '\u0014';
		int offset = -1;
		int key = 127;
		boolean secondPass = false;
		while (true) {
			++offset;
			final String part = encoded.substring(offset, offset + partLength);
			final char[] chars = part.toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 56;
						break;
					case 1:
						mask = 97;
						break;
					case 2:
						mask = 34;
						break;
					case 3:
						mask = 16;
						break;
					case 4:
						mask = 45;
						break;
					case 5:
						mask = 86;
						break;
					default:
						mask = 77;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				++index;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < length) {
				partLength = encoded.charAt(offset);
				continue;
			}
			if (secondPass) {
				break;
			}
			secondPass = true;
			encoded = "";
			length = "".length();
			partLength = '\u000b';
			offset = -1;
			key = 120;
		}
		strings = decoded;
	}
}
