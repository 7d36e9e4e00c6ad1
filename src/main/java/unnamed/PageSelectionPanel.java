/*
 * Builds a dialog page where the user assembles a list of selected items and picks related
 * choices, then stores them as a record. The constructor reads the current selection from the
 * given panel's settings and fills the choice lists from RecordParser records and settings.
 * createContents must run before collectValues or save, because it creates every widget those
 * methods read. save writes the widget values into formData through collectValues, passes formData
 * to RecordParser.saveRecord and hands the saved result to setResult.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import tobject.TObject;

public class PageSelectionPanel extends shop.BasePage2 {
	/**
	 * Comes from the panel's settings and is handed to the ItemSection table, so items added in
	 * the table go into this list.
	 */
	private final ArrayList<String> selectedItems;
	private shop.ItemSection table;
	private final ArrayList<String> includedNames = new ArrayList<>();
	/**
	 * These two lists start with one empty entry, so their combos offer a blank first choice
	 * before any loaded names.
	 */
	private final ArrayList<String> availableNames = new ArrayList<>(List.of(""));
	private final ArrayList<String> excludedNames = new ArrayList<>(List.of(""));
	private final ArrayList<String> modeChoices;
	private final ArrayList<String> sortChoices;
	private shop.ComboField availableCombo;
	private shop.ComboField modeCombo;
	private shop.ComboField includedCombo;
	private shop.ComboField excludedCombo;
	private shop.ComboField sortCombo;
	private shop.NumberField limitSpinner;
	/**
	 * Every combo except the number field gets this width through setWidth.
	 */
	final int comboWidth;

	public PageSelectionPanel(DataSource context, shop.BasePanel panel) throws ConfigException {
		super(context);
		modeChoices = new ArrayList<>(Arrays.asList(new String[]{stringTable[13], stringTable[31], stringTable[34]}));
		sortChoices = new ArrayList<>(Arrays.asList(new String[]{"", stringTable[10], stringTable[26]}));
		comboWidth = 200;
		selectedItems = panel.getSettings().getList(stringTable[17]);
		loadItems();
		setTitle(stringTable[33]);
		setResizable(true);
		setMessage(!selectedItems.isEmpty() ? stringTable[36] : stringTable[22]);
	}

	private void loadItems() throws ConfigException {
		int[] flags = ObjectTabs.getSharedState();
		for (TObject entry : RecordParser.listRecords(true)) {
			String kind = entry.get(stringTable[1]);
			String name = entry.get(stringTable[24]);
			// Each listed record is fetched again by name, only to read its status.
			String status = RecordParser.getRecord(name).get(stringTable[28]);
			// Kind alone decides exclusion, whatever the status.
			if (kind.equalsIgnoreCase(stringTable[27]) || kind.equalsIgnoreCase(stringTable[25]))
				excludedNames.add(name);
			// A name is included only when its status fails the match and its kind matches one of
			// two values.
			if (!status.equalsIgnoreCase(stringTable[4])
					&& (kind.equalsIgnoreCase(stringTable[5]) || kind.equalsIgnoreCase(stringTable[19])))
				includedNames.add(name);
			// When the shared state array is non-null, the loop stops after the first record.
			if (flags != null)
				break;
		}
		// Appended after the leading blank entry.
		availableNames.addAll(RecordParser.getSettings().getList(stringTable[2]));
	}

	@Override
	public void createContents(Composite composite) {
		Composite content = shop.Widgets.createGrid(composite, 2);
		table = new shop.ItemSection(content, selectedItems, stringTable[15], 8);
		table.setHorizontalSpan(2);
		table.refresh();
		availableCombo = new shop.ComboField(content, stringTable[32], availableNames, "").setWidth(comboWidth);
		// Picking a value adds it to the table at once; the intersection cast makes the lambda
		// serializable.
		availableCombo.addListener(SWT.Selection, (Listener & Serializable) event -> table.addItem(availableCombo.getValue()));
		includedCombo = new shop.ComboField(content, stringTable[14], includedNames, "").setWidth(comboWidth);
		excludedCombo = new shop.ComboField(content, stringTable[8], excludedNames, "").setWidth(comboWidth);
		modeCombo = new shop.ComboField(content, stringTable[37], modeChoices, stringTable[6]).setWidth(comboWidth);
		limitSpinner = new shop.NumberField(content, stringTable[7], 1, 1, 999);
		sortCombo = new shop.ComboField(content, stringTable[11], sortChoices, "").setWidth(comboWidth);
	}

	@Override
	protected boolean collectValues(TObject context) {
		// The joined table items are stored only while the table is shown.
		if (isShown(table))
			context.put(stringTable[29], table.getJoinedItems());
		context.put(stringTable[16], availableCombo.getValue());
		// On a failed check, only the keys written above are already in the context and the rest
		// are skipped.
		if (!checkRequired(includedCombo))
			return false;
		context.put(stringTable[12], includedCombo.getValue());
		context.put(stringTable[38], excludedCombo.getValue());
		context.put(stringTable[21], limitSpinner.getValue());
		context.put(stringTable[35], modeCombo.getValue());
		context.put(stringTable[20], sortCombo.getValue());
		return true;
	}

	@Override
	protected boolean save() {
		if (!collectValues(formData))
			return false;
		try {
			setResult(RecordParser.saveRecord(formData));
			return true;
		} catch (ConfigException e) {
			// The error message is shown and false is returned, so setResult is not called.
			shop.Ui.showError(e.getMessage());
			return false;
		}
	}

	private static final String[] stringTable;

	static {
		String[] strings = new String[40];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = ' ';
		int position = -1;
		int seed = 61;
		boolean lastBlock = false;
		// each part is XOR-decoded; the char after a part holds the next part's length
		while (true) {
			position++;
			char[] chars = data.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 65;
						break;
					case 1:
						key = 118;
						break;
					case 2:
						key = 48;
						break;
					case 3:
						key = 53;
						break;
					case 4:
						key = 78;
						break;
					case 5:
						key = 116;
						break;
					default:
						key = 98;
						break;
				}
				// Each char is XORed with the seed XORed with one of seven keys, chosen by index
				// modulo 7.
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (chars.length > index);
			strings[count++] = new String(chars).intern();
			if ((position += partLength) < dataLength) {
				partLength = data.charAt(position);
				continue;
			}
			// The loop runs over two blocks, the second with its own seed and first part length,
			// then stops.
			if (lastBlock)
				break;
			data = "";
			dataLength = data.length();
			partLength = '\t';
			position = -1;
			seed = 109;
			lastBlock = true;
		}
		stringTable = strings;
	}
}
