/*
 * Builds a form page that collects export options into a TObject and creates a record from them.
 * The constructor reads the accounts into two parallel lists, labels and ids, and reads the
 * context's names before createContents builds the widgets, because the widgets are populated from
 * those lists. Picking an account in the combo reloads that account's items into the filtered
 * list. Typing filter text disables that list. collectValues writes the widget values into the
 * object, and save passes the page's form data to Repository.create, then shows either the new
 * name or an error.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.Choice;
import shop.BasePage2;
import shop.CheckField;
import shop.ComboField;
import shop.Counter;
import shop.ItemSection;
import shop.TextField;
import shop.Ui;
import shop.Widgets;

import tobject.TObject;

public class ExportOptionsPage extends BasePage2 {
	
	private final String title;
	
	private final ArrayList<String> availableItems = new ArrayList<>();
	/**
	 * labels and ids share indexes, so combo position i maps to ids.get(i).
	 */
	private final ArrayList<String> labels = new ArrayList<>();
	
	/**
	 * The same list instance is handed to filteredList and refilled in place on each selection.
	 */
	private final ArrayList<String> filteredItems = new ArrayList<>();
	private final ArrayList<String> ids = new ArrayList<>();
	
	private ItemSection itemList;
	private CheckField includeBox;
	private ComboField choiceCombo;
	private CheckField exportBox;
	private ItemSection filteredList;
	private TextField filterText;
	
	public ExportOptionsPage(final DataSource context, final String title) throws ConfigException {
		super(context);
		this.title = title;
		
		// This must run before the widgets are built, because the combo is populated from labels.
		this.loadSources();
		this.availableItems.addAll(context.getNames());
		
		this.setTitle(strings[23]);
		this.setMessage(strings[33]);
		this.setComplete(true);
	}
	
	private void loadSources() throws ConfigException {
		final String now = Clock.now();
		
		for (final TObject object : Repository.getAccounts()) {
			final String type = object.get(strings[19]);
			final String state = object.get(strings[25]);
			
			// An account is left out when its type matches one table entry, or when its state
			// matches either of two others, ignoring case.
			if (!type.equalsIgnoreCase(strings[16])
				&& !state.equalsIgnoreCase(strings[10])
				&& !state.equalsIgnoreCase(strings[0])) {
				this.labels.add(type);
				this.ids.add(object.get(strings[26]));
			}
			
			// Whenever Clock.now() returns non-null, the loop ends after the first account.
			if(now != null) break;
		}
	}
	
	private void refreshSelection() throws ConfigException {
		// The combo index is used directly as an index into ids, which relies on the combo listing
		// labels in order.
		final String id = this.ids.get(this.choiceCombo.getSelectionIndex());
		
		this.filteredItems.clear();
		// Items for which equalsAny is true are dropped, and each remaining item adds the value of
		// one field.
		Repository.getItems(id).stream()
			.filter(object -> !object.equalsAny(
				strings[14], 
				new String[] {strings[21]}))
			.forEach(object -> 
				this.filteredItems.add(object.get(strings[30])));
	}
	
	@Override
	protected void createContents(Composite parent) {
		Composite body = Widgets.createGrid(parent, 2);
		
		this.itemList = new ItemSection(body, this.availableItems, 
			strings[27], 5);
		this.itemList.addItem(this.title);
		this.itemList.setHorizontalSpan(2);
		
		this.choiceCombo = new ComboField(body, 
			strings[9], this.labels, "");
		// The intersection cast makes the lambda serializable. On failure the error is shown and
		// the filtered list is not reset.
		this.choiceCombo.addListener(SWT.Selection, (Listener & Serializable) event -> {
			try {
				this.refreshSelection();
				this.filteredList.setItems(this.filteredItems);
			}
			catch (ConfigException e) {
				Ui.showError(e.getMessage());
			}
		});
		
		final String now = Clock.now();
		
		this.filteredList = new ItemSection(body, this.filteredItems, 
				strings[29], 5);
		this.filteredList.setHorizontalSpan(2);
		
		this.filterText = new TextField(body, 
			strings[22], "", 250);
		this.filterText.addListener(SWT.Modify, (Listener & Serializable) event -> {
			// The filtered list is enabled only while the filter text is empty.
			this.filteredList.setEnabled(this.filterText.isEmpty());
		});
		
		this.includeBox = new CheckField(body, strings[12], false);
		this.exportBox = new CheckField(body, strings[24], false);
		
		if (now != null) Counter.set(Counter.get() + 1);
	}

	@Override
	protected boolean collectValues(TObject object) {
		object.put(strings[31], this.itemList.getJoinedItems());
		object.put(strings[18], this.includeBox.getValue(Choice.YES_NO));
		// The account and the filtered items are written only when their widgets are shown. The
		// filter is stored with a fixed prefix entry.
		if (this.isShown(this.choiceCombo)) {
			object.put(strings[4], 
				this.choiceCombo.getText());
		}
		
		if (this.isShown(this.filteredList))
			object.put(strings[32], this.filteredList.getJoinedItems());
		
		if (!this.filterText.isEmpty()) {
			object.put(strings[6], strings[13] + this.filterText.getText());
		}
		
		object.put(strings[20], this.exportBox.getValue(Choice.YES_NO));
		
		return true;
	}
	
	@Override
	protected boolean save() {
		// On success the page message becomes the created name and true is returned. Any
		// ConfigException is shown and yields false.
		if(!this.collectValues(this.formData)) return false;
		try {
			final String name = Repository.create(this.formData);
			
			this.setMessage(name);
			return true;
		}
		catch (ConfigException e) {
			Ui.showError(e.getMessage());
		}
		
		return false;
	}

	private static final String[] strings = new String[35];
	
	static {
		// The first call starts at index 0 with an entry length of 7 and key 126. The second call
		// continues at the index the first one returned.
		final int count = unpack(strings, 0, "", 7, 126);
		unpack(strings, count, "", 25, 112);
	}
	
	/**
	 * Splits a packed table into entries, each preceded by its length (the first
	 * length is given), and unmasks every character with the key and a rotating mask.
	 * Returns the next free index of the target.
	 */
	private static int unpack(String[] target, int index, String packed, int length, int key) {
		int position = 0;
		while (true) {
			final char[] chars = packed.substring(position, position + length).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0: mask = 0x42; break;
				case 1: mask = 0x5C; break;
				case 2: mask = 0x24; break;
				case 3: mask = 0x62; break;
				case 4: mask = 0x3E; break;
				case 5: mask = 0x3F; break;
				default: mask = 0x35; break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			target[index++] = new String(chars).intern();
			position += length;
			if (position >= packed.length()) return index;
			length = packed.charAt(position);
			position++;
		}
	}
}
