package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePage2;
import shop.ComboField;
import shop.Ui;
import shop.Widgets;

import tobject.TObject;

public class ExclusiveInputPage extends BasePage2
{
	// Initialize array lists used to populate comboboxes with an empty value
	private final ArrayList<String> firstItems = new ArrayList<>( List.of("") );
	private final ArrayList<String> secondItems = new ArrayList<>( List.of("") );
	
	// Objects representing drop-down list fields
	private ComboField firstField;
	private ComboField secondField;

	public ExclusiveInputPage(DataSource parent) throws ConfigException
	{
		super( parent );
		setWidth(480);
		setTitle(strings[6]);
		setDescription(strings[17]);
		secondItems.addAll(parent.getCurrent().getList( strings[1] ));
		firstItems.addAll(parent.getNames());
		setScrollable(true);
	}

	@Override
	public void createContents(Composite page)
	{
		// For a clean grid, create a 2-column section of the form
		Composite section = Widgets.createGrid(page, 2);
		
		// Add drop-down list objects to UI along with listeners;
		// each field stays enabled only while the other one is empty
		firstField = new ComboField(section, strings[5], firstItems, "");
		firstField.addListener( SWT.Selection, (Listener & Serializable)( e ->
				secondField.setEnabled( firstField.getValue().equals("") ) ) );
		secondField = new ComboField(section, strings[9], secondItems, "");
		secondField.addListener( SWT.Selection, (Listener & Serializable)( e ->
				firstField.setEnabled( secondField.getValue().equals("") ) ) );
	}

	@Override
	protected boolean collectValues(TObject p)
	{
		// Store the value of the active drop-down list;
		// the first field wins when both are active
		String value = "";
		if(isShown(secondField)) value = secondField.getValue();
		if(isShown(firstField)) value = firstField.getValue();
		p.put(strings[3], value);
		return true;
	}
	
	@Override
	protected boolean save()
	{
		// Fill the form data from the fields
		if(!collectValues(formData))
		{
			return false;
		}
		// Submit the chosen value
		try
		{
			setResult( Repository.submitValue( formData.get( strings[4] ) ) );
			return true;
		}
		catch(ConfigException f)
		{
			return Ui.showError( f.getMessage() );
		}
	}
	private static final String[] strings;
	// Two packed blocks of XOR-masked parts; each following part is preceded by its length
	static
	{
		String[] decoded = new String[18];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char partLength = '\u001e';
		int position = -1;
		int key = 95;
		boolean lastBlock = false;
		while (true)
		{
			position++;
			char[] chars = packed.substring(position, position + partLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
					case 0:
						mask = 61;
						break;
					case 1:
						mask = 110;
						break;
					case 2:
						mask = 34;
						break;
					case 3:
						mask = 72;
						break;
					case 4:
						mask = 59;
						break;
					case 5:
						mask = 112;
						break;
					default:
						mask = 103;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += partLength) < packedLength)
			{
				partLength = packed.charAt(position);
				continue;
			}
			if (lastBlock)
			{
				break;
			}
			packed = "";
			packedLength = ""
					.length();
			partLength = '"';
			position = -1;
			key = 39;
			lastBlock = true;
		}
		strings = decoded;
	}
}
