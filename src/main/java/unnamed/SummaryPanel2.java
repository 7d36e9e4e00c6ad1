package unnamed;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

import shop.ActionRunner;
import shop.BasePanel;
import shop.CheckField;
import shop.ColorPalette;
import shop.DateFormats;
import shop.EventType;
import shop.Filter;
import shop.LabelField;
import shop.LabelledField;
import shop.Colors;
import shop.ShellHolder;
import shop.SwtUtil;
import shop.Ui;
import shop.Widgets;
import shop.OptionFormatter;
import shop.QueryBuilder;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class SummaryPanel2 extends BasePanel {
	final LinkedHashMap counts;
	final PanelControls controls;
	private static final String[] STRINGS;

	// unpacks the string table, chunk by chunk, from two packed blocks
	static {
		String[] decoded = new String[53];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0006';
		int pos = -1;
		int key = 46;
		boolean lastPart = false;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 1;
					break;
				case 1:
					mask = 72;
					break;
				case 2:
					mask = 18;
					break;
				case 3:
					mask = 22;
					break;
				case 4:
					mask = 55;
					break;
				case 5:
					mask = 103;
					break;
				default:
					mask = 49;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart)
				break;
			// the second block uses its own key
			packed = "";
			packedLength = packed.length();
			chunkLength = '"';
			pos = -1;
			key = 30;
			lastPart = true;
		}
		STRINGS = decoded;
	}

	SummaryPanel2(PanelControls controls, Composite parent, OptionFormatter spec, 
			LinkedHashMap counts) {
		this.controls = controls;
		this.counts = counts;
		super(parent, spec);
	}

	@Override
	protected void init() {
		controls.missedCheck = new CheckField(ShellHolder.toolbar, STRINGS[13], true);
		controls.missedCheck.addListener(SWT.Selection, (Listener & Serializable) event -> refresh());
		
		controls.failedCheck = new CheckField(ShellHolder.toolbar, STRINGS[26], true);
		controls.failedCheck.addListener(SWT.Selection, (Listener & Serializable) event -> refresh());
		
		addSeparator();
		
		controls.filter = new Filter(ShellHolder.toolbar, new QueryBuilder(controls.view.source).label(STRINGS[3]));
		controls.filter.addListener(SWT.Selection, (Listener & Serializable) event -> refresh());
		
		initLayout();
		
		setAutoRefresh(STRINGS[11], 240000);
	}

	/* private methods follow */
	private void countByKey(TResult countResult) {
		counts.clear();
		Iterator iterator = countResult.iterator();
		while (iterator.hasNext()) {
			String key = ((TObject) iterator.next()).get(STRINGS[27]).toUpperCase();
			int count = counts.containsKey(key) ? ((Integer) counts.get(key)).intValue() + 1 : 1;
			counts.put(key, count);
		}
	}

	/* protected methods follow */
	@Override
	protected TResult loadResult() {
		TResult result = new TResult();
		for (TObject object : controls.view.records) {
			TResult subResult = object.getResult(STRINGS[34]).clone();
			subResult.addColumn(STRINGS[19], object.get(STRINGS[31]));
			subResult.addColumn(STRINGS[50], object.get(STRINGS[29]));
			result.append(subResult);
		}
		result.sort(STRINGS[21]);
		return result;
	}

	@Override
	protected void updateSummary() {
		countByKey(getResult());

		Widgets.clear(ShellHolder.summary);

		String missedCount = counts.containsKey(STRINGS[9])
				? String.valueOf(counts.get(STRINGS[14])) : "";
		LabelledField.addRow(ShellHolder.summary, STRINGS[0] + EventType.EVENT_MISSED.getTitle(), missedCount);

		String failedCount = counts.containsKey(STRINGS[32])
				? String.valueOf(counts.get(STRINGS[15])) : "";
		LabelledField.addRow(ShellHolder.summary, STRINGS[42] + EventType.EVENT_FAILED.getTitle(), failedCount);

		ShellHolder.summary.layout();

		controls.view.setInfo(STRINGS[35], controls.view.formatCount(getTable().getItemCount()));
	}

	@Override
	protected boolean isValid(TObject object) {
		String eventType = object.get(STRINGS[36]).toUpperCase();
		if (!controls.missedCheck.isChecked() && eventType.equals(STRINGS[14]))
			return false;
		if (!controls.failedCheck.isChecked() && eventType.equals(STRINGS[15]))
			return false;
		if (!DateFormats.accepts(controls.filter, object))
			return false;
		if (!matchesSearch(object, STRINGS[22], STRINGS[16], STRINGS[25], STRINGS[49]))
			return false;
		return true;
	}

	@Override
	protected void openDialog() {
		new ActionRunner(this, STRINGS[44]).run();
	}

	@Override
	protected Color getColor(TObject object, String column) {
		if (column.equalsIgnoreCase(STRINGS[25]))
			return DateFormats.toColor(object.get(STRINGS[36]));
		return null;
	}

	@Override
	protected Color getBackground(TObject object, String column) {
		if (column.equalsIgnoreCase(STRINGS[12]))
			return ColorPalette.WHITE.toColor();
		if (column.equalsIgnoreCase(STRINGS[52]))
			return Colors.highlight;
		return null;
	}

	@Override
	protected Font getFont(TObject object, String column) {
		if (column.matches(STRINGS[25]))
			return boldFont;
		return null;
	}

	@Override
	public String formatValue(TObject object, String column) {
		if (column.equalsIgnoreCase(STRINGS[47]))
			return ValueFormatter.format(object.get(column));

		if (column.equalsIgnoreCase(STRINGS[6])) {
			if (object.isEmptyValue(STRINGS[39]))
				return "";
			return ValueFormatter.format(object.get(column));
		}

		if (column.matches(STRINGS[7]))
			return ValueFormatter.format(object.get(column));

		if (column.equalsIgnoreCase(STRINGS[36]))
			return object.get(column) + STRINGS[43];
			
		if (column.equalsIgnoreCase(STRINGS[19]))
			return object.get(column).toUpperCase();

		return object.get(column);
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onSelect(TObject object) {
	}

	@Override
	public void onDelete(TObject object) {
	}

	@Override
	protected void fillDetails(Composite parent, TObject object) {
		Composite composite = createDetailArea(1);
		
		Composite groupOuter = SwtUtil.createGroup(composite, "", 1);
		Composite groupInner = SwtUtil.createGroup(composite, "", 2);
		
		controls.view.buildHeader(groupOuter, object);
				
		try {
			DateFormats.addField(new DataSource(DateFormats.findById(Integer.valueOf(object.getInt(STRINGS[1])))),
					groupInner, object.get(STRINGS[8]));
		} catch (ConfigException e) {				
		}
		
		new LabelField(groupInner, STRINGS[18], object.get(STRINGS[4]));
		new LabelField(groupInner, STRINGS[41], object.get(STRINGS[45]));
		new LabelField(groupInner, STRINGS[2], object.get(STRINGS[17]));
		
		Widgets.createLabel(groupInner, STRINGS[10]);
		Text text = new Text(groupInner, SWT.MULTI | SWT.WRAP | SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.setText(DateFormats.format(object.get(STRINGS[30])));
		Ui.setHeight(text, 45);
	}
}
