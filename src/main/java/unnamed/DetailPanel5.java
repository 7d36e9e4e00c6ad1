package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolBar;

import shop.BasePanel;
import shop.ComboField;
import shop.Filter;
import shop.LabelField;
import shop.QueryBuilder;
import shop.ShellHolder;
import shop.Widgets;

import tobject.TObject;
import tobject.TResult;

class DetailPanel5 extends BasePanel {
	final StatsPanel context;
	private static final String[] strings;

	// decodes the string table
	static {
		String[] items = new String[34];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u000b';
		int index = -1;
		outer: while (true) {
			int key = 67;
			index++;
			String chunk = packed.substring(index, index + chunkLength);
			int phase = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int pos = 0;
				do {
					int mask;
					switch (pos % 7) {
					case 0:
						mask = 67;
						break;
					case 1:
						mask = 91;
						break;
					case 2:
						mask = 105;
						break;
					case 3:
						mask = 52;
						break;
					case 4:
						mask = 119;
						break;
					case 5:
						mask = 3;
						break;
					default:
						mask = 14;
						break;
					}
					chars[pos] = (char) (chars[pos] ^ (key ^ mask));
					pos++;
				} while (pos < chars.length);
				String decoded = new String(chars).intern();
				switch (phase) {
				case 0:
					items[count++] = decoded;
					if ((index += chunkLength) < packedLength) {
						chunkLength = packed.charAt(index);
						break;
					}
					break outer;
				default:
					items[count++] = decoded;
					if ((index += chunkLength) < packedLength) {
						chunkLength = packed.charAt(index);
						continue outer;
					}
					packed = "";
					packedLength = "".length();
					chunkLength = '\u001e';
					index = -1;
					break;
				}
				key = 124;
				index++;
				chunk = packed.substring(index, index + chunkLength);
				phase = 0;
			}
		}
		strings = items;
	}

	DetailPanel5(StatsPanel context, Composite parent, String[] columns) {
		this.context = context;
		super(parent, columns);
	}

	@Override
	protected void init() {
		initLayout();
		createToolbar();

		addToolItem(strings[1]).addListener(SWT.Selection, (Listener & Serializable) event -> {
			new ResultDialog(this.context.service).open();
		});

		this.context.titleCombo = new ComboField(ShellHolder.shell, strings[33], this.context.titles, strings[20]);
		this.context.titleCombo.addListener(SWT.Selection, (Listener & Serializable) event -> {
			refresh();
		});

		addSeparator();

		QueryBuilder q = new QueryBuilder(this.context.pageNames).add(strings[18]);
		this.context.detailFilter = new Filter(ShellHolder.shell, q);
		this.context.detailFilter.addListener(SWT.Selection, (Listener & Serializable) event -> {
			refresh();
		});
	}

	@Override
	protected TResult loadResult() {
		try {
			return this.context.service.query(true);
		} catch (ConfigException e) {
			shop.Ui.showError(e.getMessage());
			return null;
		}
	}

	@Override
	public void reset() {
		this.context.service.execute(ActionIds.NODESSHORT);
	}

	@Override
	protected void openDialog() {
		new DetailLoader(this.context, this, this.context.service).start();
	}

	@Override
	protected boolean isValid(TObject object) {
		boolean nameMatches;
		try {
			if (this.context.titleCombo.getSelectionIndex() == 0
					|| object.equalsAny(strings[31], new String[] { this.context.titleCombo.getValue() })) {
				int n = 1;
				nameMatches = (n != 0);
			} else {
				int n = 0;
				nameMatches = (n != 0);
			}
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}
		boolean filterMatches;
		try {
			if (nameMatches) {
				filterMatches = (this.context.detailFilter.isEmpty()
						|| !this.context.result.find(strings[9], object.get(strings[9]), strings[23],
								this.context.detailFilter.getText()).isEmpty());
			} else {
				filterMatches = false;
			}
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}
		return filterMatches && matchesSearch(object,
				new String[] { strings[16], strings[9], strings[7], strings[28], strings[29] });
	}

	@Override
	public void clearSelection() {
	}

	@Override
	public void onSelect(TObject selected) {
	}

	@Override
	public void onDelete(TObject row) {
		this.onSelect(new ResultBuilder(this.context.service, this).build());
	}

	@Override
	protected void fillDetails(Composite detail, final TObject row) {
		Composite body = createDetailArea(1);

		ToolBar toolBar = new ToolBar(body, SWT.FLAT | SWT.RIGHT | SWT.WRAP);
		shop.Widgets.createToolItem(toolBar, strings[12]).addListener(SWT.Selection,
				(Listener & Serializable) event -> {
					new ListDialog(this.context, row).open();
				});

		Composite left = shop.Widgets.createGrid(body, 2);

		shop.DateFormats.addField(this.context.service, left, row.get(strings[2]));
		shop.DateFormats.addField(this.context.service, left, row.get(strings[10]));

		new LabelField(left, strings[6], row.get(strings[0]));
		new LabelField(left, strings[14], row.get(strings[19]));
		new LabelField(left, strings[21], row.get(strings[3]));
	}

	private static IllegalArgumentException rethrow(IllegalArgumentException p) {
		return p;
	}
}
