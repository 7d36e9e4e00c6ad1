package shop;

import java.util.ArrayList;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;

import shop.func.MyShop;

import tobject.TResult;

public class ItemSection {
	private static final String[] strings;

	static {
		String[] table = new String[7];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		char segmentLength = '\u0003';
		int pos = -1;
		int key = 10;
		boolean lastBlob = false;
		// each segment is preceded by its length; two blobs with different keys
		while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 123;
					break;
				case 1:
					mask = 55;
					break;
				case 2:
					mask = 56;
					break;
				case 3:
					mask = 91;
					break;
				case 4:
					mask = 64;
					break;
				case 5:
					mask = 115;
					break;
				default:
					mask = 73;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < blobLength) {
				segmentLength = blob.charAt(pos);
				continue;
			}
			if (lastBlob) {
				break;
			}
			blob = "";
			blobLength = "".length();
			segmentLength = '\u0005';
			pos = -1;
			key = 30;
			lastBlob = true;
		}
		strings = table;
	}

	public boolean containsItem() {
		return getItems().contains(strings[1]);
	}

	public void setEnabled(boolean enabled) {
		container.setEnabled(enabled);
	}

	public void setHorizontalSpan(int size) {
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = size;
		container.setLayoutData(gridData);
	}

	final Composite container;

	private final BasePanel tableView;

	TResult result;

	protected void init() {
	}

	public void setItems(ArrayList<String> items) {
		result = ComboField.toResult(items);
		tableView.refresh(true);
	}

	public Table getTable() {
		return tableView.getTable();
	}

	public ArrayList<String> getItems() {
		return tableView.getResult().getValues(strings[2]);
	}

	public TResult getResult() {
		return tableView.getResult();
	}

	public ArrayList<Integer> getIndices() {
		return tableView.getResult().getInts(strings[0]);
	}

	public String getJoinedItems() {
		return String.join("", tableView.getResult().getValues(strings[2]));
	}

	public ItemSection addItem(String item) {
		tableView.addValues(strings[2], MyShop.toList(item));
		return this;
	}

	public ItemSection addItems(ArrayList<String> items) {
		tableView.addValues(strings[2], items);
		return this;
	}

	public ItemSection(Composite parent, ArrayList<String> items, String title, int height) {
		this(parent, ComboField.toResult(items), title, height, strings[6], strings[5]);
	}

	public ItemSection(Composite parent, TResult items, String title, int height) {
		this(parent, items, title, height, strings[4], strings[3]);
	}

	public ItemSection(Composite parent, TResult result, String title, int height, String... selector) {
		this.result = result;
		if (!title.isEmpty()) {
			container = new Group(parent, SWT.NONE);
			((Group) container).setText(title);
		} else {
			container = new Composite(parent, SWT.NONE);
		}
		container.setLayout(Layouts.gridLayout(1, 2, 2));
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		tableView = new DetailPanel(this, container, selector,
				EnumSet.of(TableFlags.NO_HEADER, TableFlags.NO_DETAILS), height, selector);
	}

	public boolean isReady() {
		return tableView.isReady();
	}

	public void refresh() {
		tableView.refresh();
	}

	/** The chosen entries, joined by commas. */
	public String getSelected() {
		return String.join(",", tableView.getCheckedItems().getValues(strings[2]));
	}

	/** Chooses the entries that are in the list. */
	public void setSelection(java.util.List<String> selection) {
		Table table = tableView.getTable();
		java.util.List<org.eclipse.swt.widgets.TableItem> chosen = new java.util.ArrayList<>();
		for (org.eclipse.swt.widgets.TableItem item : table.getItems()) {
			if (selection.contains(((tobject.TObject) item.getData()).get(strings[2]))) {
				chosen.add(item);
			}
		}
		table.setSelection(chosen.toArray(new org.eclipse.swt.widgets.TableItem[0]));
	}

	/** Chooses the one entry. */
	public void select(String item) {
		tableView.select(strings[2], item);
	}

	/** Marks the first items, as many as the count says. */
	public void setCount(int count) {
		Table table = getTable();
		table.deselectAll();
		if (count > 0) {
			table.select(0, Math.min(count, table.getItemCount()) - 1);
		}
	}

	/** The column of the rows whose values the section lists (as getItems gives them). */
	public ItemSection withKey(String key) {
		itemKey = key;
		return this;
	}

	private String itemKey;
}
