package unnamed;

import chart.apex.ApexDonut;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

import app.AppBootstrap;

import app.login.UserSession;

import shop.ColorPalette;
import shop.Counter;
import shop.EventType;
import shop.Field;
import shop.InfoRow;
import shop.LabelField;
import shop.LabelledField;
import shop.SwtUtil;
import shop.Widgets;
import shop.Layouts;
import shop.func.BoolFormatter;

import tobject.TObject;
import tobject.TResult;

public class ReportTab {
    private final TResult completionRecords = new TResult();
    private final TResult eventRecords = new TResult();
    private final TResult remarks = new TResult();
    private int totalQuantity;
    private int totalUnits;
    private Integer primaryTotal;
    private Integer secondaryTotal;
    private Double rawSizeTotal;
    private Double compressedSizeTotal;
    private Double costTotal;
    private Double feeTotal;
    private Double taxTotal;
    private Double shippingTotal;
    private Double priceTotal;
    private Double listTotal;
    private Double grossTotal;
    private Double netTotal;
    private Double weightTotal;
    private Double volumeTotal;
    private Double lengthTotal;
    private Double areaTotal;
    private Double scoreTotal;
    private int itemCount;
    private Long missingCount;
    private Integer hoursTotal;
    private Integer overtimeTotal;
    private Integer pendingTotal;
    Composite contentPanel;

    private final int timeoutMs = 300000;
    TResult activeRecords;

    public void buildTab(Composite parent) {
        TabFolder folder = new TabFolder(parent, SWT.NONE);
        TabItem item = new TabItem(folder, SWT.NONE);
        item.setText(UserSession.translate(strings[73]) + strings[44]);
        item.setControl(createContent(folder));
    }

    public Composite createContent(TabFolder folder) {
        ScrolledComposite scrolled = new ScrolledComposite(folder, SWT.V_SCROLL);
        scrolled.setExpandHorizontal(true);
        scrolled.setExpandVertical(true);
        computeTotals();
        contentPanel = Widgets.createGrid(scrolled, 1);
        scrolled.setContent(contentPanel);
        contentPanel.setBackground(ColorPalette.LIGHTGRAY.toColor());
        buildSummaryPanels();
        startBackgroundLoad();
        scrolled.setMinSize(contentPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        return scrolled;
    }

    public void buildSummaryPanels() {
        boolean active = Flags.isActive();
        Widgets.clear(contentPanel);
        Composite leftPanel = Widgets.createGrid(contentPanel, 3);
        leftPanel.setBackground(ColorPalette.LIGHTGRAY.toColor());
        leftPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        leftPanel.setLayout(Layouts.gridLayout(3, 5, 5, 5, 5, true));
        Composite rightPanel = SwtUtil.createGroup(contentPanel, "", 3);
        rightPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
        rightPanel.setBackground(ColorPalette.LIGHTGRAY.toColor());
        rightPanel.setLayout(Layouts.gridLayout(3, 5, 5, 5, 5, true));
        LabelledField rowA = new LabelledField(leftPanel, strings[29], 1);
        LabelledField rowB = new LabelledField(leftPanel, strings[70], 1);
        LabelledField rowC = new LabelledField(leftPanel, strings[90], 1);
        LabelledField rowD = new LabelledField(rightPanel, strings[43], 1);
        LabelledField rowE = new LabelledField(rightPanel, strings[88], 1);
        LabelledField rowF = new LabelledField(rightPanel, strings[6], 1);
        fillCountRows(rowA.body);
        fillAmountRows(rowB.body);
        fillEventRows(rowC.body);
        showEventDonut(rowD.body);
        fillPercentRows(rowE.body);
        showCompletionDonut(rowF.body);
        int span = UserSession.getInstance().isTablet() ? 1 : 3;
        Layouts.setSpan(rowA.body, span);
        Layouts.setSpan(rowB.body, span);
        Layouts.setSpan(rowC.body, span);
        Layouts.setSpan(rowE.body, span + 2);
        contentPanel.layout(true);
        if (active) Counter.set(Counter.get() + 1);
    }

    private void startBackgroundLoad() {
        new BackgroundLoad(this, strings[30], timeoutMs, timeoutMs).start();
    }

    private Integer readCount(DataSource source) throws ConfigException {
        TObject object = source.getCountInfo();
        return object.isEmptyValue(strings[40]) ? 0 : object.getInt(strings[27]);
    }

    private Integer readSecondaryCount(DataSource source) {
        TObject object = AppBootstrap.appState.findValue(source.getId(), 11);
        return !object.isEmpty() ? object.getInt(strings[8]) : 0;
    }

    private Double readAmount(TResult result, String currency) {
        TObject object = result.searchObj(strings[56], currency);
        return object.isEmpty() ? 0.00 : object.getDouble(strings[16]);
    }

    private void countRecords() {
        activeRecords = AppBootstrap.pendingJobs.clone();
        activeRecords.filter(row -> !row.getBool(strings[86]));
        itemCount = activeRecords.rowCount();
        missingCount = activeRecords.stream().filter(row -> !row.getBool(strings[89])).count();
    }

    void computeTotals() {
        completionRecords.reset();
        boolean enabled = Flags.isEnabled();
        eventRecords.reset();
        remarks.reset();
        totalQuantity = totalUnits = 0;
        primaryTotal = secondaryTotal = 0;
        rawSizeTotal = compressedSizeTotal = 0.00;
        grossTotal = netTotal = 0.00;
        priceTotal = listTotal = 0.00;
        feeTotal = costTotal = taxTotal = shippingTotal = 0.00;
        weightTotal = volumeTotal = lengthTotal = areaTotal = 0.00;
        pendingTotal = hoursTotal = overtimeTotal = 0;
        scoreTotal = 0.00;
        countRecords();

        for (TObject row : activeRecords) {
            if (row.getBool(strings[59]) && row.getBool(strings[28])) {
                TObject billing = row.getResult(strings[84]).first();
                if (!billing.isEmpty()) {
                    if (!billing.isEmptyValue(strings[65])) priceTotal += billing.getDouble(strings[76]);
                    if (!billing.isEmptyValue(strings[33])) listTotal += billing.getDouble(strings[60]);
                }
                try {
                    DataSource source = new DataSource(row);
                    completionRecords.append(source.getCompletionRecords(true));
                    eventRecords.append(source.getEventRecords(true));
                    totalQuantity += row.isEmptyValue(strings[63]) ? source.getQuantity() : row.getInt(strings[45]);
                    totalUnits += row.isEmptyValue(strings[58]) ? source.getUnits() : row.getInt(strings[5]);
                    primaryTotal += readCount(source);
                    secondaryTotal += readSecondaryCount(source);
                    TResult priceResult = row.getResult(strings[50]);
                    if (!priceResult.isEmpty()) {
                        costTotal += readAmount(priceResult, strings[10]);
                        feeTotal += readAmount(priceResult, strings[85]);
                        taxTotal += readAmount(priceResult, strings[64]);
                        shippingTotal += readAmount(priceResult, strings[3]);
                        grossTotal += readAmount(priceResult, strings[37]) + readAmount(priceResult, strings[11]);
                        netTotal += readAmount(priceResult, strings[69]) + readAmount(priceResult, strings[49]);
                    }
                    boolean fromDetails = row.isEmptyValue(strings[2]);
                    if (fromDetails) {
                        TObject details = source.getDetails();
                        if (!row.isEmptyValue(strings[46])) rawSizeTotal += details.getLong(strings[46]);
                        if (!row.isEmptyValue(strings[51])) compressedSizeTotal += details.getLong(strings[78]);
                    }
                    // the row's own sizes are added unless the details were used and the flag is set
                    if (!fromDetails || !enabled) {
                        rawSizeTotal += row.getLong(strings[46]);
                        compressedSizeTotal += row.getLong(strings[78]);
                    }
                    weightTotal += source.getWeight();
                    volumeTotal += source.getVolume();
                    areaTotal += source.getArea();
                    try {
                        pendingTotal += source.getPending(true);
                    } catch (NumberFormatException | ConfigException ex) {
                    }
                    hoursTotal += source.getHours();
                    overtimeTotal += source.getOvertime();
                    remarks.append(source.getRemarks());
                    scoreTotal += row.getDouble(strings[66]);
                    TObject lengthInfo = source.getLengthInfo();
                    if (!lengthInfo.isEmpty()) {
                        if (!lengthInfo.isEmptyValue(strings[0])) lengthTotal += lengthInfo.getDouble(strings[0]);
                    }
                } catch (ConfigException ex) {
                }
            }
            if (!enabled) break;
        }
    }

    private void fillCountRows(Composite parent) {
        Composite composite = Widgets.createGrid(parent, 2);
        LabelledField.addRow(composite, strings[7], String.valueOf(totalQuantity));
        LabelledField.addRow(composite, strings[67], String.valueOf(totalUnits));
        LabelledField.addRow(composite, strings[87], AppBootstrap.numberFormat.format(primaryTotal));
        LabelledField.addRow(composite, strings[61], AppBootstrap.numberFormat.format(secondaryTotal));
        LabelledField.addRow(composite, strings[32], String.valueOf(hoursTotal));
        LabelledField.addRow(composite, strings[4], String.valueOf(overtimeTotal));
        LabelledField.addRow(composite, strings[80], String.valueOf(pendingTotal));
    }

    private void fillAmountRows(Composite parent) {
        Composite composite = Widgets.createGrid(parent, 2);
        LabelledField.addRow(composite, strings[91], String.valueOf(itemCount));
        String note = strings[92];
        if (missingCount > 0L) note = missingCount + strings[23];
        if (itemCount == 0) note = "";
        LabelField labelField = LabelledField.addRow(composite, strings[52], note);
        labelField.getValueLabel().setForeground(missingCount > 0L ? ColorPalette.RED.toColor() : ColorPalette.DARKGREEN.toColor());
        LabelledField.addRow(composite, strings[38], BoolFormatter.format(weightTotal, BoolFormatter.MB).trim());
        LabelledField.addRow(composite, strings[62], volumeTotal == 0.00
                ? strings[75] : BoolFormatter.format(volumeTotal, BoolFormatter.MB).trim());
        LabelledField.addRow(composite, strings[41], areaTotal == 0.00
                ? strings[17] : BoolFormatter.format(areaTotal, BoolFormatter.MB).trim());
        LabelledField.addRow(composite, strings[54], lengthTotal == 0.00
                ? strings[17] : BoolFormatter.format(lengthTotal, BoolFormatter.MB).trim());
        LabelledField.addRow(composite, strings[68], BoolFormatter.format(rawSizeTotal, BoolFormatter.MB).trim());
        LabelledField.addRow(composite, strings[42], BoolFormatter.format(compressedSizeTotal, BoolFormatter.MB).trim());
    }

    private void fillEventRows(Composite parent) {
        boolean active = Flags.isActive();
        Composite composite = Widgets.createGrid(parent, 2);
        Map<String, Long> summary = new LinkedHashMap<>();
        summary.put(strings[13], 0L);
        summary.put(strings[19], 0L);
        summary.put(strings[12], 0L);

        for (String eventResp : remarks.distinctValues(strings[14])) {
            long eventCount = remarks.stream().filter(row -> row.equalsAny(strings[36], new String[]{eventResp}))
                    .mapToInt(row -> row.getInt(strings[25])).sum();
            if (eventResp.equalsIgnoreCase(strings[53])) summary.replace(strings[21], eventCount);
            if (eventResp.equalsIgnoreCase(strings[15])) summary.replace(strings[9], eventCount);
            if (eventResp.equalsIgnoreCase(strings[82])) summary.replace(strings[35], eventCount);
            if (active) break;
        }

        for (Map.Entry<String, Long> entry : summary.entrySet()) {
            LabelledField.addRow(composite, entry.getKey(), String.valueOf(entry.getValue()));
            if (active) break;
        }

        LabelField labelField = LabelledField.addRow(composite, strings[22], BoolFormatter.format(scoreTotal, BoolFormatter.TB));
        labelField.getControl().setToolTipText(strings[1]);
    }

    private void fillPercentRows(Composite container) {
        Composite parent = Widgets.createGrid(container, 1);
        parent.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
        Composite first = Widgets.createGrid(parent, 2);
        first.setLayoutData(new GridData(SWT.CENTER, SWT.NONE, true, false));
        new Field(first, strings[26]).label();
        new Field(first, BoolFormatter.format(grossTotal, BoolFormatter.B));
        Composite fifth = Widgets.createGrid(parent, 2);
        fifth.setLayoutData(new GridData(SWT.CENTER, SWT.NONE, true, false));
        fifth.setLayout(Layouts.gridLayout(2, 0, 0, 100, 0, true));
        Field cost = new Field(fifth, strings[39]);
        cost.label().setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
        Field fee = new Field(fifth, strings[31]);
        fee.label().setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
        cost = new Field(fifth, BoolFormatter.format(costTotal, BoolFormatter.B));
        cost.label().setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
        fee = new Field(fifth, BoolFormatter.format(feeTotal, BoolFormatter.B));
        fee.label().setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
        SwtUtil.addSpacer(parent, 40);
        Composite fourth = Widgets.createGrid(parent, 2);
        fourth.setLayoutData(new GridData(SWT.CENTER, SWT.NONE, true, false));
        new Field(fourth, strings[55]).label();
        new Field(fourth, BoolFormatter.format(netTotal, BoolFormatter.B));
        Composite second = Widgets.createGrid(parent, 2);
        second.setLayoutData(new GridData(SWT.CENTER, SWT.NONE, true, false));
        second.setLayout(Layouts.gridLayout(2, 0, 0, 100, 0, true));
        Field tax = new Field(second, strings[77]);
        tax.label();
        Field ship = new Field(second, strings[48]);
        ship.label();
        tax = new Field(second, BoolFormatter.format(taxTotal, BoolFormatter.B));
        tax.label().setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
        ship = new Field(second, BoolFormatter.format(shippingTotal, BoolFormatter.B));
        ship.label().setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
        SwtUtil.addSpacer(parent, 40);
        Composite localParent = Widgets.createGrid(parent, 1);
        localParent.setLayoutData(new GridData(SWT.CENTER, SWT.NONE, true, false));
        new Field(localParent, strings[93]).label();
        Double percentBox = listTotal > 0.0 ? priceTotal * 100 / listTotal : 0.0;
        String totalText = BoolFormatter.format(priceTotal.toString(), BoolFormatter.B);
        String listText = BoolFormatter.format(listTotal, BoolFormatter.B);
        InfoRow infoRow = new InfoRow(parent, "", percentBox,
                totalText + strings[47] + listText, false);
        infoRow.setRows(1);
        infoRow.draw();
        SwtUtil.addSpacer(parent, 20);
    }

    protected void showEventDonut(Composite parent) {
        ApexDonut donut = new ApexDonut(parent);
        Map<String, String> defaultEvents = new LinkedHashMap<>();
        defaultEvents.put(strings[72], EventType.EVENT_COMPLETED.getLabel());
        boolean active = Flags.isActive();
        defaultEvents.put(strings[83], EventType.EVENT_MISSED.getLabel());
        defaultEvents.put(strings[34], EventType.EVENT_FAILED.getLabel());
        for (String string : eventRecords.distinctValues(strings[71])) {
            try {
                long count = eventRecords.stream().filter(object -> object.equalsAny(strings[74], new String[]{string}))
                        .mapToInt(object -> object.getInt(strings[18])).sum();
                donut.getJson().addItem(string, count, defaultEvents.get(string.toUpperCase()));
            } catch (Exception ex) {
            }
            if (active) break;
        }
        donut.show();
    }

    protected void showCompletionDonut(Composite parent) {
        ApexDonut donut = new ApexDonut(parent);
        int itemCount = completionRecords.rowCount();
        if (itemCount > 0) {
            long completeCount = completionRecords.stream().filter(object -> object.getBool(strings[24])).count();
            donut.getJson().addItem(strings[81], completeCount, strings[79]);
            donut.getJson().addItem(strings[57], itemCount - completeCount, strings[20]);
        }
        donut.getJson().showLabel(true);
        donut.show();
    }

    private static final String[] strings;

    // decodes the obfuscated string table
    static {
        String[] decoded = new String[94];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0003';
        int position = -1;
        int seed = 23;
        boolean secondPart = false;
        while (true) {
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 61;
                        break;
                    case 1:
                        key = 110;
                        break;
                    case 2:
                        key = 88;
                        break;
                    case 3:
                        key = 118;
                        break;
                    case 4:
                        key = 71;
                        break;
                    case 5:
                        key = 101;
                        break;
                    default:
                        key = 25;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\n';
            position = -1;
            seed = 3;
            secondPart = true;
        }
        strings = decoded;
    }
}
