/*
 * Builds a two-tab SWT settings page whose every field is seeded from a TObject of stored
 * settings, and whose labels and keys all come from a string table decoded once when the class
 * loads. The constructor stores the settings and sets title and description. createContents then
 * builds the main tab eagerly. The advanced tab's lower area stays empty until the type combo
 * fires a selection, which rebuilds it through buildHostFields or buildScheduleFields. save
 * validates the same settings object and hands it to Repository.update, reporting a
 * ConfigException through Ui.showError.
 */
package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.DateTimePicker;
import shop.CheckField;
import shop.Counter;
import shop.Filter;
import shop.QueryBuilder;
import shop.UiUtil;
import shop.func.MyShop;
import shop.Ui;
import shop.Widgets;

import tobject.TObject;

public class SettingsPage3 extends AbstractPage {
	
	/**
	 * Every key, label and default on this page is read from this array by index, so its order
	 * must not change.
	 */
	private static final String[] strings;
	
	static {
		// unpacks the XOR-encoded string table
		String[] table = new String[70];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// Initial part length for the first pass; each later part's length is read from the
		// character that follows the part.
		int partLength = '\n';
		int index = -1;
		int key = 55;
		boolean lastPart = false;
		while (true) {
			index++;
			char[] chars = packed.substring(index, index + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				// The XOR mask cycles through seven values by character position and is combined
				// with the pass key, so the same character decodes differently at different
				// positions.
				switch (pos % 7) {
				case 0:
					mask = 37;
					break;
				case 1:
					mask = 93;
					break;
				case 2:
					mask = 66;
					break;
				case 3:
					mask = 45;
					break;
				case 4:
					mask = 79;
					break;
				case 5:
					mask = 76;
					break;
				default:
					mask = 92;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			// Interning lets later equalsIgnoreCase and key lookups reuse one instance per decoded
			// entry.
			table[count++] = new String(chars).intern();
			index += partLength;
			if (index < packedLength) {
				partLength = packed.charAt(index);
				continue;
			}
			// Two passes run: after the first packed source is used up, the loop resets with a new
			// source, initial part length 8 and key 86, and stops after that pass ends.
			if (lastPart) break;
			lastPart = true;
			packed = "";
			packedLength = "".length();
			partLength = '\b';
			index = -1;
			key = 86;
		}
		strings = table;
	}
		
	/**
	 * The superclass receives only the context; the settings object is kept here and shared by
	 * every builder method and by save.
	 */
	public SettingsPage3(DataSource context, TObject settings) throws ConfigException {
		
		super(context);	
		this.settings = settings;		
		setTitle(strings[13]);	
		setDescription(strings[38]);
	}
	
	@Override
	public void createContents(final Composite parent) {
		
		TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
		tabFolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				
		TabItem tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(strings[51]);
		tab.setControl(buildMainTab(tabFolder));
		
		TabItem tab2 = new TabItem(tabFolder, SWT.NONE);
		tab2.setText(strings[7]);
		tab2.setControl(buildAdvancedTab(tabFolder));	
		
		// The counter is reset only after both tabs and all their fields exist.
		Counter.set(0);
	}
	
	private Composite buildMainTab(Composite parent) {
		
		Composite ret = Widgets.createGrid(parent, 2);		
		nameField = new shop.TextField(ret, strings[25], settings.get(strings[43]));
		
		QueryBuilder query = new QueryBuilder(domainNames).all().label(settings.getDisplay(strings[16])).selected(settings.get(strings[53]));
		filter = new Filter(ret, query);
		filter.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		activeCheck = new CheckField(ret, settings.getDisplay(strings[4]), settings.getBool(strings[20]));
		// A missing or unparsable stored value falls back to 5, and the field accepts 1 to 10.
		countField = new shop.NumberField(ret, settings.getDisplay(strings[14]), settings.parseInt(strings[18], 5), 1, 10);
		
		UiUtil.addHeading(ret, strings[45]);
		Composite comp1 = Widgets.createGrid(ret, 3);
		startDatePicker = new DateTimePicker(comp1, MyShop.parseDate(settings.get(strings[29]), strings[11]));
		endDatePicker = new DateTimePicker(comp1, settings.getDisplay(strings[32]), MyShop.parseDate(settings.get(strings[24])));
		
		UiUtil.addHeading(ret, settings.getDisplay(strings[65]) + "");
		Composite comp2 = Widgets.createGrid(ret, 4);	
		
		intervalField = new shop.NumberField(comp2, settings.getInt(strings[68]), 1, 999);
		
		intervalUnitCombo = new shop.ComboField(comp2, "", intervalUnits, settings.get(strings[44]))
				.setWidth(100);
		
		// The intersection cast makes the lambda serializable as well as a Listener; the same
		// pattern is used for every listener on this page.
		intervalUnitCombo.addListener(SWT.Selection, (Listener & Serializable)(event) -> {
					
				intervalField.setEnabled(! intervalUnitCombo.getText().equalsIgnoreCase(strings[48]));
		});
		
		if (intervalUnitCombo.getText().equalsIgnoreCase(strings[2])) intervalField.setEnabled(false);
		
		// This sets the initial enabled state from the combo text before any selection event
		// fires, and it runs after the check above, so its result is the one that stays.
		intervalField.setEnabled(! intervalUnitCombo.getText().equalsIgnoreCase(strings[0]));	
			
		if (settings.containsKey(strings[47]))
			minutesField = new shop.NumberField(ret, strings[35], settings.getInt(strings[64]), 0, 1440);
		
		// An empty stored value means the date follows the current time: the picker starts at
		// today, is disabled, and the use-now box starts checked.
		final boolean isClockMode = settings.isEmptyValue(strings[69]);
		UiUtil.addHeading(ret, strings[56]);
		Composite comp3 = Widgets.createGrid(ret, 3);
		// LocalDate.from drops the time part, so only the stored date reaches the picker.
		LocalDateTime date = isClockMode ? LocalDateTime.now() : MyShop.parseDateTime(settings.get(strings[3]));
		datePicker = new DateTimePicker(comp3, LocalDate.from(date));
		datePicker.setEnabled(! isClockMode);
		useNowCheck = new CheckField(comp3, strings[30], isClockMode);
		useNowCheck.addListener(SWT.Selection, (Listener & Serializable)(event) -> {
			
			datePicker.setEnabled(!useNowCheck.isChecked());
		});		
		
		noteField = new shop.TextField(ret, settings.getDisplay(strings[58]), settings.get(strings[8]), 255);
		
		return ret;
		
	}
	
	private Composite buildAdvancedTab(final Composite parent) {
		final Composite ret = Widgets.createGrid(parent, 1);
		Composite row1 = Widgets.createGrid(ret, 2);
		row1.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		typeCombo = new shop.ComboField(row1, settings.getDisplay(strings[59]), serverTypes, settings.get(strings[12]));
		
		final Composite row3 = Widgets.createGrid(ret, 1);
		row3.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// The lower area has no content until the first selection, and each selection clears it
		// and rebuilds it.
		typeCombo.addListener(SWT.Selection, (Listener & Serializable)(event) -> {
			
			String[] type = ResourceLoader.getEntries();
			int selectedType = typeCombo.getSelectionIndex();
			
			Widgets.clear(row3);
			
			if (selectedType == 0) buildHostFields(row3);					
			// With index 0 and getEntries returning null, both the host and the schedule fields
			// are built into the same area.
			if (selectedType != 0 || type == null) buildScheduleFields(row3);
			
			row3.layout(true);
			// Recomputes the page bounds after the rebuilt area has been laid out.
			initializeBounds();
		});
		
		return ret;
	}
	
	private void buildHostFields(Composite row3) {
		
		String[] func = ResourceLoader.getEntries();
		Composite inner = Widgets.createGrid(row3, 2);	
		boolean isInternational = settings.isEmptyValue(strings[67]);
		
		// When the stored value is empty, the port field starts at 1 instead of reading the stored
		// port.
		int initPort = isInternational ? 1 : settings.getInt(strings[23]);		
		portField = new shop.NumberField(inner, settings.getDisplay(strings[23]), initPort, 1, 999);

		if (! settings.equalsAny(strings[12], new String[] { strings[36] })) {
			
			protocolCombo = new shop.ComboField(inner, settings.getDisplay(strings[62]), durationUnits, strings[26]);
			connectionCombo = new shop.ComboField(inner,
					settings.getDisplay(strings[39]),
					dayChoices,
					strings[5]
					);
			
			// With a non-null entry list the fixed-default combos built above stay. Otherwise
			// control falls through and both fields are replaced by combos seeded from stored
			// values.
			if (func != null) return;	
		}
		
		String mainProto = !settings.isEmptyValue(strings[40]) ? settings.get(strings[40]) : strings[50];
		protocolCombo = new shop.ComboField(inner, settings.getDisplay(strings[40]), durationUnits, mainProto);
								
		// A stored value equal to either listed entry is kept as is; any other value is passed to
		// MyShop.subString with 3.
		String connProto = (settings.equalsAny(strings[66], new String[] { strings[42], strings[63] })) ? 
				settings.get(strings[66]) : MyShop.subString(settings.get(strings[66]), 3);
				
		connectionCombo = new shop.ComboField(inner, settings.getDisplay(strings[66]), dayChoices, connProto);
	}
	
	private void buildScheduleFields(Composite row3) {
		
		Composite comp = Widgets.createGrid(row3, 5);		
		int width = 14;	
		// An empty value under one key selects the shared default entry; otherwise the day comes
		// from a different key.
		String fixedDay = (settings.isEmptyValue(strings[41])) ? strings[54]
				: settings.get(strings[22]);
		dayField = new shop.NumberField2(comp, settings.getDisplay(strings[22]), fixedDay,
				strings[54], strings[54], 1, 31);
		weekdaySection = new shop.ItemSection(comp, weekdayItems, settings.getDisplay(strings[21]), width);
		weekdaySection.setSelection(MyShop.toList(settings.get(strings[9]), strings[54]));
		
		monthSection = new shop.ItemSection(comp, monthItems, settings.getDisplay(strings[19]), width);
		monthSection.setSelection(MyShop.toList(settings.get(strings[17]), strings[54]));
		
		String defaultChoice = "";
		
		// The two checks map two specific stored values to other choices; any other value,
		// including an empty one, is selected unchanged.
		if (settings.get(strings[66]).equalsIgnoreCase(strings[28]))
			defaultChoice = strings[46];
			
		if (settings.get(strings[66]).equalsIgnoreCase(strings[57]))
			defaultChoice = strings[1];
		
		if (defaultChoice.isEmpty())
			defaultChoice = settings.get(strings[66]);
				
		connectionSection = new shop.ItemSection(comp, dayChoices, settings.getDisplay(strings[66]), width);
		connectionSection.select(defaultChoice);		
	}
	
	@Override
	protected boolean save() {
		// Validation failure aborts before anything is written.
		if (!validate(settings)) return false;
		
		try {
			setResult(Repository.update(settings));
		} catch (ConfigException e) {
			// On a repository error the return value is whatever Ui.showError returns, not a fixed
			// false.
			return Ui.showError(e.getMessage());
		}
		
		return true;
	}
}
