/*
 * A list panel shows rows from the session's results and adds per-row buttons, search filtering,
 * per-column text and colors, and a two-tab detail view. init() runs first, setting up buttons and
 * an 8-second auto-refresh. The admin handlers (confirm, select, delete) each ask for confirmation
 * and then go through performAction, which runs a command and reloads the table. The shared
 * ScreenContext carries the session and the last selected detail tab between detail views. All
 * labels and keys come from the static string table built when the class loads.
 */
package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

import app.ShopSyncJob;

import app.login.ReportDialog;
import app.login.UserSession;

import shop.BasePanel;
import shop.ColorPalette;
import shop.DateFormats;
import shop.LabelField;
import shop.OptionDialog;
import shop.OptionFormatter;
import shop.UiElement;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

class DetailTabPage extends BasePanel {

	final ScreenContext ctx;

	DetailTabPage(ScreenContext ctx, Composite parent, OptionFormatter formatter) {
		// The field is set before the super call so it is already available if the superclass
		// constructor calls overridden methods such as init().
		this.ctx = ctx;
		super(parent, formatter);
	}

	@Override
	protected void init() {
		reset();

		// Admin mode needs system-admin rights and a non-guest session, but the action handlers
		// below check only isSystemAdminOnly().
		var isAdmin = ctx.session.isSystemAdminOnly() && !ctx.session.isGuest();

		if (isAdmin) 
		enableAdminMode();

		addButton(__strings[71]).addListener(SWT.Selection, (Listener & Serializable) _ -> new HelpDialog2().open());

		// The report button is added only in admin mode; the other two buttons are always added.
		if (isAdmin) {
			addButton(__strings[9]).addListener(SWT.Selection, (Listener & Serializable) _ -> new ReportDialog().open());

		}

		addButton(__strings[7]).addListener(SWT.Selection, (Listener & Serializable) _ -> new OptionsTabPage().open());
		
		getTable().setData(__strings[1], 1);
		// The auto-refresh interval is 8000 ms.
		setAutoRefresh(__strings[52], 8000);

	}

	@Override
	protected TResult loadResult() {
		return ctx.session.getResults();
	}

	@Override
	protected void openDialog() {
		new DataLoader(ctx, this).start();
	}

	@Override
	protected void createTableEditor() {
		var enable = FeatureFlags.isEnabled();

		// One button per row, labelled with the upper-cased value of the same column it is placed
		// in.
		for (var item : getTable().getItems()) {
			var object = (TObject) item.getData();

			var btn = shop.Widgets.createButton(getTable(), object.get(__strings[70]).toUpperCase());

			// A row's button works only when both flags are true; the listener checks the captured
			// flag again.
			var active = object.getBool(__strings[18]) && object.getBool(__strings[32]);

			btn.addListener(SWT.Selection, (Listener & Serializable) e -> {
				if (active)
					DateFormats.visit(object, __strings[69]);
			});

			btn.setEnabled(active);
			addCellEditor(135, btn, item, __strings[70]);
			// When the feature flag is on, only the first row gets a button and the loop stops.
			if (enable) break;
		}

	}
	@Override
	protected boolean isValid(TObject object) {
		return matchesSearch(object, new String[] { __strings[22], __strings[70], __strings[63] });
	}

	/**
	 * The sync job is reset and the mode set before the command runs, and the table is refreshed
	 * last so it shows the command's result.
	 */
	private void performAction(String procID) {
		ShopSyncJob.reset();
		MyShop.setMode(8);
		shop.UiHelper.runCommand(procID);
		refresh(true);
	}

	@Override
	public void confirmAction() {
		// Non-admins return at once, so no dialog or command runs.
		if (!ctx.session.isSystemAdminOnly()) return;

		if (!new ValidationCheck().confirm()) return;

		performAction(__strings[24]);
	}

	@Override
	public void onSelect(TObject object) {
		if (!ctx.session.isSystemAdminOnly()) return;

		if (!new ObjectCheck2(object).confirm()) return;

		performAction(__strings[55]);
	}

	private void runWithIndex(int value) {
		new IndexStep(this, value).execute();
	}

	@Override
	public void onDelete(TObject object) {
		if (!ctx.session.isSystemAdminOnly()) return;

		var docName = object.getText(__strings[70]);

		if (!new OptionDialog(__strings[14] + docName).open()) return;
		
		// The index step runs before the delete command, using the row's integer field.
		runWithIndex(object.getInt(__strings[58]));
		performAction(__strings[61]);
	}

	@Override
	public String formatValue(TObject object, String key) {
		if (key.equalsIgnoreCase(__strings[34]) || key.equalsIgnoreCase(__strings[38])) {
			// Empty numeric values give an empty cell instead of a formatted zero.
			if (object.isEmptyValue(key))
				return "";
			return formatValue(object.getDouble(key), 94D);
		}

		if (key.equalsIgnoreCase(__strings[35]))
			return formatBool(object.getBool(key));

		// Only values longer than six characters are shortened, passed with length minus three;
		// for example, a value of 10 characters gives 7.
		if (key.equalsIgnoreCase(__strings[28]) && object.get(key).length() > 6)
			return MyShop.subString(object.get(key), object.get(key).length() - 3);

		if (key.equalsIgnoreCase(__strings[2]))
			return formatBool(object.getBool(key));

		if (key.equalsIgnoreCase(__strings[18]))
			return object.getBool(key) ? __strings[25] : __strings[8];

		// Keys not matched above show their raw value.
		return object.get(key);

	}

	/**
	 * True only when the text matches one condition from each pair, not just one of them.
	 */
	private boolean isHighlighted(String text) {
		boolean match1 = text.equals(__strings[20]) || text.contains(__strings[57]);

		boolean match2 = text.equals(__strings[3]) || text.contains(__strings[0]);

		return match1 && match2;
	}

	@Override
	protected Color getColor(TObject object, String key) {
		// This key is tested as a regular expression, so one check can cover several columns.
		if (key.matches(__strings[26]))
			return boolColor(object.getBool(key));

		if (key.equalsIgnoreCase(__strings[66]))
			return object.getBool(key) ? ColorPalette.DARKGREEN.toColor() : ColorPalette.REALRED.toColor();

		if (key.equalsIgnoreCase(__strings[6]))
			return boolColor(object.getBool(key));

		// Other keys get no color from this method.
		return null;
	}

	private Composite buildDetailPanel(Composite parent, TObject object) {
		// The session timestamp is refreshed each time a detail panel is built.
		ctx.session.refreshTimestamp();
		var enableLegacy = FeatureFlags.isLegacyEnabled();

		var composite = shop.Widgets.createGrid(parent, 2);
		new LabelField(composite, __strings[29], object.get(__strings[37])).emphasize();

		var text = object.get(__strings[68]).toLowerCase();

		if (!text.isEmpty()) {
			var label = new LabelField(composite, __strings[60], text);

			// The label turns red when the lower-cased text contains the marker string.
			if (text.contains(__strings[27]))
				label.getControl().setForeground(ColorPalette.REALRED.toColor());
		}

		// The status row appears when the text above is empty or the legacy flag is off. The error
		// suffix is added only when the code field is not blank.
		if (text.isEmpty() || !enableLegacy) {
			var codeActive = !(object.get(__strings[5]).isBlank());

			var error = codeActive ? __strings[44] + object.get(__strings[56]) : "";
			new LabelField(composite, __strings[13], __strings[62] + error);
		}

		new LabelField(composite, __strings[51], object.get(__strings[30]) + "" + object.get(__strings[47]));

		// This label's color comes from a different field, lower-cased and tested by
		// isHighlighted: green on a match, red otherwise.
		new LabelField(composite, __strings[54], object.get(__strings[4]).toLowerCase()).getControl()
				.setForeground(isHighlighted(object.get(__strings[73]).toLowerCase()) ? ColorPalette.DARKGREEN.toColor()
						: ColorPalette.REALRED.toColor());

		new LabelField(composite, __strings[40], object.get(__strings[31]));

		new LabelField(composite, __strings[12], object.get(__strings[50]));

		new LabelField(composite, __strings[15], Boolean.valueOf(object.getBool(__strings[23])));

		new LabelField(composite, __strings[39], object.get(__strings[16]));

		return composite;
	}

	private Composite buildNotePanel(Composite parent, TObject object) {
		var comp = shop.Widgets.createGrid(parent, 1);

		var text = new Text(comp, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL);
		text.setLayoutData(new GridData(GridData.FILL_BOTH));

		// A read-only, wrapping text area fills the whole tab.
		text.setText(object.get(__strings[48]));

		shop.SwtUtil.setFontStyle(text, SWT.BOLD);
		shop.SwtUtil.setFontStyle(text, SWT.NORMAL);

		return comp;
	}

	@Override
	protected void fillDetails(Composite parent, TObject object) {
		TabFolder folder = shop.Widgets.createTabFolder(parent);

		var detail = new TabItem(folder, SWT.NONE);
		detail.setText(UserSession.translate(__strings[64]));
		detail.setControl(buildDetailPanel(folder, object));

		var note = new TabItem(folder, SWT.NONE);

		note.setText(__strings[33]);
		note.setControl(buildNotePanel(folder, object));

		// The note tab is highlighted when its source field is not blank.
		UiElement.highlightTab(note, !object.get(__strings[19]).isBlank());

		// The tab chosen last time is restored, and the listener saves each new choice back to the
		// shared context.
		folder.setSelection(ctx.tabIndex);

		folder.addListener(SWT.Selection, (Listener & Serializable) _ -> {
			ctx.tabIndex = folder.getSelectionIndex();
		});
	}

	private static final String[] __strings;

	// Decodes the packed string table: each part is XOR-ed with a key and a seven-step pattern
	static {

		// Room for 74 entries, filled in order through count.
		String[] strings = new String[74];

		int count = 0;
		String data = "";
		int length = data.length();
		char partLength = '\u001c';
		int pos = -1;

		outer: while (true) {
			int key = 77;
			// ++pos runs first, so the slice starts after the length character and ends partLength
			// characters later. For example, with the length character at index 0 and a length of
			// 28, the slice covers indexes 1 to 29.
			String part = data.substring(++pos, pos + partLength);
			int mode = -1;
			while (true) {
				char[] chars = part.toCharArray();
				int i = 0;
				do {
					int mask;
					// Each character's mask depends on its index modulo 7, combined with the
					// current key.
					switch (i % 7) {
					case 0:
						mask = 74;
						break;
					case 1:
						mask = 48;
						break;
					case 2:
						mask = 54;
						break;
					case 3:
						mask = 48;
						break;
					case 4:
						mask = 78;
						break;
					case 5:
						mask = 52;
						break;
					default:
						mask = 63;
						break;
					}
					chars[i] = (char) (chars[i] ^ (key ^ mask));
					i++;
				} while (i < chars.length);

				// Decoded values are interned before being stored.
				String value = new String(chars).intern();
				// Mode -1 handles the first segment with key 77. When that segment ends, reading
				// restarts on a second segment in mode 0 with key 39. The loop ends when that
				// segment runs out.
				switch (mode) {
				case 0:
					strings[count++] = value;
					if ((pos += partLength) < length) {
						partLength = data.charAt(pos);
						break;
					}
					break outer;
				default:
					strings[count++] = value;
					if ((pos += partLength) < length) {
						partLength = data.charAt(pos);
						continue outer;
					}
					data = "";
					length = data.length();
					partLength = '\u001c';
					pos = -1;
					break;
				}
				key = 39;
				part = data.substring(++pos, pos + partLength);
				mode = 0;
			}
		}

		__strings = strings;
	}
}
