package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.CheckField;
import shop.ComboField;
import shop.DateTimePicker;
import shop.QueryBuilder;
import shop.Filter;
import shop.ItemSection;
import shop.NumberField;
import shop.NumberField2;
import shop.TextField;
import shop.Widgets;
import shop.Ui;

public class SchedulePage extends AbstractPage {

	public SchedulePage(DataSource dataSource) throws ConfigException {
		super(dataSource);

		this.settings = dataSource.getObject(strings[17]);
		setTitle(strings[37]);
		setDescription(strings[27]);
	}

	@Override
	public void createContents(Composite parent) {
		TabFolder tabFolder = Widgets.createTabFolder(parent);

		TabItem generalTab = new TabItem(tabFolder, SWT.NONE);
		generalTab.setText(strings[2]);
		generalTab.setControl(createGeneralTab(tabFolder));

		TabItem advancedTab = new TabItem(tabFolder, SWT.NONE);
		advancedTab.setText(strings[20]);
		advancedTab.setControl(createAdvancedTab(tabFolder));
	}

	private Control createGeneralTab(Composite parent) {
		Composite container = Widgets.createGrid(parent, 2);

		textField = new TextField(container, strings[12], "", 30).required();

		filter = new Filter(container, new QueryBuilder(domainNames).all().label(settings.getDisplay(strings[24])));
		filter.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		checkField = new CheckField(container, settings.getDisplay(strings[10]), false);

		numberField = new NumberField(container, settings.getDisplay(strings[38]), 5, 1, 10);

		Widgets.createLabel(container, strings[3]);

		LocalDateTime now = LocalDateTime.now();
		now = now.withSecond(0);
		Composite startDateContainer = Widgets.createGrid(container, 3);

		dateField = new DateTimePicker(startDateContainer, LocalDate.from(now));

		timeField = new DateTimePicker(startDateContainer, strings[39], LocalTime.from(now));

		createRepeatFields(container);

		Widgets.createLabel(container, settings.getDisplay(strings[41]) + "");

		Composite repeatContainer = Widgets.createGrid(container, 4);

		numberField2 = new NumberField(repeatContainer, 1, 1, 999);

		comboField = new ComboField(repeatContainer, "", intervalUnits, strings[13]).setWidth(100);
		comboField.addListener(SWT.Selection, (Listener & Serializable) e -> numberField2.setEnabled(!comboField.getText().equalsIgnoreCase(strings[25])));

		if (dataSource.isEnabled(strings[0])) {
			numberField3 = new NumberField(container, strings[11], 0, 0, 1440);
		}

		Widgets.createLabel(container, strings[19]);
		Composite endDateContainer = Widgets.createGrid(container, 3);

		dateField2 = new DateTimePicker(endDateContainer, LocalDate.from(now));
		dateField2.setEnabled(false);

		checkField2 = new CheckField(endDateContainer, strings[31], true);
		checkField2.addListener(SWT.Selection, (Listener & Serializable) e -> dateField2.setEnabled(!checkField2.isChecked()));

		textField2 = new TextField(container, settings.getDisplay(strings[8]), "", 255);

		return container;
	}

	private Composite createAdvancedTab(Composite parent) {
		Composite container = Widgets.createGrid(parent, 1);

		Composite row = Widgets.createGrid(container, 2);
		row.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));

		comboField2 = new ComboField(row, settings.getDisplay(strings[4]), serverTypes, strings[22]);

		Composite typeGroup = Widgets.createGrid(container, 1);
		typeGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

		comboField2.addListener(SWT.Selection, (Listener & Serializable) e -> {
			int selectedIndex = comboField2.getSelectionIndex();

			// remove all children in order to create the appropriate type for the index
			Widgets.clear(typeGroup);

			if (selectedIndex == 0) {
				createTimeFields(typeGroup);
			} else {
				createListFields(typeGroup);
			}

			typeGroup.layout(true);
			initializeBounds();
		});
		comboField2.notifySelection();

		return container;
	}

	private void createTimeFields(Composite container) {
		Composite group = Widgets.createGrid(container, 2);

		numberField4 = new NumberField(group, settings.getDisplay(strings[28]), 1, 1, 999);
		comboField3 = new ComboField(group, settings.getDisplay(strings[35]), durationUnits, strings[1]);
		comboField4 = new ComboField(group, settings.getDisplay(strings[36]), dayChoices, strings[15]);
	}

	private void createListFields(Composite container) {
		Composite group = Widgets.createGrid(container, 5);

		numberField5 = new NumberField2(group, settings.getDisplay(strings[32]), strings[9], strings[15], strings[15], 1, 31);

		itemSection = new ItemSection(group, weekdayItems, settings.getDisplay(strings[14]), 14).addItem(strings[15]);
		itemSection2 = new ItemSection(group, monthItems, settings.getDisplay(strings[6]), 14).addItem(strings[15]);

		itemSection3 = new ItemSection(group, dayChoices, settings.getDisplay(strings[16]), 14).addItem(strings[15]);
	}

	@Override
	protected boolean save() {
		if (!validate(settings)) {
			return false;
		}

		try {
			setResult(Repository.update(settings));
		} catch (ConfigException e) {
			Ui.showError(e.getMessage());

			return false;
		}

		return true;
	}

	private static final String[] strings;

	// decodes the string table
	static {
		String[] decoded = new String[44];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char partLength = '\u0005';
		int position = -1;
		int key = 68;
		boolean secondPart = false;
		while (true) {
			position++;
			char[] chars = encoded.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 91;
					break;
				case 1:
					mask = 12;
					break;
				case 2:
					mask = 60;
					break;
				case 3:
					mask = 15;
					break;
				case 4:
					mask = 16;
					break;
				case 5:
					mask = 44;
					break;
				default:
					mask = 21;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += partLength) < length) {
				partLength = encoded.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			encoded = "";
			length = "".length();
			partLength = '\u001c';
			position = -1;
			key = 90;
			secondPart = true;
		}
		strings = decoded;
	}

}
