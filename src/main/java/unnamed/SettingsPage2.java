package unnamed;

import org.eclipse.swt.widgets.Composite;

import app.Choice;
import shop.BasePage2;
import shop.CheckField;
import shop.TextField;
import shop.Ui;
import shop.Widgets;
import tobject.TObject;

public class SettingsPage2 extends BasePage2
{
	private static final String[] strings;
	
	private final TObject row;
	private CheckField yesNoField;
	private TextField textField;
	
	// decodes the string table
	static
	{
		String[] table = new String[12];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '\f';
		int position = -1;
		int key = 127;
		boolean secondPart = false;
		
		while (true) {
			position++;
			char[] chars = data.substring(position, position + partLength).toCharArray();
			int index = 0;
			
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 26;
						break;
					case 1:
						mask = 51;
						break;
					case 2:
						mask = 25;
						break;
					case 3:
						mask = 114;
						break;
					case 4:
						mask = 9;
						break;
					case 5:
						mask = 120;
						break;
					default:
						mask = 83;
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
			key = 36;
			secondPart = true;
		}
		
		strings = table;
	}
	
	public SettingsPage2(DataSource data, TObject row)
	{
		super(data);
		
		this.row = row;
		
		setWidth(800);
		setResizable(true);
		setTitle(strings[9]);
		setMessage(strings[1]);
	}
	
	@Override
	public void createContents(Composite parent)
	{
		var grid = Widgets.createGrid(parent, 2);
		
		new TextField(grid, strings[3], row.get(strings[2]));
		
		textField = new TextField(grid, strings[7], row.get(strings[8]), 250).makeEditable();
		
		yesNoField = new CheckField(grid, strings[11], false);
	}
	
	@Override
	protected boolean collectValues(TObject setting)
	{
		if (checkRequired(textField) == false)
			return false;
		
		setting.put(strings[10], textField.getValue());
		setting.put(strings[4], row.get(strings[4]));
		setting.put(strings[5], row.get(strings[0]));
		setting.put(strings[6], yesNoField.getValue(Choice.YES_NO));
		
		return true;
	}
	
	@Override
	protected boolean save()
	{
		if (collectValues(formData) == false)
			return false;
		
		try {
			setResult(Repository.update(formData));
		} catch (ConfigException e) {
			Ui.showError(e.getMessage());
			
			return false;
		}
	
		return true;
	}
}
