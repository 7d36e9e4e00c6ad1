package unnamed;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

import shop.BasePanel;
import shop.Widgets;
import shop.CheckField;
import shop.DateFormats;

import tobject.TObject;
import tobject.TResult;

class ResultTablePanel extends BasePanel {
	final OptionsTabPage owner;

	ResultTablePanel(OptionsTabPage tabPage, Composite parent, String[] headers, EnumSet flags) {
		owner = tabPage;
		super(parent, headers, flags);
	}

	@Override
	protected void init() {
		setLayoutFlags(7);
		initLayout();
		owner.enabledCheck = new CheckField(shop.ShellHolder.shell, strings[8], true);
		owner.enabledCheck.addListener(SWT.Selection,
			(Listener & Serializable) event -> updateTableEnabled(event));
	}

	private void updateTableEnabled(Event event) {
		Table ownerTable = owner.itemTable.getTable();
		boolean sourceEnabled = !(owner.enabledCheck
			.isChecked());
		ownerTable.setEnabled(sourceEnabled);
	}

	@Override
	public void onSelect(TObject row) {
	}

	@Override
	public void onDelete(TObject object) {
	}

	@Override
	protected TResult loadResult() {
		TResult sourceResult = new TResult();
		Iterator<Integer> ids = owner.selectedIds().iterator();
		while (ids.hasNext()) {
			int id = (ids.next()).intValue();
			TObject target = DateFormats.findById(Integer.valueOf(id));
			if (DateFormats.isValid(target)) {
				try {
					DataSource sourceTable = new DataSource(target);
					TResult tempResult = sourceTable.query();
					tempResult.addColumn(strings[22], "");
					tempResult.addColumn(strings[5], target.get(strings[18]));
					tempResult.addColumn(strings[20], String.valueOf(id));
					sourceResult.append(tempResult);
					sourceResult.forEach(row -> row.put(strings[4],
						row.get(strings[19]).toUpperCase() + "" + row.get(strings[20])));
				} catch(ConfigException ignored) {
				}
			}
		}
		return sourceResult;
	}

	@Override
	protected boolean isValid(TObject row) {
		return matchesSearch(row, new String[] { strings[19], strings[0] });
	}

	@Override
	public void reset() {
	}

	@Override
	protected void fillDetails(Composite composite, TObject object) {
	}

	@Override
	protected void createTableEditor() {
		for (TableItem row : getTable().getItems()) {
			Button copyButton = Widgets.createButton(getTable(), strings[6]);
			TObject rowObject = (TObject) row.getData();
			copyButton.addListener(SWT.Selection, (Listener & Serializable) event -> {
				try {
					DataSource sourceTable = new DataSource(DateFormats.findById(Integer.valueOf(rowObject.getInt(strings[16]))));
					new ActionRunner3(sourceTable, rowObject.get(strings[12])).run();
				} catch(ConfigException ignored) {
				}
			});
			addCellEditor(60, copyButton, row, strings[1]);
		}
	}

	@Override
	public void refresh() {
	}

	private static final String[] strings;

	// decodes the packed string table
	static {
		String[] rawStrings = new String[24];
		int stringCount = 0;
		String separator = "";
		int partCount = separator.length();
		char chunkLength = '\u000b';
		int j = -1;
		eliminationloop: while (true) {
			int offset = 32;
			j += 1;
			String part = separator.substring(j, j + chunkLength);
			int i = -1;
			while (true) {
				char[] charArray = part.toCharArray();
				int m = 0;
				do {
					switch (m % 7) {
						case 0:
							charArray[m] = (char) (charArray[m] ^ (offset ^ 78));
							break;
						case 1:
							charArray[m] = (char) (charArray[m] ^ (offset ^ 68));
							break;
						case 2:
							charArray[m] = (char) (charArray[m] ^ (offset ^ 51));
							break;
						case 3:
							charArray[m] = (char) (charArray[m] ^ (offset ^ 65));
							break;
						case 4:
							charArray[m] = (char) (charArray[m] ^ (offset ^ 36));
							break;
						case 5:
							charArray[m] = (char) (charArray[m] ^ (offset ^ 13));
							break;
						default:
							charArray[m] = (char) (charArray[m] ^ (offset ^ 42));
					}
					m++;
				} while (m < charArray.length);
				String decoded = new String(charArray).intern();
				switch (i) {
					case 0:
						rawStrings[stringCount++] = decoded;
						if ((j += chunkLength) < partCount) {
							chunkLength = separator.charAt(j);
							break;
						}
						break eliminationloop;
					default:
						rawStrings[stringCount++] = decoded;
						if ((j += chunkLength) < partCount) {
							chunkLength = separator.charAt(j);
							continue eliminationloop;
						}
						separator = "";
						partCount = separator.length();
						chunkLength = '\u0006';
						j = -1;
						break;
				}
				offset = 46;
				j += 1;
				part = separator.substring(j, j + chunkLength);
				i = 0;
			}
		}
		strings = rawStrings;
	}
}
