package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.Choice;

import shop.BasePage2;
import shop.CheckField;
import shop.ComboField;
import shop.DateFormats;
import shop.DateTimePicker;
import shop.Filter;
import shop.FormField;
import shop.QueryBuilder;
import shop.Counter;
import shop.SwtUtil;
import shop.TextField;
import shop.Ui;
import shop.Widgets;

import tobject.TObject;

public class FilterPanel extends BasePage2 {

	private final ArrayList<String> typeOptions;

	private final ArrayList<String> categoryOptions;

	private final ArrayList<String> modeOptions;

	private final ArrayList<String> levelOptions;

	private FormField titleField;

	private FormField typeCombo;

	private FormField includeCombo;

	private FormField excludeCombo;

	private FormField modeCombo;

	private FormField levelCombo;

	private FormField categoryCombo;

	private CheckField dateRangeCheck;

	private DateTimePicker startDate;

	private DateTimePicker endDate;

	private DateTimePicker startTime;

	private DateTimePicker endTime;

	private TextField patternText;

	private TextField searchText;

	private TextField matchText;

	private TextField valueText;

	private CheckField optionCheck;

	private TextField noteText;

	private final ArrayList<String> includeNames;

	private final ArrayList<String> excludeNames;

	private final ArrayList<String> recipients;

	private final String title;

	private static final String[] STRINGS;
	
	// Decodes the string table
	static {
		String[] strings = new String[77];
		int index = 0;
		String sourceString = "";
		int stringLength = "".length();
		char finalChar = '\b';
		int position = -1;
		outer:
		while (true) {
			int key = 64;
			position++;
			String valueString = sourceString.substring(position, position + finalChar);
			int mode = -1;
			while (true) {
				char[] chars = valueString.toCharArray();
				int length = chars.length;
				int index2 = 0;
				do {
					char char1 = chars[index2];
					switch (index2 % 7) {
					case 0:
						char1 ^= key ^ 0x23;
						break;
					case 1:
						char1 ^= key ^ 0x5A;
						break;
					case 2:
						char1 ^= key ^ 0x4;
						break;
					case 3:
						char1 ^= key ^ 0x18;
						break;
					case 4:
						char1 ^= key ^ 0x2D;
						break;
					case 5:
						char1 ^= key ^ 0x35;
						break;
					default:
						char1 ^= key ^ 0x4C;
					}
					chars[index2] = char1;
					index2++;
				} while (index2 < length);
				String resultString = new String(chars).intern();
				switch (mode) {
				case 0:
					strings[index++] = resultString;
					if ((position += finalChar) < stringLength) {
						finalChar = sourceString.charAt(position);
						break;
					}
					break outer;
				default:
					strings[index++] = resultString;
					if ((position += finalChar) < stringLength) {
						finalChar = sourceString.charAt(position);
						continue outer;
					}
					sourceString = "";
					stringLength = "".length();
					finalChar = '\u000f';
					position = -1;
					break;
				}
				key = 24;
				position++;
				valueString = sourceString.substring(position, position + finalChar);
				mode = 0;
			}
		}
		STRINGS = strings;
	}
	
	/**
	 * @param source the data source passed to the page
	 * @param title the initial title of this filter
	 */
	public FilterPanel(DataSource source, String title) throws ConfigException {
		super(source);
		int state = RunFlags.getState();
		typeOptions = new ArrayList<>(Arrays.asList("", STRINGS[13], STRINGS[37], STRINGS[30], STRINGS[45], STRINGS[35], STRINGS[25]));
		categoryOptions = new ArrayList<>(Arrays.asList("", STRINGS[34], STRINGS[57], STRINGS[65], STRINGS[53], STRINGS[8], STRINGS[59]));
		modeOptions = new ArrayList<>(Arrays.asList(STRINGS[43], STRINGS[39], STRINGS[55]));
		levelOptions = new ArrayList<>(Arrays.asList(STRINGS[31], STRINGS[38], STRINGS[4], STRINGS[21]));
		includeNames = new ArrayList<>();
		excludeNames = new ArrayList<>();
		recipients = new ArrayList<>(List.of(""));
		setTitle(STRINGS[41]);
		
		this.title = title;
		loadIncludeExclude();
		loadRecipients();
		setDeleteEnabled(true);
		setDescription(STRINGS[63]);
		if (state != 0) {
			int count = Counter.get();
			count++;
			Counter.set(count);
		}
	}
	
	private void loadRecipients() throws ConfigException {
		int flag = RunFlags.getMode();
		recipients.addAll(RecordParser.getSettings().getList(STRINGS[56]));
		for (TObject tObject: RecordParser.getRecipientRecords()) {
			String directive = tObject.get(STRINGS[18]);
			String recipient = tObject.get(STRINGS[54]);
			if (directive.equalsIgnoreCase(STRINGS[6]) | directive.equalsIgnoreCase(STRINGS[10]) | directive.equalsIgnoreCase(STRINGS[76])) {
				recipients.add(recipient);
			}
			if (flag == 0)
				break;
		}
	}

	private void loadIncludeExclude() throws ConfigException {
		int flag = RunFlags.getMode();
		Iterator<?> iterator = RecordParser.getFilterRecords(true).iterator();
		while (iterator.hasNext()) {
			TObject tObject = (TObject) iterator.next();
			String name = tObject.get(STRINGS[9]);
			String type = tObject.get(STRINGS[1]);
			if (type.equalsIgnoreCase(STRINGS[7]))
				includeNames.add(name);
			if (type.equalsIgnoreCase(STRINGS[19]))
				excludeNames.add(name);
			if (flag == 0)
				break;
		}
	}

	private void buildDateRange(Composite parent)
	{
		Composite compositeDateRange = SwtUtil.createGroup(parent, STRINGS[26], 1);
		Composite c2 = Widgets.createGrid(compositeDateRange, 2);
		dateRangeCheck = new CheckField(c2, STRINGS[50], false);
		dateRangeCheck.addListener(SWT.Selection, (Listener & Serializable) event -> {
			boolean state = dateRangeCheck.isChecked();
			startDate.setEnabled(state);
			startTime.setEnabled(state);
			endDate.setEnabled(state);
			endTime.setEnabled(state);
		});
		Composite c0 = Widgets.createGrid(compositeDateRange, 4);
		startDate = new DateTimePicker(c0, STRINGS[20], LocalDate.of(1990, 1, 1));
		startTime = new DateTimePicker(c0, STRINGS[71], LocalTime.of(0, 0, 0));
		endDate = new DateTimePicker(c0, STRINGS[48], LocalDate.now());
		endTime = new DateTimePicker(c0, STRINGS[23], LocalTime.now());
		startDate.setEnabled(false);
		startTime.setEnabled(false);
		endDate.setEnabled(false);
		endTime.setEnabled(false);
	}

	@Override
	public void createContents(Composite parent)
	{
		Composite compositeLeft = Widgets.createGrid(parent, 2);
		titleField = new Filter(compositeLeft,
				new QueryBuilder(recipients).sorted().label(STRINGS[27]).value(title));
		int flag = RunFlags.getMode();
		typeCombo = new ComboField(compositeLeft, STRINGS[16], typeOptions, "");
		includeCombo = new ComboField(compositeLeft, STRINGS[29], includeNames, "");
		excludeCombo = new ComboField(compositeLeft, STRINGS[75], excludeNames, "");
		modeCombo = new ComboField(compositeLeft, STRINGS[46], modeOptions, STRINGS[0]);
		levelCombo = new ComboField(compositeLeft, STRINGS[40], levelOptions, STRINGS[60]);
		categoryCombo = new ComboField(compositeLeft, STRINGS[74], categoryOptions, "");
		try {
			patternText = new TextField(compositeLeft, STRINGS[68], "", 255);
			searchText = new TextField(compositeLeft, STRINGS[36], "", 255);
			matchText = new TextField(compositeLeft, STRINGS[64], "", 255);
			valueText = new TextField(compositeLeft, STRINGS[52], "", 255);
			optionCheck = new CheckField(compositeLeft, STRINGS[67], false);
			noteText = new TextField(compositeLeft, STRINGS[32], "", 255);
		} catch (IllegalArgumentException e2) {
			throw asException(e2);
		}
		buildDateRange(parent);
		if (Counter.get() == 0) {
			flag++;
			RunFlags.setState(flag);
		}
	}

	@Override
	protected boolean collectValues(TObject tObject) {
		try {
			if (!checkRequired(titleField)) return false;
		} catch (IllegalArgumentException e2) {
			throw asException(e2);
		}
		try {
			tObject.put(STRINGS[54], titleField.getValue());
			if (isShown(typeCombo))
				tObject.put(STRINGS[58], typeCombo.getValue());
		} catch (IllegalArgumentException e1) {
			throw asException(e1);
		}
		if (dateRangeCheck.isChecked())
		{
			LocalDateTime startDateTime = DateTimePicker.combine(startDate, startTime);
			tObject.put(STRINGS[44], startDateTime.format(DateFormats.DATE));
			tObject.put(STRINGS[17], startDateTime.format(DateFormats.TIME));
			LocalDateTime endDateTime = DateTimePicker.combine(endDate, endTime);
			tObject.put(STRINGS[61], endDateTime.format(DateFormats.DATE));
			tObject.put(STRINGS[3], endDateTime.format(DateFormats.TIME));
		}
		try {
			if (isShown(excludeCombo))
				tObject.put(STRINGS[62], excludeCombo.getValue());
		} catch (IllegalArgumentException e2) {
			throw asException(e2);
		}
		try {
			if (isShown(includeCombo))
				tObject.put(STRINGS[66], includeCombo.getValue());
		} catch (IllegalArgumentException e1) {
			throw asException(e1);
		}
		try {
			if (isShown(modeCombo))
				tObject.put(STRINGS[15], modeCombo.getValue());
		} catch (IllegalArgumentException e) {
			throw asException(e);
		}
		try {
			if (isShown(levelCombo))
				tObject.put(STRINGS[24], levelCombo.getValue());
		} catch (IllegalArgumentException e3) {
			throw asException(e3);
		}
		try {
			if (isShown(categoryCombo))
				tObject.put(STRINGS[51], categoryCombo.getValue());
		} catch (IllegalArgumentException e2) {
			throw asException(e2);
		}
		try {
			if (isShown(patternText))
				tObject.put(STRINGS[47], patternText.getValue());
		} catch (IllegalArgumentException e1) {
			throw asException(e1);
		}
		try {
			if (isShown(searchText))
				tObject.put(STRINGS[22], searchText.getValue());
		} catch (IllegalArgumentException e) {
			throw asException(e);
		}
		try {
			if (isShown(matchText))
				tObject.put(STRINGS[11], matchText.getValue());
		} catch (IllegalArgumentException e3) {
			throw asException(e3);
		}
		try {
			if (isShown(valueText))
				tObject.put(STRINGS[49], valueText.getValue());
		} catch (IllegalArgumentException e2) {
			throw asException(e2);
		}
		try {
			tObject.put(STRINGS[12], optionCheck.getValue(Choice.YES_NO));
			if (isShown(noteText))
				tObject.put(STRINGS[5], noteText.getValue());
		} catch (IllegalArgumentException e1) {
			throw asException(e1);
		}
		return true;
	}

	@Override
	protected boolean delete() {
		if (!collectValues(formData)) return false;
		String sureText = STRINGS[73];
		String title = formData.getText(STRINGS[54]);
		if (!Ui.confirm(sureText, STRINGS[69] + title))
			return false;
		try {
			RecordParser.deleteFilter(formData);
			return true;
		} catch (ConfigException e) {
			return Ui.showError(e.getMessage());
		}
	}

	private static <T extends Exception> T asException(T cause) {
		return cause;
	}
}
