package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.BasePage;
import shop.InfoRow;
import shop.LabelField;
import shop.SwtUtil;
import shop.TableFlags;
import shop.ToolBarHolder;
import shop.Ui;
import shop.Widgets;
import shop.func.BoolFormatter;
import shop.func.ValueFormatter;

import tobject.TObject;

public class DetailsPanel extends BasePage {
	private final TObject primaryRecord;
	private final TObject secondaryRecord;
	private final MenuPanel context;
	private final TObject auxRecord;
	private static final String[] TEXTS;

	// The texts are kept in two packed blocks; every entry after the first one of a block
	// is preceded by its length, and each character is xored with the block key and a seven-step mask.
	static {
		String[] texts = new String[98];
		int count = 0;
		String[] blocks = {"", ""};
		char[] firstLengths = {'\u0002', '\u001e'};
		int[] blockKeys = {45, 84};
		int[] mask = {17, 103, 109, 47, 33, 116, 37};
		for (int block = 0; block < blocks.length; block++) {
			String packed = blocks[block];
			int length = packed.length();
			int entryLength = firstLengths[block];
			int position = -1;
			do {
				position++;
				char[] chars = packed.substring(position, position + entryLength).toCharArray();
				int index = 0;
				do {
					chars[index] = (char) (chars[index] ^ (blockKeys[block] ^ mask[index % 7]));
					index++;
				} while (index < chars.length);
				texts[count++] = new String(chars).intern();
				position += entryLength;
				if (position < length) {
					entryLength = packed.charAt(position);
				}
			} while (position < length);
		}
		TEXTS = texts;
	}

	public DetailsPanel(MenuPanel context) throws ConfigException {
		super(context.context);
		this.context = context;
		this.primaryRecord = Config.getStatus(true);
		this.secondaryRecord = Config.getUsage(true);
		this.auxRecord = Config.getConfig(true);
	}

	private Composite createMainTab(TabFolder folder) {
		final Composite page = Widgets.createGrid(folder, 1);
		ToolBarHolder holder = new ToolBarHolder(page);
		Widgets.addDefaultButton(holder.toolBar)
				.addListener(SWT.Selection, (Listener & Serializable) event -> {
					try {
						Config.getStatus(false);
						Config.getUsage(false);
					} catch (ConfigException e) {
						// ignored, the view is refreshed anyway
					}
					this.context.refresh();
				});
		Widgets.createToolItem(holder.toolBar, TEXTS[12])
				.addListener(SWT.Selection, (Listener & Serializable) event -> {
					try {
						boolean confirmed = new ChangeChecker(Config, this.primaryRecord.get(TEXTS[15]))
								.check();
						if (confirmed) {
							Config.getStatus(false);
							this.context.refresh();
						}
					} catch (ConfigException e) {
						Ui.showError(e.getMessage());
					}
				});
		Widgets.createToolItem(holder.toolBar, TEXTS[32])
				.addListener(SWT.Selection, (Listener & Serializable) event -> {
					try {
						new AccountSelectionPage(Config)
								.open();
					} catch (ConfigException e) {
						Ui.showError(e.getMessage());
					}
				});
		Widgets.createToolItem(holder.toolBar, TEXTS[87])
				.addListener(SWT.Selection, (Listener & Serializable) event -> {
					try {
						new ConfigPage(Config, 0)
								.open();
					} catch (ConfigException e) {
						Ui.showError(e.getMessage());
					}
				});
		Widgets.createToolItem(holder.toolBar, TEXTS[44])
				.addListener(SWT.Selection, (Listener & Serializable) event -> new AuditDialog(this)
						.open());
		if (this.auxRecord.containsKey(TEXTS[93])) {
			Widgets.createToolItem(holder.toolBar, TEXTS[33])
					.addListener(SWT.Selection, (Listener & Serializable) event -> {
						try {
							new ExportOptionsPage(Config, TEXTS[33])
									.open();
							this.context.refresh();
						} catch (ConfigException e) {
							// ignored
						}
					});
		}
		final Composite group = SwtUtil.createGroup(page, TEXTS[29], 3);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		final Composite firstColumn = Widgets.createGrid(group, 2);
		final Composite secondColumn = Widgets.createGrid(group, 2);
		final Composite thirdColumn = Widgets.createGrid(group, 2);
		new LabelField(firstColumn,
				this.primaryRecord.getDisplay(TEXTS[94]), this.primaryRecord.get(TEXTS[26]));
		new LabelField(firstColumn,
				TEXTS[27], BoolFormatter.format(this.primaryRecord.get(TEXTS[57]), BoolFormatter.MB));
		Double usage = this.primaryRecord.getDouble(TEXTS[91]);
		InfoRow usageRow = new InfoRow(firstColumn, TEXTS[74],
				usage,
				BoolFormatter.format(this.primaryRecord.get(TEXTS[81]), BoolFormatter.MB) + TEXTS[0] +
						usage + TEXTS[85],
				usage > 94.0
		);
		usageRow.setColumnSpan(2);
		usageRow.setRows(1);
		usageRow.draw();
		new LabelField(firstColumn,
				TEXTS[97], BoolFormatter.format(this.primaryRecord.get(TEXTS[38]), BoolFormatter.MB));
		boolean hasFlags = this.primaryRecord.containsKey(TEXTS[72]);
		if (hasFlags) {
			new LabelField(firstColumn,
					TEXTS[66], Boolean.valueOf(this.primaryRecord.getBool(TEXTS[84])));
			new LabelField(firstColumn,
					TEXTS[92], Boolean.valueOf(this.primaryRecord.getBool(TEXTS[42])));
		}
		new LabelField(secondColumn, this.primaryRecord.getDisplay(TEXTS[18]),
				this.primaryRecord.get(TEXTS[18]))
				.expand();
		LabelField checkedField = new LabelField(secondColumn, this.primaryRecord.getDisplay(TEXTS[77]),
				ValueFormatter.format(this.primaryRecord.get(TEXTS[10]))
		)
				.expand();
		if (this.primaryRecord.isEmptyValue(TEXTS[10])) {
			checkedField.getValueLabel().setForeground(SwtUtil.systemColor(SWT.COLOR_RED));
			checkedField.getValueLabel().setText(TEXTS[53]);
		}
		new LabelField(secondColumn, this.primaryRecord.getDisplay(TEXTS[89]),
				this.primaryRecord.get(TEXTS[69]) + TEXTS[1]);
		new LabelField(secondColumn, TEXTS[30],
				this.auxRecord.get(TEXTS[7]));
		new LabelField(secondColumn, TEXTS[79],
				this.auxRecord.get(TEXTS[23]));
		new LabelField(secondColumn, this.primaryRecord.getDisplay(TEXTS[63]),
				this.primaryRecord.get(TEXTS[62]) + TEXTS[39]
		);
		new LabelField(thirdColumn, TEXTS[8],
				this.auxRecord.get(TEXTS[37]) + TEXTS[39]);
		boolean hasExtraValue = this.primaryRecord.containsKey(TEXTS[47]);
		if (hasExtraValue) {
			new LabelField(thirdColumn, TEXTS[46],
					this.primaryRecord.get(TEXTS[20]));
		}
		new LabelField(thirdColumn, this.primaryRecord.getDisplay(TEXTS[2]),
				this.primaryRecord.get(TEXTS[34]));
		new LabelField(thirdColumn, this.primaryRecord.getDisplay(TEXTS[68]),
				this.primaryRecord.get(TEXTS[5]));
		new LabelField(thirdColumn, TEXTS[64],
				Boolean.valueOf(this.auxRecord.getBool(TEXTS[24])));
		new LabelField(thirdColumn, this.primaryRecord.getDisplay(TEXTS[73]),
				ValueFormatter.format(this.primaryRecord.get(TEXTS[22]))
		);
		createSummaryTab(page);
		createDetailsTable(page);
		return page;
	}

	private void createDetailsTable(Composite composite) {
		Composite section = SwtUtil.createGroup(composite, TEXTS[83], 1);
		new DetailsTable(this, section, new String[]{TEXTS[49]},
				EnumSet.of(TableFlags.NO_HEADER, TableFlags.NO_DETAILS)
		);
	}

	private void createSummaryTab(Composite composite) {
		Composite row = Widgets.createGrid(composite, 2);
		Composite section = SwtUtil.createGroup(row, TEXTS[13], 2);
		new LabelField(section, this.secondaryRecord.getDisplay(TEXTS[78]),
				this.secondaryRecord.get(TEXTS[19]));
		new LabelField(section, TEXTS[55],
				BoolFormatter.format(this.secondaryRecord.get(TEXTS[21]), BoolFormatter.MB));
		new LabelField(section, TEXTS[75],
				BoolFormatter.format(this.secondaryRecord.get(TEXTS[36]), BoolFormatter.MB));
		new LabelField(section, TEXTS[40],
				BoolFormatter.format(this.secondaryRecord.get(TEXTS[60]), BoolFormatter.MB)
		);
		new LabelField(section, this.secondaryRecord.getDisplay(TEXTS[11]),
				this.secondaryRecord.get(TEXTS[14]));
		Composite panel = SwtUtil.createGroup(row, TEXTS[35], 2);
		Double usage = this.secondaryRecord.getDouble(TEXTS[6]);
		InfoRow usageRow = new InfoRow(panel, TEXTS[4],
				usage,
				BoolFormatter.format(this.secondaryRecord.get(TEXTS[17]), BoolFormatter.MB) +
						TEXTS[82] + usage +
						TEXTS[16] +
						BoolFormatter.format(this.secondaryRecord.get(TEXTS[3]), BoolFormatter.MB), false)
				.setColumnSpan(2);
		usageRow.setRows(1);
		usageRow.draw();
		new LabelField(panel, TEXTS[25],
				BoolFormatter.format(this.secondaryRecord.get(TEXTS[45]), BoolFormatter.MB));
		new LabelField(panel, this.secondaryRecord.getDisplay(TEXTS[28]),
				Boolean.valueOf(this.secondaryRecord.getBool(TEXTS[65])));
		new LabelField(panel, this.secondaryRecord.getDisplay(TEXTS[56]),
				this.secondaryRecord.get(TEXTS[50]));
		new LabelField(panel, TEXTS[48],
				this.secondaryRecord.get(TEXTS[88]))
				.setSuffix(TEXTS[96]);
	}

	public void createContents(Composite composite) {
		TabFolder folder = new TabFolder(composite, SWT.NONE);
		TabItem mainItem = new TabItem(folder, SWT.NONE);
		mainItem.setText(TEXTS[51]);
		mainItem.setControl(createMainTab(folder));
		boolean showPanelTab = Config.getCurrent().getBool(TEXTS[80]);
		if (showPanelTab) {
			TabItem panelItem = new TabItem(folder, SWT.NONE);
			panelItem.setText(TEXTS[90]);
			panelItem.setControl(
					new IntegerPanel(Config.getId())
							.build(folder)
			);
		}
	}
}
