package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.ToolBar;

import shop.CheckField;
import shop.ColorPalette;
import shop.DateFormats;
import shop.Filter;
import shop.LabelField;
import shop.SwtUtil;
import shop.Ui;
import shop.Widgets;

import tobject.TObject;
import tobject.TResult;

public class TabbedDetailView extends shop.BasePage {

    private final MenuPanel session;

    private shop.BasePanel firstTable;

    shop.BasePanel secondTable;

    shop.BasePanel thirdTable;

    shop.BasePanel fourthTable;

    shop.BasePanel fifthTable;

    Filter zoneFilter;

    CheckField startDate;

    Filter rangeFilter;

    CheckField endDate;

    CheckField amountMin;

    CheckField amountMax;

    Filter levelFilter;

    Filter typeFilter;

    Filter statusFilter;

    final Color background = ColorPalette.OCEAN.toColor();

    final ArrayList<String> availableKeys = new ArrayList<>();

    String currentValue = strings[0x0];

    private Integer selectedTab = 0;

    final TResult resultSet;

    // decodes the packed string table in two blocks with different keys
    static {
        String[] decoded = new String[107];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0003';
        int offset = -1;
        int key = 125;
        boolean lastBlock = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 3;
                        break;
                    case 1:
                        mask = 41;
                        break;
                    case 2:
                        mask = 95;
                        break;
                    case 3:
                        mask = 62;
                        break;
                    case 4:
                        mask = 101;
                        break;
                    case 5:
                        mask = 95;
                        break;
                    default:
                        mask = 100;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += partLength) < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\u0006';
            offset = -1;
            key = 116;
            lastBlock = true;
        }
        strings = decoded;
    }

    public TabbedDetailView(MenuPanel s) throws ConfigException {
        super(s.context);
        session = s;

        resultSet = Config.open(true);
        availableKeys.addAll(Config.getNames());
    }

    public TabbedDetailView(MenuPanel s, TObject config) throws ConfigException {
        this(s);
        if (config.containsKey(strings[0x13])) {
            currentValue = config.get(strings[0x7]);
        }
        if (config.containsKey(strings[0x14])) {
            selectedTab = config.getInt(strings[0x69]);
        }
    }

    @Override
    public void createContents(Composite p) {
        TabFolder tabs = new TabFolder(p, SWT.NONE);

        TabItem t1 = new TabItem(tabs, SWT.NONE);
        t1.setText(strings[0x67]);
        t1.setControl(createFirstTab(tabs));

        TabItem t2 = new TabItem(tabs, SWT.NONE);
        t2.setText(strings[0x17]);
        t2.setControl(createSecondTab(tabs));

        TabItem t3 = new TabItem(tabs, SWT.NONE);
        t3.setText(strings[0x2a]);
        t3.setControl(createThirdTab(tabs));

        TabItem t4 = new TabItem(tabs, SWT.NONE);
        t4.setText(strings[0x1c]);
        t4.setControl(createFourthTab(tabs));

        TabItem t5 = new TabItem(tabs, SWT.NONE);
        t5.setText(strings[0xa]);
        t5.setControl(createFifthTab(tabs));

        tabs.setSelection(selectedTab);

        if (selectedTab == 0) {
            firstTable.getTable().setFocus();
        }
    }

    void sendSetting(String name, int idx) {
        session.send(new TObject()
                .put(strings[0x7], name)
                .put(strings[0x69], idx));
    }

    private void applyFilter(int z) {
        statusFilter.select(z);
        typeFilter.select(z);
        levelFilter.select(z);
        rangeFilter.select(z);
        zoneFilter.select(z);

        currentValue = levelFilter.getValue();

        fifthTable.refresh();
        fourthTable.refresh();
        firstTable.refresh();
        thirdTable.refresh();
        secondTable.refresh();
    }

    private Composite createFirstTab(TabFolder folder) {
        Composite row = Widgets.createGrid(folder, 1);

        firstTable = new AccountListPanel(this, row, new String[]{strings[0x2], strings[0x3b], strings[0x40], strings[0x28], strings[0x5d], strings[0x5a], strings[0x1a], strings[0x45]});

        if (availableKeys.contains(currentValue)) {
            firstTable.select(strings[0x2], currentValue);
        }

        return row;
    }

    private Composite createSecondTab(Composite folder) {
        Composite row = Widgets.createGrid(folder, 1);

        secondTable = new ContactListPanel(this, row, new String[]{strings[0x2], strings[0x51], strings[0x57], strings[0x18], strings[0x27], strings[0x3]});

        return row;
    }

    private void buildSummary(Composite parent, TObject wnSummary) throws ConfigException {
        boolean readOnly = wnSummary.isAnyOf(strings[0x51], new String[]{strings[0x21]});
        String labelText = (readOnly ? strings[0x23] : "")
                + strings[0x5c];
        Composite group = SwtUtil.createGroup(parent, labelText, 1);

        TObject wnDetail = Config.findSummaryEntry(
                wnSummary.get(strings[0x2]),
                wnSummary.get(strings[0x51]),
                wnSummary.get(strings[0x61])
        );

        ToolBar tb = new ToolBar(group, SWT.FLAT | SWT.RIGHT | SWT.WRAP);
        if (wnDetail.isEmpty()) {
            Widgets.createToolItem(tb, strings[0x3f]).addListener(SWT.Selection, (Listener & Serializable) (Event e) -> {
                try {
                    CheckAvailabilityAction action = new CheckAvailabilityAction(Config,
                            wnSummary.get(strings[0x2]),
                            wnSummary.get(strings[0x51]),
                            wnSummary.get(strings[0x61])
                    );
                    if (action.execute()) {
                        thirdTable.setActive(true);
                        fifthTable.setActive(true);
                    }
                } catch (ConfigException ex) {
                    Ui.showError(ex.getMessage());
                }
            });

            tb.setEnabled(!readOnly);

            // empty rows in place of the details
            Composite container = Widgets.createGrid(group, 2);
            for (int i = 0; i < 11; i++) {
                new LabelField(container, "", "");
            }
            return;
        } else {
            Widgets.createToolItem(tb, strings[0x1]).addListener(SWT.Selection, (Listener & Serializable) (Event e) -> {
                try {
                    ConfirmOrderAction action = new ConfirmOrderAction(Config,
                            wnDetail
                    );
                    if (action.execute()) {
                        thirdTable.setActive(true);
                        fifthTable.setActive(true);
                    }
                } catch (ConfigException ex) {
                    Ui.showError(ex.getMessage());
                }
            });

            Widgets.createToolItem(tb, strings[0x49]).addListener(SWT.Selection, (Listener & Serializable) (Event e) -> {
                if (Ui.confirm(strings[0x5e])) {
                    try {
                        if (Config.prepareRemoval(
                                wnSummary.get(strings[0x2]),
                                wnSummary.get(strings[0x51]),
                                wnSummary.get(strings[0x61]),
                                strings[0x55]
                        ).run()) {
                            thirdTable.setActive(true);
                            fifthTable.setActive(true);
                        }
                    } catch (ConfigException ex) {
                        Ui.showError(ex.getMessage());
                    }
                }
            });
            tb.setEnabled(!readOnly);
        }

        Composite container = Widgets.createGrid(group, 2);

        new LabelField(container,
                wnDetail.getDisplay(strings[0x61]),
                wnDetail.get(strings[0x61])).create();

        new LabelField(container,
                wnDetail.getDisplay(strings[0x19]),
                wnDetail.get(strings[0x19]));

        new LabelField(container,
                wnDetail.getDisplay(strings[0x62]),
                wnDetail.get(strings[0xe])
                + strings[0x2e]);

        new LabelField(container,
                wnDetail.getDisplay(strings[0x6]),
                wnDetail.get(strings[0x1f])
        );

        String addr = wnDetail.isEmptyValue(strings[0x50])
                ? ""
                : wnDetail.get(strings[0x2b]) + strings[0x2e];

        new LabelField(container,
                wnDetail.getDisplay(strings[0x2b]),
                addr);

        new LabelField(container,
                wnDetail.getDisplay(strings[0x24]),
                wnDetail.get(strings[0x24]));

        new LabelField(container,
                wnDetail.getDisplay(strings[0x8]),
                wnDetail.get(strings[0x8]));

        new LabelField(container,
                wnDetail.getDisplay(strings[0x4]),
                DateFormats.format(
                        wnDetail.get(strings[0x5b]),
                        wnDetail.get(strings[0x27])
                ));
    }

    final void buildDetails(Composite parent, TObject wnSummary) throws ConfigException {
        boolean readOnly = wnSummary.isAnyOf(strings[0x4e], new String[]{strings[0x4d]});

        String labelText = (readOnly ? strings[0x11] : "")
                + strings[0x2c];

        Composite group = SwtUtil.createGroup(parent, labelText, 1);

        TObject wnDetail = Config.findDetailEntry(
                wnSummary.get(strings[0x3d]),
                wnSummary.get(strings[0x51]),
                wnSummary.get(strings[0xd])
        );

        ToolBar tb = new ToolBar(group, SWT.FLAT | SWT.RIGHT | SWT.WRAP);
        if (wnDetail.isEmpty()) {
            Widgets.createToolItem(tb, strings[0x1e]).addListener(SWT.Selection, (Listener & Serializable) (Event e) -> {
                try {
                    ParameterEditPage action = new ParameterEditPage(Config,
                            wnSummary.get(strings[0x2]),
                            wnSummary.get(strings[0x51]),
                            wnSummary.get(strings[0x61])
                    );
                    if (action.open()) {
                        thirdTable.setActive(true);
                        fourthTable.setActive(true);
                    }
                } catch (ConfigException ex) {
                    Ui.showError(ex.getMessage());
                }
            });

            tb.setEnabled(!readOnly);

            // empty rows in place of the details
            Composite container = Widgets.createGrid(group, 2);
            for (int i = 0; i < 11; i++) {
                new LabelField(container, "", "");
            }
            return;
        } else {

            Widgets.createToolItem(tb, strings[0x58]).addListener(SWT.Selection, (Listener & Serializable) (Event e) -> {
                try {
                    SubmitOrderAction action = new SubmitOrderAction(Config,
                            wnDetail
                    );
                    if (action.execute()) {
                        thirdTable.setActive(true);
                        fourthTable.setActive(true);
                    }
                } catch (ConfigException ex) {
                    Ui.showError(ex.getMessage());
                }
            });

            Widgets.createToolItem(tb, strings[0x1d]).addListener(SWT.Selection, (Listener & Serializable) (Event e) -> {
                if (Ui.confirm(strings[0x26])) {
                    try {
                        if (Config.prepareRemoval(
                                wnSummary.get(strings[0x2]),
                                wnSummary.get(strings[0x51]),
                                wnSummary.get(strings[0x61]),
                                strings[0x44]
                        ).run()) {
                            thirdTable.setActive(true);
                            fourthTable.setActive(true);
                        }
                    } catch (ConfigException ex) {
                        Ui.showError(ex.getMessage());
                    }
                }
            });
            tb.setEnabled(!readOnly);
        }

        Composite container = Widgets.createGrid(group, 2);

        new LabelField(container,
                wnDetail.getDisplay(strings[0x61]),
                wnDetail.get(strings[0x61])).create();

        new LabelField(container,
                wnDetail.getDisplay(strings[0x10]),
                wnDetail.get(strings[0x19]));

        String value = wnDetail.get(strings[0x47]).equals("")
                ? strings[0x30]
                : wnDetail.get(strings[0xb]) + strings[0x59];

        new LabelField(container,
                wnDetail.getDisplay(strings[0xb]),
                value);

        new LabelField(container,
                wnDetail.getDisplay(strings[0x12]),
                wnDetail.get(strings[0x3c]));

        new LabelField(container,
                wnDetail.getDisplay(strings[0x36]),
                wnDetail.get(strings[0x54]));

        new LabelField(container,
                wnDetail.getDisplay(strings[0x9]),
                wnDetail.get(strings[0x4c])
                + strings[0x2e]);

        new LabelField(container,
                wnDetail.getDisplay(strings[0x46]),
                wnDetail.get(strings[0x3a])
                + strings[0x2e]
        );

        new LabelField(container,
                wnDetail.getDisplay(strings[0x4a]),
                wnDetail.get(strings[0x34]));

        new LabelField(container,
                wnDetail.getDisplay(strings[0x5f]),
                wnDetail.get(strings[0x24]));

        new LabelField(container,
                strings[0x37],
                wnDetail.get(strings[0x65]));

        new LabelField(container,
                wnDetail.getDisplay(strings[0x53]),
                wnDetail.get(strings[0x8]));
    }

    private Composite createThirdTab(Composite folder) {
        Composite row = Widgets.createGrid(folder, 1);

        thirdTable = new BillingListPanel(this, row, new String[]{strings[0x4f], strings[0x51], strings[0x32], strings[0x22], strings[0x20], strings[0x29], strings[0x3e], strings[0x48], strings[0x18], strings[0x27], strings[0x66]});

        return row;

    }

    private Composite createFourthTab(Composite folder) {
        Composite row = Widgets.createGrid(folder, 1);

        fourthTable = new ShipmentListPanel(this, row, new String[]{strings[0x2], strings[0x51], strings[0x61], strings[0x5], strings[0x19], strings[0x25], strings[0x63], strings[0x31], strings[0x35]});
        return row;

    }

    private Composite createFifthTab(Composite folder) {
        Composite row = Widgets.createGrid(folder, 1);

        fifthTable = new AuditListPanel(this, row, new String[]{strings[0x2], strings[0x51], strings[0x61], strings[0x4b], strings[0x19], strings[0x39], strings[0x1f], strings[0x41]});

        return row;

    }

    private static final String[] strings;

}
