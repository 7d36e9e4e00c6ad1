package unnamed;

import java.io.Serializable;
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
import shop.Ui;
import shop.ItemSection;
import shop.Widgets;

import tobject.TObject;

public class AccountSelectionPage extends BasePage2 {

	private final ArrayList<String>columnHeaders;
	private final ArrayList<String>nameChoices;
	private final ArrayList<String>idChoices;
	private final ArrayList<String>itemList;
	private final ArrayList<String>typeChoices;

	private ComboField headerField;
	private CheckField yesNoCheck;
	private ComboField accountChoice;
	private ItemSection itemTable;
	private ComboField typeChoice;

	public AccountSelectionPage(DataSource context) throws ConfigException {

		super(context);

		nameChoices = new ArrayList<>(List.of(""));
		idChoices = new ArrayList<>(List.of(""));
		typeChoices = new ArrayList<>(Arrays.asList(
			new String[] {strings[32], strings[8]}));
		itemList = new ArrayList<>();

		columnHeaders = new ArrayList<>(Arrays.asList(
			new String[] { strings[ 36], strings[ 2], strings[15], strings[13],
				strings[34], strings[31], strings[33]}));

		loadAccounts();
		setTitle(strings[30]);
		setDescription(strings[6]);

		setScrollable(true);
	}

	private void loadAccounts() throws ConfigException {
		// Loop through collection and add accounts and their IDs to appropriate list,
		// skipping the excluded ones
		Iterator iterator = Repository.getAccounts().iterator();
		while (iterator.hasNext())
		{
			TObject record = (TObject) iterator.next();
			String accountName = record.get(strings[9]);
			final String endDate = record.get(strings[37]);

			if (!accountName.equalsIgnoreCase(strings[11])
					&& !endDate.equalsIgnoreCase(strings[23]))
				if (!endDate.equalsIgnoreCase(strings[5]))
				{
					nameChoices.add(accountName);
					idChoices.add(record.get(strings[16]));
				}
		}
	}

	private void loadItems() throws ConfigException {
		String id = idChoices.get(accountChoice.getSelectionIndex());
		itemList.clear();

		// Loop through the items of the selected account and add their names,
		// skipping the excluded ones
		Iterator iterator = Repository.getItems(id).iterator();
		while (iterator.hasNext())
		{
			TObject item = (TObject) iterator.next();
			if (!item.get(strings[4]).equalsIgnoreCase(strings[1]))
				itemList.add(item.get(strings[7]));
		}
	}

	@Override
	public void createContents(Composite page) {

		// For a clean grid, create a 2-column section of the form
		Composite c = Widgets.createGrid(page, 2);

		headerField = new ComboField(c, strings[10],
			columnHeaders, strings[21]);

		yesNoCheck = new CheckField(c, strings[35], false);

		accountChoice = new ComboField(c, strings[20], nameChoices, "");

		// Create listener to reload the items whenever an account has been selected
		accountChoice.addListener(SWT.Selection, (Listener & Serializable) (e ->
		{
			try {
				loadItems();
				itemTable.setItems(itemList);
			}
			catch(ConfigException f)
			{
				Ui.showError(f.getMessage());
			}
		}));

		typeChoice = new ComboField(c, strings[22],
			typeChoices,
			strings[26]);

		itemTable = new ItemSection(c, itemList,
			strings[3], 10);

		itemTable.setHorizontalSpan(2);
	}

	@Override
	protected boolean collectValues(TObject r) {
		r.put(strings[24], headerField.getValue());
		if(isShown(yesNoCheck)) r.put(strings[27],
			yesNoCheck.getValue(Choice.YES_NO));

		if(isShown(accountChoice)) r.put(strings[25],
			accountChoice.getValue());

		if( isShown(itemTable)) r.put(strings[19],
			itemTable.getSelected());

		r.put(strings[18], typeChoice.getValue());
		return true;
	}

	@Override
	protected boolean save() {
		// Fill the form data from the fields, then submit it
		if(!collectValues(formData)) return false;

		try
		{
			setResult( Repository.submit(formData) );
			return true;
		}
		catch(ConfigException f)
		{
			return Ui.showError( f.getMessage() );
		}
	}
	private static final String[] strings;
	// Two packed blocks of XOR-masked parts; each following part is preceded by its length
	static {
		String[] decoded = new String[39];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char partLength = ' ';
		int position = -1;
		int key = 110;
		boolean lastBlock = false;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 79;
						break;
					case 1:
						mask = 61;
						break;
					case 2:
						mask = 41;
						break;
					case 3:
						mask = 124;
						break;
					case 4:
						mask = 53;
						break;
					case 5:
						mask = 48;
						break;
					default:
						mask = 122;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += partLength) < packedLength) {
				partLength = packed.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			partLength = '\u0007';
			position = -1;
			key = 61;
			lastBlock = true;
		}
		strings = decoded;
	}
}
