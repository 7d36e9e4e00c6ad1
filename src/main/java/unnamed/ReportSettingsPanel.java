/*
 * A settings page that builds one of two SWT forms, picked by the top combo, and then copies what
 * the user entered into a record and stores it. The constructor fills the option lists, including
 * template names and ids read from RecordParser.listRecords. createContents builds the first form,
 * and each combo selection clears the holder and rebuilds it through populateSection. Both forms
 * assign the same widget fields, so collectValues checks most of them with isShown before reading.
 * save runs collectValues and then RecordParser.store, and reports the outcome through Ui.
 */
package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.Choice;

import shop.BasePage2;
import shop.BasePanel;
import shop.CheckField;
import shop.ComboField;
import shop.Ui;
import shop.DateFormats;
import shop.DateTimePicker;
import shop.TextField;
import shop.Widgets;

import tobject.TObject;

public class ReportSettingsPanel extends BasePage2 {

	/**
	 * Two entries; the combo's selection index (0 or 1) is passed as the mode to populateSection.
	 */
	private final ArrayList<String> sortKeys;
	/**
	 * Filled once by the static initializer; every key, caption and message in the class is read
	 * from it by index.
	 */
	private static final String[] STRINGS;
	private ComboField sortCombo;
	private final shop.BasePanel session;
	/**
	 * Parallel to templateIds: entry i of this list, shown in filterCombo, pairs with entry i
	 * there. Both start with one placeholder entry so the indexes stay aligned.
	 */
	private final ArrayList<String> templateNames;
	private final ArrayList<String> templateIds;
	private final ArrayList<String> statusOptions;
	/**
	 * One list shared with columnList; refreshSelectedItems clears and refills it, and mode 0
	 * clears it before building.
	 */
	private final ArrayList<String> selectedItems;
	private final ArrayList<String> priorityOptions;
	private final ArrayList<String> categoryOptions;
	private ComboField statusCombo;
	private shop.ItemSection typeList;
	private TextField noteField;
	private TextField memoField;
	private CheckField enableFilterCheckBox;
	private shop.ComboField filterCombo;
	private shop.ItemSection columnList;
	private CheckField advancedCheckBox;
	private ComboField priorityCombo;
	private ComboField categoryCombo;
	private CheckField activeCheckBox;
	private CheckField includeClosedCheckBox;
	private CheckField archivedCheckBox;
	private CheckField hiddenCheckBox;
	private CheckField urgentCheckBox;
	private TextField titleField;
	private TextField descriptionField;
	private CheckField dateRangeCheckBox;
	private DateTimePicker startDate;
	private DateTimePicker startTime;
	private DateTimePicker endDate;
	private DateTimePicker endTime;
	private CheckField listEnabledCheckBox;



	/**
	 * Lists are created before loadRecords runs, because it appends to templateNames and
	 * templateIds. setComplete(true) lets the page finish with no input.
	 */
	public ReportSettingsPanel(final DataSource dataSource, final BasePanel session) throws ConfigException {
		super(dataSource);
		this.sortKeys = new ArrayList<>(Arrays.asList(
				ReportSettingsPanel.STRINGS[31], ReportSettingsPanel.STRINGS[62]));
		this.templateNames = new ArrayList<>(List.of(""));
		this.templateIds = new ArrayList<>(List.of(""));

		this.statusOptions = new ArrayList<>(Arrays.asList(
				ReportSettingsPanel.STRINGS[36], ReportSettingsPanel.STRINGS[56], ReportSettingsPanel.STRINGS[55],
				ReportSettingsPanel.STRINGS[26], ReportSettingsPanel.STRINGS[27], ReportSettingsPanel.STRINGS[51], ReportSettingsPanel.STRINGS[73]
		));

		this.selectedItems = new ArrayList<>();
		this.priorityOptions = new ArrayList<>(Arrays.asList(
				ReportSettingsPanel.STRINGS[82], ReportSettingsPanel.STRINGS[6]
		));
		// Starts with a placeholder entry; the configured list is appended after it below.
		this.categoryOptions = new ArrayList<>(List.of(""));


		this.session = session;
		this.categoryOptions.addAll(dataSource.getConfig().getList(ReportSettingsPanel.STRINGS[90]));
		this.loadRecords();
		this.setTitle(ReportSettingsPanel.STRINGS[25]);
		this.setDescription(ReportSettingsPanel.STRINGS[54]);
		this.setComplete(true);
	}

	static {
		// Decodes the string table from two packed blocks
		final String[] strings = new String[102];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// Length of the first chunk; later lengths are read from the character that follows each
		// chunk.
		char chunkLength = '\t';
		// Starts at -1 because the loop increments before reading. With a length of 9, the first
		// chunk is [0,9); position becomes 9, which holds the next length L, and the next pass
		// reads [10,10+L).
		int position = -1;
		int key = 24;
		boolean lastBlock = false;
		while (true) {
			position++;
			final String chunk = data.substring(position, position + chunkLength);
			final char[] chars = chunk.toCharArray();
			int index = 0;
			do {
				final int mask;
				// The mask cycles with period 7 over the character's index inside its chunk,
				// restarting at each chunk.
				switch (index % 7) {
					case 0:
						mask = 7;
						break;
					case 1:
						mask = 66;
						break;
					case 2:
						mask = 113;
						break;
					case 3:
						mask = 94;
						break;
					case 4:
						mask = 70;
						break;
					case 5:
						mask = 102;
						break;
					default:
						mask = 17;
						break;
				}
				// Each character is XORed with the block key combined with the cycling mask.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// When the first block is used up, the loop switches to the second block with its own
			// key and first length; after the second block it stops.
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\u001a';
			position = -1;
			key = 51;
			lastBlock = true;
		}
		STRINGS = strings;
	}

	/**
	 * Records whose id matches one value, or whose type matches either of two others, are skipped
	 * (case-insensitive). Every other record adds its id and its template id at the same index.
	 */
	private void loadRecords() throws ConfigException {
		for (TObject record : RecordParser.listRecords()) {
			String id = record.get(STRINGS[4]);
			String type = record.get(STRINGS[99]);
			if (id.equalsIgnoreCase(STRINGS[65])) {
				continue;
			}
			if (type.equalsIgnoreCase(ReportSettingsPanel.STRINGS[9])) {
				continue;
			}
			if (type.equalsIgnoreCase(ReportSettingsPanel.STRINGS[1])) {
				continue;
			}
			this.templateNames.add(id);
			this.templateIds.add(record.get(ReportSettingsPanel.STRINGS[21]));
		}
	}

	private void refreshSelectedItems() throws ConfigException {
		// The filterCombo index is used directly as an index into templateIds, which relies on
		// both lists being built in the same order.
		String templateId = this.templateIds.get(this.filterCombo.getSelectionIndex());
		this.selectedItems.clear();
		RecordParser.getTemplate(templateId).stream()
				.filter(field -> {
					// Fields whose attribute matches the marker value are dropped unless
					// advancedCheckBox is checked. Toggling that box alone does not recompute this
					// list; only a filterCombo selection does.
					if (field.get(ReportSettingsPanel.STRINGS[88]).equalsIgnoreCase(ReportSettingsPanel.STRINGS[96]) && !this.advancedCheckBox.isChecked()) {
						return false;
					} else {
						return true;
					}
				})
				.forEach(field -> this.selectedItems.add(field.get(ReportSettingsPanel.STRINGS[35])));
	}

	/**
	 * Builds a checkbox and four pickers. The start defaults to 365 days before now at 00:00:00
	 * and the end defaults to the current date and time.
	 */
	private void createDateRow(Composite parent) {
		Composite dateRow = shop.SwtUtil.createGroup(parent, "", 2);
		final GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		final Composite leftComposite = new Composite(dateRow, SWT.NONE);
		leftComposite.setLayout(gridLayout);
		this.dateRangeCheckBox = new CheckField(leftComposite, ReportSettingsPanel.STRINGS[17], false);
		// The listener reads the picker fields assigned further down; this works because it only
		// runs on a selection event after this method returns.
		this.dateRangeCheckBox.addListener(SWT.Selection, (Listener & Serializable) e -> {
			final boolean enabled = this.dateRangeCheckBox.isChecked();
			this.startDate.setEnabled(enabled);
			this.startTime.setEnabled(enabled);
			this.endDate.setEnabled(enabled);
			this.endTime.setEnabled(enabled);
		});
		Composite dateComposite = Widgets.createGrid(dateRow, 4);
		dateComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.startDate = new DateTimePicker(dateComposite, ReportSettingsPanel.STRINGS[22], LocalDate.from(LocalDateTime.now().minusDays(365L)));
		this.startTime = new DateTimePicker(dateComposite, ReportSettingsPanel.STRINGS[0], LocalTime.of(0, 0, 0));
		final LocalDateTime now = LocalDateTime.now();
		this.endDate = new DateTimePicker(dateComposite, ReportSettingsPanel.STRINGS[13], LocalDate.from(now));
		this.endTime = new DateTimePicker(dateComposite, ReportSettingsPanel.STRINGS[67], LocalTime.from(now));
		// All four pickers start disabled to match the unchecked box, and collectValues writes
		// dates only when the box is checked.
		this.startDate.setEnabled(false);
		this.startTime.setEnabled(false);
		this.endDate.setEnabled(false);
		this.endTime.setEnabled(false);
	}

	/**
	 * Mode 0 builds the filter section and any other value builds the advanced section.
	 */
	private void populateSection(final Composite parent, final int mode) {
		if (mode == 0) {
			// Cleared first so columnList starts empty until a template is chosen.
			this.selectedItems.clear();
			this.createFilterSection(parent);
			// Called after building, because it reads advancedCheckBox, enableFilterCheckBox and
			// columnList, which exist only once the section is built.
			this.updateListState();
		} else {
			this.createAdvancedSection(parent);
		}
	}

	@Override
	public void createContents(Composite parent) {
		Composite sortSection = Widgets.createGrid(parent, 2);
		sortSection.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		this.sortCombo = new ComboField(sortSection, ReportSettingsPanel.STRINGS[87], this.sortKeys, ReportSettingsPanel.STRINGS[48])
				.setWidth(250);
		Composite contentHolder = Widgets.createGrid(parent, 1);
		// Rebuilds the holder from scratch on each selection. layout and initializeBounds then
		// resize the page to fit the new widgets.
		this.sortCombo.addListener(SWT.Selection, (Listener & Serializable) e -> {
			Widgets.clear(contentHolder);
			this.populateSection(contentHolder, this.sortCombo.getSelectionIndex());
			contentHolder.layout(true);
			this.initializeBounds();
		});
		// The first build uses mode 0, matching the combo's first entry.
		this.populateSection(contentHolder, 0);
	}

	/**
	 * columnList is disabled when either box is checked. advancedCheckBox starts checked, so the
	 * list starts disabled.
	 */
	private void updateListState() {
		boolean enabled = this.advancedCheckBox.isChecked() || this.enableFilterCheckBox.isChecked();
		this.columnList.setEnabled(!enabled);
	}

	private void createFilterSection(final Composite parent) {
		Composite columnRow = Widgets.createGrid(parent, 2);
		this.listEnabledCheckBox = new CheckField(columnRow, ReportSettingsPanel.STRINGS[53], false);
		// Checking the box disables typeList; collectValues then writes an empty value in place of
		// the list.
		this.listEnabledCheckBox.addListener(SWT.Selection, (Listener & Serializable) e -> this.typeList.setEnabled(!this.listEnabledCheckBox.isChecked()));
		Composite listRow = Widgets.createGrid(columnRow, 2);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		listRow.setLayoutData(gd);
		ArrayList<String> arrayList = this.session.getPreferences().getList(ReportSettingsPanel.STRINGS[95]);
		this.typeList = new shop.ItemSection(listRow, arrayList, ReportSettingsPanel.STRINGS[79], 6);
		// With no saved preference items, the box is pre-checked and the list disabled, as if the
		// user had opted out.
		if (arrayList.isEmpty()) {
			this.listEnabledCheckBox.setValue(Boolean.valueOf(true));
			this.typeList.setEnabled(false);
		}
		this.columnList = new shop.ItemSection(listRow, this.selectedItems, ReportSettingsPanel.STRINGS[60], 6);

		final Composite mainColumn = Widgets.createGrid(shop.SwtUtil.createGroup(parent, "", 1), 2);
		final Composite leftColumn = Widgets.createGrid(mainColumn, 2);
		final Composite rightColumn = Widgets.createGrid(mainColumn, 2);

		this.filterCombo = new shop.ComboField(leftColumn, ReportSettingsPanel.STRINGS[77], this.templateNames, "");
		// Reloads the column items for the chosen template and reapplies the enable rule. A
		// ConfigException is shown to the user rather than propagated.
		this.filterCombo.addListener(SWT.Selection, (Listener & Serializable) e -> {
			try {
				this.refreshSelectedItems();
				this.columnList.setItems(this.selectedItems);
				this.updateListState();
				listRow.layout(true);
			} catch (ConfigException ex) {
				Ui.showError(ex.getMessage());
			}
		});
		this.advancedCheckBox = new CheckField(rightColumn, ReportSettingsPanel.STRINGS[5], true);
		this.advancedCheckBox.addListener(SWT.Selection, (Listener & Serializable) e -> this.updateListState());

		this.statusCombo = new ComboField(leftColumn, ReportSettingsPanel.STRINGS[32], this.statusOptions, ReportSettingsPanel.STRINGS[58]);
		this.statusCombo.addListener(SWT.Selection, (Listener & Serializable) e -> {
			// Note and memo are enabled only while the status text differs from one value. Both
			// start disabled until the first status selection.
			this.noteField.setEnabled(!this.statusCombo.getText().equalsIgnoreCase(ReportSettingsPanel.STRINGS[39]));
			this.memoField.setEnabled(!this.statusCombo.getText().equalsIgnoreCase(ReportSettingsPanel.STRINGS[39]));
		});
		this.enableFilterCheckBox = new CheckField(rightColumn, ReportSettingsPanel.STRINGS[30], false);
		this.enableFilterCheckBox.addListener(SWT.Selection, (Listener & Serializable) e -> {
			// Checking this box disables template choice and, through updateListState, the column
			// list.
			this.filterCombo.setEnabled(!this.enableFilterCheckBox.isChecked());
			this.updateListState();
		});

		this.priorityCombo = new ComboField(leftColumn, ReportSettingsPanel.STRINGS[20], this.priorityOptions, ReportSettingsPanel.STRINGS[28]);
		this.archivedCheckBox = new CheckField(rightColumn, ReportSettingsPanel.STRINGS[86], false);

		Composite inputRow = shop.SwtUtil.createGroup(parent, "", 2);
		this.titleField = new TextField(inputRow, ReportSettingsPanel.STRINGS[83], "", 250);
		this.noteField = new TextField(inputRow, ReportSettingsPanel.STRINGS[33], "", 512);
		this.memoField = new TextField(inputRow, ReportSettingsPanel.STRINGS[59], "", 512);
		this.noteField.setEnabled(false);
		this.memoField.setEnabled(false);
		this.createDateRow(parent);
	}

	/**
	 * Same layout pattern as the filter section, with its own preference key, captions and extra
	 * fields. titleField is built only in the other section; descriptionField only here.
	 */
	private void createAdvancedSection(Composite parent) {
		Composite topRow = Widgets.createGrid(parent, 2);
		this.listEnabledCheckBox = new CheckField(topRow, ReportSettingsPanel.STRINGS[2], false);
		this.listEnabledCheckBox.addListener(SWT.Selection, (Listener & Serializable) e -> this.typeList.setEnabled(!this.listEnabledCheckBox.isChecked()));
		ArrayList<String> arrayList = this.session.getPreferences().getList(ReportSettingsPanel.STRINGS[37]);
		this.typeList = new shop.ItemSection(topRow, arrayList, ReportSettingsPanel.STRINGS[14], 5);
		this.typeList.setHorizontalSpan(2);
		if (arrayList.isEmpty()) {
			this.listEnabledCheckBox.setValue(Boolean.valueOf(true));
			this.typeList.setEnabled(false);
		}

		Composite controlsRow = shop.SwtUtil.createGroup(parent, "", 4);
		this.categoryCombo = new ComboField(controlsRow, ReportSettingsPanel.STRINGS[76], this.categoryOptions, "");
		this.activeCheckBox = new CheckField(controlsRow, ReportSettingsPanel.STRINGS[15], false);
		this.statusCombo = new ComboField(controlsRow, ReportSettingsPanel.STRINGS[91], this.statusOptions, ReportSettingsPanel.STRINGS[58]);
		// Each of note and memo is enabled by comparing the selected status text with its value in
		// the string table.
		this.statusCombo.addListener(SWT.Selection, (Listener & Serializable) e -> {
			this.noteField.setEnabled(!this.statusCombo.getText().equalsIgnoreCase(ReportSettingsPanel.STRINGS[61]));
			this.memoField.setEnabled(!this.statusCombo.getText().equalsIgnoreCase(ReportSettingsPanel.STRINGS[39]));
		});
		this.includeClosedCheckBox = new CheckField(controlsRow, ReportSettingsPanel.STRINGS[18], false);
		this.priorityCombo = new ComboField(controlsRow, ReportSettingsPanel.STRINGS[43], this.priorityOptions, ReportSettingsPanel.STRINGS[28]);
		this.hiddenCheckBox = new CheckField(controlsRow, ReportSettingsPanel.STRINGS[23], false);
		this.urgentCheckBox = new CheckField(controlsRow, ReportSettingsPanel.STRINGS[19], false);
		this.archivedCheckBox = new CheckField(controlsRow, ReportSettingsPanel.STRINGS[81], false);

		Composite bottomRow = Widgets.createGrid(parent, 2);
		this.noteField = new TextField(bottomRow, ReportSettingsPanel.STRINGS[80], "", 512);
		this.memoField = new TextField(bottomRow, ReportSettingsPanel.STRINGS[40], "", 512);
		this.noteField.setEnabled(false);
		this.memoField.setEnabled(false);
		this.descriptionField = new TextField(bottomRow, ReportSettingsPanel.STRINGS[69], "", 64);
		this.createDateRow(parent);
	}

	/**
	 * Copies widget state into the record. priority, status and the type list are written
	 * unconditionally, and the remaining fields only when isShown reports them. Yes/no boxes are
	 * written through Choice.YES_NO.
	 */
	@Override
	protected boolean collectValues(TObject record) {
		// The same key holds an empty value when the opt-out box is checked, and the joined list
		// items otherwise.
		if (this.listEnabledCheckBox.isChecked()) {
			record.put(ReportSettingsPanel.STRINGS[95], "");
		} else {
			record.put(ReportSettingsPanel.STRINGS[95], this.typeList.getJoinedItems());
		}
		if (this.isShown(this.noteField)) {
			record.put(ReportSettingsPanel.STRINGS[97], this.noteField.getText());
		}
		if (this.isShown(this.memoField)) {
			record.put(ReportSettingsPanel.STRINGS[64], this.memoField.getText());
		}
		if (this.isShown(this.enableFilterCheckBox)) {
			record.put(ReportSettingsPanel.STRINGS[84], this.enableFilterCheckBox.getValue(Choice.YES_NO));
		}
		if (this.isShown(this.activeCheckBox)) {
			record.put(ReportSettingsPanel.STRINGS[70], this.activeCheckBox.getValue(Choice.YES_NO));
		}
		if (this.isShown(this.filterCombo)) {
			record.put(ReportSettingsPanel.STRINGS[16], this.filterCombo.getText());
		}
		if (this.isShown(this.advancedCheckBox)) {
			record.put(ReportSettingsPanel.STRINGS[50], this.advancedCheckBox.getValue(Choice.YES_NO));
		}
		if (this.isShown(this.columnList)) {
			record.put(ReportSettingsPanel.STRINGS[38], this.columnList.getJoinedItems());
		}
		record.put(ReportSettingsPanel.STRINGS[85], this.priorityCombo.getText());
		record.put(ReportSettingsPanel.STRINGS[52], this.statusCombo.getText());
		if (this.isShown(this.categoryCombo)) {
			record.put(ReportSettingsPanel.STRINGS[57], this.categoryCombo.getText());
		}
		if (this.isShown(this.includeClosedCheckBox)) {
			record.put(ReportSettingsPanel.STRINGS[44], this.includeClosedCheckBox.getValue(Choice.YES_NO));
		}
		if (this.isShown(this.archivedCheckBox)) {
			record.put(ReportSettingsPanel.STRINGS[47], this.archivedCheckBox.getValue(Choice.YES_NO));
		}
		// Each endpoint combines its date picker with its time picker, then is written as a
		// separate date string and time string using the application's formats.
		if (this.dateRangeCheckBox.isChecked()) {
			LocalDateTime startDateTime = DateTimePicker.combine(this.startDate, this.startTime);
			record.put(ReportSettingsPanel.STRINGS[78], startDateTime.format(app.AppBootstrap.dateFormat));
			record.put(ReportSettingsPanel.STRINGS[68], startDateTime.format(app.AppBootstrap.timeFormat));
			LocalDateTime endDateTime = DateTimePicker.combine(this.endDate, this.endTime);
			record.put(ReportSettingsPanel.STRINGS[89], endDateTime.format(app.AppBootstrap.dateFormat));
			record.put(ReportSettingsPanel.STRINGS[75], endDateTime.format(app.AppBootstrap.timeFormat));
		}
		if (this.isShown(this.urgentCheckBox)) {
			record.put(ReportSettingsPanel.STRINGS[46], this.urgentCheckBox.getValue(Choice.YES_NO));
		}
		if (this.isShown(this.hiddenCheckBox)) {
			record.put(ReportSettingsPanel.STRINGS[45], this.hiddenCheckBox.getValue(Choice.YES_NO));
		}
		if (this.isShown(this.titleField)) {
			record.put(ReportSettingsPanel.STRINGS[24], this.titleField.getText());
		}
		if (this.isShown(this.descriptionField)) {
			record.put(ReportSettingsPanel.STRINGS[92], this.descriptionField.getText());
		}
		// Always returns true, so save always goes on to store the record.
		return true;
	}

	@Override
	protected boolean save() {
		// formData is filled in place before it is stored.
		if (!this.collectValues(this.formData)) {
			return false;
		}
		try {
			RecordParser.store(this.formData);
		} catch (ConfigException e) {
			Ui.showError(e.getMessage());
			return false;
		}
		Ui.showInfo(ReportSettingsPanel.STRINGS[3]);
		return true;
	}

}
