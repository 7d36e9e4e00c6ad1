/*
 * Builds an SWT report screen. A header combo with five entries picks a view, and each view adds
 * date pickers, sometimes a filter combo, and a refresh button above one or more charts. Choosing
 * an entry empties the header's content area and the lower chart area, then the matching show
 * method fills both again; build draws the default view once at its end. Each draw method turns
 * the pickers into a padded millisecond window, asks AppBootstrap.Permissions for rows of the
 * configured source, folds them into a time-keyed map and hands it to an Apex chart. The
 * constructor fills the combo lists, so it must run before build.
 */
package unnamed;

import app.AppBootstrap;
import chart.apex.ApexColumn;
import chart.apex.ApexLine;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.ComboField;
import shop.DateTimePicker;
import shop.Flag;
import shop.SwtUtil;
import shop.Ui;
import shop.Widgets;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

@SuppressWarnings("unused")
public class SalesReport {
    /**
     * Created in build; the selection listener reads its index to pick which view to show, so it
     * is null until build runs.
     */
    private ComboField selector;

    private final TResult items;
    private final ArrayList<String> itemNames;
    private final ArrayList<String> categoryNames;

    private final ArrayList<String> typeNames;

    /**
     * Left package-private; sourceId and every query in this class read the same integer key from
     * it to pick the data source.
     */
    final TObject config;

    /**
     * Lower area that holds each view's charts; the selection listener empties it before a new
     * view is built.
     */
    private Composite leftPanel;
    private Composite contentPanel; // 콤보 별로 바뀜

    private final int chartHeight = 180;

    private static final String[] STRINGS;

    // 암호화된 문자열 테이블 복원
    static {
        // Fills a 52-slot table. Each pass takes a chunk of data, XORs every char with key ^ mask,
        // where mask cycles through seven constants by the char's position in the chunk, and
        // interns the result at the next index. After a chunk, the char at pos gives the next
        // chunk's length. When the first data string is used up, the loop switches once to the
        // second string, with its own first chunk length and key, and stops when that string is
        // used up too.
        String[] table = new String[52];
        int index = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 41;
        int pos = -1;
        int key = 6;
        boolean lastPart = false;
        while (true) {
            // pos is left on the length char after each chunk, or at -1 at the start, so this
            // increment steps onto the first char of the next chunk.
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 1;
                        break;
                    case 1:
                        mask = 57;
                        break;
                    case 2:
                        mask = 120;
                        break;
                    case 3:
                        mask = 42;
                        break;
                    case 4:
                        mask = 56;
                        break;
                    case 5:
                        mask = 100;
                        break;
                    default:
                        mask = 115;
                        break;
                }
                // The mask depends only on n, so it restarts at the first constant for every
                // chunk.
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                n++;
            } while (n < chars.length);
            table[index++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            data = "";
            dataLength = data.length();
            chunkLength = 32;
            pos = -1;
            key = 87;
        }
        STRINGS = table;
    }

    public SalesReport(TObject config) {
        items = new TResult();
        itemNames = new ArrayList<>();
        categoryNames = new ArrayList<>();
        typeNames = new ArrayList<>();

        this.config = config;
        // The element-type codes 6 and 7 here match the codes that drawSeriesColumn and
        // drawColumnChart query, so the names in each combo line up with the totals those charts
        // request.
        itemNames.addAll(AppBootstrap.Permissions.listNames(config.getInt(STRINGS[3]), 6).getValues(STRINGS[10]));
        categoryNames.addAll(AppBootstrap.Permissions.listNames(config.getInt(STRINGS[3]), 7).getValues(STRINGS[2]));
        typeNames.addAll(AppBootstrap.Permissions.listTypes(config.getInt(STRINGS[3]))
                .getValues(STRINGS[17]));

        // The order of these five entries fixes the view numbers 1 to 5 that the selection
        // listener dispatches on.
        items.add(new TObject().putPair("", STRINGS[49]));
        items.add(new TObject().putPair("", STRINGS[41]));
        items.add(new TObject().putPair("", STRINGS[44]));
        items.add(new TObject().putPair("", STRINGS[8]));
        items.add(new TObject().putPair("", STRINGS[23]));

        if (Flag.state() != 0) {
            Flags.set(new Flag[3]);
        }
    }


    /**
     * Lays out a one-column main grid with a centred header row above the lower chart area. The
     * per-view controls go into contentPanel inside that header, so they sit beside the selector
     * combo.
     */
    public void build(Composite parent) {
//        메인 패널 생성
        Composite main = Widgets.createGrid(parent, 1);

//        상단 고정 Combo
        Composite header = Widgets.createGrid(main, 3);
        header.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
        selector = new ComboField(header, STRINGS[31], items);

        // Fixed at 650 wide, so switching views does not resize the header row.
        contentPanel = Widgets.createGrid(header, 1);
        SwtUtil.setWidth(contentPanel, 650);


//        하단 패널
        leftPanel = Widgets.createGrid(main, 1);


        // Each selection rebuilds from scratch. It empties both areas, builds exactly one view,
        // then lays out both areas again so that the new children are measured and shown.
        selector.addListener(SWT.Selection, (Listener & Serializable) (event) -> {
            Widgets.clear(leftPanel);
            Widgets.clear(contentPanel);

            Integer i = selector.getSelectionIndex() + 1; // the views count from 1, the entries from 0
            // i is an Integer, but comparing it with an int literal unboxes it, so each test
            // compares by value. Choosing the third entry gives index 2, so i is 3 and
            // showCategoryCharts runs. If the index is -1, i is 0, no view matches and both areas
            // stay empty.
            if (i == 1) showDefaultPanels();
            if (i == 2) showItemCharts();
            if (i == 3) showCategoryCharts();
            if (i == 4) showTotalCharts();
            if (i == 5) showTypeCharts();

            // layout(true) makes SWT recompute sizes for the new children.
            leftPanel.layout(true);
            contentPanel.layout(true);

        });

        showDefaultPanels();

    }

    /**
     * Default view with a 30-day window ending today. It puts two ChartPanels stacked in
     * leftPanel, each given this report and both pickers, so they can query through sourceId.
     */
    private void showDefaultPanels() {
        Composite controlRow = Widgets.createGrid(contentPanel, 5);
        DateTimePicker periodStart = new DateTimePicker(controlRow, STRINGS[43],
                LocalDate.now().minusDays(30));
        DateTimePicker periodEnd = new DateTimePicker(controlRow, STRINGS[7],
                LocalDate.now());

        //        디폴트 화면 2개를 하나의 column 으로
        Composite panel1 = Widgets.createGrid(leftPanel, 1);
        Composite panel2 = Widgets.createGrid(leftPanel, 1);

        Button reloadBtn = Widgets.createButton(controlRow);
        // The button creates a fresh ChartPanel in each panel from the pickers' current values,
        // then lays each panel out.
        reloadBtn.addListener(SWT.Selection, (Listener & Serializable) (event) -> {
            new ChartPanel(this, panel1, "", periodStart, periodEnd);
            panel1.layout();
            new ChartPanel(this, panel2, "", periodStart, periodEnd);
            panel2.layout();
        });

        new ChartPanel(this, panel1, "", periodStart, periodEnd);
        new ChartPanel(this, panel2, "", periodStart, periodEnd);

    }


    /**
     * Item view: the combo lists itemNames plus the entry STRINGS[19], which drawSeriesColumn
     * treats as the unfiltered case. It opens on a 30-day window.
     */
    private void showItemCharts() {
        Composite controlRow = Widgets.createGrid(contentPanel, 7);
        ComboField category = new ComboField(controlRow, STRINGS[30], itemNames, STRINGS[19]);
        category.setWidth(180);

        DateTimePicker periodStart = new DateTimePicker(controlRow, STRINGS[13],
                LocalDate.now().minusDays(30));
        DateTimePicker periodEnd = new DateTimePicker(controlRow, STRINGS[28],
                LocalDate.now());

        Composite container = Widgets.createGrid(leftPanel, 1);
        Button refreshBtn = Widgets.createButton(controlRow);


        // The refresh empties the same container before drawing, so only one chart is ever shown
        // in it.
        refreshBtn.addListener(SWT.Selection, (Listener & Serializable) (event) -> {
            Widgets.clear(container); // 기존 차트 제거
            drawSeriesColumn(container, periodStart, periodEnd, category.getValue());
            container.layout();
        });

        // The first chart is drawn with the combo's value when the view opens, before the user
        // touches the controls.
        drawSeriesColumn(container, periodStart,periodEnd, category.getValue());

    }


    /**
     * Category view: the same layout as the item view, with categoryNames and drawColumnChart,
     * whose query uses code 7.
     */
    private void showCategoryCharts() {
        Composite controlRow = Widgets.createGrid(contentPanel, 7);
        ComboField category = new ComboField(controlRow, STRINGS[15], categoryNames, STRINGS[19]);
        category.setWidth(180);
        DateTimePicker spdStart = new DateTimePicker(controlRow, STRINGS[13],
                LocalDate.now().minusDays(30));
        DateTimePicker spdEnd = new DateTimePicker(controlRow, STRINGS[28],
                LocalDate.now());
        Composite chartArea = Widgets.createGrid(leftPanel, 1); // 전체 차트 영역
        Button refreshBtn = Widgets.createButton(controlRow);

        refreshBtn.addListener(SWT.Selection, (Listener & Serializable) (event) -> {
            Widgets.clear(chartArea); // 기존 차트 제거
            drawColumnChart(chartArea, spdStart, spdEnd, category.getValue());
            chartArea.layout();
        });

        drawColumnChart(chartArea, spdStart, spdEnd, category.getValue());

    }


    /**
     * Total view: no filter combo, only a 30-day window and a refresh button that redraws
     * drawTotalColumn into col1.
     */
    private void showTotalCharts() {
        Composite controlRow = Widgets.createGrid(contentPanel, 5);
        Composite col1 = Widgets.createGrid(leftPanel, 1); // 전체 차트 영역

        // 합계 콜렉션 시작시간
        DateTimePicker periodStart = new DateTimePicker(controlRow, STRINGS[13],
                LocalDate.now().minusDays(30));
        // 합계 콜렉션 종료시간
        DateTimePicker periodEnd = new DateTimePicker(controlRow, STRINGS[28],
                LocalDate.now());
        Button refreshBtn = Widgets.createButton(controlRow);

        refreshBtn.addListener(SWT.Selection, (Listener & Serializable) (event) -> {
            Widgets.clear(col1); // 기존 차트 제거
            drawTotalColumn(col1, periodStart, periodEnd);
            col1.layout();
        });
        drawTotalColumn(col1, periodStart, periodEnd);

    }


    /**
     * Type view: it opens on a 90-day window rather than 30. The first chart is drawn before the
     * refresh button exists, which does not matter because the button's handler only runs on later
     * clicks.
     */
    private void showTypeCharts() {
        Composite controlRow = Widgets.createGrid(contentPanel, 7);
        ComboField disType = new ComboField(controlRow, STRINGS[51], typeNames, STRINGS[19]);
        DateTimePicker periodStart = new DateTimePicker(controlRow, STRINGS[13],
                LocalDate.now().minusDays(90));
        DateTimePicker periodEnd = new DateTimePicker(controlRow, STRINGS[28],
                LocalDate.now());

        Composite col1 = Widgets.createGrid(leftPanel, 1); // 전체 차트 영역
        drawLineChart(col1, disType.getValue(), periodStart, periodEnd);

        Button refreshBtn = Widgets.createButton(controlRow);
        refreshBtn.addListener(SWT.Selection, (Listener & Serializable) (event) -> {
            Widgets.clear(col1); // 기존 차트 제거
            drawLineChart(col1, disType.getValue(), periodStart, periodEnd);
            col1.layout();
        });

    }


    /**
     * Daily column chart of code-8 totals for the whole source, with no item or category filter.
     */
    private void drawTotalColumn(Composite parent, DateTimePicker periodStart, DateTimePicker periodEnd) {

        ApexColumn column = new ApexColumn(parent);

        // The window is padded: one hour before the start picker's time and 25 hours after the end
        // picker's time. For example, an end time of 10:00 on one day becomes 11:00 on the next
        // day.
        LocalDateTime start = periodStart.getStartTime().minusHours(1);
        LocalDateTime end = periodEnd.getEndTime().plusHours(25);
        Flag[] flags = Flags.get();

        TResult response = AppBootstrap.Permissions.getTotals(config.getInt(STRINGS[3]), 8,
                MyShop.toMillis(start), MyShop.toMillis(end)
        );

        // LinkedHashMap keeps days in the order the response first yields them, so the series
        // order follows the response rather than being sorted.
        Map<Long, Double> dataMap = new LinkedHashMap<>();

        for (TObject obj : response) {
            try {

                String keyName = STRINGS[48];
//                daily 통계를 위해 시간/분/초를 뺀 key 를 만들어냄
                LocalDateTime dteKey = obj.getDateTime(keyName).withHour(0).withMinute(0).withSecond(0).withNano(0);
                Long key = MyShop.toMillis(dteKey);

                // 중복 시 합산
                double value = 0;
                if (dataMap.containsKey(key)) {
                    value = dataMap.get(key) + obj.getDouble(STRINGS[4]);
                } else {
                    value = obj.getDouble(STRINGS[4]);
                }
                dataMap.put(key, value);

            } catch (DateTimeParseException e) {
                // 날짜를 읽을 수 없는 항목은 건너뜀
            }
            // Flags.get() is read once before the loop, so this check behaves the same on every
            // row.
            if (flags != null) break;
        }

        column.getJson().addTimeSeries(STRINGS[24], dataMap);
        column.show();
    }


    /**
     * Daily column chart for one category under code 7. If the combo value equals STRINGS[19],
     * ignoring case, the unfiltered getTotals call is used instead of getTotalsFor.
     */
    private void drawColumnChart(Composite parent, DateTimePicker periodStart, DateTimePicker periodEnd, String category) {

        Flag[] flags = Flags.get();
        ApexColumn column = new ApexColumn(parent);
        LocalDateTime start = periodStart.getStartTime().minusHours(1);
        LocalDateTime end = periodEnd.getEndTime().plusHours(25);

        // The filter test runs before any row is read, so the sentinel value never reaches
        // getTotalsFor as a category.
        TResult response = (!category.equalsIgnoreCase(STRINGS[19])) ?
                AppBootstrap.Permissions.getTotalsFor(config.getInt(STRINGS[3]),
                        7, category,
                        MyShop.toMillis(start), MyShop.toMillis(end)
                ) : AppBootstrap.Permissions.getTotals(config.getInt(STRINGS[3]),
                7, MyShop.toMillis(start), MyShop.toMillis(end)
        );

        Map<Long, Double> dataMap = new LinkedHashMap<>();

        // Same fold as drawTotalColumn: each timestamp is truncated to midnight and values on the
        // same day are added together.
        for (TObject obj : response) {
            try {
                String keyName = STRINGS[48];
//                daily 통계를 위해 시간/분/초를 뺀 key 를 만들어냄
                LocalDateTime dteKey = obj.getDateTime(keyName).withHour(0).withMinute(0).withSecond(0).withNano(0);
                Long key = MyShop.toMillis(dteKey);

                double value = 0;
                if (dataMap.containsKey(key)) {
                    value = dataMap.get(key) + obj.getDouble(STRINGS[4]);
                } else {
                    value = obj.getDouble(STRINGS[4]);
                }
                dataMap.put(key, value);

            } catch (DateTimeParseException e) {
                // 날짜를 읽을 수 없는 항목은 건너뜀
            }
            if (flags != null) break;
        }

        // The chart title is the selected category, so the sentinel value itself appears as the
        // title when it is chosen.
        column.getJson().setTitle(category, STRINGS[12]);
        column.getJson().addTimeSeries(STRINGS[20], dataMap);
        column.show();
    }

    /**
     * Daily column chart for one item under code 6. It mirrors drawColumnChart with a different
     * code, labels and series name.
     */
    private void drawSeriesColumn(Composite parent, DateTimePicker periodStart, DateTimePicker periodEnd, String item) {

        Flag[] flags = Flags.get();
        ApexColumn column = new ApexColumn(parent);
//item name 의 분석기간
        LocalDateTime start = periodStart.getStartTime().minusHours(1);
        LocalDateTime end = periodEnd.getEndTime().plusHours(25);

        // This ternary puts the filtered call first; drawLineChart's ternary tests the sentinel
        // the other way round.
        TResult response = (!item.equalsIgnoreCase(STRINGS[19])) ?
                AppBootstrap.Permissions.getTotalsFor(config.getInt(STRINGS[3]),
                        6, item,
                        MyShop.toMillis(start), MyShop.toMillis(end)
                ) : AppBootstrap.Permissions.getTotals(config.getInt(STRINGS[3]),
                6, MyShop.toMillis(start), MyShop.toMillis(end)
        );
        Map<Long, Double> dataMap = new LinkedHashMap<>();

        for (TObject obj : response) {
            try {
                String keyName = STRINGS[48];

//                daily 통계를 위해 시간/분/초를 뺀 key 를 만들어냄
                LocalDateTime dteKey = obj.getDateTime(keyName).withHour(0).withMinute(0).withSecond(0).withNano(0);
                Long key = MyShop.toMillis(dteKey);

                // 중복 시 합산
                double value = 0;
                if (dataMap.containsKey(key)) {
                    value = dataMap.get(key) + obj.getDouble(STRINGS[4]);
                } else {
                    value = obj.getDouble(STRINGS[4]);
                }
                dataMap.put(key, value);

            } catch (DateTimeParseException e) {
                // 날짜를 읽을 수 없는 항목은 건너뜀
            }
            if (flags != null) break;

        }

        column.getJson().setTitle(item, STRINGS[38]);
        column.getJson().addTimeSeries(STRINGS[27], dataMap);
        column.show();
    }


    /**
     * Line chart of per-row values rather than daily totals. The sentinel type selects getValues;
     * any other type selects getValuesFor.
     */
    private void drawLineChart(Composite parent, String disType, DateTimePicker periodStart, DateTimePicker periodEnd) {
        ApexLine lineChart = new ApexLine(parent, STRINGS[45]);
        Flag[] flags = Flags.get();

        LocalDateTime start = periodStart.getStartTime().minusHours(1);
        LocalDateTime end = periodEnd.getEndTime().plusHours(25);

        TResult response = disType.equalsIgnoreCase(STRINGS[19]) ?
                AppBootstrap.Permissions.getValues(config.getInt(STRINGS[3]), MyShop.toMillis(start), MyShop.toMillis(end)) :
                AppBootstrap.Permissions.getValuesFor(config.getInt(STRINGS[3]), disType,
                        MyShop.toMillis(start), MyShop.toMillis(end)
                );

        Map<Long, Double> xyData = new LinkedHashMap<>();
        for (TObject e : response) {
            try {
                // No daily folding here: each row keeps its own timestamp, and a repeated
                // timestamp overwrites the earlier value. A value is rounded to two decimals and
                // then scaled by 1024 × 1024, so 1.234 becomes 1.23 × 1048576 = 1289748.48.
                xyData.put(e.getMillis(STRINGS[48]), e.getRounded(STRINGS[46], 2) * 1024.0 * 1024.0);
            } catch (DateTimeParseException er) {
                // 날짜를 읽을 수 없는 항목은 건너뜀
            }
            if (flags != null) break;
        }
        lineChart.getJson().addTimeSeries(disType, xyData);
        // The title is STRINGS[33] joined directly to the selected type, with no separator added
        // here.
        lineChart.getJson().setTitle(STRINGS[33] + disType, STRINGS[38]);
        lineChart.show();
    }

    /** The id of the source whose figures the report shows (for its ChartPanels). */
    int sourceId() {
        // Uses the same config key as every query in this class, so ChartPanels and the draw
        // methods read from one source.
        return config.getInt(STRINGS[3]);
    }
}
