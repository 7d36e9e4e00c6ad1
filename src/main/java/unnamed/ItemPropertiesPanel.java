package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

import tobject.TObject;

public class ItemPropertiesPanel extends shop.BasePage2 {
	private final TObject properties;
	private final ArrayList<String> names = new ArrayList<>(List.of(""));
	private final ArrayList<String> sourceChoices;
	private final ArrayList<String> typeChoices;
	private final ArrayList<String> statusChoices;
	private shop.TextField nameField;
	private shop.TextField valueField;
	private shop.ComboField sourceCombo;
	private shop.ComboField typeCombo;
	private shop.ComboField statusCombo;
	private shop.ComboField priorityCombo;

	public ItemPropertiesPanel(DataSource context, TObject properties) throws ConfigException {
		super(context);
		sourceChoices = new ArrayList<>(Arrays.asList(new String[]{stringTable[23], stringTable[26], stringTable[11]}));
		typeChoices = new ArrayList<>(Arrays.asList(new String[]{stringTable[13], stringTable[1]}));
		statusChoices = new ArrayList<>(Arrays.asList(new String[]{stringTable[28], stringTable[14]}));
		this.properties = properties;
		loadItems();
		setTitle(stringTable[25]);
		setMessage(stringTable[27]);
	}

	private void loadItems() throws ConfigException {
		int[] flags = ObjectTabs.getSharedState();
		for (TObject entry : RecordParser.listEntries(properties.get(stringTable[19]))) {
			if (!entry.get(stringTable[22]).equalsIgnoreCase(stringTable[0]))
				names.add(entry.get(stringTable[16]));
			if (flags != null)
				break;
		}
	}

	@Override
	public void createContents(Composite composite) {
		Composite content = shop.Widgets.createGrid(composite, 2);
		nameField = new shop.TextField(content, stringTable[18], properties.get(stringTable[2]));
		valueField = new shop.TextField(content, stringTable[21], "", 512);
		sourceCombo = new shop.ComboField(content, stringTable[24], names, "");
		typeCombo = new shop.ComboField(content, stringTable[9], sourceChoices, stringTable[17]);
		statusCombo = new shop.ComboField(content, stringTable[8], typeChoices, stringTable[20]);
		priorityCombo = new shop.ComboField(content, stringTable[4], statusChoices, stringTable[15]);
	}

	@Override
	protected boolean collectValues(TObject context) {
		context.put(stringTable[7], nameField.getValue());
		context.put(stringTable[12], valueField.getValue());
		context.put(stringTable[3], sourceCombo.getValue());
		context.put(stringTable[5], typeCombo.getValue());
		context.put(stringTable[10], statusCombo.getValue());
		if (isShown(priorityCombo))
			context.put(stringTable[6], priorityCombo.getValue());
		return true;
	}

	@Override
	protected boolean save() {
		if (!collectValues(formData))
			return false;
		try {
			RecordParser.saveEntry(formData);
			return true;
		} catch (ConfigException e) {
			shop.Ui.showError(e.getMessage());
			return false;
		}
	}

	private static final String[] stringTable;

	static {
		String[] strings = new String[29];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\u0006';
		int position = -1;
		int seed = 27;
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
						key = 124;
						break;
					case 1:
						key = 38;
						break;
					case 2:
						key = 9;
						break;
					case 3:
						key = 68;
						break;
					case 4:
						key = 40;
						break;
					case 5:
						key = 11;
						break;
					default:
						key = 103;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (chars.length > index);
			strings[count++] = new String(chars).intern();
			if ((position += partLength) < dataLength) {
				partLength = data.charAt(position);
				continue;
			}
			if (lastBlock)
				break;
			data = "";
			dataLength = data.length();
			partLength = '\u0011';
			position = -1;
			seed = 94;
			lastBlock = true;
		}
		stringTable = strings;
	}
}
