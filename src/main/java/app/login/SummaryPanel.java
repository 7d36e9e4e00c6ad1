package app.login;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;

import app.AppBootstrap;

import shop.ActionButton;
import shop.CheckField;
import shop.ColorPalette;
import shop.DateFormats;
import shop.EventType;
import shop.Field;
import shop.LabelledField;
import shop.Layouts;
import shop.SwtUtil;
import shop.Ui;
import shop.Widgets;
import shop.func.BoolFormatter;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

import unnamed.PanelControls;

public class SummaryPanel {
	private final Color headerBackground = ColorPalette.HEADERBG.toColor();
	private final Color textColor = ColorPalette.BLUE_LIGHT.toColor();

	Field table, grid;
	public TResult eventResults = new TResult(), records = new TResult();
	CheckField dataSource;
	Field header;
	LabelledField firstStat, secondStat;
	public final Composite parent;
	private static final String[] strings;

	// Decodes the class's string table
	static {
		String[] decoded = new String[64];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u0014';
		int pos = -1;
		segments: while (true) {
			int key = 115;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 24;
							break;
						case 1:
							mask = 57;
							break;
						case 2:
							mask = 69;
							break;
						case 3:
							mask = 108;
							break;
						case 4:
							mask = 100;
							break;
						case 5:
							mask = 122;
							break;
						default:
							mask = 125;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				String value = new String(chars).intern();
				switch (mode) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < dataLength) {
							chunkLength = data.charAt(pos);
							break;
						}
						strings = decoded;
						break segments;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < dataLength) {
							chunkLength = data.charAt(pos);
							continue segments;
						}
						data = "";
						dataLength = data.length();
						chunkLength = '\u0003';
						pos = -1;
						break;
				}
				key = 1;
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				mode = 0;
			}
		}
	}

	public SummaryPanel() {
		parent = UserSession.getInstance().container;
		UserSession.getInstance().configureLayout();
	}

	private void createHeader(Composite parent) {
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.numColumns = 3;

		Composite header = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData();
		gridData.heightHint = 30;
		gridData.horizontalAlignment = SWT.FILL;
		header.setLayoutData(gridData);
		header.setLayout(layout);
		header.setBackground(headerBackground);

		Label webHeader = new Label(header, SWT.NONE);
		webHeader.setText(AppBootstrap.baseDir); SwtUtil.setFontStyle(webHeader,  SWT.BOLD | SWT.ITALIC);
		webHeader.setBackground(headerBackground);
		webHeader.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		webHeader.setForeground(textColor);

		Composite userInfo = new Composite(header, SWT.NONE);
		userInfo.setBackground(headerBackground);
		userInfo.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		userInfo.setLayout(Layouts.gridLayout(7, 2, 5, 2, SWT.NONE, false));

		Label usr = new Label(userInfo, SWT.NONE); SwtUtil.setFontStyle(usr, SWT.BOLD | SWT.ITALIC);
		TObject usrInfo = UserSession.getInstance().getUserInfo();
        String usrFIO = usrInfo.get(strings[29]);
		usr.setText(usrFIO);
		usr.setBackground(headerBackground);
		usr.setForeground(textColor);

		Label role = new Label(userInfo, SWT.NONE); SwtUtil.setFontStyle(role, SWT.BOLD | SWT.ITALIC);
		role.setText(strings[62]);
		role.setBackground(headerBackground);
		role.setForeground(textColor);

		Link exit = new Link(userInfo, SWT.NONE);
		exit.setText(strings[12]);
		exit.setCursor(new Cursor(Display.getCurrent(), SWT.CURSOR_HAND));
		exit.addListener(SWT.MouseDown, (Listener & Serializable) evt -> onLinkClicked());
		SwtUtil.setFontStyle(exit,  SWT.BOLD | SWT.ITALIC);
		exit.setBackground(headerBackground);
		exit.setForeground(textColor);
	}

	void build() {
		createHeader(this.parent);
		createInfoPanel(this.parent);
	}

	private void onLinkClicked() {
        if (Ui.confirm(strings[24], strings[42])) new DataException().execute();
	}

	final void createEventCounters(final Composite parent) {
		Composite panel = Widgets.createGrid(parent, 2);
		panel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));

		new ActionButton(panel, strings[55]).addHandler(SWT.Selection, (Listener & Serializable) evt -> new FilterView(this,
		  true, false, false).open());

		Field field = new Field(panel, "");
		field.label().setData(strings[56], true);
		field.label().setText(strings[4]+EventType.EVENT_FAILED.getTitle()
		  + strings[3] + eventResults.count(strings[5], strings[11]) + strings[21]);

		new ActionButton(panel, strings[34]).addHandler(SWT.Selection, (Listener & Serializable) evt -> new FilterView(this,
		  false, true, false).open());

		field = new Field(panel, "");
		field.label().setData(strings[14], true);
		field.label().setText(strings[35]+EventType.EVENT_MISSED.getTitle()
		  + strings[43] + eventResults.count(strings[38], strings[1]) + strings[8]);

		new ActionButton(panel, strings[13]).addHandler(SWT.Selection, (Listener & Serializable) evt -> new FilterView(this,
		  false, false, true).open());

		field = new Field(panel, "");
		field.label().setData(strings[14], true);
		field.label().setText(strings[35] + EventType.EVENT_COMPLETED.getTitle()
		  + strings[43] + eventResults.count(strings[38], strings[36]) + strings[8]);

		SwtUtil.fillRow(panel, 2);
	}

	final void createTotals(final Composite parent) {
		final Composite panel = Widgets.createGrid(parent,2);
		panel.setLayoutData(new GridData(SWT.LEFT,
		  SWT.CENTER, true, true));

		LabelledField.addRow(panel,strings[2], AppBootstrap.numberFormat.format(records.getTotal(strings[25])));
		LabelledField.addRow(panel,strings[45], BoolFormatter.format(records.getTotal(strings[18]),
		  BoolFormatter.MB));
		LabelledField.addRow(panel,strings[17],String.valueOf(records.stream().
		  filter(obj -> obj.getBool(strings[10])).count()));
	}

	private void createInfoPanel(Composite parent) {
		Composite panel = Widgets.createGrid(parent, 1);
		Composite pointsPanel = Widgets.createGrid(panel, 2);
		pointsPanel.setLayout(Layouts.gridLayout(2, 2, 2, 2, 2, true));
		firstStat = new LabelledField(pointsPanel, strings[63], 1);
		secondStat = new LabelledField(pointsPanel, strings[52], 1);
		String[] fields = {
		  strings[48],
		  strings[31],
		  strings[61],
		  strings[40],
		  strings[0] ,
		  strings[30],
		  strings[27],
		  strings[59],
		  strings[53] + UserSession.translate(strings[28])+ strings[49],
		  strings[50],
		  strings[23],
		  strings[26],
		  strings[19]
		};
		new StatsPanel(this, panel, fields);
	}

	private boolean isEnabled(Integer o) {
		TObject sub = AppBootstrap.pendingJobs.searchObj(strings[7], String.valueOf(o));
		return !sub.isEmpty() && sub.getBool(strings[54]);
	}

	final void refresh() {
		records.reset();
		eventResults.reset();
		TResult assigned = AppBootstrap.appState.findByUser(UserSession.getInstance().
		  getUserInfo().getInt(strings[57]));
		LinkedHashMap<Integer, Color> map = new LinkedHashMap<>();
		assigned.forEach(row -> map.put(row.getInt(strings[20]), MyShop.parseColor(row.get(strings[6]))));
		TResult base = AppBootstrap.appState.findAll();
		base.filter(row -> {
            try {
                return !assigned.hasValue(strings[47], row.get(strings[57]));
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        });
		base.filter(row -> {
            try {
                return !isEnabled(row.getInt(strings[57]));
            } catch (IllegalArgumentException e) {
                throw unwrap(e);
            }
        });
		new PanelControls(this, strings[51], "", base, map).show();
	}

	private static IllegalArgumentException unwrap(IllegalArgumentException e) {

		return e;

	}

	/** The names of the view's servers, which the event filter offers. */
	public final ArrayList<String> source = new ArrayList<>();

	/** Shows a caption and its text in the view's header line. */
	public void setInfo(final String caption, final String text) {
		if (header == null || header.label().isDisposed()) {
			header = new Field(parent, caption, text);
		} else {
			header.setValue(text);
		}
		parent.layout(true, true);
	}

	public String formatCount(final int count) {
		return AppBootstrap.numberFormat.format(count);
	}

	/** The heading of an event's details: the event's values in one line. */
	public void buildHeader(final Composite parent, final TObject event) {
		final Label title = new Label(parent, SWT.WRAP);
		title.setText(DateFormats.formatRow(event.clone()));
		SwtUtil.setFontStyle(title, SWT.BOLD);
	}
}
