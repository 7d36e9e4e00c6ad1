package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

import shop.BasePage2;
import shop.ComboField;
import shop.Counter;
import shop.NumberField;
import shop.TextField;
import shop.Ui;
import shop.Widgets;
import tobject.TObject;

public class FilterPage extends BasePage2
{
	private static final String[]	strings;
	
	private final TObject		row;
	
	private ComboField			sourceChoice;
	private ComboField			nameChoice;
	private ComboField			valueChoice;
	private NumberField			countSpinner;
	private ComboField			optionChoice;
	
	private final ArrayList<String>	names	= new ArrayList<String>();
	private final ArrayList<String>	values	= new ArrayList<String>(List.of(""));
	private final ArrayList<String>	choices	= new ArrayList<String>(Arrays.asList(strings[1], strings[4], strings[25]));
	private final ArrayList<String>	options	= new ArrayList<String>(Arrays.asList("", strings[14], strings[13]));
	
	// decodes the string table
	static
	{
		String[] table = new String[37];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '\b';
		int position = -1;
		int key = 95;
		boolean secondPart = false;
		
		while (true) {
			position++;
			char[] chars = data.substring(position, position + partLength).toCharArray();
			int index = 0;
			
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 97;
						break;
					case 1:
						mask = 28;
						break;
					case 2:
						mask = 40;
						break;
					case 3:
						mask = 102;
						break;
					case 4:
						mask = 40;
						break;
					case 5:
						mask = 102;
						break;
					default:
						mask = 87;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			
			table[count++] = new String(chars).intern();
			
			position += partLength;
			if (position < dataLength) {
				partLength = data.charAt(position);
				continue;
			}
			
			if (secondPart)
				break;
			
			data = "";
			dataLength = "".length();
			partLength = '\u000e';
			position = -1;
			key = 92;
			secondPart = true;
		}
		
		strings = table;
	}
	
	public FilterPage(DataSource data, TObject row) throws ConfigException
	{
		super(data);
		
		this.row = row;
		
		boolean flag = Switches.primary();
		
		loadEntries();
		
		setMessage(strings[34]);
		setTitle(strings[15]);
		setResizable(true);
		
		if (Counter.get() != 0)
			return;
		
		Switches.setState(!flag);
	}
	
	private void loadEntries() throws ConfigException
	{
		boolean stop = Switches.secondary();
		
		for (TObject filter : RecordParser.getFilterRecords(true)) {
			String type = filter.get(strings[23]);
			
			if (type.equalsIgnoreCase(strings[29]) || type.equalsIgnoreCase(strings[5]))
				values.add(filter.get(strings[16]));
			
			if (stop)
				break;
		}
		
		for (TObject linkedRecord : dataSource.loadLinkedRecords(row.get(strings[28]), row.get(strings[30]))) {
			String name = linkedRecord.get(strings[9]);
			TObject def = dataSource.findRecord(name);
			
			String type = def.get(strings[24]);
			String cat = def.get(strings[31]);
			
			if (type.equalsIgnoreCase(strings[20])) {
				// entries of this type are skipped
				
			} else if (cat.equalsIgnoreCase(strings[11]) || cat.equalsIgnoreCase(strings[0])) {
				names.add(name);
			}
			
			if (stop)
				break;
		}
	}
	
	@Override
	public void createContents(Composite parent)
	{
		var grid = Widgets.createGrid(parent, 2);
		
		boolean flag = Switches.primary();
		
		new TextField(grid, strings[6], row.get(strings[30]));
		new TextField(grid, strings[35], row.get(strings[17]));
		new TextField(grid, strings[10], row.get(strings[28]));
		
		nameChoice = new ComboField(grid, strings[26], names, "");
		valueChoice = new ComboField(grid, strings[36], values, "");
		sourceChoice = new ComboField(grid, strings[27], choices, strings[3]);
		countSpinner = new NumberField(grid, strings[32], 1, 1, 999);
		optionChoice = new ComboField(grid, strings[21], options, "");
		
		if (!flag) {
			int value = Counter.get();
			value++;
			Counter.set(value);
		}
	}
	
	@Override
	protected boolean collectValues(TObject filter)
	{
		filter.put(strings[19], row.get(strings[30]));
		
		if (checkRequired(nameChoice) == false)
			return false;
		
		filter.put(strings[8], nameChoice.getValue());
		filter.put(strings[33], valueChoice.getValue());
		filter.put(strings[22], countSpinner.getValue());
		filter.put(strings[18], sourceChoice.getValue());
		filter.put(strings[7], row.get(strings[12]));
		filter.put(strings[2], optionChoice.getValue());
		
		return true;
	}
	
	@Override
	protected boolean save()
	{
		if (collectValues(formData) == false)
			return false;
		
		try {
			setResult(RecordParser.storeFilter(formData));
		} catch (ConfigException e) {
			Ui.showError(e.getMessage());
			
			return false;
		}
		
		return true;
	}
}
