package unnamed;

import java.util.EnumSet;

import app.Choice;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.CheckField;
import shop.Filter;
import shop.NumberField2;
import shop.Strings;
import shop.BasePage;
import shop.TableFlags;
import shop.TextField;
import shop.Widgets;
import shop.func.MyShop;

import tobject.TObject;

public class SettingsPage
extends BasePage
{
	private final String caption;
	
	protected final int columnCount = 12;
	
	private static String[] sharedStrings;
	
	private static final String[] strings;

	// Decodes the packed string table in two parts, each with its own key.
	static
	{
		String[] table = new String[78];
		setSharedStrings(new String[2]);
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0007';
		int pos = -1;
		int key = 77;
		boolean secondPart = false;
		while (true)
		{
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do
			{
				int mask;
				switch (j % 7)
				{
					case 0:
						mask = 66;
						break;
					case 1:
						mask = 78;
						break;
					case 2:
						mask = 50;
						break;
					case 3:
						mask = 47;
						break;
					case 4:
						mask = 37;
						break;
					case 5:
						mask = 88;
						break;
					default:
						mask = 5;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			}
			while (j < chars.length);
			table[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondPart)
				break;
			packed = "";
			packedLength = packed.length();
			chunkLength = '"';
			pos = -1;
			key = 87;
			secondPart = true;
		}
		strings = table;
	}
	
	public SettingsPage(TObject settings, DataSource context)
	throws ConfigException
	{
		super(context);
		this.caption = strings[36];
		this.settings = settings;
		this.record = settings.clone();
		setTitle(strings[52]);
		setDescription(strings[58]);
	}

	@Override
	public void createContents(Composite parent)
	{
		String [] sharedStrings = getSharedStrings();
		
		TabFolder root = Widgets.createTabFolder(parent);
		
		TabItem tabGeneral = new TabItem(root, SWT.NONE);
		tabGeneral.setText(strings[27]);
		tabGeneral.setControl(createGeneralTab(root));
		
		TabItem tabItems = new TabItem(root, SWT.NONE);
		tabItems.setText(strings[4]);
		tabItems.setControl(createListTab(root));
		
		TabItem tabFilters = new TabItem(root, SWT.NONE);
		tabFilters.setText(strings[8]);
		tabFilters.setControl(createFilterTab(root));
		
		TabItem tabColumns = new TabItem(root, SWT.NONE);
		tabColumns.setText(strings[10]);
		tabColumns.setControl(createColumnTab(root));
		
		TabItem tabHistory = new TabItem(root, SWT.NONE);
		tabHistory.setText(strings[74]);
		tabHistory.setControl(createHistoryTab(root));

		if (Strings.mode() != 0)
			setSharedStrings(new String[1]);
	}
	
	private Composite createGeneralTab(Composite parent)
	{
		final Composite root = Widgets.createGrid(parent, 2);
		
		nameInput = new TextField(
				root,
				strings[38],
				settings.get(strings[2]),
				64
				).withFocus();
		
		String limit;
		if (settings.isEmptyValue(strings[72]))
			 limit = "";
		else
			 limit = settings.get(strings[12]);
		limitInput = new NumberField2(
				root,
				settings.getDisplay(strings[12]),
				limit,strings[77],
				"", 
				1, 9999, 
				strings[40]);

		titleInput = new TextField(
				root,
				settings.getDisplay(strings[64]),
				settings.get(strings[0]),
				255
				);

		if (settings.containsKey(strings[28]))
			descriptionInput = new TextField(
					root,
					settings.getDisplay(strings[3]),
					settings.get(strings[3]),
					255
					);
		
		enabledCheck = new CheckField (
				root,
				strings[21],
				false
				);
		
		addSeparator(root);
		
		flagCheck = new CheckField (
				root,
				settings.getDisplay(strings[13]),
				settings.getBool(strings[13]));
		
		optionCheck = new CheckField (
			root,
			settings.getDisplay(strings[50]),
			settings.getBool(strings[31]));

		addSeparator(root);
		
		visibleCheck = new CheckField (
			root,
			strings[23],
			settings.getBool(strings[75]));

		if (settings.containsKey(strings[7]))
		{
			firstFilter = new Filter(
				root,
				settings.getDisplay(strings[43]),
				firstFilterItems,
				settings.get(strings[43]));

			if (settings.containsKey(strings[37]))
				secondFilter = new Filter(
					root,
					settings.getDisplay(strings[41]),
					secondFilterItems,
					settings.get(strings[41]));

			if (settings.containsKey(strings[39]))
				thirdFilter = new Filter(
					root,
					settings.getDisplay(strings[1]),
					thirdFilterItems,
					settings.get(strings[1]));
		}

		if (settings.containsKey(strings[25]))
			cb_SendLimit = new CheckField (
				root, 
				strings[42], 
				settings.getBool(strings[44]));
		
		if (settings.containsKey(strings[20]))
			detailCheck = new CheckField (
				root,
				settings.getDisplay(strings[48]),
				settings.getBool(strings[48]));

		if (!settings.containsKey(strings[60]))
			return root;
		
		addSeparator(root);
		 
		boolean bVal;

		bVal = !settings.get(strings[15]).equalsIgnoreCase(strings[32]);

		modeCheck = new CheckField (
				root,
				settings.getDisplay(strings[15]),
				bVal);
		
		modeCheck.addListener(SWT.Selection, new Listener()
		{
			@Override
			public void handleEvent(Event event)
			{
				detailInput.setEnabled(modeCheck.isChecked());
				detailCheck2.setEnabled(modeCheck.isChecked());
			}
		});

		detailInput = new TextField(
				root,
				strings[29],
				"",
				500);
		detailInput.setEnabled(bVal);
		
		detailCheck2 = new CheckField (
				root,
				strings[18],
				false);
		detailCheck2.setEnabled(bVal);
		
		return root;
	}
	
	private Composite createListTab(Composite parent)
	{
		Composite root = Widgets.createGrid(parent, 1);
		
		String [] columnStrings = new String [] 
				{
					strings[73],
					strings[51],
					strings[5]
				};
		
		listPanel = new ListTablePanel(
			this,
			root,
			columnStrings,
			EnumSet.of(TableFlags.NO_TOOLBAR)
			);
		
		listPanel.fill(strings[35], 
			MyShop.toList(settings.get(strings[69])));
		
		return root;
	}
	
	private Composite createFilterTab(Composite parent)
	{
		Composite root = Widgets.createGrid(parent, 1);

		String [] columnStrings = new String [] 
				{
					strings[30],
					strings[16],
					strings[34],
					strings[24],
					strings[33]
				};

		filterPanel = new FilterTablePanel(
			this,
			root,
			columnStrings,
			EnumSet.of(TableFlags.NO_TOOLBAR)
			);
		
		filterPanel.fill(strings[9], 
			MyShop.toList(settings.get(strings[57])));

		return root;
	}
	
	private Composite createColumnTab(Composite parent)
	{
		final Composite root = Widgets.createGrid(parent, 1);

		String [] columnStrings = new String [] 
				{
					strings[30],
					strings[6],
					strings[35],
					strings[46],
					strings[49]
				};

		columnPanel = new ColumnTablePanel(
			this,
			root,
			columnStrings,
			EnumSet.of(TableFlags.NO_TOOLBAR)
			);

		columnPanel.fill(
			strings[6], 
			MyShop.toList(settings.get(strings[66])));

		columnPanel.getTable().addListener(SWT.Selection, new Listener()
		{
			@Override
			public void handleEvent(Event event)
			{
				linkSelection(columnPanel, historyPanel);
			}
		});
		
		return root;
	}

	private Composite createHistoryTab(Composite parent)
	{
		final Composite root = Widgets.createGrid(parent, 1);

		String [] columnStrings = new String [] 
				{
					strings[30],
					strings[22],
					strings[35],
					strings[26],
					strings[62]
				};

		historyPanel = new HistoryTablePanel(
			this,
			root,
			columnStrings,
			EnumSet.of(TableFlags.NO_TOOLBAR)
			);

		historyPanel.fill(
			strings[6], 
			MyShop.toList(settings.get(strings[61])));

		historyPanel.getTable().addListener(SWT.Selection, new Listener()
		{
			@Override
			public void handleEvent(Event event)
			{
				linkSelection(historyPanel, columnPanel);
			}
		});
		
		return root;
	}

	/** Writes the fields back under the keys they were read from, the limit and the filters where the page shows a value; the lists and history are only shown. */
	@Override
	protected boolean fillObject(TObject object)
	{
		object.put(strings[2], nameInput.getValue());
		if (!settings.isEmptyValue(strings[72]))
			object.put(strings[12], limitInput.getValue());
		object.put(strings[0], titleInput.getValue());
		if (hasValue(descriptionInput))
			object.put(strings[3], descriptionInput.getValue());
		object.put(strings[13], flagCheck.getValue(Choice.YES_NO));
		object.put(strings[31], optionCheck.getValue(Choice.YES_NO));
		object.put(strings[75], visibleCheck.getValue(Choice.YES_NO));
		if (hasValue(firstFilter) && !firstFilter.isEmpty())
			object.put(strings[43], firstFilter.getSelected());
		if (hasValue(secondFilter) && !secondFilter.isEmpty())
			object.put(strings[41], secondFilter.getSelected());
		if (hasValue(thirdFilter) && !thirdFilter.isEmpty())
			object.put(strings[1], thirdFilter.getSelected());
		if (hasValue(cb_SendLimit))
			object.put(strings[44], cb_SendLimit.getValue(Choice.YES_NO));
		if (hasValue(detailCheck))
			object.put(strings[48], detailCheck.getValue(Choice.YES_NO));
		return true;
	}

	@Override
	protected boolean save()
	{
		if (!validate(settings))
			return false;
		
		if (record.get(strings[65]).equalsIgnoreCase(Config.getCurrent().get(strings[11])))
			if (settings.getBool(strings[47]))
				if (!record.getBool(strings[13]))
				{
					shop.Ui.showError(strings[67]);
					return false;
				}
		
		try
		{
			setResult(Config.buildChanges(settings, record));
			Config.commit(settings, record);

			if (!settings.equalsAny(strings[71],
				new String[] {record.get(strings[75])}))
				Config.updateVisibility(
					record.get(strings[2]), 
					record.getBool(strings[75]));
		}
		catch (ConfigException e)
		{
			return shop.Ui.showError(e.getMessage());
		}
		
		return true;
	}

	public static void setSharedStrings(String[] strs)
	{
		sharedStrings = strs;
	}

	public static String[] getSharedStrings()
	{
		return sharedStrings;
	}


	private TextField nameInput;
	private NumberField2 limitInput;
	private TextField titleInput;
	private TextField descriptionInput;
	private CheckField enabledCheck;
	private CheckField flagCheck;
	private CheckField optionCheck;
	private CheckField visibleCheck;
	private Filter firstFilter;
	private Filter secondFilter;
	private Filter thirdFilter;
	private CheckField cb_SendLimit;
	private CheckField detailCheck;
	private CheckField modeCheck;
	private TextField detailInput;
	private CheckField detailCheck2;
	private ListTablePanel listPanel;
	private FilterTablePanel filterPanel;
	private ColumnTablePanel columnPanel;
	private HistoryTablePanel historyPanel;

	/** The settings as they were when the page opened, to compare the edited ones with. */
	private TObject record;

	/** The server's lists the filters offer. */
	private final java.util.ArrayList<String> firstFilterItems = new java.util.ArrayList<>(Config.getCurrent().getList("DOMAINS"));
	private final java.util.ArrayList<String> secondFilterItems = new java.util.ArrayList<>(Config.getCurrent().getList("CLASSES"));
	private final java.util.ArrayList<String> thirdFilterItems = new java.util.ArrayList<>(Config.getCurrent().getList("POOLS"));
}
