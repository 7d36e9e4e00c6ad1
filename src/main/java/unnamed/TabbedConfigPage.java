/*
 * Builds a five-tab settings page: a general form of fields plus four table viewers for lists,
 * rules, filters and logs. The constructor loads the settings record that the general tab and
 * save() both read. Selecting a row in the filter or log viewer calls linkSelection toward the
 * other viewer. save() validates, records the collected changes as the result, prepares the save
 * and may then run an action. All labels and keys are indexes into one static string table filled
 * when the class loads.
 */
package unnamed;

import java.io.Serializable;
import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.CheckField;
import shop.Filter;
import shop.LabelField2;
import shop.Layouts;
import shop.NumberField2;
import shop.TableFlags;
import shop.TextField;
import shop.BasePage;

public class TabbedConfigPage extends BasePage {

	protected final int spacing = 12;

	/**
	 * super(ctx) runs first, and then the instance field initializers fill the three filter lists,
	 * before settings is assigned here.
	 */
	public TabbedConfigPage(DataSource ctx) throws ConfigException {
		super(ctx);
		// settings must be set here, because createGeneralTab reads display texts and flags from
		// it and save() validates it.
		settings = ctx.findRecord(strings[33]);
		setTitle(strings[2]);
		setMessage(strings[36]);
	}

	@Override
	public void createContents(Composite parent) {
		TabFolder tabFolder = shop.Widgets.createTabFolder(parent);

		TabItem generalTab = new TabItem(tabFolder, SWT.NONE);
		generalTab.setText(strings[39]);
		generalTab.setControl(createGeneralTab(tabFolder));

		TabItem listTab = new TabItem(tabFolder, SWT.NONE);
		listTab.setText(strings[12]);
		listTab.setControl(createListTab(tabFolder));

		TabItem rulesTab = new TabItem(tabFolder, SWT.NONE);
		rulesTab.setText(strings[11]);
		rulesTab.setControl(createRulesTab(tabFolder));

		TabItem filterTab = new TabItem(tabFolder, SWT.NONE);
		filterTab.setText(strings[59]);
		filterTab.setControl(createFilterTab(tabFolder));

		TabItem logTab = new TabItem(tabFolder, SWT.NONE);
		logTab.setText(strings[34]);
		logTab.setControl(createLogTab(tabFolder));
	}

	private Composite createGeneralTab(Composite parent) {
		String[] sharedStrings = SettingsPage.getSharedStrings();
		Composite container = shop.Widgets.createGrid(parent, 2);

		nameField = new TextField(container,
		                strings[0], "",
		                64)
		                .required();
		labelField = new LabelField2(container,
		                strings[6], "",
		                64)
		                .required();

		// The number field accepts values from 1 to 9999.
		numberField = new NumberField2(container,
		                settings.getDisplay(strings[37]), "",
		                strings[14], "",
		                1, 9999,
		                strings[62]);

		checkOne = new CheckField(container, strings[38], false);
		addSeparator(container);
		checkTwo = new CheckField(container,
		                settings.getDisplay(strings[63]), false);
		checkThree = new CheckField(container,
		                settings.getDisplay(strings[32]), false);
		addSeparator(container);
		checkFour = new CheckField(container,
		                strings[47], false);

		hostField = new TextField(container, settings.getDisplay(strings[8]),
		                "", 255);
		portField = new TextField(container, settings.getDisplay(strings[23]),
		        "", 255);

		filterOne = new Filter(container, settings.getDisplay(strings[22]),
		                filterSource, strings[31]);

		// With the flag off, only filterThree is built. With it on and no shared strings, both
		// filterTwo and filterThree are built. With it on and shared strings loaded, only
		// filterTwo is built.
		boolean hasSecondFilter = Config.isEnabled(strings[25]);
		if (hasSecondFilter) {
			filterTwo = new Filter(container,
			        settings.getDisplay(strings[53]),
			        filterSourceTwo, strings[49]);
		}

		// the third filter is built when the second one is absent or no shared strings were loaded
		if (!hasSecondFilter || sharedStrings == null) {
			filterThree = new Filter(container, settings.getDisplay(strings[3]),
			                filterSourceThree, strings[46]);
		}

		// checkFive and checkSix start from stored boolean settings, while the other check boxes
		// start unchecked.
		if (Config.isEnabled(strings[16]))
			checkFive = new CheckField(container, strings[45], settings.getBool(strings[41]));

		if (Config.isEnabled(strings[29]))
			checkSix = new CheckField(container, settings.getDisplay(strings[24]),
			                settings.getBool(strings[57]));

		// checkSeven starts unchecked and noteField starts disabled, so the two agree until the
		// first selection event.
		if (Config.isEnabled(strings[7])) {
			addSeparator(container);
			checkSeven = new CheckField(container, settings.getDisplay(strings[17]), false);
			// the note field is only editable while the check box is selected
			checkSeven.addListener(SWT.Selection, (Listener & Serializable) e -> noteField.setEnabled(checkSeven.isChecked()));

			noteField = new TextField(container,
			                strings[50], "",
			                500);

			noteField.setEnabled(false);
		}
		return container;
	}

	private Composite createListTab(Composite parent) {
		Composite container = shop.Widgets.createGrid(parent, 1);

		// The list table shows three columns, and the toolbar is suppressed by NO_TOOLBAR.
		listViewer = new ListViewer(this, container,
		        new String[] {strings[19],
		                      strings[30],
		                      strings[5] },
		        EnumSet.of(TableFlags.NO_TOOLBAR));

		return container;
	}

	private Composite createRulesTab(Composite parent) {
		Composite container = shop.Widgets.createGrid(parent, 1);

		rulesViewer = new RulesViewer(this, container,
		        new String[] {strings[19],
		                      strings[13],
		                      strings[40],
		                      strings[43],
		                      strings[27] },
		        EnumSet.of(TableFlags.NO_TOOLBAR));

		return container;
	}

	private Composite createFilterTab(Composite parent) {
		Composite container = shop.Widgets.createGrid(parent, 1);

		filterViewer = new FilterViewer(this, container,
		        new String[] {strings[4],
		                      strings[54],
		                      strings[15],
		                      strings[52],
		                      strings[48] },
		        EnumSet.of(TableFlags.NO_TOOLBAR));

		// logViewer is assigned later in createLogTab, but the lambda reads it only when a row is
		// selected, after createContents has built every tab.
		filterViewer.getTable().addListener(SWT.Selection, (Listener & Serializable) e ->
		    linkSelection(filterViewer, logViewer));

		return container;
	}

	private Composite createLogTab(Composite parent) {
		Composite container = shop.Widgets.createGrid(parent, 1);

		logViewer = new LogViewer(this, container,
		        new String[] {strings[19],
		                      strings[20],
		                      strings[30],
		                      strings[64],
		                      strings[58] },
		        EnumSet.of(TableFlags.NO_TOOLBAR));

		// This mirrors the filter tab's listener, so a selection in either table is linked to the
		// other.
		logViewer.getTable().addListener(SWT.Selection, (Listener & Serializable) e ->
		    linkSelection(logViewer, filterViewer));

		return container;
	}

	@Override
	protected boolean save() {
		try {
			if (!validate(settings))
				return false;

			setResult(Config.collectChanges(settings));
			Config.prepareSave(settings);

			// The action runs only when the setting matches the single candidate value in the
			// array.
			if (settings.equalsAny(strings[60], new String[] { strings[10] }))
				Config.runAction(settings.get(strings[44]), true);

			return true;
		} catch (ConfigException ce) {
			return shop.Ui.showError(ce.getMessage());
		}
	}

	/**
	 * Every instance shares this table, which is filled once by the static initializer that
	 * follows.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[65];
		int count = 0;
		// two encoded blocks of length-prefixed chunks, each with its own first length and key
		String[] blocks = { "", "" };
		int[] firstLengths = { 4, 11 };
		int[] keys = { 43, 2 };
		int[] mask = { 35, 70, 82, 93, 38, 79, 85 };
		// Each block is a series of chunks. The first chunk's length comes from firstLengths, and
		// after each chunk one character gives the next chunk's length. For example, after a
		// 4-character first chunk, pos is 4, the character at index 4 gives the next length L, and
		// the next chunk spans from 5 to 5+L.
		for (int block = 0; block < blocks.length; block++) {
			String data = blocks[block];
			int chunkLength = firstLengths[block];
			int pos = 0;
			while (true) {
				char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
				int i = 0;
				do {
					// Each character is XORed with the block's key combined with a mask entry. The
					// mask index i % 7 restarts at zero for every chunk.
					chars[i] = (char) (chars[i] ^ (keys[block] ^ mask[i % 7]));
					i++;
				} while (i < chars.length);
				// count runs across both blocks, so the second block's entries follow the first
				// block's in the table.
				decoded[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= data.length())
					break;
				chunkLength = data.charAt(pos);
				pos++;
			}
		}
		strings = decoded;
	}


	private TextField nameField;
	private LabelField2 labelField;
	private NumberField2 numberField;
	private CheckField checkOne;
	private CheckField checkTwo;
	private CheckField checkThree;
	private CheckField checkFour;
	/**
	 * checkFive, checkSix, checkSeven, noteField, filterTwo and filterThree stay null when their
	 * conditions in createGeneralTab are not met.
	 */
	private CheckField checkFive;
	private CheckField checkSix;
	private CheckField checkSeven;
	private TextField hostField;
	private TextField portField;
	private Filter filterOne;
	private Filter filterTwo;
	private Filter filterThree;
	private TextField noteField;
	private ListViewer listViewer;
	private RulesViewer rulesViewer;
	private FilterViewer filterViewer;
	private LogViewer logViewer;

	/** The server's lists the filters offer. */
	private final java.util.ArrayList<String> filterSource = new java.util.ArrayList<>(Config.getCurrent().getList("DOMAINS"));
	/**
	 * Each list is copied into a new ArrayList when the page is created, so it holds the entries
	 * present at that moment.
	 */
	private final java.util.ArrayList<String> filterSourceTwo = new java.util.ArrayList<>(Config.getCurrent().getList("CLASSES"));
	private final java.util.ArrayList<String> filterSourceThree = new java.util.ArrayList<>(Config.getCurrent().getList("POOLS"));
}
