package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import app.login.UserSession;
import tobject.TObject;
import tobject.TResult;

class InfoPage extends shop.BasePanel {

    final DetailView view;

    private static final String[] STRINGS;

    // Unpacks the encoded string table: two packed sources, each a sequence of
    // length-prefixed chunks XOR-ed with a per-source key and a rotating mask.
    static {
        String[] strings = new String[30];
        int count = 0;
        String packed = "";
        int length = "".length();
        int chunkLength = '\u0007';
        int key = 71;
        int pos = -1;
        boolean secondPart = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 97;
                        break;
                    case 1:
                        mask = 5;
                        break;
                    case 2:
                        mask = 119;
                        break;
                    case 3:
                        mask = 10;
                        break;
                    case 4:
                        mask = 9;
                        break;
                    case 5:
                        mask = 106;
                        break;
                    default:
                        mask = 94;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            strings[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < length) {
                chunkLength = packed.charAt(pos);
            } else if (!secondPart) {
                secondPart = true;
                packed = "";
                length = "".length();
                chunkLength = '\u0005';
                key = 118;
                pos = -1;
            } else {
                break;
            }
        }
        STRINGS = strings;
    }

    InfoPage(DetailView outer, Composite parent, String[] labels) {
        view = outer;
        super(parent, labels);
    }

    @Override
    protected void init() {
        addDefaultToolItems();
        endToolBar();
    }

    @Override
    protected TResult loadResult() {
        try {
            return view.service.query(true);
        } catch (ConfigException e) {
            shop.Ui.showError(e.getMessage());
            return null;
        }
    }

    @Override
    protected void invalidate() {
        view.service.execute(ActionIds.RULEMEMBERS);
    }

    @Override
    protected TObject getItem() {
        return view.service.newObject(STRINGS[24]);
    }

    @Override
    public String formatValue(TObject object, String key) {
        String val;
        if (key.equalsIgnoreCase(STRINGS[2])) {
            return formatBool(object.getBool(key));
        }

        if (key.equalsIgnoreCase(STRINGS[19])) {
            if (object.get(key).equalsIgnoreCase(STRINGS[9])) {
                val = STRINGS[11];
            } else {
                val = object.get(key) + STRINGS[7];
            }
        } else if (key.equalsIgnoreCase(STRINGS[4])) {
            val = shop.func.ValueFormatter.format(object.get(key));
        } else {
            val = object.get(key);
        }

        return val;
    }

    @Override
    protected Color getColor(TObject object, String key) {
        if (key.equalsIgnoreCase(STRINGS[2])) {
            return boolColor(object.getBool(key));
        }
        return null;
    }

    @Override
    protected boolean isValid(TObject dataRow) {
        return hasValues(dataRow, new String[]{STRINGS[12], STRINGS[28]});
    }

    @Override
    protected void openDialog() {
        new PanelDialog(this, view.service).open();
    }

    @Override
    public void create() {
        TabbedSettingsPage page = new TabbedSettingsPage(view.service);
        if (page.open()) {
            select(STRINGS[12], page.getResult().get(STRINGS[12]));
        }
    }

    @Override
    public void onSelect(TObject object) {
        refresh(new SettingsPage2(view.service, object).open());
    }

    @Override
    public void onDelete(TObject object) {
        String name = object.getText(STRINGS[12]);
        shop.OptionDialog dialog = new shop.OptionDialog(STRINGS[15] + name);
        if (dialog.open()) {
            try {
                view.service.deleteObject(object.get(STRINGS[12]));
                refresh(true);
            } catch (ConfigException e) {
                shop.Ui.showError(e.getMessage());
            }
        }
    }

    private Composite buildSummaryTab(Composite tabContainer, TObject data) {
        Composite section = shop.Widgets.createGrid(tabContainer, 2);

        new shop.LabelField(section, data.getDisplay(STRINGS[1]), data.get(STRINGS[12])).emphasize();
        new shop.LabelField(section, data.getDisplay(STRINGS[29]), Boolean.valueOf(data.getBool(STRINGS[2])));
        new shop.LabelField(section, data.getDisplay(STRINGS[16]),
                data.get(STRINGS[19]).equalsIgnoreCase(STRINGS[0])
                        ? STRINGS[3]
                        : data.get(STRINGS[19]) + STRINGS[26]);
        new shop.LabelField(section, data.getDisplay(STRINGS[6]), data.get(STRINGS[23]));
        new shop.LabelField(section, data.getDisplay(STRINGS[27]), shop.func.ValueFormatter.format(data.get(STRINGS[10])));
        new shop.LabelField(section, data.getDisplay(STRINGS[18]), shop.func.ValueFormatter.format(data.get(STRINGS[4])));

        if (data.containsKey(STRINGS[5])) {
            new shop.LabelField(section, data.getDisplay(STRINGS[21]), Boolean.valueOf(data.getBool(STRINGS[21])));
        }

        new shop.LabelField(section, data.getDisplay(STRINGS[14]), shop.DateFormats.format(data.get(STRINGS[22]), data.get(STRINGS[17])));
        new shop.LabelField(section, data.getDisplay(STRINGS[8]), data.get(STRINGS[28]));

        return section;
    }

    @Override
    protected void fillDetails(Composite tabFolderParent, TObject contentData) {
        TabFolder folder = shop.Widgets.createTabFolder(tabFolderParent);
        folder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        TabItem summaryTab = new TabItem(folder, SWT.NONE);
        summaryTab.setText(UserSession.translate(STRINGS[13]));
        summaryTab.setControl(buildSummaryTab(folder, contentData));

        view.secondTab = new TabItem(folder, SWT.NONE);
        view.secondTab.setText(STRINGS[20]);
        view.secondTab.setControl(view.createSecondTab(folder, contentData));

        view.thirdTab = new TabItem(folder, SWT.NONE);
        view.thirdTab.setText(STRINGS[25]);
        view.thirdTab.setControl(view.createThirdTab(folder, contentData));
    }

}
