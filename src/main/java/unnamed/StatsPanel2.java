/*
 * Builds an SWT report panel whose controls, report result and renderer live in a shared
 * PageState. init must run first: it creates the date combo, the filter and two info fields, and
 * the other methods read them back through context. A button or a date change calls runReport,
 * which asks for confirmation, clears the result and starts a ConfirmationTask. Rows shown are
 * checked by isValid, then coloured by getColor and formatted by formatValue. updateSummary writes
 * totals from the result into the info bar.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import app.login.UserSession;

import shop.ActionRunner;
import shop.BasePanel;
import shop.ColorPalette;
import shop.ComboField;
import shop.DateFormats;
import shop.Field;
import shop.Filter;
import shop.QueryBuilder;
import shop.func.BoolFormatter;

import tobject.TObject;
import tobject.TResult;

class StatsPanel2 extends BasePanel {
	/**
	 * Holds the date combo, filter, info fields, result and renderer; this panel both creates and
	 * reads these members.
	 */
	final PageState context;
	
	StatsPanel2(PageState context, Composite parent, String[] args, EnumSet opts) {
		this.context = context;
		super(parent, args, opts);
	}
	
	@Override
	protected void init() {
		initLayout();
		// The control found under strings[16] and the date combo both run the report and then mark
		// the panel changed.
		getControl(strings[16]).addListener(SWT.Selection, (Listener & Serializable)e -> {
			runReport();
			setChanged(true);
		});
		context.dateCombo = new ComboField(shellHolder.filterBar, strings[2], shop.DateField.DEFAULT, strings[17]);
		context.dateCombo.addListener(SWT.Selection, (Listener & Serializable)e -> {
			runReport();
			setChanged(true);
		});
		addSeparator();
		
		// The query is built over the renderer's source, so the filter lists what that source
		// offers.
		QueryBuilder query = new QueryBuilder(context.renderer.source).label(strings[5]);
		try {
			context.filter = new Filter(shellHolder.filterBar, query);
			// A filter change only refreshes the view and does not run the report again.
			context.filter.addListener(SWT.Selection, (Listener & Serializable)e -> refresh());
			buildFilter();
			
			context.leftField = new Field(shellHolder.infoBar, strings[19], "").create();
			context.rightField = new Field(shellHolder.infoBar, strings[26], "").create();
			
			UserSession user = UserSession.getInstance();
			// narrow screens get fixed-width controls
			if (user.getViewSize().x < 1300) {
				context.dateCombo.setWidth(100);
				context.filter.setWidth(100);
			}
		}
		catch (IllegalArgumentException caught) {
			throw caught;
		}
	}
	
	@Override
	protected TResult loadResult() {
		// Returns the shared result as it stands; runReport empties it before each task starts.
		return context.result;
	}
	
	@Override
	protected void updateSummary() {
		TResult result = getResult();
		context.leftField.setValue(shop.func.ValueFormatter.format(result.getFormatted(strings[25])) + " ");
		context.rightField.setValue(BoolFormatter.format(result.getTotal(strings[24]), BoolFormatter.MB));
		// Lays out the info bar again so it fits the new text widths of both fields.
		shellHolder.infoBar.layout(true);
	}
	
	@Override
	protected boolean isValid(TObject row) {
		// The date filter is checked first, so rows it rejects never reach the text search.
		if (!DateFormats.accepts(context.filter, row)) {
			return false;
		}
		// A row passes only if the search matches across these four columns.
		if (!matchesSearch(row, strings[10], strings[14], strings[21], strings[31])) {
			return false;
		}
		
		return true;
	}
	
	@Override
	protected void openDialog() {
		new ActionRunner(this, strings[27]).run();
	}
	
	@Override
	public void onShow() {}

	@Override
	public void onSelect(TObject current) {}

	@Override
	public void onDelete(TObject that) {}
	
	/**
	 * If the dialog is declined, the method returns before the result is cleared, so the previous
	 * report stays.
	 */
	private void runReport() {
		Confirmation confirmation = new Confirmation(context.renderer.owner);
		try {
			if (!confirmation.open()) {
				return;
			}
		}
		catch (IllegalArgumentException caught) {
			throw caught;
		}
		// The selected date index is passed to the task as its flag, so the first entry gives 0.
		int flag = context.dateCombo.getSelectionIndex();
		context.result.reset();
		new ConfirmationTask(this, strings[0], "", confirmation, flag).start();
	}
	
	@Override
	protected Color getColor(TObject row, String fieldId) {
		try {
			// For a value of -12 the magnitude is 12, below 30, giving dark green; 45 gives red
			// and -45 gives blue. A null value skips to the next check.
			if (fieldId.equalsIgnoreCase(strings[29]) && !row.isNull(fieldId)) {
				if (Math.abs(row.getDouble(fieldId)) < 30) {
					return ColorPalette.DARKGREEN.toColor();
				}
				if (row.getDouble(fieldId) > 0) {
					return ColorPalette.RED.toColor();
				}
				return ColorPalette.BLUE.toColor();
			}
			if (fieldId.equalsIgnoreCase(strings[15])) {
				return shop.Colors.highlight;
			}
			
			return null;
		}
		catch (IllegalArgumentException caught) {
			throw caught;
		}
	}
	
	@Override
	public String formatValue(TObject row, String name) {
		try {
			if (name.equalsIgnoreCase(strings[4])) {
				// This column is formatted in MB mode with no null check.
				return BoolFormatter.format(row.get(name), BoolFormatter.MB);
			}
		}
		catch (IllegalArgumentException caught) {
			throw caught;
		}
		try {
			if (name.equalsIgnoreCase(strings[12]) && !row.isNull(name)) {
				// magnitudes below 30 are not shown as numbers; negative values are shown by magnitude
				if (Math.abs(row.getDouble(name)) < 30) {
					return strings[8];
				}
				else if (row.getDouble(name) > 0) {
					return "" + BoolFormatter.format(row.get(name), BoolFormatter.MB);
				}
				return "" + BoolFormatter.format(Double.valueOf(Math.abs(row.getDouble(name))), BoolFormatter.MB);
			}
		}
		catch (IllegalArgumentException caught) {
			throw caught;
		}
		try {
			if (name.equalsIgnoreCase(strings[9])) {
				return row.getFormatted(name);
			}
		}
		catch (IllegalArgumentException caught) {
			throw caught;
		}
		// Any other column returns its raw value.
		return row.get(name);
	}
	
	@Override
	protected void fillDetails(Composite parent, final TObject item) {
		// The parent argument is not used; the renderer draws into a new detail area.
		context.renderer.render(createDetailArea(1), item);
	}
	
	/**
	 * Filled once by the static block below with 32 entries; the panel looks up control ids and
	 * column names in it by index.
	 */
	private static final String[] strings;
	
	static {
		String[] decoded = new String[32];
		int count = 0;
		String buf = "";
		int length = "".length();
		char chunk = '\u001d';
		int key = 59;
		boolean secondPool = false;
		// Text is read in blocks. After each block, the character that follows gives the length of
		// the next block. The ++i at the top of the loop steps over that length character.
		for (int i = -1; ; ) {
			String block = buf.substring(++i, i + chunk);
			char[] array = block.toCharArray();
			int j = 0;
			// each char is XORed with the pool key and a 7-step pattern; at least one char is always decoded
			do {
				array[j] ^= key ^ (j % 7 == 0 ? 37 : j % 7 == 1 ? 52 : j % 7 == 2 ? 78 : j % 7 == 3 ? 98 : j % 7 == 4 ? 100 : j % 7 == 5 ? 37 : 28);
				j++;
			} while (j < array.length);

			decoded[count++] = new String(array).intern();
			if ((i += chunk) < length) {
				chunk = buf.charAt(i);
				continue;
			}
			if (secondPool) {
				break;
			}
			// continue with the second pool
			buf = "";
			length = "".length();
			chunk = '\u0016';
			i = -1;
			key = 66;
			secondPool = true;
		}
		strings = decoded;
	}
}
