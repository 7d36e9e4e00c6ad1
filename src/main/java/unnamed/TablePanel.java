/*
 * Backs a role table for a UserRolesTab: its rows come from the TResult fixed at construction, and
 * each row gets a button that opens an ItemEditor2 for that row. Filtering depends on a check
 * field that init places on the holder. When it is checked, rows are matched against the search
 * over all fields; otherwise only two chosen fields are searched. Toggling it refreshes the
 * holder's table view.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

import shop.CheckField;
import shop.DateFormats;
import shop.ShellHolder;
import tobject.TObject;
import tobject.TResult;

class TablePanel extends shop.BasePanel {
	
	final UserRolesTab holder;
	
	final TResult result;
	
	TablePanel(final UserRolesTab holder, final Composite composite, final String[] headings, final EnumSet options, final TResult result) {
		// init reads holder and loadResult returns result, so both are set before the base
		// constructor runs in case it calls those overrides.
		this.holder = holder;
		this.result = result;
		super(composite, headings, options);
	}

	@Override
	protected void init() {
		holder.roleOption = new CheckField(ShellHolder.shell, strings[5], false);
		// Toggling the option re-runs the filter by refreshing the table; the intersection cast
		// makes the lambda serializable.
		holder.roleOption.addListener(SWT.Selection, (Listener & Serializable) e -> 
			holder.tableView.refresh());
		setLayoutFlags(15);
		initLayout();
	}

	@Override
	protected TResult loadResult() {
		return result;
	}

	@Override
	protected boolean isValid(final tobject.TObject item) {
		try {
			if (holder.roleOption.isChecked()) {
				return matchesSearch(item);
			}
		} catch (IllegalArgumentException ix) {
			// unwrapError returns its argument, so the same exception is rethrown.
			throw unwrapError(ix);
		}
		return matchesSearch(item, new String[]{strings[9], strings[17]});
	}

	@Override
	protected void createTableEditor() {
		String token = Flags.token();
		for (final TableItem item : getTable().getItems()) {
			final TObject data = (TObject) item.getData();
			final Button button = shop.Widgets.createButton(getTable(), strings[8]);
			button.addListener(SWT.Selection, (Listener & Serializable) event -> {
				try {
					// A ConfigException thrown while building or opening the editor is dropped, so
					// the click then does nothing.
					new ItemEditor2(new DataSource(DateFormats.findById(data.getInt(strings[13]))), data.get(strings[6])).open();
				} catch (ConfigException ix) { /* ignore */ }
			});
			// The button is enabled only if the holder's selected rows contain an entry that
			// matches this row on both keys.
			button.setEnabled(!holder.selectedRows.find(strings[0], data.get(strings[13]), strings[6], data.get(strings[6])).isEmpty());
			addCellEditor(60, button, item, strings[4]);
			// with a token set, only the first row gets a button
			if (token != null) {
				break;
			}
		}
	}

	@Override
	protected void openDialog() {}

	@Override
	public void onShow() {}

	@Override
	public void onSelect(final tobject.TObject item) {}

	@Override
	public void onDelete(final tobject.TObject item) {}

	@Override
	protected void fillDetails(final Composite panel, final tobject.TObject item) {}
	
	private static IllegalArgumentException unwrapError(IllegalArgumentException ix) {
		return ix;
	}	

	private static final String[] strings;

	static {
		final String[] s = new String[20];
		int c = 0;
		String src = "";
		int length = src.length();
		char n = '\f';
		int key = 26;
		boolean last = false;
		int i = -1;
		while (true) {
			i++;
			final char[] a = src.substring(i, i + n).toCharArray();
			int j = 0;
			do {
				// Each char is XORed with the key and with one of seven values picked by its index
				// modulo 7.
				a[j] ^= key ^ (j % 7 == 0 ? '\f' : j % 7 == 1 ? 'I' : j % 7 == 2 ? ']' : j % 7 == 3 ? 'U' : j % 7 == 4 ? '\u0015' : j % 7 == 5 ? 'V' : '+');
				++j;
			} while (j < a.length);
			s[c++] = new String(a).intern();
			if ((i += n) < length) {
				n = src.charAt(i);
				continue;
			}
			if (last) {
				break;
			}
			// continue with the second encoded block
			src = "";
			length = src.length();
			n = ' ';
			key = 105;
			last = true;
			i = -1;
		}
		strings = s;
	}

}
