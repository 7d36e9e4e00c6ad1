/*
 * Builds a four-tab settings page and saves what the user enters. The constructor passes entries
 * of a string table, decoded once in a static block, to the base page. createContents adds one tab
 * item per private builder; each builder creates the input widgets and stores them in fields that
 * save and the listeners use later. Listeners link pairs of controls: the type combo enables the
 * flag check, the link check enables the argument field, and the day spinner sets the item
 * section's count. save refuses guests, validates, stores the values, then assigns the settings
 * panel's chosen values to a matching user record.
 */
package unnamed;

import java.io.Serializable;
import java.time.LocalTime;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import app.AppBootstrap;

import app.login.UserSession;

import shop.ComboField;
import shop.CheckField;
import shop.DateTimePicker;
import shop.Filter;
import shop.ItemSection;
import shop.Layouts;
import shop.NumberField2;
import shop.OptionFormatter;
import shop.QueryBuilder;
import shop.TableFlags;
import shop.TextField;

import tobject.TObject;

public class OptionsTabPage extends TabPageBase {
	/**
	 * Holds 53 entries filled by the static block; every label, key and message on this page is
	 * looked up here by index.
	 */
	private static final String[] STRINGS;
	static {
		// decodes the string table from two chunked, XOR-encoded parts
		String[] strings = new String[53];
		int index = 0;
		String data = "";
		int dataSize = data.length();
		// Holds the length of the chunk being read; after each chunk, the character that follows
		// it gives the next length, which is why pos moves one step before each substring.
		char chooser = 26;
		int pos = -1;
		int start = 38;
		boolean secondPart = false;
		while (true) {
			pos += 1;
			String substring = data.substring(pos, pos + chooser);
			char[] buffer = substring.toCharArray();
			int i = 0;
			do {
				char ch = buffer[i];
				// Each character is XORed with start combined with one of seven keys chosen by i %
				// 7, so the key sequence repeats every seven characters and restarts at each
				// chunk.
				char decodedChar = (char) (ch ^ (start ^ (
						i % 7 == 0 ? 27 :
						i % 7 == 1 ? 12 :
						i % 7 == 2 ? 92 :
						i % 7 == 3 ? 25 :
						i % 7 == 4 ? 57 :
						i % 7 == 5 ? 34 : 59)));
				buffer[i] = decodedChar;
				i++;
			} while (i < buffer.length);
			String decodedStr = new String(buffer);
			// Interning makes equal entries share one String instance.
			decodedStr = decodedStr.intern();
			strings[index++] = decodedStr;
			// Once pos passes the end of the current data, the loop ends after the second part or
			// switches to it.
			if ((pos += chooser) < dataSize) {
				chooser = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			// The second part restarts at pos -1 with its own first chunk length of 8 and start
			// value of 85.
			data = "";
			dataSize = data.length();
			chooser = 8;
			pos = -1;
			start = 85;
			secondPart = true;
		}
		STRINGS = strings;
	}

	public OptionsTabPage() {
		super(STRINGS[32]);

		this.setTitle(STRINGS[15]);
	}

	@Override
	public void createContents(Composite parent) {
		TabFolder tabFolder = shop.Widgets.createTabFolder(parent);

		TabItem generalTab = new TabItem(tabFolder, SWT.NULL);
		generalTab.setText(STRINGS[39]);
		generalTab.setControl(this.buildGeneralTab(tabFolder));

		TabItem groupTab = new TabItem(tabFolder, SWT.NULL);
		groupTab.setText(STRINGS[34]);
		groupTab.setControl(this.buildGroupTab(tabFolder));

		TabItem scheduleTab = new TabItem(tabFolder, SWT.NULL);
		scheduleTab.setText(STRINGS[4]);
		scheduleTab.setControl(this.buildScheduleTab(tabFolder));

		TabItem listTab = new TabItem(tabFolder, SWT.NULL);
		listTab.setText(STRINGS[30]);
		listTab.setControl(this.buildListTab(tabFolder));
	}

	private Composite buildGeneralTab(Composite parent) {
		Composite pane1 = shop.Widgets.createGrid(parent, 1);

		Composite pane2 = shop.Widgets.createGrid(pane1, 2);

		titleField = new TextField(pane2, STRINGS[6], "", 150).required();
		subtitleField = new TextField(pane2, STRINGS[52], "", 150);

		enabledCheck = new CheckField(pane2, STRINGS[49], true);

		modeCombo = new ComboField(pane2, STRINGS[27], modeItems, "");
		typeCombo = new ComboField(pane2, STRINGS[36], typeItems, "");

		// The flag check is disabled only while the combo entry at index 1 is selected; any other
		// index enables it again.
		typeCombo.addListener(SWT.Selection, (Listener & Serializable) e -> flagCheck.setEnabled(typeCombo.getSelectionIndex() != 1));

		flagCheck = new CheckField(pane2, STRINGS[29], true);

		zoneCombo = new ComboField(pane2, STRINGS[33], AppBootstrap.ignoredNames, AppBootstrap.pathSeparator);
		zoneCombo.setWidth(100);

		QueryBuilder filter = new QueryBuilder(serverNames).label(STRINGS[5]).sorted().selected(STRINGS[8]);

		filterField = new Filter(pane2, filter);
		filterField.setWidth(100);

		hiddenCheck = new CheckField(pane2, STRINGS[16], false);

		this.buildExtraFields(pane2);

		linkCheck = new CheckField(pane2, STRINGS[42], false);

		// argField starts disabled, which matches linkCheck starting unchecked; this listener then
		// keeps the two in step.
		linkCheck.addListener(SWT.Selection, (Listener & Serializable) e -> argField.setEnabled(linkCheck.isChecked()));

		argField = new TextField(pane2, STRINGS[18], "", 200);
		argField.setEnabled(false);

		Composite pane3 = shop.Widgets.createGrid(pane1, 3);

		pathField = new TextField(pane3, UserSession.translate(STRINGS[21]), "", 255);

		Link link = new Link(pane3, SWT.NULL);
		link.setText(STRINGS[40]);
		link.addListener(SWT.Selection, (Listener & Serializable) e -> (new HelpDialog()).open());

		return pane1;
	}

	private Composite buildScheduleTab(Composite parent) {
		Composite pane1 = shop.Widgets.createGrid(parent, 2);

		startPicker = new DateTimePicker(pane1, STRINGS[3], LocalTime.now());

		// The spinner is limited to 1 through 31 and set to 1 below.
		dayField = new NumberField2(pane1, STRINGS[7], "", STRINGS[14],"",	1, 31);
		dayField.setValue(1);

		// Each spinner change copies its value into the item section, so choosing 5 sets the count
		// to 5.
		dayField.getSpinner().addListener(SWT.Selection, (Listener & Serializable) e -> itemSection.setCount(dayField.getSpinner().getSelection()));

		itemSection = new ItemSection(pane1, AppBootstrap.tableItems.lookup(STRINGS[22], STRINGS[47]), STRINGS[12], 7);

		itemSection.setCount(2);
		itemSection.refresh();

		return pane1;
	}

	private Composite buildListTab(Composite parent) {
		Composite pane1 = shop.Widgets.createGrid(parent, 1);

		settingsPanel = new SettingsListPanel(this, pane1, OptionFormatter.create(STRINGS[1], new String[] {
				STRINGS[28],
				STRINGS[48],
				STRINGS[45]
		}));

		return pane1;
	}

	private Composite buildGroupTab(Composite parent) {
		Composite pane1 = shop.Widgets.createGrid(parent, 2);

		itemTable = new ItemTable(this, pane1, sourceResult, STRINGS[11], 7);

		Group group = new Group(pane1, SWT.NULL);
		group.setText(STRINGS[9]);
		group.setLayout(Layouts.gridLayout(1, 2, 2));
		group.setLayoutData(new GridData(GridData.FILL_BOTH));

		String[] colNames = {
				STRINGS[51],
				STRINGS[46],
				STRINGS[2],
				STRINGS[0],
				STRINGS[25]
		};

		resultPanel = new ResultTablePanel(this, group, colNames, EnumSet.of(TableFlags.T_NOMENUICON, TableFlags.T_NOBTNCHECKALL));
		// The result table is created disabled, so its rows cannot be used from this tab.
		resultPanel.getTable().setEnabled(false);

		return pane1;
	}

	@Override
	protected boolean save() {
		// A guest gets an error message, and true is returned without validating or storing
		// anything.
		if (UserSession.getInstance().isGuest()) {
			this.showError(STRINGS[50]);
			return true;
		}
		// On failed validation, false is returned before any state is written.
		if (!this.validateInput(this.values)) {
			return false;
		}

		AppBootstrap.appState.save(this.values);

		// The record is looked up with the value stored under one key of the just-saved values;
		// the assignment below runs only when a record is found.
		TObject row = AppBootstrap.appState.getUserRecord(this.values.get(STRINGS[26]));

		if (!row.isEmpty()) {
			// The same key names the record's integer and the column read from the settings
			// panel's result.
			AppBootstrap.appState.assign(row.getInt(STRINGS[41]), settingsPanel.getResult().getValues(STRINGS[41]), null);
		}

		return true;
	}
}
