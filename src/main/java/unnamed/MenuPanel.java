package unnamed;

import org.eclipse.swt.widgets.Composite;

import app.AppBootstrap;
import app.login.UserSession;
import shop.BaseMenu;
import shop.ColorPalette;
import shop.Images;
import shop.Logger;
import shop.LoginPanel;
import shop.MenuNode;
import shop.MenuRoot;
import tobject.TObject;

/**
 * Menu tree whose entries build their panels on demand.
 */
public class MenuPanel extends BaseMenu {

    public final DataSource context;
    public String text;
    public MenuRoot menuRoot;

    /**
     * Creates the menu tree and selects the given entry.
     *
     * @throws ConfigException
     */
    public MenuPanel(Composite parent, Composite panel,
	    DataSource context, String title)
	    throws ConfigException {
	super(parent, panel, 200);
	text = "";
	this.context = context;
	getTree().setBackground(ColorPalette.LIGHTGRAY.toColor());
	buildItems();
	setInput(root);
	load();
	if (title.equalsIgnoreCase(strings[89])) {
	    showFolder(strings[134]);
	    selectFolder(strings[89]);
	} else {
	    selectItem(title, 3);
	}
    }

    /**
     * Adds all top-level menu entries when the menu is enabled.
     *
     * @throws ConfigException
     */
    private void buildItems() throws ConfigException {
	if (!context.isVisible(AppBootstrap.hostInfo.getId())) {
	    return;
	}
	addDataItem(root);
	addNewItem(root);
	addDataMenu(root);
	addEditItems(root);
	addViewMenu(root);
	addOptionsMenu(root);
	addInsertMenu(root);
	addToolsMenu(root);
	addEditMenu(root);
	addHelpLinkItem(root);
	addAboutMenuItem(root);
	addQuitItem(root);
    }

    private void addDataItem(MenuNode root) throws ConfigException {
	TObject config = context.getConfig(
		true);
	MenuNode folder = new MenuNode(this, config.get(strings[135]), strings[126],
		Images.get(strings[113]));
	folder.setData(config);
	folder.setBuilder((Composite parent) -> {
	    try {
		StatsTab tab = new StatsTab(this);
		tab.createContents(parent);
	    } catch (ConfigException e) {
		Logger.error(e.getMessage());
	    }
	});
	root.add(folder);
    }

    private void addCacheItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[119]),
		strings[35]);
	item.setBuilder((Composite parent) -> {
	    try {
		PageContext2 tab = new PageContext2(context);
		tab.createContents(parent);
	    } catch (ConfigException e) {
		Logger.error(e.getMessage());
	    }
	});
	root.add(item);
    }

    private void addReportItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[20]),
		strings[101]);
	item.setBuilder((Composite parent) -> {
	    ReportPanel op = new ReportPanel(
		    context.getCurrent());
	    op.build(parent);
	});
	root.add(item);
    }

    private void addChartItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[85]),
		strings[56]);
	item.setBuilder((Composite parent) -> {
	    SummaryHost op = new SummaryHost(context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addGridItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[13]),
		strings[99]);
	item.setBuilder((Composite parent) -> {
	    FormHost op = new FormHost(context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addPrintItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[100]),
		strings[29]);
	item.setBuilder((Composite parent) -> {
	    StatsPanel op = new StatsPanel(context);
	    op.createContents(parent);
	});
	root.add(item);
    }

    private void addListItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[84]),
		strings[129]);
	item.setBuilder((Composite parent) -> {
	    PanelContext op = new PanelContext(context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addTableItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[74]),
		strings[102]);
	item.setBuilder((Composite parent) -> {
	    ResultController op = new ResultController(context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addBackupItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[121]),
		strings[81]);
	item.setBuilder((Composite parent) -> {
	    try {
		TabState op = new TabState(context);
		op.build(parent);
	    } catch (ConfigException e) {
		Logger.error(e.getMessage());
	    }
	});
	root.add(item);
    }

    private void addSearchItem(MenuNode root) {
	SearchNode item = new SearchNode(this, UserSession.translate(strings[116]), strings[53]);
	root.add(item);
    }

    private void addSyncItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[57]),
		strings[79]);
	item.setBuilder((Composite parent) -> {
	    try {
		SettingsPanel settings = new SettingsPanel(this);
		settings.buildTab(parent);
	    } catch (ConfigException e) {
		Logger.error(e.getMessage());
	    }
	});
	root.add(item);
    }

    private void addImportItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[41]),
		strings[32]);
	item.setBuilder((Composite parent) -> {
	    try {
		TabbedDetailView op = new TabbedDetailView(this);
		op.createContents(parent);
	    } catch (ConfigException e) {
		Logger.error(e.getMessage());
	    }
	});
	root.add(item);
    }

    private void addFilterItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[15]),
		strings[108]);
	item.setBuilder((Composite parent) -> {
	    try {
		FilterPanel op = new FilterPanel(context, item.text);
		op.createContents(parent);
	    } catch (ConfigException e) {
		Logger.error(e.getMessage());
	    }
	});
	root.add(item);
    }

    private void addSortItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[109]),
		strings[11]);
	item.setBuilder((Composite parent) -> {
	    ConnectionHolder op = new ConnectionHolder(context);
	    op.build(parent);
	});
	root.add(item);
    }

    /**
     * Adds a collapsed folder with its child items.
     */
    private void addDataMenu(MenuNode root) {
	MenuNode folder = new MenuNode(this, UserSession.translate(strings[34]),
		strings[104], Images.get(strings[65]))
		.setExpanded(false);
	addSearchItem(folder);
	addSyncItem(folder);
	addBackupItem(folder);
	addImportItem(folder);
	addChartItem(folder);
	addReportItem(folder);
	addPrintItem(folder);
	if (context.isEnabled(strings[86])) {
	    addCopyItem(folder);
	}
	addTableItem(folder);
	addCacheItem(folder);
	addListItem(folder);
	addGridItem(folder);
	if (context.isEnabled(strings[28])) {
	    addFilterItem(folder);
	}
	addSortItem(folder);
	if (context.isEnabled(strings[30])) {
	    addStyleItem(folder);
	}
	root.add(folder);
    }

    final void addAboutItem(MenuNode root) {
	AboutNode item = new AboutNode(this,
		UserSession.translate(strings[18]), strings[95]);
	root.add(item);
    }

    final void addHelpItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[92]),
		strings[80]);
	item.setBuilder((Composite parent) -> {
	    try {
		FormState op = new FormState(context);
		op.build(parent);
	    } catch (ConfigException e) {
		Logger.error(e.getMessage());
	    }
	});
	root.add(item);
    }

    final void addViewItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[4]),
		strings[106]);
	item.setBuilder((Composite parent) -> {
	    ViewContext op = new ViewContext(context);
	    op.build(parent);
	});
	root.add(item);
    }

    final void addLayoutItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[36]),
		strings[122]);
	item.setBuilder((Composite parent) -> {
	    OptionsHost op = new OptionsHost(context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addOptionsMenu(MenuNode root) {
	MenuNode folder = new OptionsNode(this, UserSession.translate(strings[88]),
		strings[8], Images.get(strings[90]));
	folder.setExpanded(false);
	root.add(folder);
    }

    private void addCopyItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[48]),
		strings[27]);
	item.setBuilder((Composite parent) -> {
	    try {
		SettingsHost op = new SettingsHost(context);
		op.build(parent);
	    } catch (ConfigException e) {
		Logger.error(e.getMessage());
	    }
	});
	root.add(item);
    }

    private void addStyleItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[66]),
		strings[39]);
	item.setBuilder((Composite parent) -> {
	    ServerGroupContext op = new ServerGroupContext(context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addThemeItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[19]),
		strings[64]);
	item.setBuilder((Composite parent) -> {
	    ViewModel op = new ViewModel(context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addColorItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[82]),
		strings[71]);
	item.setBuilder((Composite parent) -> {
	    SessionHolder op = new SessionHolder(context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addFontItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[67]),
		strings[22]);
	item.setBuilder((Composite parent) -> {
	    AppContext4 op = new AppContext4(context);
	    op.build(parent);
	});
	root.add(item);
    }

    /**
     * Adds a collapsed folder with its child items.
     */
    private void addViewMenu(MenuNode root) {
	MenuNode folder = new MenuNode(this, UserSession.translate(strings[117]),
		strings[17], Images.get(strings[49]))
		.setExpanded(false);
	addColorItem(folder);
	addFontItem(folder);
	if (context.isEnabled(strings[112])) {
	    addLogItem(folder);
	    addPreviewItem(folder);
	}
	if (context.isEnabled(strings[73])) {
	    addThemeItem(folder);
	}
	root.add(folder);
    }

    private void addLogItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[93]),
		strings[2]);
	item.setBuilder((Composite parent) -> {
	    try {
		AppContext3 op = new AppContext3(
			context);
		op.build(parent);
	    } catch (ConfigException e) {
	    }
	});
	root.add(item);
    }

    private void addPreviewItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[128]),
		strings[14]);
	if (context.isEnabled(strings[76])) {
	    item.setBuilder((Composite parent) -> {
		try {
		    PageState op = new PageState(context);
		    op.build(parent);
		} catch (ConfigException e) {
		}
	    });
	} else {
	    item.setBuilder((Composite parent) -> {
		PageHost op = new PageHost(
			context);
		op.build(parent);
	    });
	}
	root.add(item);
    }

    private void addLinkItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[70]),
		strings[46]);
	item.setBuilder((Composite parent) -> {
	    DateRangeModel op = new DateRangeModel(
		    context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addReloadItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[12]),
		strings[40]);
	item.setBuilder((Composite parent) -> {
	    try {
		DetailsPanel op = new DetailsPanel(this);
		op.createContents(parent);
	    } catch (ConfigException e) {
		Logger.error(e.getMessage());
	    }
	});
	root.add(item);
    }

    private void addWindowItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[52]),
		strings[132]);
	item.setBuilder((Composite parent) -> {
	    WindowPanel op = new WindowPanel(context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addStatusItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[94]),
		strings[107]);
	item.setBuilder((Composite parent) -> {
	    SearchPage op = new SearchPage(
		    context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addDebugItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[96]),
		strings[59]);
	item.setBuilder((Composite parent) -> {
	    try {
		SettingsModel op = new SettingsModel(context);
		op.build(parent);
	    } catch (ConfigException e) {
		Logger.error(e.getMessage());
	    }
	});
	root.add(item);
    }

    private void addMetaItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[68]),
		strings[124]);
	item.setBuilder((Composite parent) -> {
	    PageContext3 op = new PageContext3(context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addRefreshItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[75]),
		strings[6]);
	item.setBuilder((Composite parent) -> {
	    ReportMonitorPanel op = new ReportMonitorPanel(
		    context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addCloseItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[125]),
		strings[63]);
	item.setBuilder((Composite parent) -> {
	    ClosePanel op = new ClosePanel(
		    context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addZoomItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[21]),
		strings[78]);
	item.setBuilder((Composite parent) -> {
	    ZoomPanel op = new ZoomPanel(context);
	    op.build(parent);
	});
	root.add(item);
    }

    /**
     * Adds a collapsed folder with its child items.
     */
    private void addToolsMenu(MenuNode root) {
	MenuNode folder = new MenuNode(this, UserSession.translate(strings[50]),
		strings[58], Images.get(strings[130]))
		.setExpanded(false);
	root.add(folder);
	addReloadItem(folder);
	addLinkItem(folder);
	addZoomItem(folder);
	addWindowItem(folder);
	addStatusItem(folder);
	if (context.isEnabled(strings[115])) {
	    addDebugItem(folder);
	}
	addMetaItem(folder);
	addRefreshItem(folder);
	addCloseItem(folder);
    }

    private void addMailItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[9]),
		strings[111]);
	item.setBuilder((Composite parent) -> {
	    EditorModel op = new EditorModel(context, false, false);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addNoteItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[87]),
		strings[24]);
	item.setBuilder((Composite parent) -> {
	    TabHost op = new TabHost(context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addMarkItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[69]),
		strings[7]);
	item.setBuilder((Composite parent) -> {
	    MarkPanel op = new MarkPanel(context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addTagItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[61]),
		strings[110]);
	item.setBuilder((Composite parent) -> {
	    ShopSummaryTab op = new ShopSummaryTab(context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addEditMenu(MenuNode root) {
	MenuNode folder = new MenuNode(this, UserSession.translate(strings[42]),
		strings[37], Images.get(strings[26]))
		.setExpanded(false);
	root.add(folder);
	addMailItem(folder);
	addNoteItem(folder);
	addMarkItem(folder);
	addTagItem(folder);
    }

    private void addUndoItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[127]),
		strings[103]);
	item.setBuilder((Composite parent) -> {
	    try {
		SearchModel op = new SearchModel(context);
		op.build(parent);
	    } catch (ConfigException e) {
		Logger.error(e.getMessage());
	    }
	});
	root.add(item);
    }

    private void addRedoItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[16]),
		strings[97]);
	item.setBuilder((Composite parent) -> {
	    ScriptContext op = new ScriptContext(context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addCutItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[45]),
		strings[51]);
	item.setBuilder((Composite parent) -> {
	    try {
		OrderFilterPanel op = new OrderFilterPanel(context);
		op.createContents(parent);
	    } catch (ConfigException e) {
		Logger.error(e.getMessage());
	    }
	});
	root.add(item);
    }

    private void addEditItems(MenuNode root) {
	MenuNode folder = new MenuNode(this, UserSession.translate(strings[133]),
		strings[131], Images.get(strings[83])).setExpanded(false);
	root.add(folder);
	addUndoItem(folder);
	addRedoItem(folder);
	addCutItem(folder);
    }

    /**
     * Adds a folder with its child items, collapsed once filled.
     */
    private void addInsertMenu(MenuNode root) {
	MenuNode folder = new MenuNode(this, UserSession.translate(strings[118]),
		strings[62], Images.get(strings[31]));
	addFormatItem(folder);
	addAlignItem(folder);
	addMarginItem(folder);
	addPageItem(folder);
	addSizeItem(folder);
	addColumnItem(folder);
	folder.setExpanded(false);
	root.add(folder);
    }

    private void addFormatItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[55]),
		strings[38]);
	item.setBuilder((Composite parent) -> {
	    DetailSource op = new DetailSource(context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addAlignItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[136]),
		strings[3]);
	item.setBuilder((Composite parent) -> {
	    AppContext op = new AppContext(context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addMarginItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[5]),
		strings[10]);
	item.setBuilder((Composite parent) -> {
	    ToolContext op = new ToolContext(context, context.getCurrent());
	    op.build(parent);
	});
	root.add(item);
    }

    private void addPageItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[25]),
		strings[98]);
	item.setBuilder((Composite parent) -> {
	    ScheduleModel op = new ScheduleModel(context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addSizeItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[1]),
		strings[91]);
	item.setBuilder((Composite parent) -> {
	    DetailView op = new DetailView(context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addColumnItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[72]),
		strings[105]);
	item.setBuilder((Composite parent) -> {
	    ColumnPanel op = new ColumnPanel(context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addHelpLinkItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[47]),
		strings[43], Images.get(strings[114]));
	item.setBuilder((Composite parent) -> {
	    HelpLinkPanel op = new HelpLinkPanel(context);
	    op.build(parent);
	});
	root.add(item);
    }

    private void addAboutMenuItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[60]),
		strings[33], Images.get(strings[23]));
	item.setBuilder((Composite parent) -> {
	    try {
		TabBinder op = new TabBinder(
			context);
		op.build(parent);
	    } catch (ConfigException e) {
		Logger.error(e.getMessage());
	    }
	});
	root.add(item);
    }

    private void addQuitItem(MenuNode root) {
	MenuNode item = new MenuNode(this, UserSession.translate(strings[0]),
		strings[77], Images.get(strings[120]));
	if (UserSession.getInstance().isGuest()) {
	    item.setBuilder((Composite parent) -> {
		LoginPanel login = new LoginPanel();
		login.build(parent);
	    });
	} else {
	    item.setBuilder((Composite parent) -> {
		try {
		    QuitPanel op = new QuitPanel(context);
		    op.build(parent);
		} catch (ConfigException e) {
		    Logger.error(e.getMessage());
		}
	    });
	}
	root.add(item);
    }

    private void addNewItem(MenuNode root) {
	NewNode item = new NewNode(this, UserSession.translate(strings[54]),
		strings[123], Images.get(strings[44]));
	root.add(item);
    }

    private static final String[] strings;
    // Decodes the string table: length-prefixed chunks, each XOR-masked
    static {
	String[] strings0 = new String[137];
	int string_id = 0;
	String string_data = "";
	int data_length = string_data.length();
	char chunk_length = '\u0013';
	int offset = -1;
	int xor_key = 92;
	int mode = -1;
	String chunk = string_data.substring(++offset, offset + chunk_length);
	while (true) {
	    char[] decrypted_chars = chunk.toCharArray();
	    int decrypted_chars_length = decrypted_chars.length;
	    int char_index = 0;
	    do {
		int mask;
		switch (char_index % 7) {
		case 0:
		    mask = 43;
		    break;
		case 1:
		    mask = 9;
		    break;
		case 2:
		    mask = 52;
		    break;
		case 3:
		    mask = 75;
		    break;
		case 4:
		    mask = 126;
		    break;
		case 5:
		    mask = 97;
		    break;
		default:
		    mask = 92;
		    break;
		}
		decrypted_chars[char_index] = (char) (decrypted_chars[char_index] ^ (xor_key ^ mask));
		char_index++;
	    } while (char_index < decrypted_chars_length);
	    strings0[string_id++] = new String(decrypted_chars).intern();
	    if ((offset += chunk_length) < data_length) {
		chunk_length = string_data.charAt(offset);
	    } else if (mode == 0) {
		break;
	    } else {
		string_data = "";
		data_length = string_data.length();
		chunk_length = '\u000b';
		offset = -1;
		xor_key = 106;
		mode = 0;
	    }
	    chunk = string_data.substring(++offset, offset + chunk_length);
	}
	strings = strings0;
    }
}
