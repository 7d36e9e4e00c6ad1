/*
 * Builds a two-tab SWT filter page whose tabs each collect list choices and a date/time window,
 * then send them as a TObject to a query job. The constructor fills the backing lists from Config
 * and the DataSource before any widget exists, and createContents builds the widgets later. Both
 * the constructor and the source-list listener refill the shared lists in place. In the first tab,
 * picking a source reloads the result keys and selected items and pushes them into their Filters.
 * Each search button builds its parameters at click time, starts a job with this page and then
 * activates that tab's config panel.
 */
package unnamed;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.BasePage;
import shop.BasePanel;
import shop.CheckField;
import shop.DateTimePicker;
import shop.Filter;
import shop.OptionFormatter;
import shop.QueryBuilder;
import shop.LabelField;
import shop.SwtUtil;
import shop.TableFlags;
import shop.DateFormats;
import shop.Ui;
import shop.Widgets;
import app.login.UserSession;

import tobject.TObject;
import tobject.TResult;

public class OrderFilterPanel extends BasePage {

	private BasePanel  leftConfigPanel, rightConfigPanel;
	private Composite  tabContent;
	CheckField         choiceOne, choiceTwo, choiceThree, choiceFour, choiceFive, choiceSix;
	/**
	 * These lists are handed to QueryBuilders when the Filters are built. Reloads clear and refill
	 * them in place, so the same list objects stay attached, and each Filter is refreshed with
	 * setItems afterwards.
	 */
	private final      ArrayList<String> resultKeys      = new ArrayList<>();
	private            Filter resultList;
	private final      ArrayList<String> availableNames  = new ArrayList<>();
	private            Filter sourceList;
	private final      ArrayList<String> selectedItems   = new ArrayList<>();
	private            Filter selectedList;
	private final      ArrayList<String> secondaryItems  = new ArrayList<>();
	private            Filter secondaryList;
	private            DateTimePicker startDate, endDate, startTime, endTime;
	private            DateTimePicker fromDate,  toDate,  fromTime,  toTime;
	final DataSource dataSource;
	TResult primaryResult    = new TResult();
	TResult secondaryResult  = new TResult();
	Button  searchButton;
	/**
	 * Filled once by the static block. Entries serve both as widget labels and as parameter and
	 * value keys, such as strings[35] for both item lists.
	 */
	private static final String[] strings;

	// the string table is stored XOR-encoded in two packed chunks and decoded once at class load
	static {
		String[] table = new String[66];
		// The second call starts writing at the slot count returned by the first, so both chunks
		// share one table.
		int count = decodeStrings(table, 0, "", (char) 13, 75);
		decodeStrings(table, count, "", (char) 6, 44);
		strings = table;
	}

	// each segment is prefixed by its length as a char; returns the next free table slot
	private static int decodeStrings(String[] table, int count, String packed, char firstLength, int key) {
		// Each char is XORed with key ^ masks[i % 7], and i restarts at 0 for every segment. For
		// example, with key 75 the first char of a segment is XORed with 75 ^ 118 = 61.
		final int[] masks = {118, 29, 59, 122, 125, 86, 116};
		int length = packed.length();
		int segmentLength = firstLength;
		int pos = 0;
		while (true) {
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ (key ^ masks[i % 7]));
			}
			// Interning lets equal decoded keys share one String instance.
			table[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= length) {
				return count;
			}
			// After each segment, the next char holds the following segment's length and is
			// skipped before reading.
			segmentLength = packed.charAt(pos);
			pos++;
		}
	}

	/**
	 * The lists are loaded here, before createContents builds the Filters. Because sourceList is
	 * still null, reloadSourceItems falls back to "".
	 */
	public OrderFilterPanel(DataSource dataSource) throws ConfigException {
		super(dataSource);						
		this.dataSource = dataSource;
		loadResults("");
		availableNames.addAll(dataSource.getNames());
		reloadSourceItems();
		loadSecondaryItems(); 
	}

	// --- data loading ---
	private void loadResults(String fieldCode) throws ConfigException {
		resultKeys.clear();
		// An empty field code loads the default results; any other code loads the results for that
		// code.
		TResult cfg = fieldCode.isEmpty()
				? Config.getDefaultResults() 
				: Config.getResultsFor(fieldCode);
		resultKeys.addAll(cfg.getValues(strings[18]));
	}
	private void reloadSourceItems() throws ConfigException {
		selectedItems.clear();
		// Selection index 0 counts as no choice, just like an unbuilt list, and both give "".
		String selected = (sourceList != null && sourceList.getSelectionIndex() > 0) 
				? sourceList.getValue()
						: "";
		ArrayList<String> items = Config.getItemsFor(selected).getValues(strings[35]);
		// Items are sorted in natural String order before they replace the old contents.
		Collections.sort(items);
		selectedItems.addAll(items);
	}

	private void loadSecondaryItems() throws ConfigException {
		secondaryItems.clear();
		ArrayList<String> items = Config.getSecondaryItems().getValues(strings[35]);
		Collections.sort(items);
		secondaryItems.addAll(items);
	}

	// --- UI builders ---
	private void buildFirstTabControls(Composite container) {
		Composite group = SwtUtil.createGroup(container, strings[31], 8);
		// source list
		sourceList = new Filter(group, new QueryBuilder(availableNames).label(strings[8]));
		// The order matters. Result keys are reloaded, shown and reset to the first entry before
		// the selected items are reloaded from the current source selection.
		sourceList.addListener(SWT.Selection, (Listener & Serializable) (e) -> {
			try {
				loadResults(sourceList.getText(""));
				resultList.setItems(resultKeys);
				resultList.select(0);
				reloadSourceItems();
				selectedList.setItems(selectedItems);
			} catch (ConfigException cf) {Ui.showError(cf.getMessage());}
		});

		// lists
		selectedList = new Filter(group, new QueryBuilder(selectedItems).label(strings[50])).setWidth(170);		
		resultList =   new Filter(group, new QueryBuilder(resultKeys).label(strings[5])).setWidth(170);
		// Starts with the first result key chosen, matching what the listener does after each
		// reload.
		resultList.select(0);

		// dates / times
		Composite dateTimeRow = Widgets.createGrid(group,4);
		dateTimeRow.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		// The default window starts 12 hours back and ends 2 hours ahead, with minutes zeroed. At
		// 14:37, for example, it runs from 02:00 to 16:00.
		LocalDateTime fromTs = LocalDateTime.now().minusHours(12).withMinute(0);
		startDate =  new DateTimePicker(dateTimeRow, strings[46], LocalDate.from(fromTs));
		startTime =  new DateTimePicker(dateTimeRow, "",      LocalTime.from(fromTs));

		LocalDateTime toTs = LocalDateTime.now().plusHours(2).withMinute(0);
		endDate   =  new DateTimePicker(dateTimeRow, strings[33], LocalDate.from(toTs));
		endTime   =  new DateTimePicker(dateTimeRow, "",      LocalTime.from(toTs));

		searchButton = Widgets.createButton(group);	
		searchButton.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		// Parameters are read from the widgets when the button is clicked, so the request uses the
		// current choices.
		searchButton.addListener(SWT.Selection, (Listener & Serializable) (e) -> {
			submitFirstRequest(buildFirstParams());
			leftConfigPanel.setActive(true);
		});
	}

	private void buildSecondTabControls(Composite container) {
		// controls for secondary tab
		Composite group2 = SwtUtil.createGroup(container, strings[64], 6);
		secondaryList = new Filter(group2,
				new QueryBuilder(secondaryItems).label(strings[58])).setWidth(170);

		Composite dateTimeRow2 = Widgets.createGrid(group2,4);
		dateTimeRow2.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		// Uses the same default window as the first tab, computed separately from its own now().
		LocalDateTime fromTs2 = LocalDateTime.now().minusHours(12).withMinute(0);
		fromDate =  new DateTimePicker(dateTimeRow2, strings[12], LocalDate.from(fromTs2));
		fromTime =  new DateTimePicker(dateTimeRow2,"",           LocalTime.from(fromTs2));

		LocalDateTime toTs2 = LocalDateTime.now().plusHours(2).withMinute(0);
		toDate   =  new DateTimePicker(dateTimeRow2, strings[53], LocalDate.from(toTs2));
		toTime   =  new DateTimePicker(dateTimeRow2, "",          LocalTime.from(toTs2));

		Button searchButton2 =  Widgets.createButton(group2);
		searchButton2.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		searchButton2.addListener(SWT.Selection, (Listener & Serializable) (e) -> {
			submitSecondRequest(buildSecondParams());
			rightConfigPanel.setActive(true);
		});
	}

	private Composite createFirstTab(TabFolder tabs) {
		Composite container = Widgets.createGrid(tabs, 1);
		// embed form controls inline
		buildFirstTabControls(container);
		// dynamic parameter area
		tabContent = Widgets.createGrid(container, 1);
		tabContent.setLayoutData(new GridData(GridData.FILL_BOTH));
		initFirstConfigPanel(tabContent);
		return container;
	}

	private Composite createSecondTab(TabFolder tabs) {
		Composite container = Widgets.createGrid(tabs,1);
		buildSecondTabControls(container);
		tabContent = Widgets.createGrid(container, 1);
		tabContent.setLayoutData(new GridData(GridData.FILL_BOTH));
		initSecondConfigPanel(tabContent);
		return container;
	}

	final void addLabeledField(Composite parent, Map.Entry<String, Integer> entry) {
		String key = entry.getKey();
		// The key is translated for display, and the integer value is shown as its decimal string.
		new LabelField(parent, UserSession.translate(key), String.valueOf(entry.getValue()));
	}

	private void submitFirstRequest(TObject params) {
		// The job gets this page along with the parameters.
		new PrimaryQueryJob(this, params).start();
	}

	private void submitSecondRequest(TObject params) {
		new SecondaryQueryJob(this, params).start();
	}

	private void initFirstConfigPanel(Composite parent) {
		String[] mapNames = {
				strings[30], 
				strings[45], strings[59], 
				strings[35], 
				strings[52], strings[21], strings[4], 
				strings[34], strings[37]
		};
		String[] modeNames = {
				strings[49], strings[62], strings[29], 
				strings[9],  strings[26], strings[65], 
				strings[27], strings[16], strings[25], 
				strings[22]
		};
		// The formatter takes strings[7] and the ten mode names, with the config and
		// no-refresh-icon table flags.
		OptionFormatter formatter = OptionFormatter.create(strings[7], modeNames)
				.withFlags(EnumSet.of(TableFlags.T_CFG, TableFlags.T_NOREFRESHICON));
		leftConfigPanel = new RecordListPanel(this, parent, formatter);
	}
	private void initSecondConfigPanel(Composite parent) {
		String[] mapNames2 = {
				strings[56], strings[47], strings[51], 
				strings[11], strings[41]};
		String[] modeNames2 = {
				strings[20], strings[6],  strings[13], 
				strings[14], strings[39], strings[23]};
		OptionFormatter formatter2 = OptionFormatter.create(strings[15], modeNames2)
				.withFlags(EnumSet.of(TableFlags.T_CFG, TableFlags.T_NOREFRESHICON));
		rightConfigPanel = new FilterPanel3(this, parent, formatter2);
	}

	private TObject buildFirstParams() {
		TObject params = new TObject();
		// The window is widened by a second at each end. A start of 08:00 becomes 07:59:59, and an
		// end of 10:00 becomes 10:00:01. Date and time go into separate keys.
		LocalDateTime fromTs = (DateTimePicker.combine(startDate, startTime)).minusMinutes(1).withSecond(59);
		LocalDateTime toTs   = (DateTimePicker.combine(endDate,  endTime)).withSecond(1);
		params.put(strings[10], fromTs.format(DateFormats.DATE));
		params.put(strings[54], fromTs.format(DateFormats.TIME));
		params.put(strings[3], toTs.format(DateFormats.DATE));
		params.put(strings[24], toTs.format(DateFormats.TIME));
		params.put(strings[18], resultList.getText(""));
		params.put(strings[28], sourceList.getText(""));
		params.put(strings[35],  selectedList.getText(""));
		return params;
	}

	private TObject buildSecondParams() {
		TObject params = new TObject();
		// Same widening as the first tab, applied to the second tab's pickers.
		LocalDateTime fromTs = (DateTimePicker.combine(fromDate, fromTime)).minusMinutes(1).withSecond(59);
		LocalDateTime toTs   = (DateTimePicker.combine(toDate,   toTime)).withSecond(1);
		params.put(strings[42], fromTs.format(DateFormats.DATE));
		params.put(strings[36], fromTs.format(DateFormats.TIME));
		params.put(strings[55], toTs.format(DateFormats.DATE));
		params.put(strings[43], toTs.format(DateFormats.TIME));
		params.put(strings[35], secondaryList.getText(""));
		return params;
	}

	/**
	 * The first tab must be built before setDefault, because searchButton is only assigned in
	 * buildFirstTabControls. The second tab's button is never made the default.
	 */
	public void createContents(Composite parent) {
		TabFolder tabs = new TabFolder(parent, SWT.NONE);
		TabItem tabOne = new TabItem(tabs, SWT.NONE);
		tabOne.setText(strings[0]);
		tabOne.setControl(createFirstTab(tabs));

		TabItem tabTwo = new TabItem(tabs, SWT.NONE);
		tabTwo.setText(strings[40]);
		tabTwo.setControl(createSecondTab(tabs));

		Widgets.setDefault(searchButton);
	}
}
