package unnamed;

import java.util.EnumSet;
import java.util.LinkedHashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.BasePanel;
import shop.Counter;
import shop.LicenseStatus;
import shop.TableFlags;
import shop.SwtUtil;
import shop.Ui;
import shop.Widgets;
import tobject.TResult;

public class OptionsPanel {
    final CommandRunner store;
    BasePanel resultView;
    BasePanel hashPanel;
    boolean initializing = true;
    TResult firstResult;
    TResult secondResult;
    TResult thirdResult;
    TResult fourthResult;
    TResult fifthResult;
    TabItem hashTab;
    final LinkedHashMap<String, String> labels = new LinkedHashMap();
    private static String[] flags;
    private static final String[] strings;

    // Decodes the XOR-encoded string table from two packed blocks.
    static {
        String[] decoded = new String[84];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = ' ';
        setFlags(new String[1]);
        int position = -1;
        int key = 115;
        boolean secondBlock = false;
        while (true) {
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 38;
                        break;
                    case 1:
                        mask = 105;
                        break;
                    case 2:
                        mask = 22;
                        break;
                    case 3:
                        mask = 77;
                        break;
                    case 4:
                        mask = 63;
                        break;
                    case 5:
                        mask = 50;
                        break;
                    default:
                        mask = 125;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u000e';
            position = -1;
            key = 106;
            secondBlock = true;
        }
        strings = decoded;
    }

    public OptionsPanel(CommandRunner store) {
        this.store = store;
        this.labels.put("", "");
        this.labels.put("", strings[74]);
        this.labels.put("", strings[69]);
        this.labels.put("", strings[59]);
        this.labels.put("", strings[36]);
        this.labels.put("", strings[40]);
        this.labels.put("", strings[48]);
        this.labels.put("", strings[8]);
        this.labels.put("", strings[45]);
        this.labels.put("", strings[65]);
        this.labels.put("", strings[81]);
        this.labels.put("", strings[20]);
        this.labels.put("", strings[11]);
        this.labels.put("", strings[61]);
        this.labels.put("", strings[10]);
        this.labels.put("", strings[79]);
        if (Counter.get() != 0) {
            setFlags(new String[4]);
        }
    }

    private boolean isAvailable() {
        LicenseQuery query = new LicenseQuery(this, store.getName(), "");
        LicenseStatus status = query;
        return status.isValid();
    }

    final void refreshHashes() {
        Ui.showInfo(strings[64]);
        hashPanel.setActive(true);
    }

    private void createOperationsPanel(Composite composite) {
        Composite group = SwtUtil.createGroup(composite, strings[78], 1);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.heightHint = 130;
        group.setLayoutData(gridData);
        String[] headers = new String[]{strings[16], strings[58], strings[0], strings[41], strings[55], strings[6], strings[46], strings[76], strings[35], strings[27], strings[70]};
        String[] smallerSet = new String[]{strings[53], strings[58], strings[73], strings[23], strings[25], strings[37]};
        this.resultView = new ActionPanel2(this, group, this.store.isDeviceType(DeviceType.TS3500) ? headers : smallerSet);
    }

    private void createSecondaryPanel(Composite composite) {
        Composite group = SwtUtil.createGroup(composite, strings[29], 1);

        String[] headers = new String[]{strings[14], strings[54], strings[83], strings[32], strings[47], strings[42], strings[21], strings[51], strings[49], strings[5], strings[67], strings[1], strings[28]};
        String[] smallerSet = new String[]{strings[60], strings[18], strings[39], strings[56], strings[75], strings[12], strings[2], strings[58], strings[44], strings[3], strings[22], strings[33]};
        new MainPanel(this, group, this.store.isDeviceType(DeviceType.TS3500) ? headers : smallerSet);
    }

    private void createFilterPanel(Composite composite) {
        Composite group = SwtUtil.createGroup(composite, strings[13], 1);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.heightHint = 150;
        group.setLayoutData(gridData);
        String[] headers = new String[]{strings[50], strings[77], strings[12], strings[2], strings[71], strings[38], strings[7], strings[34]};
        String[] smallerSet = new String[]{strings[50], strings[77], strings[12], strings[2], strings[71], strings[38], strings[7]};
        new FilterListPanel(this, group, this.store.isDeviceType(DeviceType.TS3500) ? headers : smallerSet);
    }

    private void createStatusPanel(Composite composite) {
        Composite group = SwtUtil.createGroup(composite, strings[30], 1);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.heightHint = 110;
        group.setLayoutData(gridData);
        String[] headers = new String[]{strings[43], strings[12], strings[2], strings[9], strings[80], strings[68], strings[17]};
        new InfoPanel(this, group, headers);
    }

    final void runChecks() {
        StartupChecker checker = new StartupChecker(this);
        checker.check();
    }

    private void createInfoPanel(Composite composite) {
        Composite group = SwtUtil.createGroup(composite, strings[15], 1);
        String[] headers = new String[]{strings[66], strings[77], strings[12], strings[2], strings[71], strings[38], strings[26], strings[31]};
        new DetailPanel2(this, group, headers);
    }

    private void startWorker() {
        WorkerThread thread = new WorkerThread(this, strings[52], 20000, 20000);
        thread.start();
    }

    private Composite createHashPanel(Composite composite) {
        Composite container = Widgets.createGrid(composite, 1);
        String[] labels = new String[]{strings[19], strings[62], strings[63], strings[24], strings[82]};
        this.hashPanel = new HashPanel(this, container, labels, EnumSet.of(TableFlags.MD5));
        this.startWorker();
        return container;
    }

    private Composite createFirstTab(Composite composite) {
        Composite container = Widgets.createGrid(composite, 1);
        this.createOperationsPanel(container);
        this.createFilterPanel(container);
        this.createSecondaryPanel(container);
        return container;
    }

    private Composite createSecondTab(Composite composite) {
        Composite container = Widgets.createGrid(composite, 1);
        this.createStatusPanel(container);
        this.createInfoPanel(container);
        return container;
    }

    public Composite createTabs(Composite composite) {
        boolean flag = this.isAvailable();
        if (!flag) {
            return null;
        }
        TabFolder tabFolder = new TabFolder(composite, SWT.NONE);
        tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
        TabItem firstTab = new TabItem(tabFolder, SWT.NONE);
        firstTab.setText(strings[72]);
        firstTab.setControl(this.createFirstTab(tabFolder));
        TabItem secondTab = new TabItem(tabFolder, SWT.NONE);
        secondTab.setText(strings[4]);
        secondTab.setControl(this.createSecondTab(tabFolder));
        this.hashTab = new TabItem(tabFolder, SWT.NONE);
        this.hashTab.setText(strings[57]);
        this.hashTab.setControl(this.createHashPanel(tabFolder));
        this.initializing = false;
        return tabFolder;
    }

    public static void setFlags(String[] flags) {
        OptionsPanel.flags = flags;
    }

    public static String[] getFlags() {
        return flags;
    }
}
