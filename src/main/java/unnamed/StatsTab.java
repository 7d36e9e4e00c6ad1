/*
 * Builds a statistics tab from values gathered once at construction and then laid out as panels.
 * The constructor fills the event label maps and calls loadData, which reads a pending-job record,
 * Config and application state into fields. createContents later builds one tab holding a
 * scrollable grid of six panels: three row lists, a stacked column chart, a usage section and a
 * donut chart, all reading those fields. Because the builders only read the fields, loadData must
 * finish before createContents runs. Clicking three of the panel headers opens other pages through
 * the MenuPanel, and a refresh thread is started once the tab is built.
 */
package unnamed;

import chart.apex.ApexColumn;
import chart.apex.ApexDonut;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Iterator;
import java.util.LinkedHashMap;

import lombok.SneakyThrows;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import app.login.UserSession;

import shop.BasePage;
import shop.ColorPalette;
import shop.DateFormats;
import shop.Field;
import shop.InfoRow;
import shop.LabelField;
import shop.LabelledField;
import shop.ToolBarHolder;
import shop.Layouts;
import shop.SwtUtil;
import shop.Ui;
import shop.Widgets;
import shop.func.BoolFormatter;
import shop.func.MyShop;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

public class StatsTab extends BasePage {

    /**
     * Record from the pending-job list whose key matches Config.getCode(); loadData and
     * buildDetailRows read most labels from it.
     */
    private TObject row;

    /**
     * Page settings taken from the record, or from the Config defaults when the record's value is
     * empty.
     */
    private Integer pageSize;
    private Integer pageCount;
    private Integer totalCount;

    /**
     * Rates read from Config; buildInfoRows shows a placeholder instead of a formatted value when
     * rateHigh or rateMid is exactly 0.0.
     */
    private Double rateLow;
    private Double rateHigh;
    private Double rateMid;

    private String customerName;
    private String customerCode;

    /**
     * Start empty, so a row whose source value is missing still renders with a blank value rather
     * than null.
     */
    private String formattedAmount = "";
    private String formattedBalance = "";
    private String formattedLimit = "";

    /**
     * Start at 0.0 and keep that value when loadAmounts finds no data or readAmount finds no
     * matching entry.
     */
    private Double amountFirst = 0.0;
    private Double amountSecond = 0.0;
    private Double amountThird = 0.0;
    private Double amountFourth = 0.0;
    private Double firstGroupTotal = 0.0;
    private Double secondGroupTotal = 0.0;
    /**
     * Start at 0.0 and are added to, not reset, in loadData; the usage section divides the first
     * by the second to get its progress percentage.
     */
    private Double usedTotal = 0.0;
    private Double limitTotal = 0.0;

    private Double balance;
    private Double usagePercent;
    private String lastDate;
    /**
     * Event rows from Config; buildDonutChart counts them, so it must be set before the tab is
     * built.
     */
    private TResult resultSet;

    /**
     * Navigation target; header clicks call its open method with a page key.
     */
    private final MenuPanel stack;

    protected TObject detail;

    /**
     * Insertion-ordered map from event keys to the display labels of shop.EventType values.
     */
    final LinkedHashMap<String, String> eventLabels = new LinkedHashMap<>();

    /**
     * Maps the series numbers 1 to 3 passed to addSeries onto the series names shown in the column
     * chart.
     */
    final LinkedHashMap<Integer, String> eventTypeByIndex = new LinkedHashMap<>();

    Composite root;

    /**
     * Filled once by the static initializer; every key, caption and label in this class is read
     * from it by index.
     */
    private static final String[] STRINGS;

    // Unpacks the encoded string table used throughout this class.
    static {
        String[] table = new String[130];
        int tableIndex = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\n';
        int position = -1;
        outer: while (true) {
            int key = 73;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                int mode = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int chunkKey = key;
                int decoded;
                if (charCount <= 1) {
                    decoded = 0;
                } else {
                    decoded = 1;
                }
                while (true) {
                    if (decoded != 0) {
                        if (charCount <= charIndex) {
                            String value = new String(chars).intern();
                            switch (mode) {
                                case 0:
                                    table[tableIndex++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    STRINGS = table;
                                    break outer;
                                default:
                                    table[tableIndex++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\b';
                                    position = -1;
                                    break;
                            }
                            key = 123;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        decoded = 0;
                        continue;
                    }
                    int xorKey = chunkKey;
                    char[] target = chars;
                    int targetIndex = charIndex;
                    while (true) {
                        char current = target[targetIndex];
                        int salt;
                        switch (charIndex % 7) {
                            case 0:
                                salt = 83;
                                break;
                            case 1:
                                salt = 2;
                                break;
                            case 2:
                                salt = 119;
                                break;
                            case 3:
                                salt = 66;
                                break;
                            case 4:
                                salt = 1;
                                break;
                            case 5:
                                salt = 39;
                                break;
                            default:
                                salt = 82;
                                break;
                        }
                        target[targetIndex] = (char) (current ^ (xorKey ^ salt));
                        charIndex++;
                        if (chunkKey != 0) {
                            decoded = 1;
                            break;
                        }
                        xorKey = chunkKey;
                        target = chars;
                        targetIndex = chunkKey;
                    }
                }
            }
        }
    }

    /**
     * Both maps are filled before loadData runs, and loadData runs here so that every field is
     * ready before createContents can be called.
     */
    public StatsTab(MenuPanel stack) throws ConfigException {
        super(stack.context);
        this.stack = stack;
        eventLabels.put(STRINGS[52], shop.EventType.EVENT_COMPLETED.getLabel());
        eventLabels.put(STRINGS[83], shop.EventType.EVENT_MISSED.getLabel());
        eventLabels.put(STRINGS[101], shop.EventType.EVENT_FAILED.getLabel());
        eventLabels.put(STRINGS[19], shop.EventType.EVENT_UNKNOWN.getLabel());
        eventTypeByIndex.put(1, STRINGS[52]);
        eventTypeByIndex.put(2, STRINGS[109]);
        eventTypeByIndex.put(3, STRINGS[101]);
        loadData();
    }

    @SneakyThrows
    final void loadData() throws ConfigException {

        shop.Counter[] counters = ActionTable.getCounters();

        row = app.AppBootstrap.pendingJobs.searchObj(STRINGS[85], Config.getCode()).clone();

        pageSize = row.isEmptyValue(STRINGS[61]) ? Config.getDefaultPageSize() : row.getInt(STRINGS[49]);
        pageCount = row.isEmptyValue(STRINGS[28]) ? Config.getDefaultPageCount() : row.getInt(STRINGS[51]);
        // The count falls back to 0 when Config has no value for it.
        totalCount = this.fetchCount();
        rateLow = Config.getRateLow();
        rateHigh = Config.getRateHigh();
        rateMid = Config.getRateMid();

        if (row.isEmptyValue(STRINGS[4])) {

            TObject customer = Config.getCustomer();
            customerName = customer.get(STRINGS[113]);
            customerCode = customer.get(STRINGS[92]);

            if (counters == null) {

                if (!row.isEmptyValue(STRINGS[0])) {

                    // The amount and the balance use the MB format with one extra argument; only
                    // the amount is trimmed, and the limit uses the TB format.
                    formattedAmount = BoolFormatter.format(row.getDouble(STRINGS[77]), BoolFormatter.MB, 1).trim();
                }

                if (!row.isEmptyValue(STRINGS[99])) {

                    formattedBalance = BoolFormatter.format(row.getDouble(STRINGS[118]), BoolFormatter.MB, 1);
                }

                if (!row.isEmptyValue(STRINGS[36])) {

                    formattedLimit = BoolFormatter.format(row.getDouble(STRINGS[38]), BoolFormatter.TB);
                }

                TObject status = Config.getStatus(true);
                balance = status.getDouble(STRINGS[84]);
                usagePercent = status.getDouble(STRINGS[114]);
                lastDate = status.get(STRINGS[5]);
                // Fills the four amounts and two group totals before the usage section reads them.
                loadAmounts();
                resultSet = Config.getEvents(true);
                // Only the first entry of the record's result is used; when it is empty, usedTotal
                // and limitTotal stay at 0.0.
                TObject firstEntry = row.getResult(STRINGS[115]).first();

                if (!firstEntry.isEmpty()) {

                    if (!firstEntry.isEmptyValue(STRINGS[69])) {
                        // Added to the 0.0 default, so after a single call usedTotal equals this
                        // entry's value.
                        usedTotal += firstEntry.getDouble(STRINGS[100]);
                    }
                    if (!firstEntry.isEmptyValue(STRINGS[89])) {
                        limitTotal += firstEntry.getDouble(STRINGS[34]);
                    }
                }

                // Looked up by the configured id; buildContactRows shows blanks when the result is
                // empty.
                detail = app.AppBootstrap.appState.findValue(Config.getId(), 11);

                return;
            }
        }

        // Path taken when the record has the STRINGS[4] value or when counters exist: the customer
        // is taken from the record.
        customerName = row.get(STRINGS[113]);
        customerCode = row.get(STRINGS[46]);

        if (!row.isEmptyValue(STRINGS[0])) {

            formattedAmount = BoolFormatter.format(row.getDouble(STRINGS[77]), BoolFormatter.MB, 1).trim();
        }

        if (!row.isEmptyValue(STRINGS[99])) {

            formattedBalance = BoolFormatter.format(row.getDouble(STRINGS[118]), BoolFormatter.MB, 1);
        }

        if (!row.isEmptyValue(STRINGS[36])) {

            formattedLimit = BoolFormatter.format(row.getDouble(STRINGS[38]), BoolFormatter.TB);
        }

        TObject status = Config.getStatus(true);
        balance = status.getDouble(STRINGS[84]);
        usagePercent = status.getDouble(STRINGS[114]);
        lastDate = status.get(STRINGS[5]);
        loadAmounts();
        resultSet = Config.getEvents(true);
        TObject firstEntry = row.getResult(STRINGS[115]).first();

        if (!firstEntry.isEmpty()) {

            if (!firstEntry.isEmptyValue(STRINGS[69])) {
                usedTotal += firstEntry.getDouble(STRINGS[100]);
            }
            if (!firstEntry.isEmptyValue(STRINGS[89])) {
                limitTotal += firstEntry.getDouble(STRINGS[34]);
            }
        }

        detail = app.AppBootstrap.appState.findValue(Config.getId(), 11);
    }


    /**
     * Wraps the scrollable panel grid in a single tab, then starts the refresh thread only after
     * the widgets exist.
     */
    public void createContents(Composite parent) {
        TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
        TabItem item = new TabItem(tabFolder, SWT.NONE);
        item.setText(STRINGS[105]);
        item.setControl(this.createScrollable(tabFolder));
        this.startRefreshTimer();
    }

    private Composite createScrollable(Composite parent) {

        // Vertical scrolling only; expanding on both axes stretches the content to fill the
        // viewport when it is smaller.
        ScrolledComposite scroll = new ScrolledComposite(parent, SWT.V_SCROLL);
        scroll.setExpandHorizontal(true);
        scroll.setExpandVertical(true);

        Composite content = Widgets.createGrid(scroll, 1);
        scroll.setContent(content);

        // The toolbar is added to the content before root, so it sits above the panels in the
        // one-column grid.
        addToolbarButtons(content);

        root = Widgets.createGrid(content, 1);
        root.setBackground(ColorPalette.LIGHTGRAY.toColor());
        root.setLayoutData(new GridData(GridData.FILL_BOTH));

        buildSummaryPanels(root);

        // Must run after buildSummaryPanels: the minimum size is measured from the finished
        // content, which sets the point at which the scroll bar appears.
        scroll.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        return scroll;
    }

    private void startRefreshTimer() {
        // Both time arguments are 15 * 60 * 1000 = 900000 ms, that is 15 minutes, and the thread
        // is given this tab and a format created from STRINGS[56].
        RefreshThread updater = new RefreshThread(this, DateFormats.create(STRINGS[56], Config), 15 * 60 * 1000, 15 * 60 * 1000);
        updater.start();
    }

    @SneakyThrows
    private Integer fetchCount() throws ConfigException {

        TObject counts = Config.getCounts(true);
        return counts.isEmptyValue(STRINGS[67]) ? 0 : counts.getInt(STRINGS[79]);
    }

    @SneakyThrows
    private Double readAmount(TResult result, String coa) {

        TObject entry = result.searchObj(STRINGS[91], coa);
        return entry.isEmpty() ? 0.0 : entry.getDouble(STRINGS[103]);
    }

    @SneakyThrows
    private void loadAmounts() throws ConfigException {
        TResult amounts = Config.getAmounts(true);
        if (amounts.isEmpty()) return;


        amountFirst = this.readAmount(amounts, STRINGS[62]);
        amountSecond = this.readAmount(amounts, STRINGS[78]);
        amountThird = this.readAmount(amounts, STRINGS[43]);
        amountFourth = this.readAmount(amounts, STRINGS[63]);

        firstGroupTotal =  amountFirst +  amountSecond;

        secondGroupTotal =  amountThird +  amountFourth;
    }

    private void addToolbarButtons(Composite parent) {
        // Adds three toolbar items; each listener is cast to Listener & Serializable so the lambda
        // object is also serializable.
        ToolBarHolder holder = new ToolBarHolder(parent);

        Widgets.createToolItem(holder.toolBar, STRINGS[82]).addListener(SWT.Selection, (Listener & Serializable) (event) -> {
            try {
                // A ConfigException thrown while creating or opening the dialog is shown to the
                // user instead of being propagated out of the event handler.
                TabbedConfigPage dialog = new TabbedConfigPage(Config);
                dialog.open();
            } catch (ConfigException ex) {
                Ui.showError(ex.getMessage());
            }
        });

        Widgets.createToolItem(holder.toolBar, STRINGS[81]).addListener(SWT.Selection, (Listener & Serializable) (event) -> {
            try {
                ExclusiveInputPage page = new ExclusiveInputPage(Config);
                page.open();
            } catch (ConfigException ex) {
                Ui.showError(ex.getMessage());
            }
        });

        Widgets.createToolItem(holder.toolBar, STRINGS[102]).addListener(SWT.Selection, (Listener & Serializable) (event) -> {
            // This item has no error handling of its own.
            DateFormats.open(Config);
        });
    }

    @SneakyThrows
    final void buildSummaryPanels(Composite parent) {

        Composite col1 = Widgets.createGrid(parent, 3);
        col1.setBackground(ColorPalette.LIGHTGRAY.toColor());
        col1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        col1.setLayout(Layouts.gridLayout(3, 5, 5, 5, 5, true));

        Composite col2 = Widgets.createGrid(parent, 3);
        col2.setBackground(ColorPalette.LIGHTGRAY.toColor());
        col2.setLayoutData(new GridData(GridData.FILL_BOTH));
        col2.setLayout(Layouts.gridLayout(3, 5, 5, 5, 5, true));

        LabelledField group1 = new LabelledField(col1, STRINGS[32], 1);
        LabelledField group2 = new LabelledField(col1, STRINGS[121], 1);
        LabelledField group3 = new LabelledField(col1, STRINGS[41], 1);


        LabelledField group4 = new LabelledField(col2, STRINGS[87], 1);
        // Listens on the header only, so clicks inside the chart body do not navigate.
        group4.getHeader().addListener(SWT.MouseDown, (Listener & Serializable) (event) -> {stack.open(STRINGS[16]);});

        LabelledField group5 = new LabelledField(col2, STRINGS[90], 1);
        group5.getHeader().addListener(SWT.MouseDown, (Listener & Serializable) (event) -> {stack.open(STRINGS[127]);});

        LabelledField group6 = new LabelledField(col2, STRINGS[76], 1);
        group6.getHeader().addListener(SWT.MouseDown, (Listener & Serializable) (event) -> {stack.open(STRINGS[42]);});


        this.buildDetailRows(group1.body);
        this.buildInfoRows(group2.body);
        this.buildContactRows(group3.body);
        this.buildColumnChart(group4.body);
        this.buildUsageSection(group5.body);
        this.buildDonutChart(group6.body);

        boolean tabletMode = UserSession.getInstance().isTablet();
        // Tablet mode gives span 1 and other modes give 3; the usage body gets one more, so 2 or
        // 4.
        int span = tabletMode ? 1 : 3;
        Layouts.setSpan(group1.body, span);
        Layouts.setSpan(group2.body, span);
        Layouts.setSpan(group3.body, span);
        Layouts.setSpan(group5.body, span + 1);
    }

    @SneakyThrows
    private void buildDetailRows(Composite parent) {

        Composite grid = Widgets.createGrid(parent, 2);

        LabelledField.addRow(grid, STRINGS[128], row.get(STRINGS[64]));
        shop.Counter[] counters = ActionTable.getCounters();
        LabelledField.addRow(grid, STRINGS[27], row.get(STRINGS[73]));
        LabelledField.addRow(grid, STRINGS[122], row.get(STRINGS[12]));
        String shortIBAN = MyShop.subString(row.get(STRINGS[129]), row.get(STRINGS[35]).length() - 3);
        LabelledField.addRow(grid, STRINGS[18], shortIBAN);
        // Created with empty text, which is set below only when the checks pass.
        LabelField usageField = LabelledField.addRow(grid, STRINGS[1], "");

        try {
            if (!lastDate.isEmpty()) {
                // Hours between lastDate and the record's date; a gap above 36, for example 40
                // hours, turns the value red.
                Long diff = MyShop.between(MyShop.parseDateTime(lastDate), MyShop.parseDateTime(row.get(STRINGS[86])), ChronoUnit.HOURS);
                if (diff > 36L) {
                    usageField.getValueLabel().setForeground(ColorPalette.REALRED.toColor());
                }

                usageField.getValueLabel().setText(ValueFormatter.formatDate(lastDate));
            }

            // Runs after the date has been written, so when the record's STRINGS[25] value is
            // present it replaces the date with STRINGS[13] in red.
            if (lastDate.isEmpty() || counters != null) {
                if (!row.isEmptyValue(STRINGS[25])) {
                    usageField.getValueLabel().setText(STRINGS[13]);
                    usageField.getValueLabel().setForeground(ColorPalette.REALRED.toColor());
                }
            }
        } catch (DateTimeParseException ex) {
            // Silently ignored.
        }

        LabelField usageStatusField = LabelledField.addRow(grid, STRINGS[106], BoolFormatter.format(balance, BoolFormatter.MB) + STRINGS[15] + usagePercent + "");
        // Above 90.0 the value turns red; exactly 90.0 keeps the default colour.
        if (usagePercent > 90.0) {
            usageStatusField.getValueLabel().setForeground(ColorPalette.REALRED.toColor());
        }

        try {

            // Both rows are built inside the try, so a ConfigException skips both of them and the
            // rest of the grid is unaffected.
            TObject usage = Config.getUsage(true);
            LabelledField.addRow(grid, STRINGS[24], BoolFormatter.format(usage.getDouble(STRINGS[120]), BoolFormatter.MB) + STRINGS[11]
                    + usage.get(STRINGS[58]) + "");

            LabelledField.addRow(grid, STRINGS[33], BoolFormatter.format(usage.getDouble(STRINGS[7]), BoolFormatter.MB) + STRINGS[11]
                    + usage.get(STRINGS[8]) + "");
        } catch (ConfigException ex) {
            // Silently ignored.
        }
    }

    @SneakyThrows
    private void buildInfoRows(Composite parent) {

        Composite grid = Widgets.createGrid(parent, 2);

        if (Config.isEnabled(STRINGS[50])) {
            LabelledField.addRow(grid, STRINGS[110], formattedBalance);
        }

        LabelledField.addRow(grid, STRINGS[29], formattedAmount);

        try {
            LabelledField.addRow(grid, STRINGS[108], app.AppBootstrap.numberFormat.format(Config.getItemCount(true, true)));
        } catch (ConfigException ex) {}

        LabelledField.addRow(grid, STRINGS[125], formattedLimit.trim());
        LabelledField.addRow(grid, STRINGS[88], BoolFormatter.format(rateLow, BoolFormatter.MB).trim());

        // Defaults to STRINGS[126] and stays so when the feature is off, the fee record is empty
        // or Config throws.
        String feeStr = STRINGS[126];
        if (Config.isEnabled(STRINGS[119])) {
            try {
                TObject fee = Config.getFee(true);
                if (!fee.isEmpty()) {
                    feeStr = BoolFormatter.format(fee.get(STRINGS[57]), BoolFormatter.MB).trim();
                }
            } catch (ConfigException ex) {}
        }
        LabelledField.addRow(grid, STRINGS[53], feeStr);

        LabelledField.addRow(grid, STRINGS[22],
                rateHigh == 0.0 ? STRINGS[23] : BoolFormatter.format(rateHigh, BoolFormatter.MB).trim());

        LabelledField.addRow(grid, STRINGS[97],
                rateMid == 0.0 ? STRINGS[23] : BoolFormatter.format(rateMid, BoolFormatter.MB).trim());
    }

    /**
     * Each try wraps its own addRow call, so a failure skips only that row, and later rows still
     * appear in the same order.
     */
    private void buildContactRows(Composite parent) {

        Composite grid = Widgets.createGrid(parent, 2);


        LabelledField.addRow(grid, STRINGS[21], String.valueOf(pageSize));
        LabelledField.addRow(grid, STRINGS[66], String.valueOf(pageCount));

        try {
            LabelledField.addRow(grid, STRINGS[111], app.AppBootstrap.numberFormat.format(totalCount));
        } catch (Exception ex) {
        }

        try {
            // When detail is empty both rows show an empty string instead of formatting a missing
            // value.
            LabelledField.addRow(grid, STRINGS[9], detail.isEmpty() ? "" : app.AppBootstrap.numberFormat.format(detail.getInt(STRINGS[117])));
            LabelledField.addRow(grid, STRINGS[3], detail.isEmpty() ? "" : BoolFormatter.format(detail.getDouble(STRINGS[112]), BoolFormatter.B).trim());
        } catch (Exception ex) {
        }

        try {
            LabelledField.addRow(grid, STRINGS[116], String.valueOf(Config.getTotal(true)));
        } catch (ConfigException ex) {}

        LabelledField.addRow(grid, STRINGS[124], BoolFormatter.format(customerName, BoolFormatter.MB).trim());
        LabelledField.addRow(grid, STRINGS[80], BoolFormatter.format(customerCode, BoolFormatter.MB).trim());
    }

    /**
     * Splits the event rows into those whose STRINGS[45] flag is true and the rest: 10 rows with 7
     * flagged give slices of 7 and 3. With no rows, no slices are added and only the total setting
     * is applied before the chart is shown.
     */
    private void buildDonutChart(Composite parent) {

        ApexDonut chart = new ApexDonut(parent);
        int total = resultSet.rowCount();

        if (total > 0) {
            long count = resultSet.stream()
                    .filter((obj) -> obj.getBool(STRINGS[45])).count();
            chart.getJson().addItem(STRINGS[60], count, eventLabels.get(STRINGS[123]));
            chart.getJson().addItem(STRINGS[96], total - count, eventLabels.get(STRINGS[75]));
        }

        chart.getJson().setTotal(true, STRINGS[98]);
        chart.show();
    }

    @SneakyThrows
    private void buildUsageSection(Composite parent) {

        Composite section = Widgets.createGrid(parent, 1);
        GridData data = new GridData(SWT.CENTER, SWT.CENTER, true, true);
        section.setLayoutData(data);

        Composite row1 = Widgets.createGrid(section, 2);
        data = new GridData(SWT.CENTER, SWT.DEFAULT, true, false);
        row1.setLayoutData(data);

        new Field(row1, STRINGS[48]).bold();
        new Field(row1, BoolFormatter.format(firstGroupTotal, BoolFormatter.B));

        Composite row2 = Widgets.createGrid(section, 2);
        data = new GridData(SWT.CENTER, SWT.DEFAULT, true, false);
        row2.setLayoutData(data);
        // Layout arguments match row4, so both component rows line up in the same two centred
        // columns.
        row2.setLayout(Layouts.gridLayout(2, 0, 0, 100, 0, true));

        new Field(row2, STRINGS[31]).bold().label().setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
        new Field(row2, STRINGS[6]).bold().label().setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
        new Field(row2, BoolFormatter.format(amountFirst, BoolFormatter.B)).label().setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
        new Field(row2, BoolFormatter.format(amountSecond, BoolFormatter.B)).label().setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));

        SwtUtil.addSpacer(section, 1, 40);

        Composite  row3 = Widgets.createGrid(section, 2);
        data = new GridData(SWT.CENTER, SWT.DEFAULT, true, false);
        row3.setLayoutData(data);

        new Field(row3, STRINGS[20]).bold();
        new Field(row3, BoolFormatter.format(secondGroupTotal, BoolFormatter.B));

        Composite row4 = Widgets.createGrid(section, 2);
        data = new GridData(SWT.CENTER, SWT.DEFAULT, true, false);
        row4.setLayoutData(data);
        row4.setLayout(Layouts.gridLayout(2, 0, 0, 100, 0, true));

        new Field(row4, STRINGS[55]).bold();
        new Field(row4, STRINGS[37]).bold();
        new Field(row4, BoolFormatter.format(amountThird, BoolFormatter.B)).label().setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
        new Field(row4, BoolFormatter.format(amountFourth, BoolFormatter.B)).label().setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));

        SwtUtil.addSpacer(section, 1, 40);

        Composite  progressParent = Widgets.createGrid(section, 2);
        data = new GridData(SWT.CENTER, SWT.DEFAULT, true, false);
        progressParent.setLayoutData(data);

        new Field(progressParent, STRINGS[30]).bold();

        // Guards the division: a limit of 0.0 gives 0.0, while 30.0 used of 120.0 gives 30.0 * 100
        // / 120.0 = 25.0.
        Double percent = limitTotal > 0.0 ? usedTotal * 100 / limitTotal : 0.0;
        InfoRow overrunWidget = new InfoRow(section, "", percent,
                BoolFormatter.format(Double.toString(usedTotal), BoolFormatter.B) + STRINGS[72]
                        + BoolFormatter.format(limitTotal, BoolFormatter.B), false);
        overrunWidget.setRows(1);
        overrunWidget.draw();
    }

    /**
     * Builds a stacked column chart with one series for each of the event types 1 to 3, over a
     * window from 23:59 eight days back to 23:59 today, with seconds and nanos zeroed. A run at
     * 10:15 still gets both ends at 23:59.
     */
    private void buildColumnChart(Composite parent) {

        ApexColumn column = new ApexColumn(parent, STRINGS[107]);
        LocalDateTime start = LocalDateTime.now().withNano(0).withSecond(0).withMinute(59).withHour(23).minusDays(8L);
        LocalDateTime end = LocalDateTime.now().withNano(0).withSecond(0).withMinute(59).withHour(23);
        this.addSeries(column, 1, start, end);
        this.addSeries(column, 2, start, end);
        this.addSeries(column, 3, start, end);
        // The three colours are given in series order, matching the order of the addSeries calls
        // above.
        column.getJson().setStacked(true);
        column.getJson().setColor(STRINGS[93],
                STRINGS[95],STRINGS[68]);

        column.show();
    }
    /**
     * Starts from the date slots that getMapDates gives for the window, then writes each event's
     * rounded value under its timestamp cut to midnight. Putting an existing key replaces its
     * value without moving it, so slots keep their order; two events on one day keep only the
     * later value. A row that fails to read or format is skipped on its own, and the series is
     * named through eventTypeByIndex.
     */
    private void addSeries(ApexColumn chart, int eventType, LocalDateTime start, LocalDateTime end) {
        shop.Counter[] counters = ActionTable.getCounters();
        LinkedHashMap dataSet = chart.getMapDates(start, end);
        Iterator iterator = app.AppBootstrap.appState.findEvents(Config.getId(), eventType, MyShop.formatDateTime(start)).iterator();

        while (iterator.hasNext()) {
            TObject item = (TObject) iterator.next();
            try {
                dataSet.put(
                        MyShop.formatDateTime(item.getDateTime(STRINGS[71]).withHour(0).withMinute(0).withSecond(0).withNano(0)),
                        item.getRounded(STRINGS[47], 0));
            } catch (Exception ex) {
                // Silently ignored.
            }

            if (counters != null) {
                break;
            }
        }

        chart.getJson().addTimeSeries(eventTypeByIndex.get(eventType), dataSet);
    }
}
